/*
 * Dialog-button handler that deletes the file behind one row of the deleted-images list, asks the
 * media scanner to rescan that path, and then drops the row from the adapter.
 */
package app.deleted.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Objects;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final DeletedImagesFragment.DeletedFilesAdapter adapter;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        DeletedImagesFragment.DeletedFilesAdapter imagesAdapter = this.adapter;
        int n2 = this.position;
        Objects.requireNonNull(imagesAdapter);
        // The position is fixed when the listener is built, but the path is read from the
        // adapter's items only when the button is clicked.
        File file = new File(imagesAdapter.items.get(n2).path);
        if (file.exists()) {
            file.delete();
        }
        // Let the media scanner know the file is gone.
        DeletedImagesFragment.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile((File)file)));
        // The row is removed whether or not the file existed or delete() succeeded, so the list
        // shrinks by one on each click.
        imagesAdapter.items.remove(n2);
        imagesAdapter.notifyDataSetChanged();
    }

    public DeleteFileListener(DeletedImagesFragment.DeletedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
