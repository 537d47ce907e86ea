/*
 * Click handler that closes the given dialog and then finishes the status saver activity, so one
 * tap both hides the prompt and leaves that screen.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class DismissAndFinishListener implements View.OnClickListener {
    public final MainActivity_Status_Saver activity;
    public final AlertDialog dialog;

    public DismissAndFinishListener(MainActivity_Status_Saver activity,AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
