package app.ui.listeners;

/**
 * Told by InterstitialAdManager whether an interstitial load succeeded.
 */
public interface ImageClickListener {
    void onAdLoadResult(boolean loaded);
}
