/*
 * Receives a loaded native ad and, while the activity is still alive, swaps it into the container
 * in place of the BannerAdManager's previous ad, which it destroys. The view comes from the
 * admob_large_native layout, filled by FileDeleter.populateNativeAdView. A non-null host also
 * publishes the ad to MainActivity_Home_uzeegar.nativeAd. For a finishing, destroyed or recreating
 * activity, the new ad is destroyed unused.
 */
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.fileutils.FileDeleter;

public final class NativeAdLoader implements NativeAd.OnNativeAdLoadedListener {
    public final BannerAdManager adManager;
    public final Activity activity;
    public final RelativeLayout container;
    public final AdHost callback;

    public NativeAdLoader(BannerAdManager adManager, Activity activity, RelativeLayout container, AdHost callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        BannerAdManager manager = this.adManager;
        Activity activity = this.activity;
        RelativeLayout container = this.container;
        AdHost host = this.callback;
        if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
            // Release the previously shown native ad before replacing it
            NativeAd previousAd = manager.nativeAd;
            // The old ad is destroyed before the manager's field is overwritten with the new one.
            if (previousAd != null) {
                previousAd.destroy();
            }
            manager.nativeAd = nativeAd;
            // Inflated with no parent. The view is attached by addView below.
            NativeAdView adView = (NativeAdView) manager.inflater.inflate(R.layout.admob_large_native, null);
            FileDeleter.populateNativeAdView(manager.nativeAd, adView);
            container.removeAllViews();
            container.addView(adView);
            if (host != null) {
                // The home screen gets the same object the manager holds, which the next loaded ad
                // destroys.
                MainActivity_Home_uzeegar.nativeAd = manager.nativeAd;
            }
        } else {
            nativeAd.destroy();
        }
    }
}
