/*
 * Ends a DeletedMediaFragment2 image load. It hides the progress bar, shows the not-found layout
 * with its no-images text only when allImages is empty, and stops the swipe refresh spinner.
 */
package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

public class EmptyStateRunnable implements Runnable {
    public EmptyStateRunnable(DeletedMediaFragment2.LoadImagesTask task) {}

    @Override
    public void run() {
        DeletedMediaFragment2.state.progressBar.setVisibility(View.GONE);
        if (DeletedMediaFragment2.ImagesState.allImages.size() > 0) {
            DeletedMediaFragment2.state.notFoundLayout.setVisibility(View.GONE);
        } else {
            DeletedMediaFragment2.state.notFoundLayout.setVisibility(View.VISIBLE);
            DeletedMediaFragment2.state.imagesNotFoundText.setText(DeletedMediaFragment2.activity.getResources().getText(R.string.no_donwloaded_iamges_found));
        }
        // Any exception while stopping the spinner is ignored.
        try {
            DeletedMediaFragment2.state.swipeRefresh.setRefreshing(false);
        } catch (Exception exeption) {

        }
    }
}
