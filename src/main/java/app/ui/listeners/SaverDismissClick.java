/*
 * Starts the status saver's folder picker and then dismisses the dialog that held the button; the
 * picker call runs first.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class SaverDismissClick implements View.OnClickListener {

    public final MainActivity_Status_Saver activity;
    public final AlertDialog dialog;

    public SaverDismissClick(MainActivity_Status_Saver activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.openFolderPicker();
        this.dialog.dismiss();
    }
}
