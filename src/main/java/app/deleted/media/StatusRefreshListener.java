/*
 * Handles a pull-to-refresh of the images list. It leaves selection mode, zeroes the selected
 * count, empties the shared item list, installs a fresh ImageAdapter on it, hides the not-found
 * view and reloads images in the background.
 */
package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;

public class StatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ImagesFragment owner;

    public StatusRefreshListener(ImagesFragment fragment){
        owner=fragment;
    }

    @Override
    public void onRefresh() {
        PrefsHelper.prefInstance.putBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), false, ImagesFragment.activity);
        MainActivity_Status_Saver.selectedCount = 0;
        ImagesFragment.StatusItemStore.items.clear();
        // The old adapter is told the list emptied before it is replaced.
        ImagesFragment.adapter.notifyDataSetChanged();
        // The new adapter wraps the same shared list, which LoadImagesTask then refills.
        ImagesFragment.adapter = owner.new ImageAdapter((ArrayList) ImagesFragment.StatusItemStore.items, ImagesFragment.networkConnected);
        owner.views.recyclerView.setAdapter(ImagesFragment.adapter);
        owner.views.notFoundLayout.setVisibility(View.GONE);
        // The thread-pool executor lets this load run alongside other AsyncTasks rather than
        // waiting behind them on the default serial executor.
        owner.new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
