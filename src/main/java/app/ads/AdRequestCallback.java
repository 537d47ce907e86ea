/*
 * Runs when the Mobile Ads SDK finishes initializing and starts an interstitial load through the
 * given manager, but only if that manager holds no loaded ad yet. A cached ad is therefore kept
 * rather than replaced.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdRequestCallback implements OnInitializationCompleteListener {
    public final InterstitialAdManager manager;
    public final Context context;

    public AdRequestCallback(InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        if (manager.interstitialAd == null) {
            manager.loadInterstitialAd(context);
        }
    }
}
