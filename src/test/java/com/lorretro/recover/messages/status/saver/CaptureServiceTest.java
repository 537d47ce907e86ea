/*
 * Robolectric tests that start FileSystemObserverService_uzeegar as the app does, follow its
 * request to start NewTestService, then act out WhatsApp's file handling. A file is written aside,
 * moved into a media folder, its observer is told MOVED_TO, and the file is deleted. Each case
 * checks that a copy comes back at the expected path (with identical bytes where asked) and that
 * the kind's local broadcast is sent. It also checks that one notification is posted whose tap
 * opens MainActivity_Deleted_Media on that kind's tab. Older paths run with SDK_INT forced down by
 * reflection, and tearDown puts the real value back.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;
import com.lorretro.recover.messages.status.saver.Service.NewTestService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.media.observer.DocumentEventDispatcher;
import app.media.observer.VideoEventDispatcher;
import app.media.observer.VoiceNoteEventDispatcher;
import app.media.observer.DocumentFileObserver;
import app.media.observer.FileWatcher;
import app.media.observer.FileWatcherB;
import app.media.observer.FileWatcherC;
import app.media.observer.FileWatcherD;
import app.media.observer.StatusEventDispatcher;
import app.media.observer.VoiceNoteObserver;
import app.prefs.PrefsHelper;

/**
 * The capture service as the app starts it. WhatsApp's part is played by moving files into its
 * media folders and deleting them; the system's document tree of WhatsApp's Media folder and the
 * MediaStore gallery are played by SystemStandIns' providers over the same external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureServiceTest {
    /**
     * The media root expect uses on Android 11 and above.
     */
    static final String MEDIA = "/Android/media/com.whatsapp/WhatsApp/Media/";
    /**
     * The media root expect uses below Android 11.
     */
    static final String OLD_MEDIA = "/WhatsApp/Media/";
    /**
     * The voice-note tests expect the observer to watch 202410, the greatest of the three week
     * names.
     */
    static final String[] KINDS = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Audio", "WhatsApp Documents",
            "WhatsApp Voice Notes/202352", "WhatsApp Voice Notes/202409", "WhatsApp Voice Notes/202410"};

    Application app;
    File ext;
    /**
     * Captured when the test object is built, so tearDown can restore it after tests that force
     * N_MR1.
     */
    int sdk = Build.VERSION.SDK_INT;
    /**
     * The receiver adds to this list while await polls count. count copies it first, because
     * iterating a synchronized list without holding its lock is not safe.
     */
    final List<String> broadcasts = Collections.synchronizedList(new ArrayList<>());
    final List<ServiceController<? extends Service>> started = new ArrayList<>();
    /**
     * Compared by identity. Alerts already matched by expect are left out of alerts(), so each
     * expect sees only the notification its own file produced.
     */
    final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        MainActivity_Deleted_Media.emptyText = "";
        SystemStandIns.documents(app);
        SystemStandIns.mediaStore();
        // Only the five saved-file actions are recorded, so count(action) rises only for restores
        // of that kind.
        IntentFilter filter = new IntentFilter();
        for (int action : new int[]{R.string.intent_file_saved_images, R.string.intent_file_saved_videos,
                R.string.intent_file_saved_audio, R.string.intent_file_saved_voice, R.string.intent_file_saved_docs}) {
            filter.addAction(app.getString(action));
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // The observers are static, so they are stopped here or they would keep watching into the
        // next test; the services are destroyed after.
        for (FileObserver o : new FileObserver[]{NewTestService.imageObserver, NewTestService.videoObserver,
                NewTestService.audioObserver, NewTestService.voiceNoteObserver, NewTestService.documentObserver}) {
            if (o != null) o.stopWatching();
        }
        for (ServiceController<? extends Service> s : started) s.destroy();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    // ---- one test per kind, Android 11+ ----

    @Test
    public void deletedImagesComeBackInTheGallery() throws Exception {
        start(MEDIA);
        // Images are checked for a non-empty file at the restored path only, not for identical
        // bytes.
        expect(NewTestService.imageObserver, "WhatsApp Images", "IMG-1.jpg", R.string.intent_file_saved_images, 0,
                "DCIM/examplesoft LorreTro/Deleted Media/Deleted Image " + appName() + " IMG-1.jpg", false);
        expect(NewTestService.imageObserver, "WhatsApp Images", "IMG-2.png", R.string.intent_file_saved_images, 0,
                "DCIM/examplesoft LorreTro/Deleted Media/Deleted Image " + appName() + " IMG-2.png", false);
    }

    @Test
    public void deletedVideosComeBackInTheGallery() throws Exception {
        start(MEDIA);
        for (String name : new String[]{"VID-1.mp4", "VID-2.3gp"}) {
            expect(NewTestService.videoObserver, "WhatsApp Video", name, R.string.intent_file_saved_videos, 1,
                    "DCIM/examplesoft LorreTro/Deleted Videos/Deleted Video " + appName() + " " + name, true);
        }
    }

    @Test
    public void deletedAudioComesBackWhereTheAudiosTabReads() throws Exception {
        start(MEDIA);
        // ".opus" must come back named ".ogg", while ".mp3" keeps its name.
        for (String name : new String[]{"AUD-2.mp3", "AUD-3.opus"}) {
            expect(NewTestService.audioObserver, "WhatsApp Audio", name, R.string.intent_file_saved_audio, 2,
                    "Music/examplesoft LorreTro/Deleted Audios/Deleted Audios/Deleted Audio " + appName() + " "
                            + name.replace(".opus", ".ogg"), true);
        }
    }

    @Test
    public void deletedVoiceNotesComeBackFromTheNewestWeek() throws Exception {
        start(MEDIA);
        for (String name : new String[]{"PTT-1.opus", "PTT-2.opus"}) {
            expect(NewTestService.voiceNoteObserver, "WhatsApp Voice Notes/202410", name, R.string.intent_file_saved_voice, 3,
                    "Music/examplesoft LorreTro/Deleted Audios/Deleted Voice Notes/Deleted Voice Note " + appName() + " "
                            + name.replace(".opus", ".ogg"), true);
        }
    }

    @Test
    public void withNoVoiceNoteYetTheServiceStillStartsItsObservers() {
        // WhatsApp's voice-notes folder has no week folder yet
        for (String kind : new String[]{"Images", "Video", "Audio", "Documents", "Voice Notes"}) {
            // Creates the Voice Notes folder with no week folder inside it.
            assertTrue(new File(ext, MEDIA + "WhatsApp " + kind).mkdirs());
        }
        PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", SystemStandIns.TREE, app);
        // NewTestService is built directly here, without the first service.
        started.add(Robolectric.buildService(NewTestService.class).create().startCommand(0, 1));
        assertTrue(NewTestService.voiceNoteObserver != null && NewTestService.imageObserver != null);
    }

    @Test
    public void deletedDocumentsComeBackAndOtherFilesAreLeftAlone() throws Exception {
        start(MEDIA);
        // No observer takes this kind: nothing is kept, restored or announced.
        File other = arrive(NewTestService.documentObserver, MEDIA + "WhatsApp Documents/", "backup.7z");
        assertTrue(other.delete());
        for (String name : new String[]{"DOC-1.pdf", "DOC-2.docx"}) {
            expect(NewTestService.documentObserver, "WhatsApp Documents", name, R.string.intent_file_saved_docs, 4,
                    "Documents/examplesoft LorreTro/Deleted Documents/Deleted Document " + appName() + " " + name, true);
        }
        assertFalse(new File(app.getFilesDir(), "backup.7z").exists());
        assertFalse(new File(ext, "Documents/examplesoft LorreTro/Deleted Documents/Deleted Document " + appName() + " backup.7z").exists());
    }

    @Test
    public void aFileGoneBeforeItCouldBeKeptLeavesNoEmptyCopyEntryOrAlert() throws Exception {
        start(MEDIA);
        // an image whose arrival was never seen: nothing was kept of it
        NewTestService.imageObserver.onEvent(FileObserver.DELETE, "IMG-9.jpg");
        FileObserver[] observers = {NewTestService.videoObserver, NewTestService.audioObserver,
                NewTestService.voiceNoteObserver, NewTestService.documentObserver};
        String[] names = {"VID-9.mp4", "AUD-9.mp3", "PTT-9.opus", "DOC-9.pdf"};
        for (int k = 0; k < names.length; k++) {
            // WhatsApp reports the file moved in and deleted, but it can no longer be read
            observers[k].onEvent(FileObserver.MOVED_TO, names[k]);
            assertFalse(names[k], new File(app.getFilesDir(), names[k]).exists());
            observers[k].onEvent(FileObserver.DELETE, names[k]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());
        assertTrue(alerts().isEmpty());
        // None of the three restore roots may even be created.
        for (String dir : new String[]{"DCIM", "Music", "Documents"}) assertFalse(new File(ext, dir + "/examplesoft LorreTro").exists());
    }

    // ---- below Android 11: the service's own watchers and the image observer ----

    @Test
    public void belowAndroid11EachKindIsRestoredOnceIntoTheBackupFolderAndOpensItsTab() throws Exception {
        // below Android 8 too, where each kind's notification needs its own request code
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // Below Android 11 the service's own watchers run on the old root, and
        // FileSystemObserverService_uzeegar's static observers become reachable.
        start(OLD_MEDIA);
        // The shared FileObserver hands every DELETE to its watchers once: one restore, one notification each.
        Notification image = expect(NewTestService.imageObserver, "WhatsApp Images", "IMG-3.jpg", R.string.intent_file_saved_images, 0,
                "EXAMPLESOFT_DELETED_MEDIA/IMG-3.jpg", true);
        expect(FileSystemObserverService_uzeegar.videoObserver.observer, "WhatsApp Video", "VID-3.mp4",
                R.string.intent_file_saved_videos, 1, "EXAMPLESOFT_DELETED_MEDIA/VID-3.mp4", true);
        expect(FileSystemObserverService_uzeegar.audioObserver.observer, "WhatsApp Audio", "AUD-4.mp3",
                R.string.intent_file_saved_audio, 2, "EXAMPLESOFT_DELETED_MEDIA/AUD-4.mp3", true);
        expect(FileSystemObserverService_uzeegar.voiceNoteObserver.observer, "WhatsApp Voice Notes/202410", "PTT-3.opus",
                R.string.intent_file_saved_voice, 3, "EXAMPLESOFT_DELETED_MEDIA/PTT-3.ogg", true);
        expect(FileSystemObserverService_uzeegar.documentObserver.observer, "WhatsApp Documents", "DOC-3.pdf",
                R.string.intent_file_saved_docs, 4, "EXAMPLESOFT_DELETED_MEDIA/DOC-3.pdf", true);
        // A name seen again later is a new file: only the immediate repeat is dropped.
        expect(FileSystemObserverService_uzeegar.videoObserver.observer, "WhatsApp Video", "VID-3.mp4",
                R.string.intent_file_saved_videos, 1, "EXAMPLESOFT_DELETED_MEDIA/VID-3.mp4", true);
        // After five later notifications, the image alert still opens tab 0, so no later intent
        // replaced its extras.
        assertEquals(0, tabOpenedBy(image));
    }

    @Test
    public void eachSharedFolderObserverHandsAnEventToItsWatcherOnce() {
        List<Integer> got = new ArrayList<>();
        // Each dispatcher gets one watcher and must pass DELETE and CREATE to it once each, in
        // order.
        FileObserver[] shared = {
                new StatusEventDispatcher(null, "/x", Collections.singleton(new FileWatcher("/x") { public void onEvent(int e, String p) { got.add(e); } })),
                new DocumentEventDispatcher(null, "/x", Collections.singleton(new FileWatcherB("/x") { public void onEvent(int e, String p) { got.add(e); } })),
                new VideoEventDispatcher(null, "/x", Collections.singleton(new FileWatcherC("/x") { public void onEvent(int e, String p) { got.add(e); } })),
                new VoiceNoteEventDispatcher(null, "/x", Collections.singleton(new FileWatcherD("/x") { public void onEvent(int e, String p) { got.add(e); } }))};
        for (FileObserver o : shared) {
            got.clear();
            o.onEvent(FileObserver.DELETE, "DOC-4.pdf");
            o.onEvent(FileObserver.CREATE, "DOC-5.pdf");
            assertEquals(Arrays.asList(FileObserver.DELETE, FileObserver.CREATE), got);
        }
    }

    @Test
    public void belowAndroid11AVoiceNoteOrDocumentIsKeptFromItsOwnFolderAndAMissingFolderStopsNothing() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        start(OLD_MEDIA);
        // These observers are built straight on their folders, and the copy lands in the statuses
        // backup folder with the same bytes.
        File note = arrive(new VoiceNoteObserver(new File(ext, OLD_MEDIA + "WhatsApp Voice Notes/202410"), app),
                OLD_MEDIA + "WhatsApp Voice Notes/202410/", "PTT-6.opus");
        File doc = arrive(new DocumentFileObserver(new File(ext, OLD_MEDIA + "WhatsApp Documents"), app, ""),
                OLD_MEDIA + "WhatsApp Documents/", "DOC-6.pdf");
        for (File f : new File[]{note, doc}) {
            assertArrayEquals(Files.readAllBytes(f.toPath()),
                    Files.readAllBytes(new File(ext, "examplesoft Deleted Media/deleted Statuses/" + f.getName()).toPath()));
        }
        // WhatsApp's voice-notes folder is removed; a name reported after that is passed over
        assertTrue(note.delete());
        for (String week : new String[]{"202352", "202409", "202410"}) {
            assertTrue(new File(ext, OLD_MEDIA + "WhatsApp Voice Notes/" + week).delete());
        }
        assertTrue(new File(ext, OLD_MEDIA + "WhatsApp Voice Notes").delete());
        // With the folder gone, this event must not throw and must not create a copy.
        FileSystemObserverService_uzeegar.voiceNoteObserver.observer.onEvent(FileObserver.MOVED_TO, "PTT-7.opus");
        assertFalse(new File(ext, "examplesoft Deleted Media/deleted Statuses/PTT-7.opus").exists());
    }

    // ---- branches ----

    @Test
    public void eachNotificationOpensTheTabOfItsOwnFile() throws Exception {
        start(MEDIA);
        Notification video = expect(NewTestService.videoObserver, "WhatsApp Video", "VID-4.mp4",
                R.string.intent_file_saved_videos, 1, "DCIM/examplesoft LorreTro/Deleted Videos/Deleted Video " + appName() + " VID-4.mp4", true);
        expect(NewTestService.audioObserver, "WhatsApp Audio", "AUD-5.ogg", R.string.intent_file_saved_audio, 2,
                "Music/examplesoft LorreTro/Deleted Audios/Deleted Audios/Deleted Audio " + appName() + " AUD-5.ogg", true);
        // The video alert still opens tab 1 after the audio alert was posted.
        assertEquals(1, tabOpenedBy(video));
    }

    @Test
    public void withNotificationsOffTheFileIsStillRestored() throws Exception {
        // With the notification preference off, the restore and broadcast still happen, but no
        // alert is posted.
        PrefsHelper.INSTANCE.putBoolean(app.getString(R.string.show_notification_pref), false, app);
        start(MEDIA);
        File f = arrive(NewTestService.videoObserver, MEDIA + "WhatsApp Video/", "VID-5.mp4");
        int before = count(R.string.intent_file_saved_videos);
        assertTrue(f.delete());
        File restored = new File(ext, "DCIM/examplesoft LorreTro/Deleted Videos/Deleted Video " + appName() + " VID-5.mp4");
        await(() -> count(R.string.intent_file_saved_videos) > before && restored.length() > 0);
        assertTrue(alerts().isEmpty());
    }

    // ---- helpers ----

    /** Creates WhatsApp's folders, grants its Media tree and starts the service as the splash does. */
    void start(String media) {
        // mkdirs returns true only if the folder did not exist, so each test must start on empty
        // storage.
        for (String kind : KINDS) assertTrue(new File(ext, media + kind).mkdirs());
        // Stores the granted tree under the preference key the services read.
        PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", SystemStandIns.TREE, app);
        ServiceController<FileSystemObserverService_uzeegar> fsos = Robolectric.buildService(
                FileSystemObserverService_uzeegar.class, new Intent(app, FileSystemObserverService_uzeegar.class)).create().startCommand(0, 1);
        started.add(fsos);
        // The first service must have started NewTestService. That same intent is used to build
        // it, as the splash does.
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(NewTestService.class.getName(), next.getComponent().getClassName());
        started.add(Robolectric.buildService(NewTestService.class, next).create().startCommand(0, 1));
        for (ServiceController<? extends Service> s : started) {
            // Below Android 8 foreground notifications are not checked; the break skips the whole
            // loop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) break;
            // Each started service must be in the foreground with a notification on a channel that
            // exists.
            Notification n = shadowOf(s.get()).getLastForegroundNotification();
            assertNotNull(n);
            assertNotNull(manager().getNotificationChannel(n.getChannelId()));
        }
    }

    /** WhatsApp moves a file in and deletes it; the copy must come back at restored with one alert on tab. */
    Notification expect(FileObserver observer, String folder, String name, int action, int tab, String restored,
                        boolean sameBytes) throws Exception {
        String media = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MEDIA : OLD_MEDIA;
        File f = arrive(observer, media + folder + "/", name);
        byte[] bytes = Files.readAllBytes(f.toPath());
        // Counted after arrive and before the delete, so only a broadcast caused by the delete
        // satisfies await.
        int before = count(action);
        assertTrue(f.delete());
        File back = new File(ext, restored);
        // Waits up to 30 s for three things: one more broadcast of the action, a non-empty
        // restored file and a new alert.
        await(() -> count(action) > before && back.length() > 0 && !alerts().isEmpty());
        // The short pause lets a duplicate broadcast or notification land, so the size check below
        // can catch it.
        Thread.sleep(100);
        if (sameBytes) assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
        assertEquals(1, alerts().size());
        Notification alert = alerts().get(0);
        seen.add(alert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) assertNotNull(manager().getNotificationChannel(alert.getChannelId()));
        assertEquals(tab, tabOpenedBy(alert));
        return alert;
    }

    /** WhatsApp writes a file elsewhere and renames it into its folder (the kernel reports MOVED_TO). */
    File arrive(FileObserver observer, String folder, String name) throws IOException {
        // A hidden temporary file at the storage root, outside every watched folder.
        File tmp = new File(ext, "." + name + ".tmp");
        // Image names get a real 4×4 PNG so they can be decoded. Every other name gets text built
        // from its folder and name, so byte comparisons tell files apart.
        Files.write(tmp.toPath(), name.matches(".*\\.(jpg|png)") ? png() : (folder + name + " from WhatsApp").getBytes());
        File f = new File(ext, folder + name);
        // ATOMIC_MOVE makes the move a single rename, as WhatsApp's move into the folder is.
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.ATOMIC_MOVE);
        // Robolectric's FileObserver reports a file moved in as CREATE; the device reports MOVED_TO.
        observer.onEvent(FileObserver.MOVED_TO, name);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Taps the notification: the Deleted Media screen opens on the tab its extra names. */
    int tabOpenedBy(Notification n) throws PendingIntent.CanceledException {
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_Deleted_Media.class.getName(), opened.getComponent().getClassName());
        // Returns -1 when the extra is absent, which then fails the tab check.
        return opened.getIntExtra(app.getString(R.string.is_image_intent), -1);
    }

    /** Deleted-media notifications posted since the last file was handled. */
    List<Notification> alerts() {
        List<Notification> list = new ArrayList<>();
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            // Keeps only unseen notifications whose first saved intent targets
            // MainActivity_Deleted_Media, which leaves out the services' foreground notifications.
            if (!seen.contains(n) && n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntents()[0].getComponent().getClassName()
                    .equals(MainActivity_Deleted_Media.class.getName())) list.add(n);
        }
        return list;
    }

    int count(int action) {
        // Copying the list first takes its lock once, instead of iterating it while the receiver
        // may add.
        return Collections.frequency(new ArrayList<>(broadcasts), app.getString(action));
    }

    NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    String appName() {
        return app.getString(R.string.app_name);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 30 s, idling the main looper each turn so posted work runs;
        // if time runs out, it fails.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("the deleted file was not handled in time");
    }
}
