/*
 * Shows the video entries from the home activity's media list in a two-column grid, with native ad
 * rows mixed in when the device is online. onCreateView builds the views once and starts
 * LoadVideosTask, which filters by file suffix off the main thread and inserts placeholder items
 * whose path is "ads". On the main thread the task then copies the result into the static
 * ViewRefs.videoItems and installs a fresh VideosAdapter. The adapter binds thumbnails and
 * selection checkboxes for video rows, and for ad rows it either reuses the one cached NativeAd or
 * requests one. A local broadcast clears the grid and repeats the load, and much of the state is
 * static, so every instance and the separate listener and runnable classes share it.
 */
package app.deleted.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.InterstitialAdManager;
import app.fileutils.FileDeleter;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {

    /**
     * Set on every onCreateView; isNetworkConnected reads it, so it must be set before any call.
     */
    public static Context context;
    /**
     * clearSelection removes every non-ad row of the grid from this list.
     */
    public static List<MediaItem> videoList = new ArrayList<>();
    public static AppCompatActivity activity;
    /**
     * The one native ad shared by all ad rows; the loaded listener sets it and onDestroy clears
     * it.
     */
    public static NativeAd nativeAd = null;
    public static ViewRefs views;
    public View rootView;
    public static VideosAdapter adapter;
    /**
     * Indices of the every-fifth-row slots, appended after each load.
     */
    public static ArrayList<Integer> adPositions = new ArrayList<>();
    public static int videoCount = 0;


    /**
     * On the refresh broadcast, empties the grid and installs a new adapter over the same shared
     * list. It then shows the progress bar and reloads on the thread pool executor rather than the
     * serial one used at creation.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notifying right after clearing keeps the old adapter's count in step with the now
            // empty list before it is replaced.
            views.videoItems.clear();
            VideosFragment.adapter.notifyDataSetChanged();
            VideosFragment.adapter = new VideosAdapter((ArrayList<MediaItem>) ViewRefs.videoItems, false);
            views.recyclerView.setAdapter(VideosFragment.adapter);
            views.progressBar.setVisibility(View.VISIBLE);

            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Returns false when there is no active network.
     */
    public static Boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        activity = (AppCompatActivity) getActivity();
        // A recreated view reuses rootView, so the setup below, including the first load and the
        // receiver registration, runs once per instance.
        if (rootView == null) {
            views = new ViewRefs();
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_videos, container, false);

            views.progressBar = rootView.findViewById(R.id.progressbar);
            views.notFoundLayout = rootView.findViewById(R.id.not_status_found);

            views.recyclerView = rootView.findViewById(R.id.recyclerView);
            views.recyclerView.setHasFixedSize(true);
            // Keeps up to 30 off-screen rows bound, so scrolling back to them does not rebind
            // them.
            views.recyclerView.setItemViewCacheSize(30);
            views.recyclerView.setDrawingCacheEnabled(true);
            views.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            views.layoutManager = new GridLayoutManager(getContext(), 2);
            views.recyclerView.setLayoutManager(views.layoutManager);

            views.refreshText = rootView.findViewById(R.id.refresh);
            views.swipeLayout = rootView.findViewById(R.id.swipeContainer);
            views.swipeLayout.setOnRefreshListener(new VideoRefreshListener(this));

            // The span lookup is set only if the device is online when the view is first built.
            // The load task checks the network again on its own before inserting ad rows.
            if (isNetworkConnected()) {
                views.layoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(this));
            }

            views.refreshText.setOnClickListener(new VideoReloadClickListener(this));

            // The first load runs on AsyncTask's default serial executor.
            new LoadVideosTask().execute();
            // The action name comes from a string resource, so a sender must use the same resource
            // to trigger a reload.
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter(context.getResources().getString(R.string.video_broad)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dropping the cached ad means a later instance starts by requesting a fresh one.
        nativeAd = null;
        // The receiver is registered once, with the first view, so it goes with the fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes any dialogs of the interstitial ad manager when the fragment leaves the
        // foreground.
        InterstitialAdManager.getInstance().dismissDialogs();
        super.onPause();
    }

    /**
     * Holds the view references found in onCreateView. videoItems is static, so the grid's
     * contents are shared across all instances, and the adapter reads them directly.
     */
    public static class ViewRefs {
        public static List<MediaItem> videoItems = new ArrayList<>();
        public LinearLayout notFoundLayout;
        public RecyclerView recyclerView;
        public GridLayoutManager layoutManager;
        public TextView refreshText;
        public ProgressBar progressBar;
        public SwipeRefreshLayout swipeLayout;
    }

    /**
     * Each run builds its own list, so when runs overlap, the last onPostExecute to run decides
     * what the grid shows.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        /**
         * This load's own list. The scan fills it off the main thread and onPostExecute moves it
         * into videoItems, so the list the grid shows changes on the main thread alone.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            final Context context = VideosFragment.context;

            try {
                loaded.clear();

                // A null or empty media list leaves loaded empty, which ends with the not-found
                // layout shown.
                if (MainActivity_Home_uzeegar.mediaList != null && MainActivity_Home_uzeegar.mediaList.size() > 0) {
                    for (int i = 0; i < MainActivity_Home_uzeegar.mediaList.size(); i++) {
                        // Matching is by case-sensitive suffix on the name, so, for example,
                        // clip.MP4 is not taken.
                        if (MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".3gp") ||
                                MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".mp4") ||
                                MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".flv") ||
                                MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".mkv") ||
                                MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".webm") ||
                                MainActivity_Home_uzeegar.mediaList.get(i).name.endsWith(".avi")) {
                            // A new item is made, so the selected flag here never touches the home
                            // activity's entries.
                            MediaItem _item = new MediaItem();
                            _item.name = MainActivity_Home_uzeegar.mediaList.get(i).name;
                            _item.path = MainActivity_Home_uzeegar.mediaList.get(i).path;
                            _item.selected = false;
                            _item.details = String.valueOf(MainActivity_Home_uzeegar.mediaList.get(i).details);
                            loaded.add(_item);
                        }
                    }
                }

                // Counted before the ad rows go in, so it is the number of real videos.
                videoCount = loaded.size();
                // When online, every fifth row is a native ad slot
                if (isNetworkConnected()) {
                    // Inserting grows the list, so the bound is re-read on each pass. With 10
                    // videos it inserts at 4 (size 11) and at 9 (size 12), then 14 stops the loop;
                    // the ads sit at 4 and 9, each after four videos. With exactly 4 videos, no ad
                    // is added.
                    for (int i = 4; i < loaded.size(); i += 5) {
                        MediaItem item = new MediaItem();
                        // The path "ads" is the only marker getItemViewType uses to tell an ad
                        // row.
                        item.path = "ads";
                        loaded.add(i, item);
                    }
                }
            } catch (Exception e) {

            }
            // Any exception during the scan is swallowed, and whatever was gathered so far is
            // still published.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The shared list is cleared and refilled rather than replaced, so ViewRefs keeps the
            // same list object that the cast below and VideoLoadDoneRunnable use.
            ViewRefs.videoItems.clear();
            ViewRefs.videoItems.addAll(loaded);
            adapter = new VideosAdapter((ArrayList<MediaItem>) ViewRefs.videoItems, false);
            views.recyclerView.setAdapter(adapter);

            // The progress bar and swipe spinner stay up for 800 ms more before
            // VideoLoadDoneRunnable ends them.
            new Handler().postDelayed(new VideoLoadDoneRunnable(this), 800);

            if (MediaTabsFragment2.videosTabSelected) {
                MediaTabsFragment2.videosTabSelected = false;
            }

            // A fresh list has nothing selected, so the activity's selection state and views are
            // reset to zero.
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.selectedCount = 0;
            MainActivity_Status_Saver.updateSelectionViews(0);

            // Remember the positions of the ad rows
            int size = views.videoItems.size();
            // Records 4, 9, 14 and so on while they stay below size; a size of 12 gives 4 and 9.
            // The indices come from size alone, not from the rows' paths, and are appended to what
            // earlier loads left.
            int nextAdPosition = 4;
            for (int i = 0; i < size; i++) {
                if (i == nextAdPosition) {
                    nextAdPosition += 5;
                    adPositions.add(i);
                }
            }
        }
    }

    /**
     * videos is the list passed in, while getItemCount and getItemViewType read
     * ViewRefs.videoItems; both callers here pass that same list. The second constructor argument
     * is ignored.
     */
    public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MediaItem> videos = new ArrayList<>();
        /**
         * Limits each adapter to one ad request; each load or refresh makes a new adapter and so
         * allows one new request.
         */
        public Boolean adRequested = false;

        public VideosAdapter(ArrayList<MediaItem> _items, Boolean _isSelected) {
            this.videos = _items;
        }

        @Override
        public int getItemCount() {
            if (ViewRefs.videoItems == null || ViewRefs.videoItems.size() <= 0) {
                return 0;
            }
            return ViewRefs.videoItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (ViewRefs.videoItems.get(position).path.equals("ads")) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            VideoViewHolder vHolder;

            // video_template is inflated for every row, and ad rows then replace it with the
            // native-ad row layout. Both use VideoViewHolder, whose fields stay null for ids the
            // layout lacks.
            view = Utils.inflateView(parent, R.layout.video_template, parent, false);
            if (viewType != 1) {
                vHolder = new VideoViewHolder(view);
            } else {
                view = Utils.inflateView(parent, R.layout.row_item_for_native_ad_large, parent, false);
                vHolder = new VideoViewHolder(view);
            }
            return vHolder;
        }

        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // A type 1 row in a list of fewer than four items falls through to the video branch.
            if (videos != null && videos.size() >= 4 && getItemViewType(position) == 1) {
                // With an ad cached, each ad row inflates its own view and binds the same ad, then
                // returns before any request.
                if (nativeAd != null) {
                    try {
                        holder.adView = (NativeAdView) LayoutInflater
                                .from(activity)
                                .inflate(R.layout.admob_large_native, null);


                        FileDeleter.bindNativeAd(nativeAd, holder.adView);

                        holder.adPlaceholder.removeAllViews();
                        holder.adPlaceholder.addView(holder.adView);
                        holder.adPlaceholder.setVisibility(View.VISIBLE);
                        return;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                if (!adRequested) {
                    // Set before the load starts, so rows bound while the request is pending do
                    // not send another.
                    adRequested = true;


                    final String resources = activity.getResources().getString(R.string.nativeID_receyler_view);

                    // Build the native ad loader and request one ad for this row. On load, the
                    // listener caches the ad and fills this holder. Other ad rows pick up the
                    // cached ad on their next bind.
                    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                    AdLoader adLoader = new AdLoader.Builder(activity, resources)
                            .forNativeAd(new StatusVideoNativeAdLoadedListener(this, holder))
                            .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                            .withAdListener(new StatusVideoNativeAdListener(this, holder))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

                }
            } else {
                try {
                    // From API 30, the stored path is parsed as a Uri; earlier releases treat it
                    // as a file path.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        Uri videomageUri = Uri.parse(videos.get(position).path);
                        Glide.with(context).load(videomageUri).skipMemoryCache(false).centerCrop().into(holder.thumbnail);
                    } else {
                        File videoImage = new File(videos.get(position).path);
                        Glide.with(context).load(videoImage).skipMemoryCache(false).centerCrop().into(holder.thumbnail);
                    }
                    // The pref check and the selected check run in turn, and the second one sets
                    // the checkbox last, so the box ends up matching item.selected. When the pref
                    // is false, the item is first unselected, so the box is hidden; when it is
                    // true, an unselected item is still hidden by the second check.
                    if (PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.long_pressd_videos_pref), false, context)) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(true);
                    } else {
                        videos.get(position).selected = false;
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setChecked(false);
                    }
                    if (videos.get(position).selected) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setChecked(false);
                    }
                    holder.playButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                // The listeners capture the bound position, so they are replaced on each bind.
                holder.thumbnail.setOnLongClickListener(new LongClickDeleteListener(this, position));
                holder.thumbnail.setOnClickListener(new SelectToggleListener(this, position));
                holder.checkBox.setOnClickListener(new VideoCheckListener(this, position));
            }
        }

        /**
         * One holder class serves both layouts; looking up an id that a layout lacks leaves the
         * field null.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout adPlaceholder;
            public NativeAdView adView;
            public ImageView playButton;
            public CheckBox checkBox;
            public ImageView thumbnail;

            public VideoViewHolder(View _itemView) {
                super(_itemView);
                try {
                    playButton = _itemView.findViewById(R.id.play_btn);
                    thumbnail = _itemView.findViewById(R.id.imageView);
                    ImageButton shareButton = _itemView.findViewById(R.id.imgBdon);
                    checkBox = _itemView.findViewById(R.id.selectedImage);
                    adPlaceholder = _itemView.findViewById(R.id.fl_adplaceholder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Loops over the size of videos but indexes ViewRefs.videoItems, which are the same list
         * for adapters made here. Each non-ad item is removed from videoList by equals and
         * unselected. Then the long-press pref and the selected count are cleared and every row
         * rebinds.
         */
        public void clearSelection() {
            for (int i = 0, j = videos.size(); i < j; i++) {
                if (!ViewRefs.videoItems.get(i).path.equals("ads")) {
                    videoList.remove(ViewRefs.videoItems.get(i));
                    ViewRefs.videoItems.get(i).selected = false;
                }
            }
            PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_videos_pref), false, activity);
            MainActivity_Status_Saver.selectedCount = 0;
            notifyDataSetChanged();
        }
    }
}
