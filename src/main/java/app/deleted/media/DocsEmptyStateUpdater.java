package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Runnable that shows either the document list or the empty-state layout, based on documentFiles,
 * once it has ended the refresh.
 */
public class DocsEmptyStateUpdater implements Runnable {
    public final DocumentsFragment.LoadDocumentsTask holder;

    public DocsEmptyStateUpdater(DocumentsFragment.LoadDocumentsTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        try {
            // The progress flag is reset and the dialog dismissed first, so a view update below
            // that throws cannot leave the refresh running.
            MainActivity_Deleted_Media.updateInProgress = false;
            MainActivity_Deleted_Media.refreshDialog.dismiss();
            if (DocumentsFragment.documentFiles.size() > 0) {
                this.holder.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.holder.fragment.noChatLayout.setVisibility(View.GONE);
            } else {
                // The empty-state texts are rewritten on each run.
                this.holder.fragment.noChatLayout.setVisibility(View.VISIBLE);
                this.holder.fragment.noFileFoundText.setText(this.holder.fragment.getResources().getString(R.string.no_docs_msg));
                this.holder.fragment.noFileFoundTitle.setText(this.holder.fragment.getResources().getString(R.string.docs_head));
            }
        } catch (Exception e) {
            // failures while updating the views are ignored
        }
    }
}
