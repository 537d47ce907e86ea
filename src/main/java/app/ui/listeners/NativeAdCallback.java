package app.ui.listeners;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

import app.ads.AdHost;

/**
 * The home screen as host of its native ad: given to NativeAdLoader and BannerAdListener so that
 * a loaded ad is kept for the exit dialog and a failed load clears it.
 */
public final class NativeAdCallback implements AdHost {
    public final MainActivity_Home_uzeegar activity;

    public NativeAdCallback(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }
}
