/*
 * When a native ad arrives for a chat-list row, inflates a fresh ad view and stores the ad in the
 * static ChatFragment.nativeAd. It then fills the view through FileDeleter.populateNativeAdView
 * and puts it into the row's ad container. Finally it refreshes the whole list.
 */
package app.chat.ui;

import android.view.LayoutInflater;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import app.deleted.media.ChatFragment;
import app.fileutils.FileDeleter;

public class NativeAdLoadedCallback implements NativeAd.OnNativeAdLoadedListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public NativeAdLoadedCallback(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        adapter.adLoaded = true;
        holder.nativeAdView =
                (NativeAdView)
                        LayoutInflater.from(adapter. context)
                                .inflate(R.layout.ad_unified_row_item, null);
        // This static field is shared, and each newly loaded ad replaces the previous one.
        ChatFragment.nativeAd = nativeAd;
        FileDeleter.populateNativeAdView(nativeAd, holder.nativeAdView);
        try {
            // Clearing first leaves the container holding only the newest ad view. If adContainer
            // is null, the catch skips showing the ad, but the list still refreshes.
            holder.adContainer.removeAllViews();
            holder.adContainer.addView(holder.nativeAdView);
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
