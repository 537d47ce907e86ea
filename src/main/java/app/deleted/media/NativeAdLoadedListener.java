/*
 * Ad-load callback for one card in the deleted-videos list: when an ad arrives it inflates the
 * large native ad layout, fills it through FileDeleter.populateNativeAdView, places it in the
 * card, and then redraws the adapter.
 */
package app.deleted.media;

import android.view.LayoutInflater;

import app.fileutils.FileDeleter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import java.util.Objects;

/**
 * Puts a loaded native ad into the card's placeholder frame and also keeps it in
 * DeletedVideosFragment.nativeAd.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final DeletedVideosFragment.DeletedVideosAdapter holder;
    public final DeletedVideosFragment.DeletedVideosAdapter.ViewHolder viewHolder;

    public NativeAdLoadedListener(DeletedVideosFragment.DeletedVideosAdapter adCardHolder, DeletedVideosFragment.DeletedVideosAdapter.ViewHolder adCardViewHolder) {
        this.holder = adCardHolder;
        this.viewHolder = adCardViewHolder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Set before any view work, so the adapter flag holds even if the placeholder lookup below
        // fails.
        this.holder.adLoading = true;
        this.viewHolder.nativeAdView = (NativeAdView)LayoutInflater.from(DeletedVideosFragment.activity).inflate(R.layout.admob_large_native, null);
        Objects.requireNonNull(this.viewHolder);
        DeletedVideosFragment.nativeAd = nativeAd;
        FileDeleter.populateNativeAdView(nativeAd, this.viewHolder.nativeAdView);
        try {
            // If the card has no placeholder frame, findViewById returns null; the
            // NullPointerException from removeAllViews is caught, so the ad stays stored but is
            // not shown in that card.
            this.viewHolder.adContainer = this.viewHolder.itemView.findViewById(R.id.fl_adplaceholder);
            this.viewHolder.adContainer.removeAllViews();
            this.viewHolder.adContainer.addView(this.viewHolder.nativeAdView);
        }
        catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        // Redraws every row, not just this holder's position.
        this.holder.notifyDataSetChanged();
    }
}
