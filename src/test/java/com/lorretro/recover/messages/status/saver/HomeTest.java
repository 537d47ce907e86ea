/*
 * Starts Home, the direct-message screen and settings under Robolectric and checks the screens
 * they start, the dialogs they show and the prefs and databases they change. Status files are
 * written into a status folder under external storage, and grants are put straight into prefs or
 * secure settings before Home is built, since Home reads them while starting. home() builds each
 * Home and records its controller so tearDown can destroy it. setUp runs AsyncTask work inline so
 * scans finish during idle.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hbb20.CountryCodePicker;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Send_Message_Activity;
import com.lorretro.recover.messages.status.saver.Activities.Settings_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.how_to_disable_battery_optimization;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.notes.db.ChatDatabase;
import app.notes.db.InstagramNotesDbHelper;
import app.notes.db.InstagramNotesMigrationHelper;
import app.notes.db.MessageDatabase;
import app.notes.db.MessengerNotesDbHelper;
import app.notes.db.MessengerNotesMigrationHelper;
import app.prefs.PrefsHelper;

/** Home (status strip, actions), direct message and settings, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app;
    File statuses;
    /**
     * Controllers of every Home built by home(), destroyed after each test so none outlives it.
     */
    final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The status folder is created empty before each test; status() writes into it.
        statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        SystemStandIns.documents(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    // ---- status strip ----

    @Test
    public void statusStrip_folderGrantedFromHome_showsStatusesNewestFirst_refreshes_andOpensDetail() throws Exception {
        // notes.txt has the newest time yet is never listed; only the image and video files
        // appear.
        status("old.jpg", 1_000_000_000_000L);
        status("new.mp4", 1_700_000_000_000L);
        status("notes.txt", 1_800_000_000_000L);
        // Notification access is given first so the status saver tap goes to the storage flow.
        allowNotificationAccess();
        MainActivity_Home_uzeegar home = home();
        // No folder grant yet, so the permission-denied layout is showing.
        assertEquals(View.VISIBLE, home.permissionDeniedLayout.getVisibility());

        // status saver without the folder grant -> storage dialog -> OK -> folder picker -> WhatsApp/Media picked
        home.findViewById(R.id.statusSaver).performClick();
        latestAlert().findViewById(R.id.ok_btn).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = Uri.parse(SystemStandIns.TREE);
        // The picker is answered with the tree URI and a read grant; Home stores the grant flag
        // and the tree string in prefs.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idle(100);
        assertTrue(PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, app));
        assertEquals(tree.toString(), PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "", app));
        // Two of three files, newest first.
        assertEquals("new.mp4,old.jpg", names());
        assertEquals(2, home.horizontalRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, home.permissionDeniedLayout.getVisibility());
        assertEquals(View.GONE, home.notFoundLayout.getVisibility());

        // WhatsApp adds a status: the broadcast, the refresh text and a swipe each rescan
        status("newest.png", 1_750_000_000_000L);
        // The local broadcast makes Home rescan the folder; idle lets the rescan finish and post.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("horizontal_recycler_view"));
        idle(600);
        assertEquals("newest.png,new.mp4,old.jpg", names());
        new File(statuses, "old.jpg").delete();
        home.refreshButton.performClick();
        idle(600);
        // The deleted old.jpg is gone after the refresh text is pressed.
        assertEquals("newest.png,new.mp4", names());
        status("more.jpg", 1_760_000_000_000L);
        SwipeRefreshLayout swipe = home.swipeRefresh;
        swipe.setRefreshing(true);
        // A swipe cannot be dragged here, so refreshing is set as a drag would and the listener,
        // read from the private mListener field, is called.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle(300);
        assertEquals("more.jpg,newest.png,new.mp4", names());
        // The rescan turns the spinner off when done.
        assertFalse(swipe.isRefreshing());

        // tap on the first tile opens the status detail with that status
        RecyclerView rv = home.horizontalRecyclerView;
        // A 1000×200 px layout binds the first tile so it can be clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 200);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar", detail.getComponent().getClassName());
        // The detail receives the newest item's file name, more.jpg.
        assertEquals("more.jpg", detail.getStringExtra("filename"));
    }

    @Test
    public void statusStrip_aScanEndingAfterARefreshEmptiedTheRowStillShowsWhatItFound() throws Exception {
        status("a.jpg", 1_700_000_000_000L);
        grantFolder();
        MainActivity_Home_uzeegar home = home();
        // An inner task of this Home; calling its two halves by hand places the refresh between
        // the scan and its report.
        MainActivity_Home_uzeegar.MediaScanTask scan = home.new MediaScanTask();
        scan.doInBackground();
        // the refresh text empties the row while that scan has yet to report
        home.refreshButton.performClick();
        scan.onPostExecute(null);
        // The result of the scan still reaches the row: one item.
        assertEquals("a.jpg", names());
        assertEquals(1, home.horizontalRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void statusStrip_saysWhyItIsEmpty() {
        MainActivity_Home_uzeegar home = home();
        assertEquals(View.VISIBLE, home.permissionDeniedLayout.getVisibility());
        // The permission text opens the storage-permission screen, tagged with the screen it came
        // from.
        home.permissionText.performClick();
        Intent perm = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11", perm.getComponent().getClassName());
        assertEquals("Home_Sample", perm.getStringExtra("HomeAct"));

        grantFolder();
        home = home();
        // With a grant but an empty status folder, a new Home shows not-found instead of
        // permission-denied.
        assertEquals(View.VISIBLE, home.notFoundLayout.getVisibility());
        assertEquals(View.GONE, home.permissionDeniedLayout.getVisibility());
    }

    // ---- home actions ----

    @Test
    public void homeButtons_reachTheirScreens() {
        allowNotificationAccess();
        grantFolder();
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter gives the package a launch intent, which the go-to button needs
        // to start something.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        MainActivity_Home_uzeegar home = home();
        String act = "com.lorretro.recover.messages.status.saver.Activities.";
        // Each row pairs a button id with the class name of the activity it should start.
        Object[][] targets = {
                {R.id.statusSaver, act + "MainActivity_Status_Saver"},
                {R.id.downloaded, act + "MainActivity_Status_Saver"},
                {R.id.deletedmedia, act + "MainActivity_Deleted_Media"},
                {R.id.deleted_chat, act + "DeleteWhatsappMessages_uzeegar"},
                {R.id.setting, act + "Settings_uzeegar"},
                {R.id.direct_msg, act + "Send_Message_Activity"},
                {R.id.notification, act + "Notifications_Activity_uzeegar"},
                {R.id.not_optimized, act + "how_to_disable_battery_optimization"},
                {R.id.goToWhatsApp, "com.whatsapp.Main"},
        };
        for (Object[] t : targets) {
            home.findViewById((int) t[0]).performClick();
            // Each click gets a second of looper time before the started intent is read.
            idle(1000);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(t[1].toString(), next);
            assertEquals(t[1], next.getComponent().getClassName());
            if (t[0].equals(R.id.statusSaver) || t[0].equals(R.id.downloaded))
                assertEquals(t[0].equals(R.id.statusSaver) ? 0 : 1, next.getIntExtra(home.getString(R.string.intent_position_pref), -1));
        }
        home.findViewById(R.id.more_apps_bottom).performClick();
        // More apps opens a store search for the account name.
        assertEquals("market://search?q=pub:" + home.getString(R.string.account_name), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.share_bottom).performClick();
        // Share goes through a chooser; the inner ACTION_SEND text carries this package's store
        // link.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        DrawerLayout drawer = home.drawerLayout;
        home.findViewById(R.id.menu_btn).performClick();
        // The drawer opens and closes only once settle has run its slide to the end.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.close_drawer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void rateAndExit_dialogs() {
        MainActivity_Home_uzeegar home = home();
        home.findViewById(R.id.rate_us_bottom).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        rating.findViewById(R.id.submit).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals(home.getString(R.string.account_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(rating.isShowing());

        home.findViewById(R.id.exit_bottom).performClick();
        AlertDialog exit = latestAlert();
        // From the exit dialog, rate closes it and opens the rating dialog.
        exit.findViewById(R.id.rate_btn).performClick();
        assertFalse(exit.isShowing());
        rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        rating.findViewById(R.id.submit).performClick();
        // A rating of 5 opens the store page for this package instead of mail.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // the home native ad moves into the exit dialog while it is open, and back on "later"
        assertNotNull(MainActivity_Home_uzeegar.nativeAd);
        // Back shows the same exit dialog as the exit button.
        home.onBackPressed();
        exit = latestAlert();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.adFram).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adFram).getVisibility());
        exit.findViewById(R.id.no_btn).performClick();
        assertFalse(exit.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adFram).getVisibility());
        // "Later" starts nothing and leaves Home open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.exit_bottom).performClick();
        latestAlert().findViewById(R.id.yes_btn).performClick();
        // "Yes" finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationAccessPrompt_bell_andBatteryBanner() {
        // No notification access is set, so guarded buttons ask for it first.
        MainActivity_Home_uzeegar home = home();
        home.findViewById(R.id.deleted_chat).performClick();
        AlertDialog ask = latestAlert();
        ask.findViewById(R.id.cancel_btn).performClick();
        assertFalse(ask.isShowing());
        // Cancel closes the prompt and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.downloaded).performClick();
        ask = latestAlert();
        ask.findViewById(R.id.ok_btn).performClick();
        assertFalse(ask.isShowing());
        // OK closes the prompt and opens the system notification-listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // a new WhatsApp notification lights the bell; opening the history resets it
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("icon_change"));
        idle(10);
        // getCreatedFromResId tells which drawable resource the bell shows.
        assertEquals(R.drawable.notification_recieved, shadowOf(home.notificationIcon.getDrawable()).getCreatedFromResId());
        home.notificationIcon.performClick();
        assertEquals(R.drawable.ic_notification, shadowOf(home.notificationIcon.getDrawable()).getCreatedFromResId());

        // The battery banner shows while the app is subject to battery optimization.
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_optimized).getVisibility());
        home.findViewById(R.id.not_optimized).performClick();
        Activity help = Robolectric.buildActivity(how_to_disable_battery_optimization.class, shadowOf(home).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        home = home();
        // Once the power manager reports the package as ignored, a new Home hides the banner.
        assertEquals(View.GONE, home.findViewById(R.id.not_optimized).getVisibility());
    }

    // ---- direct message ----

    @Test
    public void directMessage_opensWhatsAppChat_andRemembersCountry() {
        MainActivity_Home_uzeegar home = home();
        home.findViewById(R.id.direct_msg).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();

        Send_Message_Activity send = Robolectric.buildActivity(Send_Message_Activity.class, open).setup().get();
        // With Germany selected (code 49), the number 1701234567 becomes phone=491701234567.
        send.countryCodePicker.setCountryForNameCode("DE");
        ((EditText) send.findViewById(R.id.nmber)).setText("1701234567");
        ((EditText) send.findViewById(R.id.text)).setText("Hi & bye");
        send.findViewById(R.id.send).performClick();
        Intent chat = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("491701234567", chat.getData().getQueryParameter("phone"));
        // getQueryParameter gives back "Hi & bye" whole, so the & was encoded and did not split
        // the query.
        assertEquals("Hi & bye", chat.getData().getQueryParameter("text"));
        send.findViewById(R.id.bact_btn).performClick();
        idle(1000);
        assertTrue(send.isFinishing());

        // the next visit starts with Germany
        send = Robolectric.buildActivity(Send_Message_Activity.class, open).setup().get();
        // A second visit built from the same intent shows DE again, while the number field starts
        // empty: only the country is kept.
        assertEquals("DE", ((CountryCodePicker) send.findViewById(R.id.ccp)).getSelectedCountryNameCode());
        assertEquals("", ((EditText) send.findViewById(R.id.nmber)).getText().toString());
    }

    // ---- settings ----

    @Test
    public void settings_switches_links_clearAll_restart() {
        MainActivity_Home_uzeegar home = home();
        home.findViewById(R.id.setting).performClick();
        idle(1000);
        Settings_uzeegar settings = Robolectric.buildActivity(Settings_uzeegar.class, shadowOf(home).getNextStartedActivity()).setup().get();

        SwitchCompat messages = settings.findViewById(R.id.nitify_switch);
        SwitchCompat media = settings.findViewById(R.id.nitify_switch_mewdia);
        // Both switches start on.
        assertTrue(messages.isChecked() && media.isChecked());
        settings.findViewById(R.id.notify_perm).performClick();
        // notify_perm clears the media notification pref and leaves show_notification_pref true.
        assertFalse(PrefsHelper.INSTANCE.getBoolean(app.getString(R.string.media_switch_notify_pref), true, app));
        assertTrue(PrefsHelper.INSTANCE.getBoolean(app.getString(R.string.show_notification_pref), true, app));
        media.performClick();
        // Clicking the media switch then clears show_notification_pref.
        assertFalse(PrefsHelper.INSTANCE.getBoolean(app.getString(R.string.show_notification_pref), true, app));
        settings = Robolectric.buildActivity(Settings_uzeegar.class).setup().get();
        // A fresh settings screen reads both prefs back, so both switches start off.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.nitify_switch)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.nitify_switch_mewdia)).isChecked());

        settings.findViewById(R.id.privacy_policy).performClick();
        assertEquals(app.getString(R.string.privacy_policy_str), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.permissions_layout).performClick();
        Intent perm = shadowOf(settings).getNextStartedActivity();
        assertTrue(perm.getComponent().getClassName().endsWith("Storage_permission_android11"));
        // Both screens reached from settings get "Settings_uzeegar" as the HomeAct extra.
        assertEquals("Settings_uzeegar", perm.getStringExtra("HomeAct"));
        settings.findViewById(R.id.howItWorks).performClick();
        Intent how = shadowOf(settings).getNextStartedActivity();
        assertTrue(how.getComponent().getClassName().endsWith("How_It_Works_Activity_uzeegar"));
        assertEquals("Settings_uzeegar", how.getStringExtra("HomeAct"));

        // clear all recovered messages: every database it names ends empty
        SQLiteOpenHelper[] dbs = {new ChatDatabase(app), new MessageDatabase(app), new InstagramNotesDbHelper(app),
                new InstagramNotesMigrationHelper(app), new MessengerNotesDbHelper(app), new MessengerNotesMigrationHelper(app)};
        String[] tables = {"note", "note", "note", "notes", "note", "notes"};
        ContentValues row = new ContentValues();
        row.put("contactName", "Ann");
        // One row goes into each database's table, named note or notes as listed above.
        for (int i = 0; i < dbs.length; i++) dbs[i].getWritableDatabase().insert(tables[i], null, row);
        settings.findViewById(R.id.clearmessage_lay).performClick();
        latestAlert().findViewById(R.id.delete_ok).performClick();
        for (int i = 0; i < dbs.length; i++) {
            try (Cursor c = dbs[i].getReadableDatabase().query(tables[i], null, null, null, null, null, null)) {
                // Every table must be empty after clear all, with the database name in the failure
                // message.
                assertEquals(dbs[i].getDatabaseName(), 0, c.getCount());
            }
        }
        assertEquals("Chat Clear", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.restartService).performClick();
        // Restart asks first; OK starts the file-observer service.
        latestAlert().findViewById(R.id.button_ok).performClick();
        assertEquals("com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // ---- helpers: WhatsApp's files and the user's grants ----

    MainActivity_Home_uzeegar home() {
        // Builds Home through resume, records its controller for tearDown and gives it 3 s of
        // looper time for startup work.
        ActivityController<MainActivity_Home_uzeegar> c = Robolectric.buildActivity(MainActivity_Home_uzeegar.class).setup();
        started.add(c);
        idle(3000);
        return c.get();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the drawer's slide finish (Robolectric draws no frames that would drive it). */
    void settle(DrawerLayout drawer) {
        // Three rounds of 500 ms plus computeScroll carry the drawer's slide to its end.
        for (int i = 0; i < 3; i++) {
            idle(500);
            drawer.computeScroll();
        }
        idle(10);
    }

    AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void status(String name, long time) throws Exception {
        File f = new File(statuses, name);
        // One byte is enough; the strip goes by file type and modified time.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        // The modified time set here decides the newest-first order.
        f.setLastModified(time);
    }

    String names() {
        StringBuilder b = new StringBuilder();
        // Joins the names in Home's static media list with commas, in list order.
        for (app.model.MediaItem m : MainActivity_Home_uzeegar.mediaList) b.append(b.length() > 0 ? "," : "").append(m.name);
        return b.toString();
    }

    void allowNotificationAccess() {
        // Enables this app's notification listener in the secure setting, in package/class form.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".Service.NotificationService");
    }

    void grantFolder() {
        // Sets the two prefs the folder-picker result writes, so Home starts as if the folder were
        // already granted.
        PrefsHelper.INSTANCE.putBoolean("has permission android_11 ok", true, app);
        PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", SystemStandIns.TREE, app);
    }
}
