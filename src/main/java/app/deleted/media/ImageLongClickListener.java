/*
 * Enters image selection mode on a long press. The tab-position preference is written as 1 on
 * every long press, even when selection mode is already on. The remaining steps run only on the
 * first press: setting the preference, selecting the row, counting it, adding it to mediaItems,
 * storing the dialog title and message, and a vibration delayed by a timer. All failures are
 * logged, and the press is always consumed.
 */
package app.deleted.media;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

public class ImageLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final ImagesFragment.ImageAdapter holder;

    public ImageLongClickListener(ImagesFragment.ImageAdapter imageAdapter, int i) {
        this.holder = imageAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            // This is written before the guard, so it runs on every long press, not only the
            // first.
            PrefsHelper.instance.putInt(ImagesFragment.activity.getResources().getString(R.string.delete_tabs_position_pref), 1, ImagesFragment.activity);
            if (!PrefsHelper.instance.getBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), false, ImagesFragment.activity)) {
                PrefsHelper.instance.putBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), true, ImagesFragment.activity);
                MainActivity_Status_Saver.selectedCount++;
                this.holder.items.get(this.position).selected = true;
                MainActivity_Status_Saver.allSelected = false;
                // The pressed position is passed here, where the image click listener passes 0.
                MainActivity_Status_Saver.updateSelectionViews(this.position);
                try {
                    // The inner try keeps a failed add from skipping the row refresh, the dialog
                    // strings and the vibration below.
                    ImagesFragment.mediaItems.add(this.holder.items.get(this.position));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.holder.notifyItemChanged(this.position);
                PrefsHelper.instance.putString(ImagesFragment.activity.getResources().getString(R.string.delete_diloug_title_pref), ImagesFragment.activity.getResources().getString(R.string.delete_images_title), ImagesFragment.activity);
                PrefsHelper.instance.putString(ImagesFragment.activity.getResources().getString(R.string.delete_dialoug_msg_pref), ImagesFragment.activity.getResources().getString(R.string.delete_images_msg), ImagesFragment.activity);
                final Vibrator vibrator = (Vibrator) ImagesFragment.activity.getSystemService(Context.VIBRATOR_SERVICE);
                // With a 400 ms total and a 1000 ms interval the timer never ticks, so it only
                // delays the 500 ms vibration by about 400 ms.
                new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after onLongClick has returned, so the outer try does not
                        // cover it; only the pre-26 call has its own catch.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            return;
                        }
                        try {
                            vibrator.vibrate(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consumed, so lifting the finger does not also run the row's tap handler.
        return true;
    }
}
