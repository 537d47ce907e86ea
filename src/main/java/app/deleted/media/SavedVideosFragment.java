/*
 * Shows the video files found in one saved-media folder on external storage as a two-column grid,
 * lets the user select them by long press, and opens one in a detail screen on tap. LoadVideosTask
 * scans the folder off the main thread, filters by video suffix and sorts. Then, on the main
 * thread, it swaps the result into the static FragmentViews.videos list and builds a fresh
 * VideoAdapter over it. A load starts when the view is first built, after each later resume, on
 * two local broadcasts and on reloadVideos. Selection state is spread across static fields here, a
 * stored preference that switches selection mode on and off, and counters on
 * MainActivity_Status_Saver, which the adapter's click handlers keep in step.
 */
package app.deleted.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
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

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.model.MediaItem;
import app.media.observer.StatusFileUtils;
import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SavedVideosFragment extends Fragment {

    /**
     * Static, so LoadVideosTask and reloadVideos, which hold no fragment reference, can reach the
     * views; it points at the views of the most recently built fragment instance.
     */
    public static FragmentViews views;

    /**
     * Set on every onCreateView; the adapter, view holders and load task all read context and
     * resources through it.
     */
    public static AppCompatActivity activity;
    public static VideoAdapter adapter;
    /**
     * Items the user has selected, kept in step with each item's selected flag by the click
     * handlers and emptied by clearSelection.
     */
    public static List<MediaItem> selectedVideos = new ArrayList<>();
    /**
     * Set to true by every tap or long press on a row; this file never sets it back to false.
     */
    public static boolean selectionActive = false;

    public View rootView;
    /**
     * Lets onResume skip the first resume, whose load onCreateView has already started.
     */
    public boolean firstResume = true;

    /**
     * Registered under two broadcast actions in onCreateView; either one clears the grid and
     * reloads. It calls the static adapter, which is first assigned when a load finishes.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter holds FragmentViews.videos itself, not a copy, so clearing it empties
            // the attached grid before the notify call tells it so.
            FragmentViews.videos.clear();
            adapter.notifyDataSetChanged();
            // The cast holds because FragmentViews.videos is created as an ArrayList and this file
            // never reassigns it.
            adapter = new VideoAdapter((ArrayList<MediaItem>) FragmentViews.videos, false);
            views.recyclerView.setAdapter(adapter);
            views.progressBar.setVisibility(View.VISIBLE);
            // Runs on the thread pool, so it may overlap another load; each task fills its own
            // list, and the task whose onPostExecute runs last sets the contents.
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Reloads like the broadcast receiver but hides the empty view instead of showing the progress
     * bar; it needs onCreateView and a first finished load, since it dereferences the static views
     * and adapter.
     */
    public static void reloadVideos() {
        FragmentViews.videos.clear();
        adapter.notifyDataSetChanged();
        adapter = new VideoAdapter((ArrayList<MediaItem>) FragmentViews.videos, false);
        views.recyclerView.setAdapter(adapter);
        views.emptyView.setVisibility(View.GONE);
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // rootView is kept in the fragment, so views, listeners, the first load and the receivers
        // are set up once per instance; later calls return the same view.
        if (rootView == null) {
            views = new FragmentViews();
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_videos, container, false);
            views.progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
            views.emptyView = (LinearLayout) rootView.findViewById(R.id.not_status_found);
            views.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            views.recyclerView.setHasFixedSize(true);
            // Keeps up to 30 off-screen rows bound, so scrolling back to them does not rebind.
            views.recyclerView.setItemViewCacheSize(30);
            views.recyclerView.setDrawingCacheEnabled(true);
            views.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            views.layoutManager = new NonScrollingGridLayoutManager(activity, 2);
            views.recyclerView.setLayoutManager(views.layoutManager);

            views.refreshButton = (TextView) rootView.findViewById(R.id.refresh);
            TextView imagesNotFound = (TextView) rootView.findViewById(R.id.images_not_found);
            views.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
            views.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
            views.refreshButton.setOnClickListener(new ClearAndReloadListener(this));

            // The first load uses execute, which runs AsyncTasks one at a time on the serial
            // executor, unlike the later loads on the thread pool.
            new LoadVideosTask().execute(new Void[0]);

            // The same receiver object goes under both actions, so the single unregister in
            // onDestroy removes both.
            LocalBroadcastManager.getInstance(activity).registerReceiver(this.refreshReceiver, new IntentFilter(activity.getResources().getString(R.string.intent_delete_gallery_videos)));
            LocalBroadcastManager.getInstance(activity).registerReceiver(this.refreshReceiver, new IntentFilter(activity.getResources().getString(R.string.intent_file_saved_videos)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered once, with the first view, so it goes with the fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().dismissDialogs();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // A one-shot delay: with total time and interval both 1000 ms, onFinish runs about one
            // second after the resume, on the main thread, and does the reload.
            new CountDownTimer(1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Same reset as the receiver, but this both shows the progress bar and hides
                    // the empty view.
                    FragmentViews.videos.clear();
                    adapter = new VideoAdapter((ArrayList<MediaItem>) FragmentViews.videos, false);
                    views.recyclerView.setAdapter(adapter);
                    views.progressBar.setVisibility(View.VISIBLE);
                    views.emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }.start();
        }
    }

    /**
     * Differs from GridLayoutManager only by turning off predictive item animations; scrolling is
     * left unchanged.
     */
    public static class NonScrollingGridLayoutManager extends GridLayoutManager {
        public NonScrollingGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * The generic types carry nothing: the task takes no input, reports no progress and returns
     * null, passing its result through the loaded field instead.
     */
    public static class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        /**
         * This load's own list. The scan fills it off the main thread and onPostExecute moves it
         * into FragmentViews.videos, so the list the grid shows changes on the main thread alone.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            // From API 30 the scan reads a Saved Statuses folder under the shared DCIM directory;
            // below it, a folder directly under external storage.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    Environment.getExternalStorageDirectory().toString();
                    new File(activity.getExternalFilesDir("DCIM") + "/DownloadedStatuses");
                    String direct = Environment.getExternalStorageDirectory().toString() + "/DCIM" + File.separator + "Sample LorreTro/Saved Statuses";
                    Log.d("test", "onStart: " + direct);
                    // listFiles returns null when the folder is missing or unreadable; reading
                    // length then throws, the catch logs it, and loaded stays empty, so the grid
                    // shows nothing.
                    File[] lists = new File(direct).listFiles();
                    for (int i = 0; i < lists.length; i++) {
                        // The suffix match is case-sensitive, so for example clip.MP4 is skipped,
                        // while .3GPP is matched only in upper case.
                        if (lists[i].getName().endsWith(".3GPP") || lists[i].getName().endsWith(".3gp") || lists[i].getName().endsWith(".mp4") || lists[i].getName().endsWith(".flv") || lists[i].getName().endsWith(".mkv") || lists[i].getName().endsWith(".webm") || lists[i].getName().endsWith(".avi")) {
                            MediaItem m = new MediaItem();
                            m.name = lists[i].getName();
                            m.path = lists[i].getAbsolutePath();
                            m.selected = false;
                            // The date is the file's modification time in epoch milliseconds, kept
                            // as text.
                            m.date = String.valueOf(lists[i].lastModified());
                            loaded.add(m);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Environment.getExternalStorageDirectory().toString();
                    File f = new File(activity.getExternalFilesDir("DCIM") + "/DownloadedStatuses");
                    String direct2 = Environment.getExternalStorageDirectory().toString();
                    ArrayList arrayList = StatusFileUtils.imageFiles;
                    direct2 = direct2 + "/Sample Deleted Media";
                    String info = "onStart: " + direct2;
                    Log.d("test", info);
                    // Inside this branch SDK_INT is below 30, so the ternary always lists direct2.
                    File[] lists = Build.VERSION.SDK_INT < 30 ? new File(direct2).listFiles() : f.listFiles();
                    for (int i = 0; i < lists.length; i++) {
                        String name = lists[i].getName();
                        if (name.endsWith(".3GPP") || name.endsWith(".3gp") || name.endsWith(".mp4") || name.endsWith(".flv") || name.endsWith(".mkv") || name.endsWith(".webm") || name.endsWith(".avi")) {
                            MediaItem m = new MediaItem();
                            m.name = lists[i].getName();
                            m.path = lists[i].getAbsolutePath();
                            m.selected = false;
                            m.date = String.valueOf(lists[i].lastModified());
                            loaded.add(m);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Second pass: keep only video entries, rebuilt unselected, then sort.
            try {
                // Moving entries out and clearing loaded lets the same list be refilled with the
                // survivors. This suffix list lacks the upper-case .3GPP that the scan accepts, so
                // such files are dropped here. Any exception in this block is swallowed and leaves
                // loaded as it stood at that moment.
                ArrayList<MediaItem> movedVideos = new ArrayList<>();
                movedVideos.addAll(loaded);
                loaded.clear();
                for (int i2 = 0; i2 < movedVideos.size(); i2++) {
                    String fileName = movedVideos.get(i2).name;
                    if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4") || fileName.endsWith(".flv") || fileName.endsWith(".mkv") || fileName.endsWith(".webm") || fileName.endsWith(".avi")) {
                        MediaItem m2 = new MediaItem();
                        m2.name = movedVideos.get(i2).name;
                        m2.path = movedVideos.get(i2).path;
                        m2.selected = false;
                        m2.date = movedVideos.get(i2).date;
                        loaded.add(m2);
                    }
                }
                // FileDateComparator sets the order here; onPostExecute sorts again by each file's
                // current modification time, and that later sort is what the grid shows.
                Collections.sort(loaded, new FileDateComparator());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread, so the shared list changes only here while the grid
            // reads it. Replacing its contents rather than the list object keeps the static
            // reference valid for reloadVideos and the receiver.
            FragmentViews.videos.clear();
            FragmentViews.videos.addAll(loaded);
            // A new adapter is built on each load, so any selection held by the old one is gone;
            // the resets at the end of this method clear the matching global counters.
            adapter = new VideoAdapter((ArrayList<MediaItem>) FragmentViews.videos, false);
            views.recyclerView.setAdapter(adapter);
            try {
                // Newest first: a file modified at 2000 ms sorts before one modified at 1000 ms
                // because the comparator returns -1. File.lastModified gives 0 for a file that no
                // longer exists, so such entries go last, and a thrown error counts as equal. This
                // sorts the same list the new adapter already holds.
                Collections.sort(FragmentViews.videos, (o1, o2) -> {
                    try {
                        if (new File(o1.path).lastModified() > new File(o2.path).lastModified()) {
                            return -1;
                        }
                        if (new File(o1.path).lastModified() < new File(o2.path).lastModified()) {
                            return 1;
                        }
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // new Handler() here binds to the main thread's looper, since onPostExecute runs
            // there; RefreshUiRunnable runs 800 ms later.
            new Handler().postDelayed(new RefreshUiRunnable(this), 800L);
            if (DeletedMediaTabsFragment.tabSelected) {
                DeletedMediaTabsFragment.tabSelected = false;
            }
            // Fresh items are all unselected, so the activity's select-all flag, count and
            // selection views are reset to match.
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.selectedCount = 0;
            MainActivity_Status_Saver.updateSelectionViews(0);

        }
    }


    /**
     * Holds the fragment's view references; only videos is static, so one list backs the grid
     * whichever holder instance is current.
     */
    public static class FragmentViews {

        public RecyclerView recyclerView;
        public SavedVideosFragment.NonScrollingGridLayoutManager layoutManager;
        public LinearLayout emptyView;
        public SwipeRefreshLayout swipeRefresh;
        public ProgressBar progressBar;
        public TextView refreshButton;
        /**
         * The list every VideoAdapter in this file is built on; each load replaces its contents in
         * place.
         */
        public static List<MediaItem> videos = new ArrayList<>();
    }

    /**
     * Binds one thumbnail row per video and handles row taps and long presses. With hasNativeAd
     * true, adapter position 2 gets view type 1 and getDataPosition maps positions to list
     * indexes; every construction in this file passes false, so positions and list indexes match.
     */
    public static class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MediaItem> videos = new ArrayList<>();
        /**
         * Boxed and unboxed in getItemCount and getDataPosition, so a null value here would throw.
         */
        public Boolean hasNativeAd;
        /**
         * Position of the most recent bind; with the ad on, getItemCount adds the extra row only
         * while this is 2.
         */
        public int currentPosition = 0;

        /**
         * Every row, including the view type 1 layout, uses this holder.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView thumbnail;
            public CheckBox selectBox;
            public FrameLayout adFrame;

            public VideoViewHolder(View itemView) {
                super(itemView);
                try {
                    thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
                    ImageButton download = (ImageButton) itemView.findViewById(R.id.imgBdon);
                    selectBox = (CheckBox) itemView.findViewById(R.id.selectedImage);
                    // Toggling works only in selection mode, which the stored long-press
                    // preference marks; outside it the tap just records the tab position and sets
                    // selectionActive.
                    selectBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectionActive = true;
                            // Stores 4 under the delete-tabs position preference; the long press
                            // writes the same value.
                            PrefsHelper.sharedPref.putInt(activity.getResources().getString(R.string.delete_tabs_position_pref), 4, activity);
                            if (PrefsHelper.sharedPref.getBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity)) {
                                // Toggles the item: deselecting subtracts one from the global
                                // count and removes it from selectedVideos, while selecting adds
                                // one and appends it.
                                if (videos.get(getDataPosition(getAdapterPosition())).selected) {
                                    videos.get(getDataPosition(getAdapterPosition())).selected = false;
                                    MainActivity_Status_Saver.selectedCount = MainActivity_Status_Saver.selectedCount - 1;
                                    selectedVideos.remove(videos.get(getDataPosition(getAdapterPosition())));
                                } else {
                                    videos.get(getDataPosition(getAdapterPosition())).selected = true;
                                    MainActivity_Status_Saver.selectedCount = MainActivity_Status_Saver.selectedCount + 1;
                                    try {
                                        selectedVideos.add(videos.get(getDataPosition(getAdapterPosition())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // When the last item is deselected, selection mode is switched off
                                // and the count is clamped to zero.
                                if (MainActivity_Status_Saver.selectedCount <= 0) {
                                    PrefsHelper.sharedPref.putBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity);
                                    MainActivity_Status_Saver.selectedCount = 0;
                                }
                                MainActivity_Status_Saver.allSelected = false;
                                MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                                // The whole grid rebinds, since leaving selection mode hides the
                                // checkbox on every row.
                                VideoAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    thumbnail.setOnClickListener(this);
                    thumbnail.setOnLongClickListener(this);
                } catch (Exception e) {
                }
                try {
                    adFrame = (FrameLayout) itemView.findViewById(R.id.frame_layout_adapter);
                } catch (Exception e2) {
                }
            }

            @Override
            public void onClick(View view) {
                // An exception here, for example getAdapterPosition returning -1 for a row being
                // removed so that videos.get throws, is logged and the tap does nothing more.
                try {
                    selectionActive = true;
                    // In selection mode a tap toggles the row the same way the checkbox does; the
                    // return keeps that tap from also opening the video.
                    if (PrefsHelper.sharedPref.getBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity)) {
                        if (videos.get(getDataPosition(getAdapterPosition())).selected) {
                            videos.get(getDataPosition(getAdapterPosition())).selected = false;
                            MainActivity_Status_Saver.selectedCount = MainActivity_Status_Saver.selectedCount - 1;
                            selectedVideos.remove(videos.get(getDataPosition(getAdapterPosition())));
                        } else {
                            videos.get(getDataPosition(getAdapterPosition())).selected = true;
                            MainActivity_Status_Saver.selectedCount = MainActivity_Status_Saver.selectedCount + 1;
                            try {
                                selectedVideos.add(videos.get(getDataPosition(getAdapterPosition())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (MainActivity_Status_Saver.selectedCount <= 0) {
                            PrefsHelper.sharedPref.putBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity);
                            MainActivity_Status_Saver.selectedCount = 0;
                        }
                        MainActivity_Status_Saver.allSelected = false;
                        MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                        // Only this row rebinds, since selection changes here touch just this
                        // item.
                        VideoAdapter.this.notifyItemChanged(getAdapterPosition());
                        return;
                    }
                    // The ad manager gets a counter key and two numbers and calls onAdFinished to
                    // continue; the video opens from there.
                    InterstitialAdManager.getInstance().showInterstitialAdIfDue(activity, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            // These reads use getAdapterPosition directly, not getDataPosition,
                            // and take its value when the callback runs, not when the tap
                            // happened.
                            PrefsHelper.sharedPref.putString(activity.getResources().getString(R.string.vidoe_path), videos.get(getAdapterPosition()).path, activity);
                            Intent i = new Intent(activity, Media_Details_uzeegar.class);
                            // The position travels as a decimal string under pos, for example "5"
                            // for the sixth row.
                            i.putExtra("pos", new StringBuilder().append(getAdapterPosition()).toString());
                            i.putExtra(activity.getResources().getString(R.string.frag_position), 4);
                            i.putExtra(activity.getResources().getString(R.string.hide_download_btn), false);
                            i.putExtra(activity.getResources().getString(R.string.intent_path), videos.get(getAdapterPosition()).path);
                            i.putExtra("isVideo", true);
                            // setFlags replaces any flags on the intent with
                            // FLAG_ACTIVITY_MULTIPLE_TASK alone.
                            i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            activity.startActivity(i);
                        }
                    }, "frag_downloaded_images_counter", 4L, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * A long press only starts selection mode: if the preference is already on, it changes
             * nothing but the tab preference and selectionActive. Returning true consumes the
             * press, so no tap follows it.
             */
            @Override
            public boolean onLongClick(View view) {
                PrefsHelper.sharedPref.putInt(activity.getResources().getString(R.string.delete_tabs_position_pref), 4, activity);
                selectionActive = true;
                if (!PrefsHelper.sharedPref.getBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity)) {
                    PrefsHelper.sharedPref.putBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), true, activity);
                    MainActivity_Status_Saver.selectedCount = MainActivity_Status_Saver.selectedCount + 1;
                    videos.get(getDataPosition(getAdapterPosition())).selected = true;
                    MainActivity_Status_Saver.allSelected = false;
                    MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                    try {
                        selectedVideos.add(videos.get(getDataPosition(getAdapterPosition())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoAdapter.this.notifyItemChanged(getAdapterPosition());
                    // Stores the delete dialog title and message texts under their preference
                    // keys.
                    PrefsHelper.sharedPref.putString(activity.getResources().getString(R.string.delete_diloug_title_pref), activity.getResources().getString(R.string.delete_images_title), activity);
                    PrefsHelper.sharedPref.putString(activity.getResources().getString(R.string.delete_dialoug_msg_pref), activity.getResources().getString(R.string.delete_images_msg), activity);
                    Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                    // With 400 ms total and a 1000 ms interval, onFinish runs once about 400 ms
                    // after the press and then vibrates for 500 ms.
                    new CountDownTimer(400L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (Build.VERSION.SDK_INT >= 26) {
                                // -1 is VibrationEffect.DEFAULT_AMPLITUDE, the device's default
                                // strength.
                                vibrator.vibrate(VibrationEffect.createOneShot(500L, -1));
                            } else {
                                try {
                                    // Before API 26 the duration-only call is used instead.
                                    vibrator.vibrate(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
                return true;
            }
        }

        public VideoAdapter(ArrayList<MediaItem> videos, Boolean hasNativeAd) {
            this.videos = videos;
            this.hasNativeAd = hasNativeAd;
        }

        @Override
        public int getItemCount() {
            // Example with the ad on and 10 videos: the count is 11 while currentPosition is 2,
            // otherwise 10; with the ad off it is the list size.
            if (hasNativeAd) {
                int i;
                if (currentPosition == 2) {
                    i = 1;
                } else {
                    i = 0;
                }
                return videos.size() + i;
            }
            return videos.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Only position 2 with the ad on is type 1; every other row is type 0.
            if (!hasNativeAd || position != 2) {
                return 0;
            }
            return 1;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The cast holds because onCreateViewHolder returns a VideoViewHolder for every view
            // type.
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Any failure, including running out of memory, leaves the holder showing whatever it
            // showed before.
            try {
                currentPosition = position;
                int viewType = getItemViewType(position);

                // The thumbnail is looked up by raw position, not getDataPosition; Glide loads the
                // video file into it, center-cropped.
                File videoFile = new File(videos.get(position).path);
                Glide.with(activity)
                        .load(videoFile)
                        .skipMemoryCache(false)
                        .centerCrop()
                        .into(videoViewHolder.thumbnail);

                // Outside selection mode the item's flag is cleared, so stale selections vanish as
                // rows bind. The next check then sets the checkbox from the flag alone: shown and
                // checked exactly when the item is selected.
                if (!PrefsHelper.sharedPref.getBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity)) {
                    videos.get(getDataPosition(position)).selected = false;
                    videoViewHolder.selectBox.setVisibility(View.GONE);
                    videoViewHolder.selectBox.setChecked(false);
                } else {
                    videoViewHolder.selectBox.setVisibility(View.VISIBLE);
                    videoViewHolder.selectBox.setChecked(true);
                }
                if (videos.get(getDataPosition(position)).selected) {
                    videoViewHolder.selectBox.setVisibility(View.VISIBLE);
                    videoViewHolder.selectBox.setChecked(true);
                } else {
                    videoViewHolder.selectBox.setChecked(false);
                    videoViewHolder.selectBox.setVisibility(View.GONE);
                }
            } catch (OutOfMemoryError | Exception ignored) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // video_template is inflated on every call; view type 1 then inflates the native ad
            // row layout and uses that instead.
            View view = LayoutInflater.from(activity).inflate(R.layout.video_template, parent, false);
            if (viewType != 1) {
                return new VideoViewHolder(view);
            }
            View nvLayout = LayoutInflater.from(activity).inflate(R.layout.row_item_for_native_ad_whats_app_images, parent, false);
            return new VideoViewHolder(nvLayout);
        }

        /**
         * Leaves saved-video selection mode: every video is unselected and the selection list,
         * preference and count are reset.
         */
        public void clearSelection() {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).selected = false;
            }
            selectedVideos.clear();
            PrefsHelper.sharedPref.putBoolean(activity.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, activity);
            MainActivity_Status_Saver.selectedCount = 0;
            // Every row rebinds, and with the preference now false each checkbox is hidden.
            notifyDataSetChanged();
        }

        // Maps an adapter position to a list index, accounting for the native ad slot.
        public final int getDataPosition(int position) {
            // Example with the ad on: position 2 gives 2 - 2/2 = 1; any other position is returned
            // as is.
            if (this.hasNativeAd.booleanValue() && position == 2) {
                position -= position / 2;
            }
            return position;
        }
    }
}
