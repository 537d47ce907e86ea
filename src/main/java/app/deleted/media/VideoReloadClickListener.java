/*
 * Rebuilds the videos grid. It empties the shared video list, notifies the outgoing adapter and
 * sets a new VideosAdapter over that list with false as its second argument. It then shows the
 * progress bar, hides the not-found view and starts LoadVideosTask on the thread pool.
 */
package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.MediaItem;

public class VideoReloadClickListener implements View.OnClickListener {


    public final VideosFragment fragment;

    public VideoReloadClickListener(VideosFragment fragment) {
        this.fragment = fragment;
    }


    public void onClick(View view) {

        VideosFragment.ViewRefs.videoItems.clear();
        VideosFragment.adapter.notifyDataSetChanged();
        // The "this.fragment.new" form makes the adapter an inner instance tied to the stored
        // fragment, as is the task started below.
        VideosFragment.adapter = this.fragment.new VideosAdapter((ArrayList<MediaItem>) VideosFragment.ViewRefs.videoItems,false);
        VideosFragment.views.recyclerView.setAdapter(VideosFragment.adapter);
        VideosFragment.views.progressBar.setVisibility(View.VISIBLE);
        VideosFragment.views.notFoundLayout.setVisibility(View.GONE);
        fragment.new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
    }
}
