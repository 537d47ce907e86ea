package app.deleted.media;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

import java.util.List;

import app.model.MediaItem;

/**
 * Runnable that shows either the list or the empty-state layout of an audio tab, based on its
 * items, and then ends the refresh.
 */
public class EmptyStateUpdater implements Runnable {
    public final RecyclerView recyclerView;
    public final LinearLayout noChatLayout;
    public final List<MediaItem> items;

    public EmptyStateUpdater(RecyclerView recyclerView, LinearLayout noChatLayout, List<MediaItem> items) {
        this.recyclerView = recyclerView;
        this.noChatLayout = noChatLayout;
        this.items = items;
    }

    public EmptyStateUpdater(DeletedAudioFragment.LoadAudioTask task) {
        this(task.fragment.recyclerView, task.fragment.noChatLayout, DeletedAudioFragment.audioFiles);
    }

    @Override
    public void run() {
        try {
            if (items.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noChatLayout.setVisibility(View.GONE);
            } else {
                noChatLayout.setVisibility(View.VISIBLE);
            }
            MainActivity_Deleted_Media.updateInProgress = false;
            MainActivity_Deleted_Media.refreshDialog.dismiss();
        } catch (Exception e) {
            // failures while updating the views are ignored
        }
    }
}
