/*
 * Shows a two-column grid of saved images and lets the user open one or pick several in a
 * long-press selection mode. LoadImagesTask finds the images off the main thread, from MediaStore
 * on Android 11 and later and from a storage folder before that. It then rebuilds the adapter over
 * the shared ImagesState.allImages list. The fragment, the adapter and the task share static
 * fields: activity, adapter, state and selectedImages. Selection mode lives in a boolean
 * preference, and the selected count lives in MainActivity_Status_Saver, so every click handler
 * reads and updates both. A local broadcast for a saved or deleted file, or a call to refresh(),
 * clears the grid and starts a new load.
 */
package app.deleted.media;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

/**
 * The static fields below are shared with the static nested adapter and task, so only one live
 * instance of this screen is assumed at a time.
 */
public class DeletedMediaFragment2 extends Fragment {

    /**
     * Assigned only in LoadImagesTask.onPostExecute, so it stays null until the first load has
     * finished.
     */
    public static ImageAdapter adapter;
    public static AppCompatActivity activity;
    /**
     * Taken from the network state when the view is first built. If no active network exists it
     * keeps its previous value, and getItemViewType reads it on every call.
     */
    public static Boolean isConnected = false;
    public View rootView;
    /**
     * Items picked in selection mode, in the order they were picked. Tap, checkbox and long-press
     * add to it, and clearSelection empties it.
     */
    public static List<MediaItem> selectedImages = new ArrayList<>();
    /**
     * Read by getItemViewType to choose the ad row layout. Nothing in this class adds to it.
     */
    public static ArrayList<Integer> adPositions = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored statically so the adapter, view holders and background task can reach resources,
        // preferences and the content resolver.
        activity = (AppCompatActivity) getActivity();

        // The view and its state are built once and then reused. Later calls return the same
        // rootView, so the receivers are registered once and the first load starts once.
        if (rootView == null) {
            state = new ImagesState();
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_images, container, false);
            state.progressBar = rootView.findViewById(R.id.progressbar);
            state.notFoundLayout = rootView.findViewById(R.id.not_status_found);
            state.recyclerView = rootView.findViewById(R.id.recyclerView);
            state.recyclerView.setHasFixedSize(true);
            state.recyclerView.setItemViewCacheSize(30);
            state.recyclerView.setDrawingCacheEnabled(true);
            state.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Two columns. A span lookup is attached below only when a connection was found.
            state.layoutManager = new GridLayoutManager(getContext(), 2);
            state.refreshText = rootView.findViewById(R.id.refresh);
            state.imagesNotFoundText = rootView.findViewById(R.id.images_not_found);
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            Boolean dataConnection = false;
            // getActiveNetworkInfo returns null when there is no network, and dataConnection then
            // stays false.
            if (activeNetwork != null) {
                dataConnection = activeNetwork.isConnected();
                isConnected = dataConnection;
            }

            if (dataConnection) {
                state.layoutManager.setSpanSizeLookup(new ImageSpanSizeLookup2(this));
            }

            state.recyclerView.setLayoutManager(state.layoutManager);
            state.swipeRefresh = rootView.findViewById(R.id.swipeContainer);
            state.swipeRefresh.setOnRefreshListener(new DeletedRefreshListener(this));
            state.refreshText.setOnClickListener(new ImageReloadClickListener(this));

            // execute() runs onPreExecute at once on this thread, so state.ready is false before
            // this method returns and stays false until the load ends.
            new LoadImagesTask().execute();
            // The same receiver instance is registered for two actions, saved images and deleted
            // gallery images. Both lead to the same reload.
            LocalBroadcastManager.getInstance(activity).registerReceiver((saveReceiver),
                    new IntentFilter(activity.getResources().getString(R.string.intent_file_saved_images)));

            LocalBroadcastManager.getInstance(activity).registerReceiver((saveReceiver),
                    new IntentFilter(activity.getResources().getString(R.string.intent_delete_gallery_images)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered once, with the first view, so it goes with the fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(saveReceiver);
        super.onDestroy();
    }

    /**
     * Reloads the grid after a save or delete broadcast. state.ready is false while a load is
     * running, which keeps loads from overlapping. It also means adapter has been set, because
     * ready turns true only in onPostExecute.
     */
    public final BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state.ready) {
                state.ready = false;
                // The old adapter is told about the cleared list before it is replaced, so the
                // RecyclerView does not keep positions for items that are gone.
                ImagesState.allImages.clear();
                adapter.notifyDataSetChanged();
                // The new adapter wraps the same list object, now empty. The cast works because
                // allImages is created as an ArrayList and only cleared and refilled afterwards.
                adapter = new ImageAdapter((ArrayList<MediaItem>) ImagesState.allImages, isConnected);

                state.recyclerView.setAdapter(adapter);
                state.progressBar.setVisibility(View.VISIBLE);
                // Uses the thread pool, unlike the serial execute() call in onCreateView, so this
                // load does not wait behind other AsyncTasks.
                new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().dismissDialogs();
        super.onPause();
    }

    /**
     * Unlike the receiver, this does not check state.ready, so it can start a load while another
     * is running. It needs onCreateView and one finished load first, or state or adapter is null.
     */
    public static void refresh() {
        ImagesState.allImages.clear();
        adapter.notifyDataSetChanged();
        adapter = new ImageAdapter((ArrayList<MediaItem>) ImagesState.allImages, isConnected);
        state.recyclerView.setAdapter(adapter);
        state.notFoundLayout.setVisibility(View.GONE);
        new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds the views of the current fragment instance. It is replaced whenever a new rootView is
     * inflated.
     */
    public static ImagesState state;

    public static class ImagesState {
        /**
         * Static, so there is one list for every adapter and every instance. Each adapter wraps
         * this object, and loads change it only by clearing and refilling it.
         */
        public static List<MediaItem> allImages = new ArrayList<>();
        public RecyclerView recyclerView;
        public GridLayoutManager layoutManager;
        public ProgressBar progressBar;
        public LinearLayout notFoundLayout;
        public TextView refreshText;
        public TextView imagesNotFoundText;
        public SwipeRefreshLayout swipeRefresh;
        /**
         * Starts true. LoadImagesTask sets it false in onPreExecute and true again in
         * onPostExecute.
         */
        public Boolean ready = true;
    }

    /**
     * Binds MediaItem paths to image cells and carries selection handling in its view holder.
     * Positions are indexes into items, which is ImagesState.allImages.
     */
    public static class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MediaItem> items;

        /**
         * The connection flag passed in is not stored. getItemViewType reads the fragment's static
         * isConnected instead.
         */
        public ImageAdapter(ArrayList<MediaItem> items, Boolean isConnected) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (DeletedMediaFragment2.isConnected) {
                // Multiples of 5 are checked first, so they always get type 0, even when listed in
                // adPositions. For example, position 10 gives 0, and position 7 gives 1 only if
                // adPositions contains 7. Position 0 falls through to the adPositions check.
                if (position > 0 && position % 5 == 0) {
                    return 0;
                }
                if (adPositions.contains(position)) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both view types build an ImageViewHolder, so this cast holds for every row.
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Any exception or OutOfMemoryError in binding is caught and ignored. The row keeps
            // whatever was set before the failure.
            try {
                // On Android 11 and later, paths are content URI strings from the MediaStore scan.
                // Before that they are absolute file paths, so the path is loaded the matching
                // way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Uri uri = Uri.parse(items.get(position).path);
                    Glide.with(activity).load(uri).skipMemoryCache(false).centerCrop().into(viewHolder.imageView);
                } else {
                    File file = new File(items.get(position).path);
                    Glide.with(activity).load(file).skipMemoryCache(false).centerCrop().into(viewHolder.imageView);
                }
                // Outside selection mode the item's selected flag is reset first. The block below
                // then sets the checkbox from that flag, so in either mode the checkbox ends up
                // showing and checked exactly when the item is selected.
                if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity)) {
                    items.get(position).selected = false;
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
                if (items.get(position).selected) {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            } catch (OutOfMemoryError | Exception e) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The picture layout is inflated for every row. For type 1 it is not used, and the ad
            // layout is given to the holder instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_template, parent, false);
            ImageViewHolder holder;
            if (viewType != 1) {
                holder = new ImageViewHolder(view);
            } else {
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_for_native_ad_whats_app_images, parent, false);
                holder = new ImageViewHolder(adView);
            }
            return holder;
        }

        /**
         * Leaves saved-image selection mode: every image is unselected and the selection list,
         * preference and count are reset.
         */
        public void clearSelection() {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = false;
            }
            selectedImages.clear();
            PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity);
            MainActivity_Status_Saver.selectedCount = 0;
            notifyDataSetChanged();
        }

        /**
         * One holder serves both layouts. It handles a tap (open or toggle), a long press (enter
         * selection mode) and checkbox clicks (toggle).
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
            public ImageView imageView;
            public CheckBox checkBox;

            public ImageViewHolder(View view) {
                super(view);
                // If the inflated layout lacks one of these views, a call on it throws here and
                // the rest of this block is skipped. The remaining listeners and the checkbox
                // field are then left unset.
                try {
                    imageView = view.findViewById(R.id.imageView);
                    ImageButton downloadButton = view.findViewById(R.id.imgBdon);
                    imageView.setOnClickListener(this);
                    imageView.setOnLongClickListener(this);
                    checkBox = view.findViewById(R.id.selectedImage);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab position preference is set to 3 before anything else, on
                            // every checkbox click, including those made outside selection mode.
                            PrefsHelper.instance.putInt(activity.getResources().getString(R.string.delete_tabs_position_pref), 3, activity);
                            // Toggling only happens in selection mode. The steps match the
                            // selection branch of onClick.
                            if (PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity)) {
                                if (items.get(getAdapterPosition()).selected) {
                                    items.get(getAdapterPosition()).selected = false;
                                    MainActivity_Status_Saver.selectedCount--;
                                    selectedImages.remove(items.get(getAdapterPosition()));
                                } else {
                                    items.get(getAdapterPosition()).selected = true;
                                    MainActivity_Status_Saver.selectedCount++;
                                    try {
                                        selectedImages.add(items.get(getAdapterPosition()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // When the count falls to zero, selection mode ends. A count below
                                // zero is clamped back to zero.
                                if (MainActivity_Status_Saver.selectedCount <= 0) {
                                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity);
                                    MainActivity_Status_Saver.selectedCount = 0;
                                }
                                MainActivity_Status_Saver.allSelected = false;
                                // The selection views are updated first, then every row is rebound
                                // so the checkbox states match the selected flags.
                                MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                                ImageAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                }

                try {
                    RelativeLayout frameLayoutAdapter = view.findViewById(R.id.frame_layout_adapter);
                } catch (Exception e) {
                }
            }


            @Override
            public void onClick(View v) {
                try {
                    // The selection-mode preference is read again on every tap, so the mode can
                    // change between taps without rebinding.
                    if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity)) {
                        // Outside selection mode a tap opens the image details after the interstitial ad step
                        InterstitialAdManager.getInstance().showInterstitialAdIfDue(activity, new AdCallback() {
                            @Override
                            public void onAdFinished() {
                                // The path is read when the ad callback runs, not when the tap
                                // happens, so it uses the holder's adapter position at that
                                // moment. The same path is stored in a preference and also passed
                                // as an intent extra.
                                PrefsHelper.instance.putString(activity.getResources().getString(R.string.vidoe_path), items.get(getAdapterPosition()).path, activity);
                                Intent intent = new Intent(activity, Media_Details_uzeegar.class);
                                intent.putExtra(activity.getResources().getString(R.string.intent_path), items.get(getAdapterPosition()).path);
                                intent.putExtra(activity.getResources().getString(R.string.frag_position), 3);
                                intent.putExtra(activity.getResources().getString(R.string.hide_download_btn), false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                activity.startActivity(intent);
                            }
                        }, "frag_downloaded_images_counter", 4, 1);
                    } else {
                        // Selecting increments the count and deselecting decrements it.
                        // selectedImages must follow the same flags, or the count and the list
                        // drift apart.
                        if (items.get(getAdapterPosition()).selected) {
                            items.get(getAdapterPosition()).selected = false;
                            MainActivity_Status_Saver.selectedCount--;
                            selectedImages.remove(items.get(getAdapterPosition()));
                        } else {
                            items.get(getAdapterPosition()).selected = true;
                            MainActivity_Status_Saver.selectedCount++;
                            try {
                                selectedImages.add(items.get(getLayoutPosition()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Ends selection mode when nothing is left selected, for example after
                        // deselecting the only selected item (count 1 becomes 0).
                        if (MainActivity_Status_Saver.selectedCount <= 0) {
                            PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity);
                            MainActivity_Status_Saver.selectedCount = 0;
                        }
                        MainActivity_Status_Saver.allSelected = false;
                        MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                        ImageAdapter.this.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public boolean onLongClick(View v) {
                // Like the checkbox handler, this sets the tab position preference before checking
                // the mode.
                PrefsHelper.instance.putInt(activity.getResources().getString(R.string.delete_tabs_position_pref), 3, activity);
                // A long press only acts when selection mode is off. Inside the mode it does
                // nothing but return true.
                if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), false, activity)) {

                    // Turns on selection mode and counts the pressed item as the first selection,
                    // so a later tap on it brings the count back to 0 and ends the mode.
                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_download_images_pref), true, activity);
                    MainActivity_Status_Saver.selectedCount++;
                    items.get(getAdapterPosition()).selected = true;

                    MainActivity_Status_Saver.allSelected = false;
                    MainActivity_Status_Saver.updateSelectionViews(getAdapterPosition());
                    try {
                        selectedImages.add(items.get(getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageAdapter.this.notifyDataSetChanged();
                    // Stores the title and message for the delete dialog as preferences.
                    PrefsHelper.instance.putString(activity.getResources().getString(R.string.delete_diloug_title_pref), activity.getResources().getString(R.string.delete_images_title), activity);
                    PrefsHelper.instance.putString(activity.getResources().getString(R.string.delete_dialoug_msg_pref), activity.getResources().getString(R.string.delete_images_msg), activity);
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    // onTick does nothing. onFinish fires after about 400 ms and then vibrates for
                    // 500 ms.
                    new CountDownTimer(400, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // VibrationEffect is available only from Android 8.0 (API 26). Older
                            // versions use the millisecond overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                try {
                                    vibrator.vibrate(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
                // Consumed, so lifting the finger does not also run onClick, which would undo the
                // selection.
                return true;
            }
        }
    }


    /**
     * Fills ImagesState.allImages from a background scan. The scan fills the task's own list, and
     * onPostExecute moves it into the list object the adapters show, on the main thread.
     */
    public static class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread and read in onPostExecute, after doInBackground has
         * returned.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // The static activity is copied into a local once, so this scan keeps using the same
            // activity even if the static field changes while it runs.
            final AppCompatActivity activity = DeletedMediaFragment2.activity;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From R onward images come from MediaStore rather than direct file access.
                    // Only names starting with app_name, as the status saves name them, are returned.
                    Uri collection = MediaStore.Images.Media.getContentUri("external");

                    String[] projection = new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.SIZE
                    };

                    // Images saved by the app are matched by their display name prefix
                    String selection = MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?";

                    // This name order is overridden by the FileDateComparator sort after the scan.
                    String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";

                    // try-with-resources closes the cursor even if reading a row throws. An
                    // exception from the query or the column lookups ends the scan through the
                    // outer catch.
                    try (Cursor cursor = activity.getContentResolver().query(
                            collection,
                            projection,
                            selection,
                            new String[]{activity.getString(R.string.app_name) + "%"},
                            sortOrder
                    )) {
                        // Cache column indices.
                        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                        int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

                        // For example, if the app name were "Saver", the argument "Saver%" would
                        // match "Saver_1.jpg" but not "IMG_1.jpg".
                        while (cursor.moveToNext()) {
                            // Get values of columns for a given image.
                            long id = cursor.getLong(idColumn);
                            String name = cursor.getString(nameColumn);
                            int size = cursor.getInt(sizeColumn);

                            Log.d("Android11Problem", name);

                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                            MediaItem item = new MediaItem();

                            item.name = name;

                            // Stored as a string, which onBindViewHolder parses back into a URI on
                            // Android 11 and later.
                            item.path = String.valueOf(contentUri);

                            item.selected = false;

                            // A content URI names no file, so the date comes from the gallery, in
                            // seconds, kept in milliseconds like the file dates below Android 11.
                            item.date = String.valueOf(cursor.getLong(dateColumn) * 1000);
                            loaded.add(item);

                        }
                    }

                } else {
                    // Before Android 11, images are read from the "Sample Deleted Media" folder at
                    // the root of external storage.
                    Environment.getExternalStorageDirectory().toString();
                    String dir = Environment.getExternalStorageDirectory().toString();
                    ArrayList<File> imageFiles = StatusFileUtils.imageFiles;
                    String dir3 = dir + "/Sample Deleted Media";
                    Log.d("test", "onStart: " + dir3);
                    File directory = new File(dir3);
                    // listFiles returns null if the folder is missing or cannot be read. The loop
                    // then throws, the outer catch takes it, and the scan adds nothing.
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (!TextUtils.isEmpty(files[i].getName())) {
                            // The first filter here is case-sensitive and lowercase only, so
                            // "a.JPG" is skipped at this step.
                            if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".png") || files[i].getName().endsWith(".jpeg")) {
                                MediaItem item = new MediaItem();
                                item.name = files[i].getName();
                                item.path = files[i].getAbsolutePath();
                                item.selected = false;
                                item.date = String.valueOf(files[i].lastModified());
                                loaded.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The outer catch keeps any items added before a failure, so a partial scan is still
            // sorted, filtered and shown.
            Collections.sort(loaded, new FileDateComparator());
            List<MediaItem> activity_list = new ArrayList<MediaItem>();
            activity_list.addAll(loaded);
            // Copying first lets the list be cleared and refilled in place.
            loaded.clear();
            // Second filter, applied on both platform paths, and it keeps the sorted order. It
            // accepts lowercase ".jpg", ".png" and "jpeg", and uppercase "JPG", "JPEG" and "PNG".
            // For example, "a.webp" from MediaStore is dropped here.
            for (int i = 0; i < activity_list.size(); i++) {
                if (!TextUtils.isEmpty(activity_list.get(i).name)) {
                    if (activity_list.get(i).name.endsWith(".jpg") || activity_list.get(i).name.endsWith(".png") || activity_list.get(i).name.endsWith("jpeg") || activity_list.get(i).name.endsWith("JPG") || activity_list.get(i).name.endsWith("JPEG") || activity_list.get(i).name.endsWith("PNG")) {
                        // Each kept entry is rebuilt with only path, date and an unset selection.
                        // name is not copied, so items in allImages keep MediaItem's default name.
                        MediaItem item = new MediaItem();
                        item.path = activity_list.get(i).path;
                        item.selected = false;
                        item.date = activity_list.get(i).date;
                        loaded.add(item);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // The list is refilled in place on the main thread, so every reference to
            // ImagesState.allImages sees the new contents.
            ImagesState.allImages.clear();
            ImagesState.allImages.addAll(loaded);
            // A new adapter is made on every load, so the adapter field always points at the one
            // the RecyclerView shows.
            adapter = new ImageAdapter((ArrayList<MediaItem>) ImagesState.allImages, isConnected);

            state.recyclerView.setAdapter(adapter);

            // Set only after the new adapter is installed, so a broadcast that arrives now finds
            // an adapter it can clear.
            state.ready = true;

            // Any earlier selection count no longer matches the new item objects, so the count and
            // the all-selected flag are reset. The selected flags of the new items all start
            // false.
            MainActivity_Status_Saver.selectedCount = 0;
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.updateSelectionViews(0);
            // The empty-state step runs 800 ms after the list is shown, on a Handler bound to the
            // main thread's looper.
            new Handler().postDelayed(new EmptyStateRunnable(this), 800);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before the background work. It closes the broadcast
            // receiver's guard until onPostExecute opens it again.
            state.ready = false;
        }
    }
}
