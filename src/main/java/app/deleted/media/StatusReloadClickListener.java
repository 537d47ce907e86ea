/*
 * Handles the reload button of the images list. It empties the shared item list, installs a fresh
 * ImageAdapter, shows the progress bar, hides the not-found view and starts LoadImagesTask. Unlike
 * the swipe refresh, it leaves selection mode and the selected count untouched.
 */
package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

public class StatusReloadClickListener implements View.OnClickListener {
    public final ImagesFragment fragment;

    public StatusReloadClickListener(ImagesFragment imagesFragment){
        fragment=imagesFragment;
    }
    @Override
    public void onClick(View v) {
        ImagesFragment.StatusItemStore.items.clear();
        ImagesFragment.adapter.notifyDataSetChanged();
        ImagesFragment.adapter = fragment.new ImageAdapter((ArrayList) ImagesFragment.StatusItemStore.items, ImagesFragment.networkConnected);
        fragment.views.recyclerView.setAdapter(ImagesFragment.adapter);
        fragment.views.progressBar.setVisibility(View.VISIBLE);
        fragment.views.notFoundLayout.setVisibility(View.GONE);
        fragment.new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
