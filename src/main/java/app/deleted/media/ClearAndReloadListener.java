/*
 * Resets the saved-videos screen on a click: it empties the shared video list, attaches a new
 * adapter built from that now empty list, shows the progress bar, hides the empty view and starts
 * a background reload.
 */
package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.MediaItem;

public class ClearAndReloadListener implements View.OnClickListener {
    public ClearAndReloadListener(SavedVideosFragment savedVideosFragment) {
    }

    @Override
    public void onClick(View ignored) {
        SavedVideosFragment.FragmentViews.videos.clear();
        SavedVideosFragment.adapter.notifyDataSetChanged();
        SavedVideosFragment.adapter = new SavedVideosFragment.VideoAdapter((ArrayList<MediaItem>)SavedVideosFragment.FragmentViews.videos, (Boolean)false);
        SavedVideosFragment.views.recyclerView.setAdapter(SavedVideosFragment.adapter);
        SavedVideosFragment.views.progressBar.setVisibility(View.VISIBLE);
        SavedVideosFragment.views.emptyView.setVisibility(View.GONE);
        // Uses the thread pool executor, so this load does not wait behind other serial
        // AsyncTasks.
        new SavedVideosFragment.LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
