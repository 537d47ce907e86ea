/*
 * Dismisses the dialog before finishing the status saver activity, so one click closes both the
 * dialog and the screen behind it.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class SaverFinishClick implements View.OnClickListener {

    public final MainActivity_Status_Saver activity;
    public final AlertDialog dialog;

    public SaverFinishClick(MainActivity_Status_Saver activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
