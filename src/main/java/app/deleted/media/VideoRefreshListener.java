package app.deleted.media;

import android.os.AsyncTask;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;

import app.model.MediaItem;
import app.prefs.PrefsHelper;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    public final VideosFragment fragment;

    public VideoRefreshListener(VideosFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {

        // Leaves video selection mode, as the images swipe refresh does.
        PrefsHelper.instance.putBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context);

        MainActivity_Status_Saver.selectedCount = 0;
        // The old adapter is notified after the clear, then a new one is built over the same list.
        // The grid stays empty until LoadVideosTask, run on a pool thread, fills it.
        VideosFragment.ViewRefs.videoItems.clear();
        VideosFragment.adapter.notifyDataSetChanged();
        VideosFragment.adapter = this.fragment.new VideosAdapter((ArrayList<MediaItem>) VideosFragment.ViewRefs.videoItems,false);
        VideosFragment.views.recyclerView.setAdapter(VideosFragment.adapter);
        VideosFragment.views.notFoundLayout.setVisibility(View.GONE);

        fragment.new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
    }
}
