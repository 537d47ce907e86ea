/*
 * Checks the start flow and the two permission screens by building each activity with Robolectric,
 * advancing the main looper with idle, and clicking views and dialog buttons. Robolectric does not
 * open the activities an activity starts, so each test reads the started intent with next or last
 * and builds the following screen from it. Tests set up the app's state in the default preferences
 * file (started, howItWorksFirstTime, the grant flag, the saved folder) before building a screen,
 * and read it back afterwards. Two tests change Build.VERSION.SDK_INT, and restoreSdk puts it back
 * after every test.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorretro.recover.messages.status.saver.Activities.How_It_Works_Activity_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Splash_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.ads.InterstitialAdManager;

/** Start (splash, Go, How it works) and the permission screens, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Tree URI used as the saved, granted folder in the storage tests.
     */
    static final String TREE = SystemStandIns.TREE;
    /**
     * Preferences key whose true value means the folder grant is held.
     */
    static final String GRANT = "has permission android_11 ok";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this holds the SDK level from before the test
     * changed anything.
     */
    final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // Without this, a test that set SDK_INT to 28 or 29 would leave later tests in the same
        // run on the old-platform code paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due by
     * then.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The short idle lets click handlers that post work finish before the test checks anything.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(10);
    }

    /**
     * Acts on the dialog shown most recently, so the test must click in the order the screen opens
     * its dialogs.
     */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(10);
    }

    /**
     * Takes one started intent and then empties the queue, so the next look at this activity sees
     * only what it starts after this call.
     */
    static Intent last(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return i;
    }

    /** The newest activity the screen started since the previous look (a class name, or an action outside the app). */
    static String next(Activity a) {
        Intent i = last(a);
        // Implicit intents have no component, so the action is returned for them, for example
        // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS for the notification row.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /**
     * Reports whether a row's On view is VISIBLE and fails the test unless Off is visible exactly
     * when On is not: On GONE with Off VISIBLE returns false, and both VISIBLE fails.
     */
    static boolean on(Activity a, int offId, int onId) {
        boolean on = a.findViewById(onId).getVisibility() == View.VISIBLE;
        assertEquals("exactly one of Off/On shows", !on, a.findViewById(offId).getVisibility() == View.VISIBLE);
        return on;
    }

    android.content.SharedPreferences prefs() {
        // Uses the same file name that PreferenceManager's default preferences use, so the test
        // reads and writes the same values as the app.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws if the manifest declares no launcher activity, so every test that uses
        // launcher needs one.
        String cls = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return main.setClassName(app, cls);
    }

    /** The system's part: the primary volume for the folder picker, and the documents provider over WhatsApp's folder. */
    void systemStorage() {
        SystemStandIns.documents(app);
        // Creates WhatsApp's media folder on external storage so the app's checks for that folder
        // find it.
        new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media").mkdirs();
    }

    /**
     * Starts the splash as a launch would, lets ms of simulated time pass and fails unless Go is
     * showing by then.
     */
    Splash_Act_uzeegar splashUntilGo(long ms) {
        Splash_Act_uzeegar splash = Robolectric.buildActivity(Splash_Act_uzeegar.class, launcher()).setup().get();
        idle(ms);
        assertEquals(View.VISIBLE, splash.goButton.getVisibility());
        return splash;
    }

    // First run: launcher -> splash (titles fill, ad loads, Go shows) -> How it works -> permission screen.
    @Test
    public void firstRunGoesThroughHowItWorksToThePermissionScreen() {
        Splash_Act_uzeegar splash = splashUntilGo(2500);
        // A progress of exactly 1 means the title animation has run to its end within the 2500 ms.
        assertEquals(1f, splash.appNameView.currentProgress, 0f);
        assertNotNull(InterstitialAdManager.getInstance().interstitialAd);
        click(splash, R.id.go);
        idle(1000);
        assertEquals(How_It_Works_Activity_uzeegar.class.getName(), next(splash));
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());

        How_It_Works_Activity_uzeegar how = Robolectric.buildActivity(How_It_Works_Activity_uzeegar.class,
                new Intent(splash, How_It_Works_Activity_uzeegar.class)).setup().get();
        click(how, R.id.btn_done);
        assertEquals(Storage_permission_android11.class.getName(), next(how));
        // Done on the first pass stores "started", and that flag is what sends a later run's Go to
        // Home.
        assertTrue(prefs().getBoolean("started", false));

        Storage_permission_android11 perm = Robolectric.buildActivity(Storage_permission_android11.class,
                new Intent(how, Storage_permission_android11.class)).setup().get();
        assertFalse(on(perm, R.id.storage_permission_off, R.id.storage_permission_on));
        assertFalse(on(perm, R.id.notification_permission_off, R.id.notification_permission_on));
        assertFalse(on(perm, R.id.battery_optimization_permission_off, R.id.battery_optimization_permission_on));
    }

    // A later run goes from Go to Home; Go shows after the splash delay even when no ad load reports.
    @Test
    public void laterRunGoesHomeAndGoShowsWithoutAnAd() {
        prefs().edit().putBoolean("started", true).commit();
        // The time is taken before setup, so the splash delay is measured from when the splash
        // resumed.
        long resumed = SystemClock.uptimeMillis();
        Splash_Act_uzeegar splash = Robolectric.buildActivity(Splash_Act_uzeegar.class, launcher()).setup().get();
        splash.goButton.setVisibility(View.INVISIBLE); // as if the ad load had not reported
        // Idles until 100 ms before the delay ends: with a 3000 ms delay and no time used by
        // setup, it idles 2900 ms. Go must still be hidden, and the next 200 ms take the clock 100
        // ms past the delay.
        idle(resumed + splash.splashDelay - 100 - SystemClock.uptimeMillis());
        assertEquals(View.INVISIBLE, splash.goButton.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, splash.goButton.getVisibility());
        click(splash, R.id.go);
        idle(1000);
        assertEquals(MainActivity_Home_uzeegar.class.getName(), next(splash));

        // How it works after the first pass goes Home; opened from Settings it only closes.
        prefs().edit().putBoolean("howItWorksFirstTime", false).commit();
        How_It_Works_Activity_uzeegar how = Robolectric.buildActivity(How_It_Works_Activity_uzeegar.class).setup().get();
        click(how, R.id.btn_done);
        assertEquals(MainActivity_Home_uzeegar.class.getName(), next(how));
        // The HomeAct extra "Settings_uzeegar" marks an opening from Settings, so Done starts
        // nothing and only finishes the screen.
        how = Robolectric.buildActivity(How_It_Works_Activity_uzeegar.class, new Intent().putExtra("HomeAct", "Settings_uzeegar")).setup().get();
        click(how, R.id.btn_done);
        assertNull(next(how));
        assertTrue(how.isFinishing());
    }

    // On a later run the splash posts the status notification, restarts the capture service for a saved
    // folder, and clears the grant once the saved folder can no longer be read.
    @Test
    public void laterRunStartsTheServiceAndChecksTheSavedFolder() {
        // A saved grant and folder with no documents provider set up yet, so the saved folder
        // cannot be read during setup.
        prefs().edit().putBoolean(GRANT, true).putString("A11_BASE_MEDIA_PATH", TREE).commit();
        ActivityController<Splash_Act_uzeegar> c = Robolectric.buildActivity(Splash_Act_uzeegar.class, launcher()).setup();
        // The capture service is already started by the time setup returns.
        assertEquals(FileSystemObserverService_uzeegar.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean(GRANT, true));
        c.pause();
        // Notification 369 is the status notification the splash has posted by the time it is
        // paused.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(369));

        // Once the provider and the WhatsApp folder exist, the same saved folder can be read, so
        // the grant is kept.
        systemStorage();
        prefs().edit().putBoolean(GRANT, true).commit();
        Robolectric.buildActivity(Splash_Act_uzeegar.class, launcher()).setup();
        assertTrue(prefs().getBoolean(GRANT, false));
    }

    // API 30+: each row granted once, through the folder picker and the system screens; then Done goes Home.
    @Test
    public void permissionScreenGrantsEachRowThenDoneGoesHome() {
        systemStorage();
        ActivityController<Storage_permission_android11> c = Robolectric.buildActivity(Storage_permission_android11.class).setup();
        Storage_permission_android11 perm = c.get();

        click(perm, R.id.storage_permission_off);
        // OK on the explaining dialog opens the folder picker, which is started for a result.
        clickInDialog(R.id.ok_btn);
        Intent picker = shadowOf(perm).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The result carries read and persistable grant flags, as a folder chosen through the
        // system picker would.
        shadowOf(perm).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        idle(10); // the screen recreates itself
        assertTrue(prefs().getBoolean(GRANT, false));
        assertEquals(TREE, prefs().getString("A11_BASE_MEDIA_PATH", null));
        assertEquals(FileSystemObserverService_uzeegar.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The activity was recreated, so the instance is fetched again; the old reference would
        // show the rows from before the grant.
        perm = c.get();
        assertTrue(on(perm, R.id.storage_permission_off, R.id.storage_permission_on));

        click(perm, R.id.notification_permission_off);
        clickInDialog(R.id.ok_btn);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next(perm));
        // Registers the app's listener component in the secure setting the app checks, in the
        // package/.Class form.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Service.NotificationService");
        // The rows are checked again on resume, so a pause and resume reflects the new setting.
        c.pause().resume();
        assertTrue(on(perm, R.id.notification_permission_off, R.id.notification_permission_on));

        click(perm, R.id.battery_optimization_permission_off);
        // The battery row starts the system request with no dialog first, and passes the app's
        // package as a package: URI.
        Intent battery = last(perm);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        c.pause().resume();
        assertTrue(on(perm, R.id.battery_optimization_permission_off, R.id.battery_optimization_permission_on));

        // With all three rows on, the button reads Done and Skip is hidden.
        assertEquals("Done", ((TextView) perm.findViewById(R.id.done)).getText().toString());
        assertEquals(View.GONE, perm.findViewById(R.id.skipp).getVisibility());
        click(perm, R.id.done);
        assertEquals(MainActivity_Home_uzeegar.class.getName(), next(perm));
    }

    // API 30+: each row refused once; the picker retries, a wrong folder is refused, Deny closes; Skip
    // from Home's prompt returns to that Home.
    @Test
    public void permissionScreenRefusals() {
        systemStorage();
        // HomeAct "Home_Sample" marks the screen as opened from Home's prompt, which is why Skip
        // later only finishes it.
        ActivityController<Storage_permission_android11> c = Robolectric.buildActivity(Storage_permission_android11.class,
                new Intent().putExtra("HomeAct", "Home_Sample")).setup();
        Storage_permission_android11 perm = c.get();

        click(perm, R.id.notification_permission_off);
        Dialog notificationDialog = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.cancel_btn);
        // Cancel on the notification dialog leaves a different dialog on top, and its OK opens the
        // folder picker.
        assertNotSame(notificationDialog, ShadowDialog.getLatestDialog());
        clickInDialog(R.id.ok_btn);
        Intent picker = shadowOf(perm).getNextStartedActivityForResult().intent;
        // After a cancelled picker a retry dialog shows, and its allowd button opens the picker
        // again.
        shadowOf(perm).receiveResult(picker, Activity.RESULT_CANCELED, null);
        clickInDialog(R.id.allowd);
        picker = shadowOf(perm).getNextStartedActivityForResult().intent;
        // A Download folder is not WhatsApp's folder, so it is refused and the retry dialog with
        // allowd shows again.
        shadowOf(perm).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.allowd));
        // The battery request is started but nothing is granted, so after resume every row, and
        // the grant flag, stays off.
        click(perm, R.id.battery_optimization_permission_off);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, next(perm));
        c.pause().resume();
        assertFalse(prefs().getBoolean(GRANT, false));
        assertFalse(on(perm, R.id.storage_permission_off, R.id.storage_permission_on));
        assertFalse(on(perm, R.id.notification_permission_off, R.id.notification_permission_on));
        assertFalse(on(perm, R.id.battery_optimization_permission_off, R.id.battery_optimization_permission_on));

        click(perm, R.id.skipp);
        assertNull(next(perm));
        assertTrue(perm.isFinishing());
    }

    // The same screen below API 29 builds the folder picker itself, starting at WhatsApp's media folder.
    @Test
    public void permissionScreenBelowApi29OpensTheFolderPicker() {
        systemStorage();
        // At SDK 28 the screen builds the picker intent itself and sets where it opens.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        Storage_permission_android11 perm = Robolectric.buildActivity(Storage_permission_android11.class).setup().get();
        click(perm, R.id.storage_permission_off);
        clickInDialog(R.id.ok_btn);
        Intent picker = shadowOf(perm).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The document id is the primary-volume path to WhatsApp's media folder, with ':' and '/'
        // percent-encoded.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia",
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());
    }

    // Below API 30: storage is the WRITE_EXTERNAL_STORAGE permission, refused once and granted once.
    @Test
    public void legacyPermissionScreenStorageRefusedThenGranted() {
        // At SDK 29 storage goes through the legacy screen and a runtime permission request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        ActivityController<Storage_permission_uzeegar> c = Robolectric.buildActivity(Storage_permission_uzeegar.class).setup();
        Storage_permission_uzeegar perm = c.get();
        // The first pass leaves the permission denied, the second grants it; the row is checked
        // after a pause and resume each time, since a grant in the shadow app stays in place.
        for (boolean grant : new boolean[]{false, true}) {
            click(perm, R.id.storage_permission_off);
            clickInDialog(R.id.ok_btn);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(perm).getLastRequestedPermission().requestedPermissions[0]);
            if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            c.pause().resume();
            assertEquals(grant, on(perm, R.id.storage_permission_off, R.id.storage_permission_on));
        }
        // Without a HomeAct extra, Skip on the legacy screen goes on to Home.
        click(perm, R.id.skipp);
        assertEquals(MainActivity_Home_uzeegar.class.getName(), next(perm));
    }
}
