/*
 * Reloads the deleted-images grid from scratch. It empties the shared image list, notifies the old
 * adapter and installs a new adapter over that same list. It then shows the progress bar, hides
 * the not-found view and starts LoadImagesTask on the thread pool.
 */
package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.model.MediaItem;

public class ImageReloadClickListener implements View.OnClickListener {

    public final DeletedMediaFragment2 fragment;

    public ImageReloadClickListener(DeletedMediaFragment2 fragment) {
        this.fragment = fragment;
    }


    public void onClick(View view) {
        DeletedMediaFragment2.ImagesState.allImages.clear();
        DeletedMediaFragment2.adapter.notifyDataSetChanged();
        // The cast fails if allImages is held as a List type other than ArrayList.
        DeletedMediaFragment2.adapter = new DeletedMediaFragment2.ImageAdapter((ArrayList<MediaItem>) DeletedMediaFragment2.ImagesState.allImages, DeletedMediaFragment2.isConnected);
        DeletedMediaFragment2.state.recyclerView.setAdapter(DeletedMediaFragment2.adapter);
        DeletedMediaFragment2.state.progressBar.setVisibility(View.VISIBLE);
        DeletedMediaFragment2.state.notFoundLayout.setVisibility(View.GONE);

        new DeletedMediaFragment2.LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
    }
}
