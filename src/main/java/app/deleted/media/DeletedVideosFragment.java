package app.deleted.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.fileutils.FileDeleter;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;

/**
 * Deleted Videos tab: a grid of the restored videos, newest first. While online a native ad
 * stands at index 2 of videoFiles.
 */
public class DeletedVideosFragment extends Fragment {

    public static AppCompatActivity activity;
    public static DeletedVideosAdapter videoAdapter;
    /** Every row of the grid, the ad row included. */
    public static List<MediaItem> videoFiles = new ArrayList<>();
    /** The selected videos. */
    public static List<MediaItem> deletedFiles = new ArrayList<>();
    public static NativeAd nativeAd;

    public RecyclerView recyclerView;
    public LinearLayout noChatLayout;
    public TextView noFileFoundText, noFileFoundTitle, refreshButton;
    public View rootView;
    /** Set when a load finishes, so a broadcast starts at most one reload at a time. */
    public Boolean pendingReload = false;

    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingReload) {
                pendingReload = false;
                new LoadVideosTask().execute();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_status_images, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            noFileFoundTitle = rootView.findViewById(R.id.no_file_found_title);
            noFileFoundText = rootView.findViewById(R.id.no_file_found);
            noChatLayout = rootView.findViewById(R.id.noChat);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            refreshButton = rootView.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new RefreshClickListener(this));

            new LoadVideosTask().execute();

            LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver,
                    new IntentFilter(activity.getResources().getString(R.string.intent_file_saved_videos)));
            LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver,
                    new IntentFilter(activity.getResources().getString(R.string.intent_name_refresh)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver goes with the fragment; clearing the view lets a returning instance register and load again.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
        rootView = null;
        super.onDestroy();
    }

    /**
     * Lists the restored videos off the main thread, then shows them with the ad row or the empty
     * state.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, List<MediaItem>> {

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            // From API 30 the capture service publishes into a DCIM folder; below that all
            // restored files share one folder and the extension picks the videos.
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "examplesoft LorreTro/Deleted Videos"
                    : Environment.getExternalStorageDirectory() + "/EXAMPLESOFT_DELETED_MEDIA";
            return DeletedImagesFragment.listRestored(path, ".mp4", ".3gp", ".mkv", ".webm", ".avi", ".flv");
        }

        @Override
        protected void onPostExecute(List<MediaItem> found) {
            videoFiles.clear();
            videoFiles.addAll(found);
            // The ad row has no path.
            if (FileDeleter.shouldShowAds(activity) && videoFiles.size() >= 2) {
                videoFiles.add(2, new MediaItem());
            }
            videoAdapter = new DeletedVideosAdapter(videoFiles);
            recyclerView.setAdapter(videoAdapter);
            recyclerView.setVisibility(found.size() > 0 ? View.VISIBLE : View.GONE);
            noChatLayout.setVisibility(found.size() > 0 ? View.GONE : View.VISIBLE);
            new Handler().postDelayed(new DismissProgressRunnable(this), 300);
            pendingReload = true;
        }
    }

    /** The reload the empty state's refresh button starts. */
    public class RefreshTask extends LoadVideosTask {
    }

    /**
     * The grid rows: a video thumbnail with share and delete buttons, or the native ad.
     */
    public class DeletedVideosAdapter extends RecyclerView.Adapter<DeletedVideosAdapter.ViewHolder> {
        public List<MediaItem> items;
        /** Columns of the grid; plus 2 it is the tab code of the delete and save buttons. */
        public int spanCount = 3;
        public boolean adLoading = false;

        public DeletedVideosAdapter(List<MediaItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).path == null ? 1 : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(Utils.inflateView(parent, viewType == 1 ? R.layout.row_deleted_ad : R.layout.row_deleted_media, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                if (!adLoading) {
                    adLoading = true;
                    new AdLoader.Builder(activity, activity.getResources().getString(R.string.nativeID_receyler_view))
                            .forNativeAd(new NativeAdLoadedListener(this, holder))
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                }
                return;
            }
            MediaItem item = items.get(position);
            // Outside selection mode no row shows as selected.
            if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_deleted_video_pref), false, activity)) {
                item.selected = false;
            }
            holder.itemView.setBackground(activity.getResources().getDrawable(item.selected ? R.drawable.rectangle_mark : R.drawable.rectangle_unmark));
            Glide.with(activity).load(new File(item.path)).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new DeletedMediaClickListener(this, position));
            holder.itemView.setOnLongClickListener(new DeletedMediaLongClickListener(this, position));
            holder.shareButton.setOnClickListener(new ShareClickListener(this, position));
            holder.deleteButton.setOnClickListener(new DeleteVideoClickListener(this, position));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail, shareButton, deleteButton;
            public FrameLayout adContainer;
            public NativeAdView nativeAdView;

            public ViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
                shareButton = view.findViewById(R.id.share_btn);
                deleteButton = view.findViewById(R.id.delete_btn);
                adContainer = view.findViewById(R.id.fl_adplaceholder);
            }
        }
    }
}
