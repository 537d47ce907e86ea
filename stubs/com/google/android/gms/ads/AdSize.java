/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which the
 * package registry here does not serve. Only the classes and members the app calls. Not an ad
 * service: every load succeeds with an ad that carries no content, and full-screen ads end at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /** The stand-in's banners stay empty, so the size they are given holds no dimensions. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
