/*
 * Shows image statuses in a two-column grid. onCreateView builds the views once, records whether a
 * network is connected and starts LoadImagesTask, which copies the image entries out of
 * MainActivity_Home_uzeegar.mediaList, inserts placeholder items whose path is "ads" when
 * connected, and installs the result in the shared StatusItemStore list behind a new ImageAdapter.
 * The adapter turns each placeholder into a native ad row and every other item into a thumbnail
 * with a checkbox, with per-position listeners for taps, checkbox clicks and long presses.
 * Selection state lives in a preference, the items' selected flags and counters on
 * MainActivity_Status_Saver.
 */
package app.deleted.media;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.InterstitialAdManager;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.fileutils.FileDeleter;
import app.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image twin of VideosFragment: lists the image entries of MainActivity_Home_uzeegar.mediaList
 * in a two-column grid, with an ad row at every fifth position when a network is connected.
 */
public class ImagesFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and read directly by row listeners such as
     * ImageOpenClickListener; each onCreateView replaces it.
     */
    public static AppCompatActivity activity;
    /**
     * The selected images.
     */
    public static List<MediaItem> mediaItems = new ArrayList<>();
    public static ImageAdapter adapter;
    public static Boolean networkConnected = false;
    /**
     * Indices at which LoadImagesTask inserted ad items; each load appends to it.
     */
    public static ArrayList<Integer> adPositions = new ArrayList<>();
    public ViewRefs views;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // rootView caches the inflated view, so a recreated fragment view reuses it without a
        // second load, and the network check below is made once per cached view.
        if (rootView == null) {
            views = new ViewRefs();
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_images, container, false);
            views.progressBar = rootView.findViewById(R.id.progressbar);
            views.notFoundLayout = rootView.findViewById(R.id.not_status_found);
            views.recyclerView = rootView.findViewById(R.id.recyclerView);
            views.recyclerView.setHasFixedSize(true);
            views.recyclerView.setItemViewCacheSize(30);
            views.layoutManager = new GridLayoutManager(getContext(), 2);
            views.recyclerView.setLayoutManager(views.layoutManager);
            views.refreshText = rootView.findViewById(R.id.refresh);
            views.swipeLayout = rootView.findViewById(R.id.swipeContainer);
            views.swipeLayout.setOnRefreshListener(new StatusRefreshListener(this));
            // getActiveNetworkInfo returns null when no network is active, which counts here as
            // disconnected.
            NetworkInfo ni = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            networkConnected = ni != null && ni.isConnected();
            // The span lookup is installed under the same condition that inserts ad rows, so a
            // grid without ads keeps the default lookup.
            if (networkConnected) {
                views.layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
            }
            views.refreshText.setOnClickListener(new StatusReloadClickListener(this));
            new LoadImagesTask().execute();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().dismissDialogs();
        super.onPause();
    }

    /**
     * items is static, so every adapter shares one list.
     */
    public static class StatusItemStore {
        public static List<MediaItem> items = new ArrayList<>();
    }

    public static class ViewRefs {
        public LinearLayout notFoundLayout;
        public RecyclerView recyclerView;
        public GridLayoutManager layoutManager;
        public TextView refreshText;
        public ProgressBar progressBar;
        public SwipeRefreshLayout swipeLayout;
    }

    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * This load's own list. The scan fills it off the main thread and onPostExecute moves it
         * into StatusItemStore.items, so the list the grid shows changes on the main thread alone.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                List<MediaItem> statuses = MainActivity_Home_uzeegar.mediaList;
                if (statuses != null) {
                    for (int i = 0; i < statuses.size(); i++) {
                        String name = statuses.get(i).name;
                        // Matching is by suffix and case-sensitive: a.jpeg and B.JPG pass, while
                        // c.Jpg and d.webp do not.
                        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith("jpeg") || name.endsWith("JPG") || name.endsWith("JPEG") || name.endsWith("PNG")) {
                            // Each match is copied into a new item with selected false, so
                            // selection flags set later never touch the items in the source list.
                            MediaItem item = new MediaItem();
                            item.name = name;
                            item.path = statuses.get(i).path;
                            item.selected = false;
                            item.date = statuses.get(i).date;
                            loaded.add(item);
                        }
                    }
                }
                if (networkConnected) {
                    // Ads go at index 4 and every fifth index after it, and the size grows with
                    // each insert. With 10 images: insert at 4 (size 11), then at 9 (size 12),
                    // then 14 ends the loop, so ads sit at 4 and 9. With 4 images no ad is added.
                    for (int i = 4; i < loaded.size(); i += 5) {
                        MediaItem item = new MediaItem();
                        item.path = "ads";
                        loaded.add(i, item);
                        adPositions.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            StatusItemStore.items.clear();
            StatusItemStore.items.addAll(loaded);
            // The cast holds because StatusItemStore.items is created as an ArrayList.
            adapter = new ImageAdapter((ArrayList<MediaItem>) StatusItemStore.items, networkConnected);
            views.recyclerView.setAdapter(adapter);
            // A new list means earlier selections no longer apply, so the all-selected flag and
            // count are reset and the selection views are refreshed with 0.
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.selectedCount = 0;
            MainActivity_Status_Saver.updateSelectionViews(0);
            // After 800 ms the spinner and the pull-to-refresh indicator are hidden, and the
            // not-found layout is shown only when the store is empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.progressBar.setVisibility(View.GONE);
                    views.notFoundLayout.setVisibility(StatusItemStore.items.size() > 0 ? View.GONE : View.VISIBLE);
                    views.swipeLayout.setRefreshing(false);
                }
            }, 800);
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MediaItem> items;

        public ImageAdapter(ArrayList<MediaItem> items, Boolean isConnected) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // An item whose path is exactly "ads" is an ad row (type 1); every other item is an
            // image (type 0).
            return items.get(position).path.equals("ads") ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ImageViewHolder(Utils.inflateView(parent, R.layout.row_item_for_native_ad_large, parent, false));
            }
            return new ImageViewHolder(Utils.inflateView(parent, R.layout.pictures_template, parent, false));
        }

        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            if (getItemViewType(position) == 1) {
                // An ad row: one native ad is requested for it and shown in its placeholder.
                new AdLoader.Builder(activity, activity.getResources().getString(R.string.nativeID_receyler_view)).forNativeAd(nativeAd -> {
                    // Each bind of an ad row sends a new ad request; the loaded ad replaces
                    // whatever the placeholder held, so a recycled row shows only its latest ad.
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.admob_large_native, null);
                    FileDeleter.bindNativeAd(nativeAd, adView);
                    holder.adPlaceholder.removeAllViews();
                    holder.adPlaceholder.addView(adView);
                }).build().loadAd(new AdRequest.Builder().build());
                return;
            }
            // On API 30 and up the stored path is parsed as a URI string; below that it is treated
            // as a file path.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                Glide.with(activity).load(Uri.parse(items.get(position).path)).centerCrop().into(holder.thumbnail);
            } else {
                Glide.with(activity).load(new File(items.get(position).path)).centerCrop().into(holder.thumbnail);
            }
            // With the selection preference off, the item's selected flag is cleared before the
            // checkbox is drawn, so the checkbox is hidden and unchecked.
            if (!PrefsHelper.instance.getBoolean(activity.getResources().getString(R.string.long_pressd_images_pref), false, activity)) {
                items.get(position).selected = false;
            }
            holder.checkBox.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(items.get(position).selected);
            holder.thumbnail.setOnLongClickListener(new ImageLongClickListener(this, position));
            holder.thumbnail.setOnClickListener(new ImageOpenClickListener(this, position));
            holder.checkBox.setOnClickListener(new ImageClickListener(this, position));
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout adPlaceholder;
            public CheckBox checkBox;
            public ImageView thumbnail;

            public ImageViewHolder(View itemView) {
                super(itemView);
                // One holder class serves both layouts; ids absent from the inflated layout leave
                // their fields null, and binding touches only the fields used by that row type.
                thumbnail = itemView.findViewById(R.id.imageView);
                checkBox = itemView.findViewById(R.id.selectedImage);
                adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            }
        }

        /**
         * Leaves image selection mode: ad rows are skipped, every image is unselected and the
         * selection list, preference and count are reset.
         */
        public void clearSelection() {
            // Ad items are skipped; each image is removed from mediaItems, whether or not it was
            // there, and unmarked.
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).path.equals("ads")) {
                    mediaItems.remove(items.get(i));
                    items.get(i).selected = false;
                }
            }
            // The preference is cleared before notifyDataSetChanged, so the rebind sees selection
            // mode off and hides every checkbox.
            PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_images_pref), false, activity);
            MainActivity_Status_Saver.selectedCount = 0;
            notifyDataSetChanged();
        }
    }
}
