/*
 * Lists restored image files from a folder that depends on the API level in a background task,
 * then fills the static mediaItems list, adding an ad row when allowed, and shows it in a
 * two-column grid through DeletedFilesAdapter. The static fields are shared with the row listeners
 * of this package, which reach the activity, adapter and lists through this class rather than
 * holding their own. A reload starts from onCreateView, from onResume when a preference marks a
 * deletion, from the refresh button, or from either of two local broadcasts gated by
 * pendingReload. The adapter tells the ad row from an image row only by its null path.
 */
package app.deleted.media;

import android.app.AlertDialog;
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
import java.util.Collections;
import java.util.List;

import app.fileutils.FileDeleter;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;

/**
 * Deleted Images tab: a grid of the restored images, newest first. While online a native ad
 * stands at index 3 of mediaItems, the index the image pager leaves out.
 */
public class DeletedImagesFragment extends Fragment {

    /**
     * Reassigned on every onCreateView, so the adapter and listeners always use the activity that
     * last created this fragment's view.
     */
    public static AppCompatActivity activity;
    /**
     * Replaced by each finished load, so it always refers to the adapter currently set on the
     * grid.
     */
    public static DeletedFilesAdapter adapter;
    /** Every row of the grid, the ad row included. */
    public static List<MediaItem> mediaItems = new ArrayList<>();
    /** The selected images. */
    public static List<MediaItem> pendingItems = new ArrayList<>();
    /**
     * Holds the result of FileDeleter.shouldShowAds at the last load, and that result alone
     * decides whether the ad row is inserted.
     */
    public static Boolean networkConnected = false;
    /**
     * Written by DeletedImageNativeAdLoadedListener each time an ad arrives.
     */
    public static NativeAd nativeAd;

    public RecyclerView recyclerView;
    public LinearLayout noChatLayout;
    public TextView noFileFoundText, noFileFoundTitle, refreshButton;
    public View rootView;
    /** Set when a load finishes, so a broadcast starts at most one reload at a time. */
    public Boolean pendingReload = false;

    /**
     * Registered for both the saved-images and the refresh intents, so either one reloads the
     * grid.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingReload) {
                pendingReload = false;
                // A broadcast that arrives while a load is still running is dropped, not queued,
                // because pendingReload stays false until onPostExecute.
                new LoadImagesTask().execute();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // Once rootView exists, the same view is returned and nothing is inflated, loaded or
        // registered again; onDestroy clears it.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_status_images, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            noFileFoundTitle = rootView.findViewById(R.id.no_file_found_title);
            noFileFoundText = rootView.findViewById(R.id.no_file_found);
            noChatLayout = rootView.findViewById(R.id.noChat);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            refreshButton = rootView.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new RefreshClickListener2(this));

            // The first load starts before the receivers are registered, and broadcasts are
            // ignored until it finishes.
            new LoadImagesTask().execute();

            LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver,
                    new IntentFilter(activity.getResources().getString(R.string.intent_file_saved_images)));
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

    @Override
    public void onResume() {
        super.onResume();
        // The image pager sets this pref when it deletes one of these images.
        if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.delete_file_deletedimages_pref), false, getActivity())) {
            new LoadImagesTask().execute();
        }
        // The flag is cleared whether or not it was set, so one deletion causes at most one
        // reload.
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.delete_file_deletedimages_pref), false, getActivity());
    }

    /**
     * Lists the restored images off the main thread, then shows them with the ad row or the empty
     * state.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, List<MediaItem>> {

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            // From API 30 the capture service publishes into a DCIM folder; below that all
            // restored files share one folder and the extension picks the images.
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "examplesoft LorreTro/Deleted Media"
                    : Environment.getExternalStorageDirectory() + "/EXAMPLESOFT_DELETED_MEDIA";
            // The match is case-sensitive, so a file named with ".JPG" is not listed.
            return listRestored(path, ".jpg", ".jpeg", ".png");
        }

        @Override
        protected void onPostExecute(List<MediaItem> found) {
            // Evaluated at each load, so the ad row can appear or disappear between reloads.
            networkConnected = FileDeleter.shouldShowAds(activity);
            mediaItems.clear();
            mediaItems.addAll(found);
            // The ad row has no path.
            if (networkConnected && mediaItems.size() >= 3) {
                // For example, with five images and ads allowed, the rows are image 0, 1, 2, the
                // ad, then images 3 and 4; with two images no ad row is added.
                mediaItems.add(3, new MediaItem());
            }
            // A fresh adapter per load starts with adLoaded false, so the ad row requests a new ad
            // after every reload.
            adapter = new DeletedFilesAdapter(mediaItems);
            recyclerView.setAdapter(adapter);
            // Visibility depends on found, not mediaItems, so the ad row never counts as content.
            recyclerView.setVisibility(found.size() > 0 ? View.VISIBLE : View.GONE);
            noChatLayout.setVisibility(found.size() > 0 ? View.GONE : View.VISIBLE);
            new Handler().postDelayed(new DelayedUpdateRunnable(this), 300);
            // Set last, so a broadcast can only start a reload after this load's list and adapter
            // are in place.
            pendingReload = true;
        }
    }

    /**
     * The files of the folder at path whose names end in one of extensions, newest first. The
     * three restored-file tabs of this package list their folders with it.
     */
    public static List<MediaItem> listRestored(String path, String... extensions) {
        List<MediaItem> found = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, and the result is
        // then an empty list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                for (String extension : extensions) {
                    if (file.getName().endsWith(extension)) {
                        MediaItem item = new MediaItem();
                        item.name = file.getName();
                        item.path = file.getAbsolutePath();
                        item.size = file.length();
                        // The modification time is stored as a decimal string of milliseconds.
                        item.date = String.valueOf(file.lastModified());
                        item.selected = false;
                        found.add(item);
                        // Stops checking extensions once one matches, so each file is added at
                        // most once.
                        break;
                    }
                }
            }
        }
        Collections.sort(found, new FileItemComparator());
        return found;
    }

    /**
     * The grid rows: an image with share and delete buttons, or the native ad.
     */
    public class DeletedFilesAdapter extends RecyclerView.Adapter<DeletedFilesAdapter.ViewHolder> {
        public List<MediaItem> items;
        /** Tab code of the delete and save buttons for this grid. */
        public int tabPosition = 4;
        /** Source type the image pager reads: deleted images. */
        public int sourceType = 3;
        /**
         * Becomes true only when an ad arrives, so binding the ad row again before that starts
         * another request.
         */
        public boolean adLoaded = false;

        public DeletedFilesAdapter(List<MediaItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The empty MediaItem added as the ad row has a null path; every listed file has one.
            return items.get(position).path == null ? 1 : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(Utils.inflateView(parent, viewType == 1 ? R.layout.row_deleted_ad : R.layout.row_deleted_media, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                if (!adLoaded) {
                    // NativeAdListener receives the load events of the same request, with this
                    // adapter and holder.
                    new AdLoader.Builder(activity, activity.getResources().getString(R.string.nativeID_receyler_view))
                            .forNativeAd(new DeletedImageNativeAdLoadedListener(this, holder))
                            .withAdListener(new NativeAdListener(this, holder))
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                }
                // The ad row gets no click, long-click, share or delete handlers.
                return;
            }
            MediaItem item = items.get(position);
            // Outside selection mode no row shows as selected.
            if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_deleted_images_pref), false, activity)) {
                // This resets the flag in the shared item itself, not only in the row's look.
                item.selected = false;
            }
            holder.itemView.setBackground(activity.getResources().getDrawable(item.selected ? R.drawable.rectangle_mark : R.drawable.rectangle_unmark));
            Glide.with(activity).load(new File(item.path)).into(holder.imageView);
            holder.playIcon.setVisibility(View.GONE);
            // Each listener keeps the adapter position, which counts the ad row, so it indexes
            // items and not the plain image list.
            holder.itemView.setOnClickListener(new ImageItemClickListener(this, position, holder));
            holder.itemView.setOnLongClickListener(new DeletedImageLongClickListener(this, position));
            holder.shareButton.setOnClickListener(new ShareImageClickListener(this, position));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is deleted only by DeleteFileListener on "Yes"; "No" goes to
                    // DismissDialogListener.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.delete))
                            .setMessage(activity.getResources().getString(R.string.dialoug_message))
                            .setPositiveButton("Yes", new DeleteFileListener(DeletedFilesAdapter.this, position))
                            .setNegativeButton("No", new DismissDialogListener(DeletedFilesAdapter.this))
                            .create().show();
                }
            });
        }

        /**
         * One holder class serves both layouts; each lookup is null when the inflated layout lacks
         * that id.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, playIcon, shareButton, deleteButton;
            public FrameLayout adPlaceholder;
            public NativeAdView nativeAdView;

            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                playIcon = view.findViewById(R.id.play_btn);
                shareButton = view.findViewById(R.id.share_btn);
                deleteButton = view.findViewById(R.id.delete_btn);
                adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            }
        }
    }
}
