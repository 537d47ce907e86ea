package app.deleted.media;

/**
 * Runs after saved videos load. Hides the progress bar, and shows the empty view only when no
 * videos were found. 8 is GONE and 0 is VISIBLE.
 */
public class RefreshUiRunnable implements Runnable {
    public RefreshUiRunnable(SavedVideosFragment.LoadVideosTask task) {
    }

    @Override
    public void run() {
        SavedVideosFragment.views.progressBar.setVisibility(8);
        if (SavedVideosFragment.FragmentViews.videos.size() > 0) {
            SavedVideosFragment.views.emptyView.setVisibility(8);
        } else {
            SavedVideosFragment.views.emptyView.setVisibility(0);
        }
        try {
            SavedVideosFragment.views.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
