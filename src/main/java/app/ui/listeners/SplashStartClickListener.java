/*
 * Click listener for the splash Go button. It asks the interstitial manager to show an ad, and all
 * navigation happens inside the ad-finished callback, so the next screen opens only once the ad
 * flow ends. The started preference chooses the target. The splash finishes on either path, so
 * Back does not return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.How_It_Works_Activity_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Splash_Act_uzeegar;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

/**
 * Go on the splash: after the interstitial, the first run opens How it works (which records
 * "started"), later runs open Home; the splash finishes.
 */
public final class SplashStartClickListener implements View.OnClickListener {
    public final Splash_Act_uzeegar activity;

    @Override
    public final void onClick(View v) {
        InterstitialAdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
            @Override
            public void onAdFinished() {
                // The default is false, so a missing key counts as a first run.
                if (PrefsHelper.INSTANCE.getBoolean("started", false, activity)) {
                    activity.startActivity(new Intent(activity, MainActivity_Home_uzeegar.class));
                } else {
                    activity.startActivity(new Intent(activity, How_It_Works_Activity_uzeegar.class));
                }
                activity.finish();
            }
        });
    }

    public SplashStartClickListener(Splash_Act_uzeegar splash_act_uzeegar) {
        this.activity = splash_act_uzeegar;
    }
}
