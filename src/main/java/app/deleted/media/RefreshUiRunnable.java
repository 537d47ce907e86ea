package app.deleted.media;

import android.view.View;

/**
 * Runs after saved videos load. Hides the progress bar, and shows the empty view only when no
 * videos were found.
 */
public class RefreshUiRunnable implements Runnable {
    public RefreshUiRunnable(SavedVideosFragment.LoadVideosTask task) {
    }

    @Override
    public void run() {
        SavedVideosFragment.views.progressBar.setVisibility(View.GONE);
        if (SavedVideosFragment.FragmentViews.videos.size() > 0) {
            SavedVideosFragment.views.emptyView.setVisibility(View.GONE);
        } else {
            SavedVideosFragment.views.emptyView.setVisibility(View.VISIBLE);
        }
        try {
            SavedVideosFragment.views.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
