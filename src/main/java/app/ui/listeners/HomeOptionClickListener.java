package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Exit button of the home bottom bar: shows the exit dialog.
 */
public final class HomeOptionClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    public HomeOptionClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showExitDialog();
    }
}
