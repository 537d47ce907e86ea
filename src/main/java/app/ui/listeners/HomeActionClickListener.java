package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Rate button of the home bottom bar: shows the rating dialog.
 */
public final class HomeActionClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    public HomeActionClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showRatingDialog();
    }
}
