/*
 * Handles a tap on one document row. While the documents long-press preference is set, the tap
 * toggles that row's selection and keeps three things in step: the item's selected flag, the
 * shared selected count and the pending-files list. Otherwise it builds a Uri for the row's file
 * path and passes it to the adapter to open. The adapter and row position are fixed at
 * construction, and the whole adapter is redrawn after either branch.
 */
package app.deleted.media;

import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.IOException;

public class DocumentClickListener implements View.OnClickListener {
    public final DocumentsFragment.DocumentsAdapter holder;
    public final int position;

    public DocumentClickListener(DocumentsFragment.DocumentsAdapter documentsAdapter, int i) {
        this.holder = documentsAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Uri uri;
        // The stored preference decides whether the list is in selection mode, and it is read with
        // false as its default, so a missing preference means a plain open.
        if (PrefsHelper.instance.getBoolean(this.holder.fragment.context.getResources().getString(R.string.long_pressd_del_ducoments_pref), false, this.holder.fragment.context)) {
            if (this.holder.items.get(this.position).selected) {
                this.holder.items.get(this.position).selected = false;
                MainActivity_Deleted_Media.selectedCount--;
                DocumentsFragment.pendingFiles.remove(this.holder.items.get(this.position));
            } else {
                this.holder.items.get(this.position).selected = true;
                MainActivity_Deleted_Media.selectedCount++;
                DocumentsFragment.pendingFiles.add(this.holder.items.get(this.position));
            }
            // Clearing the last selection also clears the preference, so the next tap opens a file
            // again; for example, one selected row tapped takes the count from 1 to 0 and ends
            // selection mode.
            if (MainActivity_Deleted_Media.selectedCount == 0) {
                PrefsHelper.instance.putBoolean(this.holder.fragment.context.getResources().getString(R.string.long_pressd_del_ducoments_pref), false, this.holder.fragment.context);
            }
            MainActivity_Deleted_Media.updateSelectionView();
        } else {
            String path = this.holder.items.get(this.position).path;
            File file = new File(path);
            // From API 24 the file is exposed through the FileProvider registered under the
            // package name plus ".provider"; older versions take a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this.holder.fragment.context, this.holder.fragment.context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            try {
                // An IOException from opening is only logged, and the list is still redrawn below.
                DocumentsFragment.DocumentsAdapter.openFile(this.holder, this.holder.fragment.context, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.holder.notifyDataSetChanged();
    }
}
