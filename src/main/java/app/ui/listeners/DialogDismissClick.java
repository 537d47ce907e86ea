/*
 * Closes the given dialog on click; the activity passed to the constructor is not kept, and only
 * the dialog reference is stored and dismissed.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;

public class DialogDismissClick implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissClick(DeleteWhatsappMessages_uzeegar activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
