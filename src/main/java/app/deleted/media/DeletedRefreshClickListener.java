package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * Click handler that empties the status list and installs a fresh adapter on it. It then shows the
 * progress bar and reloads images on the thread pool.
 */
public class DeletedRefreshClickListener implements View.OnClickListener {
    public final DeletedStatusFragment fragment;

    public DeletedRefreshClickListener(DeletedStatusFragment deletedStatusFragment){
        fragment=deletedStatusFragment;
    }
    @Override
    public void onClick(View v) {
        DeletedStatusFragment.StatusItemStore.items.clear();
        DeletedStatusFragment.adapter.notifier.refresh();
        DeletedStatusFragment.adapter = fragment.new ImageAdapter((ArrayList) DeletedStatusFragment.StatusItemStore.items, DeletedStatusFragment.networkConnected);
        fragment.views.recyclerView.setAdapter(DeletedStatusFragment.adapter);
        fragment.views.progressBar.setVisibility(View.VISIBLE);
        fragment.views.notFoundLayout.setVisibility(View.GONE);
        fragment.new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
