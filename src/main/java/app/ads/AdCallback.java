/*
 * Lets a caller continue once an interstitial closes, fails, or is skipped.
 */
package app.ads;

public interface AdCallback {
    void onAdFinished();
}
