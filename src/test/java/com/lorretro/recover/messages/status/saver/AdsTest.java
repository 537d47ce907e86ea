/*
 * Robolectric tests of the ad helpers. They check that Send_Message_Activity adds an AdView banner
 * when a network is active and leaves an empty, GONE container when none is. They also check
 * InterstitialAdManager's per-place counter, which shows an ad and then calls the caller back only
 * when a place's count reaches the interval. The static manager is cleared before each test so ad
 * state does not carry between tests.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.lorretro.recover.messages.status.saver.Activities.Send_Message_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

/** Ads: banners follow the ads switch; interstitials keep a frequency cap per place. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshManager() {
        // Clearing the static field keeps getInstance from returning a manager left by an earlier
        // test.
        InterstitialAdManager.instance = null;
    }

    @Test
    public void bannerLoadsOnlineAndItsContainerHidesOffline() {
        Send_Message_Activity online = Robolectric.buildActivity(Send_Message_Activity.class).setup().get();
        // Idling the main looper runs posted work, so the banner is in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout banner = online.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second activity must collapse its banner container with no
        // child.
        shadowOf(cm).setActiveNetworkInfo(null);
        Send_Message_Activity offline = Robolectric.buildActivity(Send_Message_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout hidden = offline.findViewById(R.id.banner_container);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(0, hidden.getChildCount());
    }

    @Test
    public void interstitialShowsOnEveryFourthCallOfAPlaceOnly() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.loadInterstitialAd(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InterstitialAdManager.AdState.AdAvailable, manager.adState);

        Send_Message_Activity activity = Robolectric.buildActivity(Send_Message_Activity.class).setup().get();
        AtomicInteger finished = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            // Three placeA calls with interval 4 are below the mark, so each runs the callback at
            // once without an ad.
            manager.showInterstitialAdIfDue(activity, finished::incrementAndGet, "placeA", 4L, 1);
        }
        // Another place keeps its own count.
        manager.showInterstitialAdIfDue(activity, finished::incrementAndGet, "placeB", 4L, 1);
        // Three placeA calls plus one placeB call.
        assertEquals(4, finished.get());
        assertNotNull("no ad shown yet", manager.interstitialAd);
        // After one call placeB stands at 2, so a place starts at 1 and goes up per call. placeA's
        // three calls bring it to 4, and its next call is due.
        assertEquals(2L, PrefsHelper.INSTANCE.getCount("placeB", 1, app));

        // Fourth call of placeA: the ad shows after the short dialog, and the caller goes on once
        // it is dismissed.
        manager.showInterstitialAdIfDue(activity, finished::incrementAndGet, "placeA", 4L, 1);
        // The callback has not run yet; it waits for the ad, which waits behind the short dialog.
        assertEquals(4, finished.get());
        // 700 ms covers the dialog's delay, and the following idle runs the show and the
        // dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, finished.get());
        // After the ad the place is back at 1, so the next ad for placeA comes on the fourth call
        // from here.
        assertEquals(1L, PrefsHelper.INSTANCE.getCount("placeA", 1, app));
        // The next ad is loaded again after the dismissal.
        assertEquals(InterstitialAdManager.AdState.AdAvailable, manager.adState);
        assertNotNull(manager.interstitialAd);

        // Two quick calls when due: one dialog and one ad, and the dialog goes once it shows.
        PrefsHelper.INSTANCE.setCount("placeA", 4L, app);
        manager.showInterstitialAdIfDue(activity, finished::incrementAndGet, "placeA", 4L, 1);
        ProgressDialog first = manager.progressDialog;
        manager.showInterstitialAdIfDue(activity, finished::incrementAndGet, "placeA", 4L, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog is closed once the ad shows, and the count went from 5 to 6, so only
        // one of the two callbacks has run.
        assertFalse(first.isShowing());
        assertEquals(6, finished.get());
    }
}
