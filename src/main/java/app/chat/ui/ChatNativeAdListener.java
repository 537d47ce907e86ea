/*
 * Reacts to the result of a native-ad load for one chat-list row. It records on the adapter
 * whether an ad loaded and shows the row's ad container only on success. The placeholder and
 * loading views are hidden either way.
 */
package app.chat.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class ChatNativeAdListener extends AdListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public ChatNativeAdListener(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the container, placeholder and loading views are all gone, so the row keeps
        // no space for an ad.
        adapter.adLoaded = false;
        holder.adContainer.setVisibility(View.GONE);
        holder.placeholderView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        adapter.adLoaded = true;
        holder.adContainer.setVisibility(View.VISIBLE);
        holder.placeholderView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
    }
}
