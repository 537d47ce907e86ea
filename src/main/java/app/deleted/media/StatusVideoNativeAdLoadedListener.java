/*
 * Receives a loaded native ad for one VideosFragment ad row. It inflates the large native layout,
 * binds the ad into it, caches the ad in VideosFragment.nativeAd and places the view in the row's
 * placeholder.
 */
package app.deleted.media;

import android.view.LayoutInflater;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import app.fileutils.FileDeleter;

public class StatusVideoNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideosFragment.VideosAdapter adapter;
    public final VideosFragment.VideosAdapter.VideoViewHolder holder;

    public StatusVideoNativeAdLoadedListener(VideosFragment.VideosAdapter adapter, VideosFragment.VideosAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        adapter.adRequested = true;
        holder.adView = (NativeAdView) LayoutInflater
                .from(VideosFragment.activity)
                .inflate(R.layout.admob_large_native, null);

        // Caching the ad lets other ad rows bind it on their next bind instead of sending more
        // requests.
        VideosFragment.nativeAd = nativeAd;

        FileDeleter.bindNativeAd(nativeAd, holder.adView);

        // If the row has no placeholder, the NullPointerException is printed and the row stays
        // without the ad view.
        try {
            holder.adPlaceholder = holder.itemView.findViewById(R.id.fl_adplaceholder);
            holder.adPlaceholder.removeAllViews();
            holder.adPlaceholder.addView(holder.adView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Rebinding every row is what lets the other ad rows show the cached ad.
        adapter.notifyDataSetChanged();
    }
}
