package app.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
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

import common.utils.FileDeleter;
import e.e.b.b.f.a.ae0;

public class BannerAdManager {
    public AdView bannerView;
    public NativeAd nativeAd;
    public final LayoutInflater inflater;

    public BannerAdManager(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Builds and loads an anchored adaptive banner into the container. If ads may not be shown,
     * the container is hidden instead.
     */
    public void loadBannerAd(Activity activity, LinearLayout container) {
        if (FileDeleter.canShowAds(activity)) {
            bannerView = new AdView(activity);
            bannerView.setAdUnitId(activity.getString(R.string.bannerAd));
            
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Width in dp. For example, 1080 px at density 2.75 gives 392.
            int adWidth = (int)(widthPixels / density);
            
            AdSize adSize = AdSize.a_4;
            Handler handler = ae0.a;

            // Anchored adaptive banner size for the current orientation
            Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
            // Height in dp from the display metrics. It is -1 when resources, metrics or
            // configuration are unavailable, and that leads to AdSize.INVALID below.
            int screenHeight;
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null) {
                        int orientation = configuration.orientation;
                        if (orientation == orientation) {
                            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                        } else {
                            screenHeight = Math.round(displayMetrics.widthPixels / displayMetrics.density);
                        }
                    } else {
                        screenHeight = -1;
                    }
                } else {
                    screenHeight = -1;
                }
            } else {
                screenHeight = -1;
            }
            AdSize initialAdWidth;
            if (screenHeight == -1) {
                initialAdWidth = AdSize.INVALID;
            } else {
                // Height is scaled from the standard banner sizes by width band: above 655 it
                // scales 728x90, from 633 to 655 it is 81, from 527 to 632 it scales 468x60, from
                // 433 to 526 it is 68, and below that it scales 320x50. The result is capped at
                // the smaller of 90 and 15% of screen height, then raised to at least 50. For
                // example, 392 dp wide on a 780 dp screen gives round(61.25) = 61, within 50 to
                // 90, so 61.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                        : adWidth > 632 ? 81
                        : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                        : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                        50);
                initialAdWidth = new AdSize(adWidth, adHeight);
            }
            initialAdWidth.n = true;
            bannerView.setAdSize(initialAdWidth);
            
            bannerView.loadAd(new AdRequest.Builder().build());
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                        return;
                    }
                    bannerView.destroy();
                }

                @Override
                public void onAdLoaded() {
                    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                        container.removeAllViews();
                        container.addView(bannerView);
                        return;
                    }
                    bannerView.destroy();
                }
            });
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
