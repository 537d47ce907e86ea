/*
 * Opens the settings screen from home only after the interstitial ad flow reports that it has
 * finished.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Settings_uzeegar;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;

public class SettingsClickListener implements View.OnClickListener {

    public final MainActivity_Home_uzeegar homeActivity;

    public SettingsClickListener(MainActivity_Home_uzeegar homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {

        // The settings intent is built inside onAdFinished, so if the ad manager never calls it
        // back, the click opens nothing.
        InterstitialAdManager.getInstance().showInterstitialAd(homeActivity, new AdCallback() {
            @Override
            public void onAdFinished() {

                Intent intent = new Intent(homeActivity, Settings_uzeegar.class);
                homeActivity.startActivity(intent);
            }
        });
    }

}
