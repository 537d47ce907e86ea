/*
 * Runs after a VideosFragment load. It hides the progress bar, shows the not-found layout only
 * when videoItems is empty, and stops the swipe refresh spinner, printing any exception from that.
 */
package app.deleted.media;

import android.view.View;

public class VideoLoadDoneRunnable implements Runnable {
    public VideoLoadDoneRunnable(VideosFragment.LoadVideosTask task) {}

    @Override
    public void run() {
        VideosFragment.views.progressBar.setVisibility(View.GONE);

        if (VideosFragment.ViewRefs.videoItems.size() > 0) {
            VideosFragment.views.notFoundLayout.setVisibility(View.GONE);
        } else {
            VideosFragment.views.notFoundLayout.setVisibility(View.VISIBLE);
        }
        try {
            VideosFragment.views.swipeLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
