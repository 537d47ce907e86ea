package app.deleted.media;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public RefreshListener(SavedVideosFragment fragment) {
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh runs the same static reload as selecting the saved videos page.
        SavedVideosFragment.reloadVideos();
    }
}
