package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

/**
 * Runs after the downloaded-images load. It hides progress and shows the not-found text only when
 * allImages is empty. Errors from the refresh spinner are ignored.
 */
public class EmptyStateRunnable implements Runnable {
    public EmptyStateRunnable(DownloadedImagesFragment.LoadImagesTask task) {}

    @Override
    public void run() {
        DownloadedImagesFragment.state.progressBar.setVisibility(View.GONE);
        if (DownloadedImagesFragment.ImagesState.allImages.size() > 0) {
            DownloadedImagesFragment.state.notFoundLayout.setVisibility(View.GONE);
        } else {
            DownloadedImagesFragment.state.notFoundLayout.setVisibility(View.VISIBLE);
            DownloadedImagesFragment.state.imagesNotFoundText.setText(DownloadedImagesFragment.activity.getResources().getText(R.string.no_donwloaded_iamges_found));
        }
        try {
            DownloadedImagesFragment.state.swipeRefresh.setRefreshing(false);
        } catch (Exception exeption) {

        }
    }
}
