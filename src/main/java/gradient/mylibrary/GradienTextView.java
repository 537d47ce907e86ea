package gradient.mylibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that fills with its colour in a direction as the progress goes from 0 to 1; the part not
 * yet filled is drawn faded.
 */
public class GradienTextView extends AppCompatTextView {
    public Direction orientation = Direction.LEFT_TO_RIGHT;
    public float currentProgress;

    public GradienTextView(Context context) {
        super(context);
    }

    public GradienTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /**
     * Fills the text from 0 to 1 in the given direction over durationMs.
     */
    public void animateFill(Direction direction, long durationMs) {
        setOrientation(direction);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setCurrentProgress((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int filled = (int) (width * currentProgress);
        // The filled part is [0, split) from the left, or [split, width) from the right.
        int split = orientation == Direction.RIGHT_TO_LEFT ? width - filled : filled;
        boolean fromLeft = orientation != Direction.RIGHT_TO_LEFT;

        canvas.saveLayerAlpha(0, 0, width, height, 70);
        if (fromLeft) {
            canvas.clipRect(split, 0, width, height);
        } else {
            canvas.clipRect(0, 0, split, height);
        }
        super.onDraw(canvas);
        canvas.restore();

        canvas.save();
        if (fromLeft) {
            canvas.clipRect(0, 0, split, height);
        } else {
            canvas.clipRect(split, 0, width, height);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
