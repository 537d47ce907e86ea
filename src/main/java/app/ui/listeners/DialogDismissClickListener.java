/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar;

public class DialogDismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    /**
     * The detail view argument is not stored; only the dialog is needed for dismissal.
     */
    public DialogDismissClickListener(Media_Detail_Deleted_Image_View_uzeegar detailView, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
