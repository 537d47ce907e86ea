package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Splash_Act_uzeegar;

/**
 * Shows the splash's Go button once the first interstitial has loaded or failed, or when the
 * splash delay runs out, so Go becomes usable whether or not an ad loads.
 */
public final class SplashAnimator implements AdLoadListener, Runnable {
    public final Splash_Act_uzeegar activity;

    @Override
    public final void onAdLoadResult(boolean loaded) {
        activity.goButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void run() {
        onAdLoadResult(false);
    }

    public SplashAnimator(Splash_Act_uzeegar splash_act_uzeegar) {
        this.activity = splash_act_uzeegar;
    }
}
