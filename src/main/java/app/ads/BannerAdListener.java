package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

import app.ui.listeners.NativeAdCallback;

/**
 * Handles a failed load of the home ad slot.
 */
public class BannerAdListener extends AdListener {
    public final Activity activity;
    public final RelativeLayout layout;
    public final AdHost host;

    public BannerAdListener(BannerAdManager bannerAdManager, AdHost host, Activity activity, RelativeLayout layout) {
        super();
        this.host = host;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdHost host = this.host;
        // A non-null host must be a NativeAdCallback, or the cast throws ClassCastException. Clearing
        // the shared reference stops the home screen from reusing a stale ad.
        if (host != null) {
            NativeAdCallback homeHost = (NativeAdCallback) host;
            MainActivity_Home_uzeegar.nativeAd = null;
        }
        // The layout is hidden only while the activity is live.
        if (!this.activity.isDestroyed() && !this.activity.isFinishing() && !this.activity.isChangingConfigurations()) {
            this.layout.setVisibility(View.GONE);
        }
    }
}
