package app.deleted.media;

import android.view.LayoutInflater;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import helpers.FileDeleter;

public class NativeAdLoadListener2 implements e.e.b.b.a.z.b_2.c_2 {
    public final MediaGridAdapter.DeletedFilesAdapter adapter;
    public final MediaGridAdapter.DeletedFilesAdapter.ViewHolder holder;

    public NativeAdLoadListener2(MediaGridAdapter.DeletedFilesAdapter adapter, MediaGridAdapter.DeletedFilesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(e.e.b.b.a.z.b_2 nativeAd) {
        // The flag is set before inflating, so it stays true even if the placeholder lookup fails.
        adapter.adLoaded = true;
        holder.nativeAdView = (NativeAdView) LayoutInflater.from(MediaGridAdapter.activity).inflate(R.layout.admob_large_native, null);
        // The ad is held in a static field shared by every MediaGridAdapter user, so each load
        // replaces the previous one.
        MediaGridAdapter.nativeAd = nativeAd;
        FileDeleter.populateNativeAdView(MediaGridAdapter.nativeAd, holder.nativeAdView);

        // If the row has no fl_adplaceholder, the exception is logged and the ad view stays
        // detached.
        try {
            holder.adPlaceholder = holder.itemView.findViewById(R.id.fl_adplaceholder);
            holder.adPlaceholder.removeAllViews();
            holder.adPlaceholder.addView(holder.nativeAdView);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        adapter.a_4.b();
    }
}
