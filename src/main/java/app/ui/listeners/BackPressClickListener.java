package app.ui.listeners;

import android.app.Activity;
import android.view.View;

/**
 * Back arrow: sends the click to onBackPressed so it acts the same as the system back key.
 */
public final class BackPressClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackPressClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
