/*
 * Closes the AlertDialog given at construction whenever the view this listener is set on is
 * clicked.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;

public class DismissDialogClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click dismisses this same dialog.
     */
    public final AlertDialog dialog;

    public DismissDialogClickListener(Contact_Chat_Act_uzeegar activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
