package app.ui.listeners;

/**
 * Told by InterstitialAdManager whether an interstitial load succeeded.
 */
public interface AdLoadListener {
    void onAdLoadResult(boolean loaded);
}
