package app.chat.ui;

import android.view.View;

import e.e.b.b.a.c_2;
import e.e.b.b.a.k_2;

public class BannerAdListener extends c_2 {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public BannerAdListener(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void c(k_2 loadAdError) {
        // Clears adLoaded and hides the whole ad row, placeholder included.
        adapter.adLoaded = false;
        holder.adContainer.setVisibility(View.GONE);
        holder.placeholderView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        // Only this path makes the container visible; the loading and placeholder views are hidden
        // in both paths.
        adapter.adLoaded = true;
        holder.adContainer.setVisibility(View.VISIBLE);
        holder.placeholderView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
    }
}
