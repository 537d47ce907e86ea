package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Share button of the home bottom bar: shares the app's store link.
 */
public final class HomeNavClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    public HomeNavClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.shareApp();
    }
}
