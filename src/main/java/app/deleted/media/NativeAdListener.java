package app.deleted.media;

import android.view.View;

import e.e.b.b.a.c_2;
import e.e.b.b.a.k_2;

/**
 * Shows the ad slot only after a successful load and hides it on failure, keeping adLoaded in step
 * with what is visible.
 */
public class NativeAdListener extends c_2 {
    public final MediaGridAdapter.DeletedFilesAdapter adapter;
    public final MediaGridAdapter.DeletedFilesAdapter.ViewHolder holder;

    public NativeAdListener(MediaGridAdapter.DeletedFilesAdapter adapter, MediaGridAdapter.DeletedFilesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void c(k_2 error) {
        adapter.adLoaded = false;
        // holder.adPlaceholder must be non-null when these callbacks run.
        holder.adPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        adapter.adLoaded = true;
        holder.adPlaceholder.setVisibility(View.VISIBLE);
    }
}
