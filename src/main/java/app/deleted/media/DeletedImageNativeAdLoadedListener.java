/*
 * Fills a list row's ad slot once a native ad arrives. It marks the adapter as holding a loaded
 * ad, inflates the large native ad layout through the fragment's static activity, and binds the ad
 * to that view through FileDeleter. It then swaps the view into the row's placeholder frame and
 * asks the adapter to redraw.
 */
package app.deleted.media;

import android.view.LayoutInflater;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import app.fileutils.FileDeleter;

public class DeletedImageNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final DeletedImagesFragment.DeletedFilesAdapter adapter;
    public final DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder;

    public DeletedImageNativeAdLoadedListener(DeletedImagesFragment.DeletedFilesAdapter adapter, DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        adapter.adLoaded = true;
        // The layout is inflated with a null parent, so its root gets no layout params until it is
        // added to the placeholder below.
        holder.nativeAdView = (NativeAdView) LayoutInflater.from(DeletedImagesFragment.activity).inflate(R.layout.admob_large_native, null);
        // The ad is held in a static field shared by every DeletedImagesFragment user, so each load
        // replaces the previous one.
        DeletedImagesFragment.nativeAd = nativeAd;
        FileDeleter.populateNativeAdView(DeletedImagesFragment.nativeAd, holder.nativeAdView);

        try {
            // If the row has no placeholder frame, removeAllViews throws and the catch logs it,
            // leaving the ad bound to a view that is never shown.
            holder.adPlaceholder = holder.itemView.findViewById(R.id.fl_adplaceholder);
            holder.adPlaceholder.removeAllViews();
            holder.adPlaceholder.addView(holder.nativeAdView);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        adapter.notifyDataSetChanged();
    }
}
