/*
 * Makes a click on the status saver's back control run the activity's normal back handling, the
 * same as the system back key.
 */
package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public final class MainBackClickListener implements View.OnClickListener {
    public final MainActivity_Status_Saver activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public MainBackClickListener(MainActivity_Status_Saver mainActivityStatusSaver) {
        this.activity = mainActivityStatusSaver;
    }

}
