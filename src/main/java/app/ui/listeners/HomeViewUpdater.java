/*
 * Copies a finished media scan onto the home screen's views. The scan task supplies the activity,
 * while the items come from the static mediaList, so whatever the scan stored there is what gets
 * shown. The runnable touches views, so it has to run on the main thread. It ends the loading
 * state first, then chooses between the not-found and permission-denied layouts, and then installs
 * a new horizontal adapter when there is media.
 */
package app.ui.listeners;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Adapter.HorizontalRecyclerViewAdapter;

/**
 * Applies the result of a MediaScanTask to the home screen from the static mediaList. Any
 * exception is swallowed, leaving the views as they were.
 */
public final class HomeViewUpdater implements Runnable {

    /**
     * The task whose activity field names the screen to update.
     */
    public final MainActivity_Home_uzeegar.MediaScanTask parentHolder;

    public HomeViewUpdater(MainActivity_Home_uzeegar.MediaScanTask t) {
        parentHolder = t;
    }

    @Override
    public final void run() {
        try {
            MainActivity_Home_uzeegar homeActivity = parentHolder.activity;
            // The loading flag is cleared before any view work, so it is reset even if a later
            // step throws.
            homeActivity.loading = false;
            SwipeRefreshLayout swipeRefreshLayout = homeActivity.swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            homeActivity.progressBar.setVisibility(View.GONE);
            // With media, both empty-state layouts are hidden. With no media, the not-found layout
            // is shown on API 30+ when the stored Android 11 permission flag is set, on API 23+
            // when write storage is granted, and below API 23. For example, on API 29 with an
            // empty list and the permission denied, neither layout is changed.
            if (MainActivity_Home_uzeegar.mediaList.size() > 0) {
                homeActivity.notFoundLayout.setVisibility(View.GONE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            } else if (PrefsHelper.instance.getBoolean("has permission android_11 ok", false, MainActivity_Home_uzeegar.homeActivity)
                    && Build.VERSION.SDK_INT >= 30) {
                homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 23) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED.
                if (homeActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                    homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
                }
            } else {
                homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            }
            // The same choice is made again; when there is media, this pass also builds the list's
            // layout manager and adapter.
            if (MainActivity_Home_uzeegar.mediaList.size() > 0) {
                // A horizontal, non-reversed LinearLayoutManager, created from the static
                // homeActivity context.
                homeActivity.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity_Home_uzeegar.homeActivity, LinearLayoutManager.HORIZONTAL, false));
                // A new adapter is made on every run and wraps the static mediaList itself.
                homeActivity.horizontalAdapter = new HorizontalRecyclerViewAdapter(homeActivity, MainActivity_Home_uzeegar.mediaList);
                // Clearing the recycled view pool stops views held from the previous adapter from
                // being reused with the new one.
                homeActivity.horizontalRecyclerView.getRecycledViewPool().clear();
                homeActivity.horizontalRecyclerView.setAdapter(homeActivity.horizontalAdapter);
                homeActivity.notFoundLayout.setVisibility(View.GONE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            } else if (PrefsHelper.instance.getBoolean("has permission android_11 ok", false, MainActivity_Home_uzeegar.homeActivity)
                    && Build.VERSION.SDK_INT >= 30) {
                homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (homeActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                    homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
                }
            } else {
                homeActivity.notFoundLayout.setVisibility(View.VISIBLE);
                homeActivity.permissionDeniedLayout.setVisibility(View.GONE);
            }
            // The list is shown even when mediaList is empty.
            homeActivity.horizontalRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
