/*
 * Drives the deleted-media screen under Robolectric through pages 0 to 4 (images, videos, audios,
 * voice notes, documents) and the image pager and video player it starts, checking files under
 * external storage and the screen's static lists. Each test writes restored files with put, opens
 * the screen with open, switches pages with page and reaches rows through list and row, which
 * force a layout so view holders exist. setUp runs AsyncTask work inline and clears static state
 * left by earlier tests. Tests that swap the executor or SDK level set them back themselves.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import app.ads.InterstitialAdManager;
import app.deleted.media.DeletedAudioFragment;
import app.deleted.media.DeletedAudioFragment2;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.deleted.media.DocumentsFragment;
import app.model.MediaItem;
import app.prefs.PrefsHelper;

/**
 * The Deleted Media screen as Home and the capture notifications open it, over restored files
 * in the folders the capture service writes (Android 11+), and its image pager and video player.
 * The gallery (MediaStore) is played by SystemStandIns' provider over external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DeletedMediaTest {
    /**
     * Folders under external storage where each tab's restored files sit; file and put join them
     * with a file name.
     */
    static final String IMAGES = "DCIM/examplesoft LorreTro/Deleted Media";
    static final String VIDEOS = "DCIM/examplesoft LorreTro/Deleted Videos";
    static final String AUDIOS = "Music/examplesoft LorreTro/Deleted Audios/Deleted Audios";
    static final String VOICES = "Music/examplesoft LorreTro/Deleted Audios/Deleted Voice Notes";
    static final String DOCS = "Documents/examplesoft LorreTro/Deleted Documents";

    Application app;
    /**
     * External storage root; every path the tests write or check is built from it.
     */
    File ext;
    /**
     * Set only by open; a test that builds the screen by other means leaves it null and uses the
     * screen's static members instead.
     */
    MainActivity_Deleted_Media screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        // AsyncTask work runs on the calling thread, so a scan ends inside the click or idle that
        // started it; one test swaps in a queue to hold scans back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SystemStandIns.mediaStore();
        // the screen's lists and flags are static and outlive a test
        DeletedImagesFragment.pendingItems.clear();
        DeletedVideosFragment.deletedFiles.clear();
        DeletedAudioFragment.pendingFiles.clear();
        DeletedAudioFragment2.allAudioFiles.clear();
        DocumentsFragment.pendingFiles.clear();
        // Reset along with the lists, since a value left true by an earlier test would carry into
        // this one.
        MainActivity_Deleted_Media.updateInProgress = false;
        // FileProvider keeps the roots of the first test's external storage
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // ---- one test per tab (images and videos with their viewers) ----

    @Test
    public void audiosTabPlaysPausesAndSeeksAndSavesTheSelectionToTheGallery() throws Exception {
        put(AUDIOS, "AUD-1.mp3", 1);
        put(AUDIOS, "AUD-2.ogg", 2);
        open(new Intent());
        page(2);
        // the folder's own listing order
        String[] order = listed(AUDIOS);
        assertArrayEquals(order, names(DeletedAudioFragment.audioFiles));

        View row = row(2, 0);
        // Registers a 60000 ms duration for that path; the shadow player needs media info for a
        // source before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(AUDIOS, order[0]).getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row.findViewById(R.id.play_btn).performClick();
        idle();
        DeletedAudioFragment.AudioAdapter.AudioViewHolder holder = (DeletedAudioFragment.AudioAdapter.AudioViewHolder) list(2).getChildViewHolder(row);
        assertTrue(holder.mediaPlayer.isPlaying());
        SeekBar seekBar = row.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener got progress 30 and the player stands at 30000 ms, so progress is read as
        // seconds.
        assertEquals(30000, holder.mediaPlayer.getCurrentPosition());
        // A second click on the same button pauses.
        row.findViewById(R.id.play_btn).performClick();
        assertFalse(holder.mediaPlayer.isPlaying());
        // each click restarts the row's one seek-bar updater, which posts once a second
        int[] posts = {0};
        // Every Handler post ends in sendMessageAtTime, so this subclass counts each message the
        // updater schedules from now on.
        holder.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                posts[0]++;
                return super.sendMessageAtTime(message, uptimeMillis);
            }
        };
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At one post a second, 5 s of looper time gives exactly 5; a second live updater chain
        // would double the count.
        assertEquals(5, posts[0]);

        // long press selects and shows the count (consumed, so no tap follows); a tap adds the next row
        assertTrue(row(2, 0).findViewById(R.id.main_layout).performLongClick());
        row(2, 1).findViewById(R.id.main_layout).performClick();
        // With a selection active, a tap on a row's main layout adds that row, so the long-pressed
        // and the tapped row make 2.
        assertEquals("Selected Items ( 2 )", MainActivity_Deleted_Media.titleText.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_layout).getVisibility());
        screen.findViewById(R.id.save_top).performClick();
        for (String name : new String[]{"AUD-1.mp3", "AUD-2.ogg"}) {
            // The saved copy's name is the app name with the file name appended directly, no
            // separator, and its bytes must equal the restored file.
            File saved = new File(ext, "Music/Recordings/" + app.getString(R.string.app_name) + name);
            assertArrayEquals(Files.readAllBytes(file(AUDIOS, name).toPath()), Files.readAllBytes(saved.toPath()));
        }
        // Saving ends the selection, so the selection bar hides.
        assertEquals(View.GONE, screen.findViewById(R.id.delete_layout).getVisibility());
    }

    @Test
    public void voicesTabPlaysSharesAndDeletesOnlyTheSelection() throws Exception {
        put(VOICES, "PTT-1.opus", 1);
        put(VOICES, "PTT-2.ogg", 2);
        put(VOICES, "PTT-3.opus", 3);
        open(new Intent());
        page(3);
        // the folder's listing order, reversed
        List<String> order = new ArrayList<>(Arrays.asList(listed(VOICES)));
        Collections.reverse(order);
        assertEquals(order, Arrays.asList(names(DeletedAudioFragment2.audioFiles)));

        // A 5000 ms media info for the first shown row's file lets its player start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(VOICES, order.get(0)).getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(3, 0).findViewById(R.id.play_btn).performClick();
        assertTrue(((DeletedAudioFragment2.AudioAdapter.AudioViewHolder) list(3).getChildViewHolder(row(3, 0))).mediaPlayer.isPlaying());

        row(3, 1).findViewById(R.id.share_music).performClick();
        // Share starts a chooser, so the real send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        // The stream is a FileProvider content URI, which relies on setUp having cleared
        // FileProvider's cached roots.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Only row 1 is selected, so the delete must remove just that file.
        assertTrue(row(3, 1).findViewById(R.id.main_layout).performLongClick());
        confirmDelete();
        // order.remove(1) names the file to check and drops it from the expected list at once.
        assertFalse(file(VOICES, order.remove(1)).exists());
        for (String name : order) assertTrue(file(VOICES, name).exists());
        // The remaining two rows keep their reversed order after the delete.
        assertEquals(order, Arrays.asList(names(DeletedAudioFragment2.audioFiles)));
    }

    @Test
    public void aReloadChangesTheShownListOnlyOnceItIsDone_andNoneRunsAfterTheScreenCloses() throws Exception {
        put(AUDIOS, "AUD-1.mp3", 1);
        put(VOICES, "PTT-1.opus", 1);
        // Built directly rather than through open, so screen stays null; the test works through
        // static members and this controller.
        ActivityController<MainActivity_Deleted_Media> controller = Robolectric.buildActivity(MainActivity_Deleted_Media.class,
                new Intent(app, MainActivity_Deleted_Media.class)).setup();
        idle();
        page(2);
        // Visiting pages 2 and 3 creates both audio fragments before the refresh is sent.
        page(3);
        // the scans run as a pool thread would, while the list is shown
        List<Runnable> background = new ArrayList<>();
        // From here AsyncTask background work is queued, so the test can run it by hand and look
        // at the lists before results are posted.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        put(AUDIOS, "AUD-2.mp3", 2);
        put(VOICES, "PTT-2.opus", 2);
        // idle delivers the refresh broadcast and starts each tab's scan, whose work lands in
        // background.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.intent_name_refresh)));
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable scan : background) scan.run();
        // The scans have run but their results are not yet posted, so each list still holds only
        // its first file.
        assertArrayEquals(new String[]{"AUD-1.mp3"}, names(DeletedAudioFragment.audioFiles));
        assertArrayEquals(new String[]{"PTT-1.opus"}, names(DeletedAudioFragment2.audioFiles));
        // Idling posts the results; now both lists hold two files.
        idle();
        assertEquals(2, DeletedAudioFragment.audioFiles.size());
        assertEquals(2, DeletedAudioFragment2.audioFiles.size());

        // once the screen is closed, a refresh reloads none of its tabs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeletedAudioFragment2 voices = (DeletedAudioFragment2) MainActivity_Deleted_Media.pagerAdapter.f_s[3];
        // The test takes a different adapter instance after the broadcast as proof of a reload, so
        // it keeps the one shown now.
        RecyclerView.Adapter<?> shown = voices.recyclerView.getAdapter();
        // The screen is taken through pause, stop and destroy before the second broadcast.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.intent_name_refresh)));
        idle();
        assertSame(shown, voices.recyclerView.getAdapter());
    }

    @Test
    public void documentsTabOpensADocumentAndSavesOnlyTheSelection() throws Exception {
        put(DOCS, "report.pdf", 1);
        put(DOCS, "sheet.xlsx", 2);
        open(new Intent());
        page(4);
        // Newest first by modified time: sheet.xlsx at minute 2 before report.pdf at minute 1.
        assertArrayEquals(new String[]{"sheet.xlsx", "report.pdf"}, names(DocumentsFragment.documentFiles));

        // Row 1 is report.pdf; a tap starts ACTION_VIEW typed from the file, here application/pdf.
        row(4, 1).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // A long press on row 1 selects just report.pdf, so only it is copied to the saved folder.
        assertTrue(row(4, 1).performLongClick());
        screen.findViewById(R.id.save_top).performClick();
        assertTrue(new File(ext, "Sample Deleted Media/deleted Statuses/report.pdf").exists());
        assertFalse(new File(ext, "Sample Deleted Media/deleted Statuses/sheet.xlsx").exists());
        // Saving copies and does not remove, so both entries stay listed.
        assertEquals(2, DocumentsFragment.documentFiles.size());
    }

    @Test
    public void anEmptyTabShowsItsEmptyStateAndTheRefreshButtonReloadsIt() throws Exception {
        open(new Intent());
        // The empty-state view is a sibling of the list, so it is found through the list's parent.
        View empty = ((View) list(0).getParent()).findViewById(R.id.noChat);
        assertEquals(View.VISIBLE, empty.getVisibility());

        put(IMAGES, "late.jpg", 1);
        screen.findViewById(R.id.refresh).performClick();
        // The refresh dialog is up as soon as the button is clicked and closes once the reload
        // finishes.
        assertTrue(MainActivity_Deleted_Media.refreshDialog.isShowing());
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertArrayEquals(new String[]{"late.jpg"}, names(DeletedImagesFragment.mediaItems));
        assertFalse(MainActivity_Deleted_Media.refreshDialog.isShowing());

        // the pager lets the Images page go while the other tabs are looked at; back on it, a refresh still reloads
        for (int page : new int[]{1, 2, 3, 4, 0}) page(page);
        // later.jpg at minute 2 must come before late.jpg, showing the reload reached the Images
        // page created again after the other pages were visited.
        put(IMAGES, "later.jpg", 2);
        screen.findViewById(R.id.refresh).performClick();
        idle();
        assertArrayEquals(new String[]{"later.jpg", "late.jpg"}, names(DeletedImagesFragment.mediaItems));
    }

    @Test
    public void imagesTabListsNewestFirstAndItsPagerSavesSharesRepostsAndDeletes() throws Exception {
        // e.mp4 is written into the images folder too, but the expected list has only the four
        // images and the ad slot.
        put(IMAGES, "a.jpg", 1);
        put(IMAGES, "b.jpg", 2);
        put(IMAGES, "c.png", 3);
        put(IMAGES, "d.jpg", 4);
        put(IMAGES, "e.mp4", 5);
        open(new Intent());
        // online, the native ad stands at index 3
        assertArrayEquals(new String[]{"d.jpg", "c.png", "b.jpg", null, "a.jpg"}, names(DeletedImagesFragment.mediaItems));
        // Row 4 is a.jpg, the oldest, one place further down because of the ad row at index 3.
        row(0, 4).performClick();
        idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(file(IMAGES, "a.jpg").getPath(), opened.getStringExtra("path"));
        Media_Detail_Deleted_Image_View_uzeegar pager = Robolectric.buildActivity(Media_Detail_Deleted_Image_View_uzeegar.class, opened).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // the ad row is left out, so the tapped row 4 is page 3
        assertEquals(4, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getCurrentItem());

        pager.findViewById(R.id.saveLayout).performClick();
        File saved = new File(ext, "DCIM/DownloadedStatuses/" + app.getString(R.string.app_name));
        // Only a non-empty file at DCIM/DownloadedStatuses followed by the app name is checked; no
        // file name is appended in this path.
        assertTrue(saved.length() > 0);

        // The repost item of the floating menu sends an intent bound to one package, not a chooser
        // like share below.
        fabItem(pager, R.drawable.ic_repost_icon).performClick();
        Intent repost = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        pager.findViewById(R.id.shareLayout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());

        pager.findViewById(R.id.deletelayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        assertFalse(file(IMAGES, "a.jpg").exists());
        // Deleting from the pager drops its page, so the count goes from 4 to 3.
        assertEquals(3, viewPager.getAdapter().getCount());

        // a grid row's own share and delete buttons
        row(0, 0).findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Row 2 is b.jpg; deleting it must leave its neighbour c.png on disk.
        row(0, 2).findViewById(R.id.delete_btn).performClick();
        // This row delete confirms through the standard dialog's positive button, not the custom
        // delete_ok view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file(IMAGES, "b.jpg").exists());
        assertTrue(file(IMAGES, "c.png").exists());
    }

    @Test
    public void videosTabListsNewestFirstAndItsPlayerPlaysSavesRepostsAndDeletes() throws Exception {
        put(VIDEOS, "v0.mp4", 0);
        put(VIDEOS, "v1.mp4", 1);
        put(VIDEOS, "v2.mp4", 2);
        open(new Intent());
        page(1);
        // Newest first by minute, with the ad slot at index 2.
        assertArrayEquals(new String[]{"v2.mp4", "v1.mp4", null, "v0.mp4"}, names(DeletedVideosFragment.videoFiles));
        row(1, 0).performClick();
        idle();
        Media_Detail_Deleted_Video_View_uzeegar player = Robolectric.buildActivity(Media_Detail_Deleted_Video_View_uzeegar.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The player is built from the intent the tap started, so its VideoView holds the newest
        // file's path.
        assertEquals(file(VIDEOS, "v2.mp4").getPath(), shadowOf(player.videoView).getVideoURIString());

        // the pager over the videos list opens the same player on a page's video
        PrefsHelper.instance.putInt(app.getString(R.string.from_status_pref), 4, app);
        Media_Detail_Deleted_Image_View_uzeegar slider = Robolectric.buildActivity(Media_Detail_Deleted_Image_View_uzeegar.class).setup().get();
        ViewPager pages = slider.findViewById(R.id.pager);
        pages.getChildAt(0).findViewById(R.id.image).performClick();
        Intent fromSlider = shadowOf(slider).getNextStartedActivity();
        assertEquals(Media_Detail_Deleted_Video_View_uzeegar.class.getName(), fromSlider.getComponent().getClassName());
        // Only the prefix is checked, since the pager's child 0 need not be page 0.
        assertTrue(fromSlider.getStringExtra(app.getString(R.string.path_of_video_intent)).startsWith(file(VIDEOS, "v").getPath()));

        player.findViewById(R.id.saveLayout).performClick();
        // The saved name is the app name with v2.mp4 appended directly.
        File saved = new File(ext, "DCIM/Whats Delete/" + app.getString(R.string.app_name) + "v2.mp4");
        assertArrayEquals(Files.readAllBytes(file(VIDEOS, "v2.mp4").toPath()), Files.readAllBytes(saved.toPath()));

        fabItem(player, R.drawable.ic_repost_icon).performClick();
        Intent repost = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("video/*", repost.getType());

        player.findViewById(R.id.deletelayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        idle();
        assertFalse(file(VIDEOS, "v2.mp4").exists());
        assertTrue(player.isFinishing());
        // v2.mp4 is gone from the shared list; the ad slot sits at index 2 again, after v1 and v0.
        assertArrayEquals(new String[]{"v1.mp4", "v0.mp4", null}, names(DeletedVideosFragment.videoFiles));

        // a grid row's own delete button
        row(1, 1).findViewById(R.id.delete_btn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file(VIDEOS, "v0.mp4").exists());
        assertTrue(file(VIDEOS, "v1.mp4").exists());
    }

    @Test
    public void belowAndroid11VideoSavesWriteTheCopyAndAFailedOneSaysSo() throws Exception {
        // put returns the file, so its bytes are read once for the comparisons below.
        byte[] bytes = Files.readAllBytes(put(VIDEOS, "v0.mp4", 0).toPath());
        open(new Intent());
        page(1);
        row(1, 0).performClick();
        idle();
        Media_Detail_Deleted_Video_View_uzeegar player = Robolectric.buildActivity(Media_Detail_Deleted_Video_View_uzeegar.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // SDK_INT is forced to 29 and 28 below and set back in finally so later tests see the real
        // level.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
            MainActivity_Deleted_Media.saveMediaToGallery(screen, file(VIDEOS, "v0.mp4").getPath());
            // At API 29 the screen's static save writes to DCIM/Whats Delete under the plain file
            // name, without the app-name prefix.
            assertArrayEquals(bytes, Files.readAllBytes(new File(ext, "DCIM/Whats Delete/v0.mp4").toPath()));
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            player.saveToGallery(file(VIDEOS, "v0.mp4").getPath());
            // At API 28 the player's own save writes into DCIM/Sample Deleted Media/deleted
            // Statuses instead.
            assertArrayEquals(bytes, Files.readAllBytes(new File(ext, "DCIM/Sample Deleted Media/deleted Statuses/v0.mp4").toPath()));

            // the restored file is gone before the player's save is tapped
            file(VIDEOS, "v0.mp4").delete();
            player.findViewById(R.id.saveLayout).performClick();
            // With the source gone the save fails and a toast says so.
            assertEquals("File could not be saved", ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void viewersOpenedFromTheGridCloseByBackOnceTheInterstitialCounts() throws Exception {
        // The ad manager singleton is cleared so the first open starts it afresh rather than
        // reusing one from an earlier test.
        InterstitialAdManager.instance = null;
        put(IMAGES, "a.jpg", 1);
        put(VIDEOS, "v0.mp4", 0);
        open(new Intent());
        // the first open loads the interstitial; from the second on the place's count goes up
        for (int id : new int[]{R.id.backArrow, 0, R.id.backArrow, 0}) {
            row(0, 0).performClick();
            idle();
            Activity viewer = Robolectric.buildActivity(Media_Detail_Deleted_Image_View_uzeegar.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            if (id == 0) viewer.onBackPressed(); else viewer.findViewById(id).performClick();
            idle();
            // Each way of closing must finish the viewer.
            assertTrue(viewer.isFinishing());
        }
        assertEquals(4L, PrefsHelper.instance.getCount("deleted_media_frag_images_videos", 1, app));
        page(1);
        row(1, 0).performClick();
        idle();
        // The video player is counted under the same key as the image viewer, so its close adds to
        // that count.
        Activity player = Robolectric.buildActivity(Media_Detail_Deleted_Video_View_uzeegar.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        player.onBackPressed();
        idle();
        assertTrue(player.isFinishing());
        // the fourth count showed the interstitial and started again
        assertEquals(1L, PrefsHelper.instance.getCount("deleted_media_frag_images_videos", 1, app));
    }

    // ---- the rules the screen rests on ----

    @Test
    public void deleteAndSaveTakeTheSelectionOfTheOpenTab() throws Exception {
        put(IMAGES, "a.jpg", 1);
        put(IMAGES, "b.png", 2);
        put(IMAGES, "c.jpg", 3);
        put(VIDEOS, "v1.mp4", 1);
        open(new Intent());
        // Newest first, rows 0 and 1 are c.jpg and b.png; a.jpg at row 2 stays unselected and must
        // not be saved.
        assertTrue(row(0, 0).performLongClick());
        row(0, 1).performClick();
        assertEquals("Selected Items ( 2 )", MainActivity_Deleted_Media.titleText.getText().toString());
        screen.findViewById(R.id.save_top).performClick();
        // Each saved copy is named app name plus file name in DCIM/DownloadednewStatuses.
        assertTrue(new File(ext, "DCIM/DownloadednewStatuses/" + app.getString(R.string.app_name) + "c.jpg").length() > 0);
        assertTrue(new File(ext, "DCIM/DownloadednewStatuses/" + app.getString(R.string.app_name) + "b.png").length() > 0);
        assertFalse(new File(ext, "DCIM/DownloadednewStatuses/" + app.getString(R.string.app_name) + "a.jpg").exists());
        // below Android 11 the selection is copied into the saved folder and stays where it was
        row(0, 0).performLongClick();
        int sdk = Build.VERSION.SDK_INT;
        // Q is API 29, the level just below Android 11 (API 30); SDK_INT is set back right after
        // the click.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        screen.findViewById(R.id.save_top).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertTrue(new File(ext, "Sample Deleted Media/deleted Statuses/c.jpg").length() > 0);
        // The copy leaves the restored file where it was.
        assertTrue(file(IMAGES, "c.jpg").exists());

        // a video selected on its tab is what a delete there takes
        page(1);
        assertTrue(row(1, 0).performLongClick());
        confirmDelete();
        assertFalse(file(VIDEOS, "v1.mp4").exists());
        // The delete on page 1 took only the video and none of the images.
        assertTrue(file(IMAGES, "a.jpg").exists() && file(IMAGES, "b.png").exists() && file(IMAGES, "c.jpg").exists());

        page(0);
        row(0, 2).performLongClick();
        confirmDelete();
        assertFalse(file(IMAGES, "a.jpg").exists());
        // Row 2 was a.jpg, the oldest; after its delete the list holds c.jpg then b.png.
        assertArrayEquals(new String[]{"c.jpg", "b.png"}, names(DeletedImagesFragment.mediaItems));
    }

    @Test
    public void aNotificationOpensItsTabAndBackLeavesSelectionThenTheScreen() throws Exception {
        put(VOICES, "PTT-1.opus", 1);
        // The is_image extra picks page 3, and the from-notification flag makes the final back
        // start Home.
        open(new Intent().putExtra(app.getString(R.string.is_image_intent), 3)
                .putExtra(app.getString(R.string.is_from_notif_key), true));
        assertEquals(3, MainActivity_Deleted_Media.viewPager.getCurrentItem());
        assertEquals("Voices", MainActivity_Deleted_Media.tabLayout.getTabAt(3).getText().toString());

        row(3, 0).findViewById(R.id.main_layout).performLongClick();
        screen.onBackPressed();
        // The first back only clears the selection: count 0, the voices selection list empty and
        // the screen still open.
        assertEquals(0, MainActivity_Deleted_Media.selectedCount);
        assertTrue(DeletedAudioFragment2.allAudioFiles.isEmpty());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The second back finishes the screen and starts Home.
        assertEquals(MainActivity_Home_uzeegar.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The shadowed factory hands the screen the fake manager set below; instrumentedPackages makes
     * Robolectric instrument the update library so that shadow applies.
     */
    @Test
    @Config(shadows = SystemStandIns.ShadowUpdateFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void theScreenStartsTheImmediateUpdateWhenPlayOffersOne() throws Exception {
        SystemStandIns.ShadowUpdateFactory.fake = new FakeAppUpdateManager(app);
        // An immediate update with version code 2 is offered before the screen opens, so its start
        // can launch the flow.
        SystemStandIns.ShadowUpdateFactory.fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        open(new Intent());
        assertTrue(SystemStandIns.ShadowUpdateFactory.fake.isImmediateFlowVisible());
    }

    // ---- helpers ----

    File file(String dir, String name) {
        return new File(ext, dir + "/" + name);
    }

    /** A restored file with its own bytes (an image for .jpg/.png), modified at the given minute. */
    File put(String dir, String name, int minute) throws Exception {
        File f = file(dir, name);
        f.getParentFile().mkdirs();
        // Writing dir plus name gives every file distinct bytes; for images these are then
        // overwritten with an encoded picture.
        Files.write(f.toPath(), (dir + name).getBytes());
        if (name.endsWith(".jpg") || name.endsWith(".png")) {
            // Height 4 + minute gives each image its own size, so image files differ as well.
            ImageIO.write(new BufferedImage(4, 4 + minute, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", f);
        }
        // Base time plus whole minutes: minute 3 gives 1_700_000_180_000 ms, so a larger minute is
        // newer.
        f.setLastModified(1_700_000_000_000L + minute * 60_000L);
        return f;
    }

    void open(Intent extras) {
        // The caller's extras are copied onto an explicit intent for the screen.
        Intent intent = new Intent(app, MainActivity_Deleted_Media.class).putExtras(extras);
        ActivityController<MainActivity_Deleted_Media> controller = Robolectric.buildActivity(MainActivity_Deleted_Media.class, intent).setup();
        screen = controller.get();
        // setup takes the screen through resume; idle then lets its loads and posts finish.
        idle();
    }

    void idle() {
        // Advances the main looper clock by 2 s, running everything due in that window, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    void page(int page) {
        // No animation, so the page is current at once.
        MainActivity_Deleted_Media.viewPager.setCurrentItem(page, false);
        idle();
    }

    RecyclerView list(int page) {
        // The pager's first child is a RecyclerView holding one item per page; that page's root
        // holds its own list.
        RecyclerView pages = (RecyclerView) MainActivity_Deleted_Media.viewPager.getChildAt(0);
        // Returns null, and so throws here, if the page has not been bound, which is why tests
        // call page first.
        View root = pages.findViewHolderForAdapterPosition(page).itemView;
        return root.findViewById(R.id.recyclerView);
    }

    View row(int page, int position) {
        RecyclerView list = list(page);
        // A fixed 720×4000 px measure and layout binds the rows, since no real frames are drawn;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void confirmDelete() {
        // Clicks the selection bar's delete, confirms in the custom dialog, then idles so the
        // removal and list update finish.
        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        idle();
    }

    /** Opens a viewer's floating menu and gives its item with the given icon. */
    View fabItem(Activity activity, int icon) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Clicking the floating button opens its menu; idle lets the menu add its items to the
            // content view.
            if (content.getChildAt(i) instanceof FloatingActionButton) content.getChildAt(i).performClick();
        }
        idle();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // An item is a ViewGroup whose first child is an ImageView created from the wanted
            // drawable resource.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0 && ((ViewGroup) child).getChildAt(0) instanceof ImageView
                    && shadowOf(((ImageView) ((ViewGroup) child).getChildAt(0)).getDrawable()).getCreatedFromResId() == icon) {
                return child;
            }
        }
        throw new AssertionError("no floating menu item with that icon");
    }

    String[] listed(String dir) {
        // Throws a NullPointerException if the folder does not exist, as listFiles then returns
        // null.
        File[] files = new File(ext, dir).listFiles();
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
        return names;
    }

    static String[] names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        // The ad entry is an item with a null name, which is how expected arrays mark it.
        for (MediaItem item : items) names.add(item.name);
        return names.toArray(new String[0]);
    }
}
