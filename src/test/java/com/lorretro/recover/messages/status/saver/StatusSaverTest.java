package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.deleted.media.DeletedMediaFragment2;
import app.deleted.media.ImagesFragment;
import app.deleted.media.MediaTabsFragment2;
import app.deleted.media.SavedVideosFragment;
import app.deleted.media.VideosFragment;
import app.media.observer.StatusFileUtils;
import app.model.MediaItem;
import app.prefs.PrefsHelper;

/**
 * Status saver and status detail, opened from Home as the app opens them. WhatsApp's statuses are files in
 * its .Statuses folder, read through the system's providers in SystemStandIns.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    Application app;
    File statuses;
    final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        SystemStandIns.documents(app);
        SystemStandIns.mediaStore();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".Service.NotificationService");
        PrefsHelper.INSTANCE.putBoolean("has permission android_11 ok", true, app);
        PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", SystemStandIns.TREE, app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void liveTabs_listHomesStatuses_andOpenTheDetail() throws Exception {
        statuses();
        MainActivity_Status_Saver saver = saver(R.id.statusSaver);
        assertEquals(0, saver.pagerHolder.viewPager.getCurrentItem());
        assertEquals("b.png,f.jpg", names(ImagesFragment.adapter.items));
        assertEquals("d.mp4,c.mp4", names(VideosFragment.adapter.videos));

        Intent image = open(saver, cell(imagesList(), 0));
        assertEquals(1, image.getIntExtra(app.getString(R.string.frag_position), 0));
        assertEquals("yes", image.getStringExtra("fromLiveStatus"));
        assertEquals("b.png", image.getStringExtra("filename"));
        Intent video = open(saver, cell(VideosFragment.views.recyclerView, 1));
        assertEquals(2, video.getIntExtra(app.getString(R.string.frag_position), 0));
        assertTrue(video.getBooleanExtra("isVideo", false));
        assertEquals("c.mp4", video.getStringExtra("filename"));
        // the place's interstitial count is past 1, so Back closes the detail through the interstitial
        assertTrue(PrefsHelper.INSTANCE.getCount("frag_live_status_images_counter", 1, app) > 1);
        Media_Details_uzeegar detail = detail(video);
        detail.onBackPressed();
        idle(1000);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailSave_fillsTheSavedTabs_andDetailDelete_clearsThatTabsSelection() throws Exception {
        statuses();
        MainActivity_Status_Saver saver = saver(R.id.statusSaver);
        detail(open(saver, cell(imagesList(), 0))).findViewById(R.id.download).performClick();
        detail(open(saver, cell(imagesList(), 1))).findViewById(R.id.download).performClick();
        detail(open(saver, cell(VideosFragment.views.recyclerView, 0))).findViewById(R.id.download).performClick();
        idle(2000);
        String app_name = app.getString(R.string.app_name);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Sample LorreTro/Saved Statuses/" + app_name + "b.png").exists());

        saver = saver(R.id.downloaded);
        assertEquals(1, saver.pagerHolder.viewPager.getCurrentItem());
        assertEquals(2, DeletedMediaFragment2.adapter.getItemCount());
        assertEquals(app_name + "d.mp4", names(SavedVideosFragment.adapter.videos));

        // the saved image is opened, then selected in its tab; deleting it in the detail screen clears that selection
        View savedImage = cell(DeletedMediaFragment2.state.recyclerView, 0);
        Intent savedDetail = open(saver, savedImage);
        assertEquals(3, savedDetail.getIntExtra(app.getString(R.string.frag_position), 0));
        assertTrue(savedImage.performLongClick());
        assertEquals(1, MainActivity_Status_Saver.selectedCount);
        Media_Details_uzeegar detail = detail(savedDetail);
        assertEquals(View.GONE, detail.findViewById(R.id.download).getVisibility());
        detail.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        idle(2000);
        assertTrue(detail.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Sample LorreTro/Saved Statuses/" + app_name + "b.png").exists());
        assertEquals(1, DeletedMediaFragment2.adapter.getItemCount());
        assertTrue(DeletedMediaFragment2.selectedImages.isEmpty());
        assertEquals(0, MainActivity_Status_Saver.selectedCount);
        assertFalse(PrefsHelper.INSTANCE.getBoolean(app.getString(R.string.long_pressd_download_images_pref), false, app));
    }

    @Test
    public void refreshingTheListsDropsAVideoRemovedFromTheFolder() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "examplesoft Deleted Media/a.mp4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        StatusFileUtils.refreshMediaLists();
        assertTrue(StatusFileUtils.videoFiles.contains(video));
        assertTrue(video.delete());
        StatusFileUtils.refreshMediaLists();
        assertFalse(StatusFileUtils.videoFiles.contains(video));
    }

    @Test
    public void detailShare_sendsTheStatus() throws Exception {
        statuses();
        MainActivity_Status_Saver saver = saver(R.id.statusSaver);
        Media_Details_uzeegar detail = detail(open(saver, cell(VideosFragment.views.recyclerView, 0)));
        detail.findViewById(R.id.share).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("d.mp4"));
    }

    @Test
    public void savedTab_selectAllThenDeleteFromTheHeader() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Sample LorreTro/Saved Statuses");
        folder.mkdirs();
        for (String n : new String[]{"x.mp4", "y.mp4"}) new FileOutputStream(new File(folder, n)).close();
        MainActivity_Status_Saver saver = saver(R.id.downloaded);
        assertEquals(2, SavedVideosFragment.adapter.getItemCount());

        assertTrue(cell(SavedVideosFragment.views.recyclerView, 0).performLongClick());
        TextView title = saver.findViewById(R.id.title);
        assertEquals("Selected Items ( 1 )", title.getText().toString());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, saver.findViewById(R.id.save_top).getVisibility());
        CheckBox all = saver.findViewById(R.id.select_all);
        all.performClick();
        assertEquals("Selected Items ( 2 )", title.getText().toString());
        saver.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        idle(2000);
        assertEquals(0, folder.list().length);
        assertEquals(0, SavedVideosFragment.adapter.getItemCount());
        assertEquals(app.getString(R.string.status_saver), title.getText().toString());
    }

    @Test
    public void savedTabs_listNewestSavedFirst_andReloadsChangeTheGridsOnlyWhenDone() throws Exception {
        statuses();
        // saved images are the gallery's rows, each with the time it was added
        List<Uri> images = new ArrayList<>();
        for (String n : new String[]{"a.png", "b.png"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, app.getString(R.string.app_name) + n);
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Sample LorreTro/Saved Statuses");
            row.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + images.size() * 60);
            images.add(app.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external"), row));
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Sample LorreTro/Saved Statuses");
        folder.mkdirs();
        for (String n : new String[]{"x.mp4", "y.mp4"}) new FileOutputStream(new File(folder, n)).close();
        saver(R.id.downloaded);
        assertEquals(images.get(1).toString(), DeletedMediaFragment2.adapter.items.get(0).path);

        // two video saves, an image save and a live refresh announced at once: the loads scan, as pool
        // threads would, and until they end the grids keep the lists the receivers emptied
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        for (int action : new int[]{R.string.intent_file_saved_videos, R.string.intent_file_saved_videos, R.string.intent_file_saved_images, R.string.video_broad}) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(action)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Runnable scan : background) scan.run();
        assertTrue(SavedVideosFragment.FragmentViews.videos.isEmpty());
        assertTrue(DeletedMediaFragment2.ImagesState.allImages.isEmpty());
        assertTrue(VideosFragment.ViewRefs.videoItems.isEmpty());
        idle(1000);
        assertEquals(2, SavedVideosFragment.adapter.getItemCount());
        assertEquals(2, DeletedMediaFragment2.adapter.getItemCount());
        assertEquals("d.mp4,c.mp4", names(VideosFragment.adapter.videos));
    }

    @Test
    public void selectionRules() throws Exception {
        statuses();
        MainActivity_Status_Saver saver = saver(R.id.statusSaver);
        RecyclerView videos = VideosFragment.views.recyclerView;

        // a long press, once the finger lifts, leaves the pressed image selected
        longPress(cell(imagesList(), 0));
        assertEquals(1, MainActivity_Status_Saver.selectedCount);
        assertEquals(1, ImagesFragment.mediaItems.size());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.save_top).getVisibility());
        cell(imagesList(), 0).performClick();
        assertEquals(0, MainActivity_Status_Saver.selectedCount);

        // unselecting the last video leaves selection mode: the next tap opens the video
        assertTrue(cell(videos, 0).performLongClick());
        cell(videos, 0).performClick();
        assertEquals(0, MainActivity_Status_Saver.selectedCount);
        assertEquals("d.mp4", open(saver, cell(videos, 0)).getStringExtra("filename"));

        // a swipe refresh leaves selection mode as well
        cell(videos, 1).performLongClick();
        SwipeRefreshLayout swipe = VideosFragment.views.swipeLayout;
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle(1000);
        assertEquals("c.mp4", open(saver, cell(videos, 1)).getStringExtra("filename"));

        // back in selection mode unselects instead of leaving; save stores the selection where the saved tab reads
        assertTrue(cell(imagesList(), 1).performLongClick());
        saver.onBackPressed();
        assertFalse(saver.isFinishing());
        assertEquals(0, MainActivity_Status_Saver.selectedCount);
        assertTrue(ImagesFragment.mediaItems.isEmpty());
        cell(imagesList(), 1).performLongClick();
        saver.findViewById(R.id.save_top).performClick();
        idle(1000);
        assertEquals(1, DeletedMediaFragment2.adapter.getItemCount());
        longPress(cell(DeletedMediaFragment2.state.recyclerView, 0));
        assertEquals(1, DeletedMediaFragment2.selectedImages.size());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.delete).getVisibility());
        saver.onBackPressed();
        assertTrue(DeletedMediaFragment2.selectedImages.isEmpty());
        saver.onBackPressed();
        assertTrue(saver.isFinishing());
    }

    @Test
    public void noStatuses_showTheEmptyStates() throws Exception {
        MainActivity_Status_Saver saver = saver(R.id.statusSaver);
        assertEquals(0, ImagesFragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, VideosFragment.views.notFoundLayout.getVisibility());
        assertEquals(View.VISIBLE, DeletedMediaFragment2.state.notFoundLayout.getVisibility());
        assertEquals(app.getString(R.string.no_donwloaded_iamges_found), DeletedMediaFragment2.state.imagesNotFoundText.getText().toString());
        assertEquals(View.VISIBLE, SavedVideosFragment.views.emptyView.getVisibility());
    }

    @Test
    @Config(shadows = SystemStandIns.ShadowUpdateFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void inAppUpdate_startsTheImmediateFlow() throws Exception {
        SystemStandIns.ShadowUpdateFactory.fake = new FakeAppUpdateManager(app);
        SystemStandIns.ShadowUpdateFactory.fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        saver(R.id.statusSaver);
        assertTrue(SystemStandIns.ShadowUpdateFactory.fake.isImmediateFlowVisible());
    }

    // ---- helpers ----

    void statuses() throws Exception {
        String[] names = {"f.jpg", "b.png", "c.mp4", "d.mp4"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(statuses, names[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            f.setLastModified(1_700_000_000_000L + i * 1000);
        }
    }

    MainActivity_Status_Saver saver(int homeButton) {
        ActivityController<MainActivity_Home_uzeegar> home = Robolectric.buildActivity(MainActivity_Home_uzeegar.class).setup();
        started.add(home);
        idle(3000);
        home.get().findViewById(homeButton).performClick();
        idle(1000);
        ActivityController<MainActivity_Status_Saver> c = Robolectric.buildActivity(MainActivity_Status_Saver.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        started.add(c);
        idle(2000);
        return c.get();
    }

    Media_Details_uzeegar detail(Intent intent) {
        ActivityController<Media_Details_uzeegar> c = Robolectric.buildActivity(Media_Details_uzeegar.class, intent).setup();
        started.add(c);
        idle(500);
        return c.get();
    }

    RecyclerView imagesList() {
        return ((ImagesFragment) MediaTabsFragment2.pagerState.adapter.fragments.get(0)).views.recyclerView;
    }

    /** The thumbnail of a grid cell, laid out. */
    View cell(RecyclerView rv, int position) {
        idle(50);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1500);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    /** Taps a cell and returns the detail screen it starts. */
    Intent open(Activity from, View cell) {
        cell.performClick();
        idle(1000);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Media_Details_uzeegar.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static String names(List<MediaItem> items) {
        StringBuilder b = new StringBuilder();
        for (MediaItem m : items) {
            String n = m.name != null ? m.name : m.path.substring(m.path.lastIndexOf('/') + 1);
            b.append(b.length() > 0 ? "," : "").append(n);
        }
        return b.toString();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
