/*
 * Closes the dialog whichever button was pressed; the adapter given to the constructor is neither
 * stored nor used.
 */
package app.deleted.media;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(DeletedImagesFragment.DeletedFilesAdapter adapter) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
