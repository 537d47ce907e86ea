/*
 * Handles a delete tap on one row of the deleted-videos list. It builds a confirmation dialog on
 * the fragment's shared activity. On Yes it removes the file at the row's position, asks the media
 * scanner to recheck that path, drops the row from the adapter's list and redraws. On No it just
 * dismisses the dialog.
 */
package app.deleted.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorretro.recover.messages.status.saver.R;

import java.io.File;

public class DeleteVideoClickListener implements View.OnClickListener {
    public final DeletedVideosFragment.DeletedVideosAdapter adapter;
    public final int position;

    public DeleteVideoClickListener(DeletedVideosFragment.DeletedVideosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog uses the fragment's static activity field, so that field must be set before
        // any row can be tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(DeletedVideosFragment.activity);
        builder.setTitle(DeletedVideosFragment.activity.getResources().getString(R.string.delete));
        builder.setMessage(DeletedVideosFragment.activity.getResources().getString(R.string.dialoug_message));
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The position was fixed when the listener was made, so it must still point at the
                // same item when Yes is pressed.
                String str = adapter.items.get(position).path;
                File file = new File(str);
                if (file.exists()) {
                    file.delete();
                }
                // The scan request is sent whether or not the file existed, so the media store is
                // asked to recheck that path either way.
                DeletedVideosFragment.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                // Removing from items removes from the same list the adapter counts, and
                // notifyDataSetChanged rebinds every row so later positions shift down by one.
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();
            }
        };
        builder.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton("No", noListener);
        builder.create().show();
    }
}
