/*
 * Builds an adaptive banner for an activity when FileDeleter.canShowAds allows it, and otherwise
 * hides the banner slot. It also holds the layout inflater and the current native ad, which
 * NativeAdLoader reads and replaces.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorretro.recover.messages.status.saver.R;

import app.fileutils.FileDeleter;

public class BannerAdManager {
    public AdView bannerView;
    /**
     * Native ad now shown. NativeAdLoader destroys it before storing a replacement.
     */
    public NativeAd nativeAd;
    public final LayoutInflater inflater;

    public BannerAdManager(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void loadBannerAd(Activity activity, LinearLayout container) {
        if (FileDeleter.canShowAds(activity)) {
            bannerView = new AdView(activity);
            bannerView.setAdUnitId(activity.getString(R.string.bannerAd));
            
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // The adaptive size API takes the width in dp. For example, 1080 px at density 2.75
            // gives 392.7, which the int cast truncates to 392.
            int adWidth = (int)(widthPixels / density);
            
            // Anchored adaptive banner size for the current orientation
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            bannerView.setAdSize(adSize);
            
            bannerView.loadAd(new AdRequest.Builder().build());
            // The listener decides on attachment only when the load result arrives, so the
            // container is not touched until then.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // A failed load leaves the view alone while the activity is alive. It is
                    // destroyed only once the activity is finishing, destroyed, or being
                    // recreated.
                    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                        return;
                    }
                    bannerView.destroy();
                }

                @Override
                public void onAdLoaded() {
                    // The banner replaces the container's contents only for a live activity.
                    // Otherwise it is destroyed, because it will never be attached.
                    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                        container.removeAllViews();
                        container.addView(bannerView);
                        return;
                    }
                    bannerView.destroy();
                }
            });
        } else {
            // With ads disallowed, GONE hides the slot so it takes no layout space.
            container.setVisibility(View.GONE);
        }
    }
}
