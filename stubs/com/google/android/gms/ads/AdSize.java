/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which the
 * package registry here does not serve. Only the classes and members the app calls. Not an ad
 * service: every load succeeds with an ad that carries no content, and full-screen ads end at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Anchored adaptive banner size for the current orientation: the height is scaled from the
     * standard banner sizes by width band, capped at the smaller of 90 dp and 15% of the screen
     * height, and at least 50 dp. INVALID when the screen height cannot be read.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = app.getResources() != null ? app.getResources().getDisplayMetrics() : null;
        if (metrics == null) {
            return INVALID;
        }
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
        int height = width > 655 ? Math.round(width / 728.0F * 90.0F)
                : width > 632 ? 81
                : width > 526 ? Math.round(width / 468.0F * 60.0F)
                : width > 432 ? 68 : Math.round(width / 320.0F * 50.0F);
        return new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
    }
}
