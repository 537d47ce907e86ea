package app.deleted.media;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ad listener of a live-status video ad row: the row's placeholder shows only after a load and is
 * hidden on failure.
 */
public class StatusVideoNativeAdListener extends AdListener {
    public final VideosFragment.VideosAdapter adapter;
    public final VideosFragment.VideosAdapter.VideoViewHolder holder;

    public StatusVideoNativeAdListener(VideosFragment.VideosAdapter adapter, VideosFragment.VideosAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        holder.adPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        holder.adPlaceholder.setVisibility(View.VISIBLE);
    }
}
