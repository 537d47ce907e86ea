/*
 * Keeps one shared interstitial ad and shows it between screens, telling an AdCallback when the
 * caller may continue. loadInterstitialAd moves adState to Add_INWait, then to AdAvailable on
 * success or back to AdCanRequest on failure. The show methods request a load only in
 * AdCanRequest. A show goes through a non-cancelable progress dialog and a 700 ms timer whose
 * finish shows the ad. fullScreenCallback then clears the ad and runs the stored callback, and on
 * dismissal it loads the next ad. The callback field is shared, so the latest show call's callback
 * is the one notified.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorretro.recover.messages.status.saver.AdsManagers.MyAppClass;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;
import app.ui.listeners.AdLoadListener;

public class InterstitialAdManager {
    /**
     * Created lazily by getInstance with no locking.
     */
    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    /**
     * AdCanRequest means no load is pending, Add_INWait means a load is in flight, and AdAvailable
     * means an ad has loaded and is not yet shown.
     */
    public AdState adState;
    public ProgressDialog progressDialog;
    public CountDownTimer countDownTimer;
    /**
     * Callback of the most recent show call. fullScreenCallback runs it when the ad closes or
     * fails to show.
     */
    public AdCallback callback;
    /**
     * Optional observer that is told whether each load succeeded.
     */
    public AdLoadListener listener;

    public InterstitialAdManager() {
        this.adState = AdState.AdCanRequest;
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * For a null or finishing activity no dialog is built and the field keeps its old value. A
     * failure while building sets it to null, which callers treat as "show without dialog".
     */
    public final void createProgressDialog(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Ad is Loading ....");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception exception) {
            progressDialog = null;
        }
    }

    /**
     * The ad is due when the PrefsHelper counter read with point and count equals interval. With
     * interval 3, counters 1 and 2 are only incremented and the caller continues. At 3 the ad
     * shows and the counter resets to 1, so every third call shows an ad. The counter moves only
     * while an ad is loaded and a dialog can be built.
     */
    public void showInterstitialAdIfDue(AppCompatActivity activity, AdCallback callback, String point, long interval, int count) {
        try {
            this.callback = callback;
            // As in showInterstitialAd: while a dialog is up, its timer shows the ad and this
            // caller goes on when it is dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            
            if (interstitialAd != null) {
                createProgressDialog(activity);
                if (progressDialog != null) {
                    long currentCount = PrefsHelper.INSTANCE.getCount(point, count, activity);
                    if (currentCount == interval) {
                        // Ticks every 500 ms, but onTick does nothing. Only onFinish matters, so
                        // the dialog stays up about 0.7 s before the ad.
                        countDownTimer = new CountDownTimer(700, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // The counter is reset before showing, so the next cycle starts at
                                // 1.
                                PrefsHelper.INSTANCE.setCount(point, 1, activity);
                                interstitialAd.show(activity);
                                Log.i("adShow", "" + activity.getClass().getSimpleName());
                                if (progressDialog.isShowing()) {
                                    countDownTimer = null;
                                    progressDialog.dismiss();
                                }
                            }
                        }.start();
                        progressDialog.show();
                    } else {
                        PrefsHelper prefs = PrefsHelper.INSTANCE;
                        prefs.setCount(point, prefs.getCount(point, count, activity) + 1, activity);
                        // Not due: the counter was bumped and the caller continues at once with no
                        // dialog.
                        callback.onAdFinished();
                    }
                } else {
                    // No dialog could be built, so the ad is shown at once and the callback runs
                    // from fullScreenCallback.
                    this.callback = callback;
                    interstitialAd.show(activity);
                }
            } else {
                // With no ad, the caller goes on right away and a load starts unless adState shows
                // one pending.
                callback.onAdFinished();
                if (adState.equals(AdState.AdCanRequest)) {
                    loadInterstitialAd(activity);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void showInterstitialAd(AppCompatActivity activity, AdCallback callback) {
        this.callback = callback;
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        
        if (interstitialAd != null) {
            createProgressDialog(activity);
            if (progressDialog != null) {
                countDownTimer = new CountDownTimer(700, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The ad field can change during the wait, so it is read again. With no
                        // ad, the stored callback runs directly.
                        if (interstitialAd != null) {
                            interstitialAd.show(activity);
                        } else {
                            InterstitialAdManager.this.callback.onAdFinished();
                            if (adState.equals(AdState.AdCanRequest)) {
                                loadInterstitialAd(activity);
                            }
                        }
                        if (progressDialog.isShowing()) {
                            countDownTimer = null;
                            progressDialog.dismiss();
                        }
                    }
                }.start();
                progressDialog.show();
            } else {
                // No dialog could be built, so the ad is shown with no delay.
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    callback.onAdFinished();
                    if (adState.equals(AdState.AdCanRequest)) {
                        loadInterstitialAd(activity);
                    }
                }
            }
        } else {
            callback.onAdFinished();
            if (adState.equals(AdState.AdCanRequest)) {
                loadInterstitialAd(activity);
            }
        }
    }

    public final void loadInterstitialAd(Context context) {
        // Set before the request so show calls made before the result arrives do not start a
        // second load.
        adState = AdState.Add_INWait;
        String adUnitId = context.getString(R.string.interst_adv1);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        InterstitialAd.load(context, adUnitId, adRequestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Back to AdCanRequest so the next show call retries the load.
                adState = AdState.AdCanRequest;
                if (listener != null) {
                    listener.onAdLoadResult(false);
                }
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                adState = AdState.AdAvailable;
                interstitialAd = loadedAd;
                // The shared fullScreenCallback is attached here so dismissal and show failure
                // reach the stored callback.
                loadedAd.setFullScreenContentCallback(fullScreenCallback);
                if (listener != null) {
                    listener.onAdLoadResult(true);
                }
            }
        });
    }

    /**
     * Every path nulls interstitialAd, so an ad that has appeared or failed is never shown again.
     * Dismissal reloads with MyAppClass.instance as the Context.
     */
    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            interstitialAd = null;
            if (callback != null) {
                callback.onAdFinished();
            }
            loadInterstitialAd(MyAppClass.instance);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            interstitialAd = null;
            // Unlike dismissal, a failure to show does not reload. The next show call does, since
            // adState is AdCanRequest.
            adState = AdState.AdCanRequest;
            if (callback != null) {
                callback.onAdFinished();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // While the ad is on screen, the manager holds no ad and adState is AdCanRequest.
            adState = AdState.AdCanRequest;
            interstitialAd = null;
        }
    };

    public enum AdState {
        AdAvailable,
        AdCanRequest,
        Add_INWait;

        private AdState() {
        }
    }

    /**
     * Cancelling the timer stops its onFinish, so a pending ad is not shown and its callback does
     * not run from there.
     */
    public void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
