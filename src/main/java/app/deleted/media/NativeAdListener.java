/*
 * Shows or hides a row's ad placeholder depending on whether the native ad request succeeds or
 * fails, and records the outcome in the adapter's adLoaded flag.
 */
package app.deleted.media;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdListener extends AdListener {
    public final DeletedImagesFragment.DeletedFilesAdapter adapter;
    public final DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder;

    public NativeAdListener(DeletedImagesFragment.DeletedFilesAdapter adapter, DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adapter.adLoaded = false;
        // The holder's placeholder must already be set, since a null placeholder makes this call
        // throw.
        holder.adPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        adapter.adLoaded = true;
        holder.adPlaceholder.setVisibility(View.VISIBLE);
    }
}
