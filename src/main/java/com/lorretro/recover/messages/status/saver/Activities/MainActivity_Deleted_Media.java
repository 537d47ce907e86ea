/*
 * Hosts a five-page swipe view of recovered media (images, videos, audio, voice notes, documents)
 * with a toolbar that switches between a browsing mode and a multi-select mode. Most views and
 * counters are public static fields, so page fragments and listener classes read and change them
 * directly. Per-type long-press preference flags record which page is in selection mode. onCreate
 * wires the views, a refresh dialog, the listeners and the tabs, then asks the Play Core update
 * manager for an immediate update. onResume reposts a notification, resets selection, may store
 * one chat and resumes an update already under way.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lorretro.recover.messages.status.saver.R;
import app.chat.ui.ChatListAdapter;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.notes.db.ChatDatabase;
import app.notes.db.MessageDatabase;
import app.deleted.media.ChatFragment;
import app.deleted.media.DeletedAudioFragment;
import app.deleted.media.DeletedAudioFragment2;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.deleted.media.DocumentsFragment;
import com.lorretro.recover.messages.status.saver.listeners.ActivityResultListener;
import app.ui.listeners.BackPressClick;
import app.ui.listeners.ConfirmDeleteListener;
import app.ui.listeners.OpenWhatsappClick;
import app.ui.listeners.RefreshAnimationClick;
import app.ui.listeners.SaveDeletedMediaClickListener;
import com.lorretro.recover.messages.status.saver.listeners.TabConfigListener;
import app.prefs.PrefsHelper;
import app.media.observer.StatusFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Single screen whose views are published through static fields; each new instance overwrites them
 * in onCreate, so the statics always point at the views of the most recently created instance.
 */
public class MainActivity_Deleted_Media extends AppCompatActivity {

    /**
     * Cancel button inside the refresh dialog layout, looked up in onCreate from the inflated
     * dialog view rather than from the activity layout.
     */
    public static Button cancelRefreshButton;
    /**
     * When true, onResume reads the pin preference and clears this flag; no code in this class
     * sets it to true.
     */
    public static Boolean pinCheckPending = false;
    /**
     * Rotation animation loaded in onCreate; its end listener waits 500 ms, then clears
     * updateInProgress, dismisses refreshDialog and shows a toast.
     */
    public static Animation refreshAnimation;
    /**
     * Created in onCreate and used again in onResume, which the activity lifecycle always runs
     * after onCreate.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Set true right after onCreate calls setupTabs; onResume checks it so a second adapter,
     * mediator and page callback are not attached to the same pager.
     */
    public Boolean tabsAttached = false;
    /**
     * Both database helpers are built in onCreate with this activity as context; chatHelper
     * receives the chat inserted by onResume.
     */
    public MessageDatabase statusHelper;
    public ChatDatabase chatHelper;

    /**
     * When true, onResume starts a fresh instance of this activity and finishes the current one;
     * no code in this class sets it to true.
     */
    public Boolean restartPending = false;

    public static TabLayout tabLayout;
    public static ViewPager2 viewPager;
    public static ImageView saveTopButton;
    public static ImageView deleteButton;
    public static ImageView openWhatsappButton;
    public static ImageView backButton;
    public static ImageView refreshButton;
    public static LinearLayout deleteLayout, refreshWhatsappLayout;
    /**
     * Holds this activity itself (assigned in onCreate), not the application context;
     * updateSelectionView and the page callback use it for resources and preferences, so they need
     * onCreate to have run.
     */
    public static Context appContext;


    /**
     * Replaced on every setupTabs call, together with the five fragments it creates.
     */
    public static MediaPagerAdapter pagerAdapter;
    /**
     * Number of items currently selected in any page; above zero the toolbar shows the delete
     * layout instead of refresh. Reset to 0 on page change, on back handling and in onCreate.
     */
    public static int selectedCount = 0;
    public static String emptyText = "";
    public static TextView titleText;
    public static ImageView progressImage;
    /**
     * Cleared by the delayed runnable that follows the end of refreshAnimation.
     */
    public static Boolean updateInProgress = false;
    /**
     * Non-cancelable dialog dismissed 500 ms after refreshAnimation ends and in onPause.
     */
    public static AlertDialog refreshDialog;

    /**
     * Gates the fallback branch of onBackPressed: when false that press does not finish.
     * onBackPressed and onResume set it true again and onDestroy sets it false, so a false value
     * affects at most one back press.
     */
    public static Boolean finishOnBack = true;
    /**
     * Page index taken from the launch intent extra; it selects the first pager page and indexes
     * tabTitles when selection mode ends.
     */
    public static int startPage = 0;
    /**
     * Read from the launch intent; when true, leaving via back first opens the home activity with
     * NEW_TASK and CLEAR_TOP.
     */
    public static boolean fromNotification = false;
    /**
     * When true, the next back press moves the pager to page 1 with the status title and clears
     * this flag instead of leaving.
     */
    public static boolean showingStatus;
    /**
     * saveMediaToGallery skips any destination path listed here; no code in this class adds to it.
     */
    public List<String> savedPaths = new ArrayList<>();
    /**
     * Content URI of the MediaStore row created by the latest saveAudioToGallery call.
     */
    public Uri recordingUri;

    /**
     * Copies the file at filePath into the shared DCIM folder. Only the file name of the path
     * names the copy. The display name is
     * app_name with the file name appended, so "X" and "a.mp4" give "Xa.mp4". The MIME type is
     * always video/mp4, whatever the source is. Below Android 11 the copy is destFile, under the
     * file's own name.
     */
    public static void saveMediaToGallery(MainActivity_Deleted_Media activity, String filePath) throws IOException {
        File videoFile = new File(filePath);
        // Target directory
        // here lorreTro is  directory

        File destDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Whats Delete");
        // destFile is computed on every Android version and used as the key checked against
        // savedPaths, even though on Android 11 and later the bytes go to a MediaStore row
        // instead. Example: "/x/y/a.mp4" gives "<external storage>/DCIM/<folder>/a.mp4".
        File destFile = new File(destDir, videoFile.getName());
        if (!activity.savedPaths.contains(destFile.toString())) {
            // Opened through the static appContext, so onCreate must have run before this static
            // helper is called; a missing source file throws FileNotFoundException out of the
            // method.
            InputStream is = appContext.getContentResolver().openInputStream(Uri.fromFile(videoFile));
            OutputStream os = null;
            // VERSION_CODES.R is API 30; from there on the copy goes through a MediaStore insert
            // with RELATIVE_PATH instead of a direct file write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, activity.getString(R.string.app_name) + videoFile.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "Whats Delete");
                // insert returns the content URI of the new row, which then opens as the output
                // stream; the row lands in the DCIM subfolder named by RELATIVE_PATH.
                Uri imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                os = resolver.openOutputStream(imageUri);
            } else {
                // Below Android 11 the copy is written straight to destFile.
                destDir.mkdirs();
                // FileOutputStream creates destFile or truncates an existing one; mkdirs above
                // ensures the folder exists first.
                os = new FileOutputStream(destFile);
            }

            try {
                // Copies in 1024-byte chunks, writing exactly the count each read returns; a
                // 2500-byte file is written as 1024, 1024 and 452 bytes, and the loop ends when
                // read returns -1.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
                os.close();
                is.close();
                Log.d("TAG", "saveImage: saved");
            } catch (Exception e) {
                Log.d("TAG", "saveImage: Exception" + e.getMessage());
                e.printStackTrace();
            }
            os.flush(); // Send the contents and flush to destination
            os.close();  // Close the output stream and release the resources
        }
    }


    /**
     * Six titles for five pages; index 0 is the generic screen title, so index n+1 names pager
     * page n.
     */
    public static String[] tabTitles = {
            "Deleted Media",
            "Images",
            "Videos",
            "Audios",
            "Voices",
            "Documents"
    };


    /**
     * Switches the toolbar between modes from selectedCount alone. With selectedCount 3 the title
     * reads "Selected Items ( 3 )", the delete layout shows and refresh hides. With 0 it restores
     * tabTitles[startPage], shows refresh, and clears every long-press preference flag so no page
     * stays in selection mode. Needs onCreate to have assigned the static views and appContext.
     */
    public static void updateSelectionView() {
        if (selectedCount > 0) {
            titleText.setText("Selected Items ( " + selectedCount + " )");
            deleteLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
            refreshWhatsappLayout.setVisibility(View.GONE);
        } else {
            titleText.setText(tabTitles[startPage]);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            PrefsHelper.instance.putBoolean("long_pressd_pref", false, appContext);

            PrefsHelper.instance.putBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_audio_pref), false, appContext);
            PrefsHelper.instance.putBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, appContext);
            PrefsHelper.instance.putBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_video_pref), false, appContext);
            PrefsHelper.instance.putBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_images_pref), false, appContext);
            PrefsHelper.instance.putBoolean("long_pressd_video_pref", false, appContext);
            PrefsHelper.instance.putBoolean("long_pressd_status_pref", false, appContext);
            PrefsHelper.instance.putBoolean("long_pressd_whats_app_pref", false, appContext);
            PrefsHelper.instance.putBoolean("long_pressd_messenger_pref", false, appContext);
            PrefsHelper.instance.putBoolean("long_pressd_instagram_pref", false, appContext);

        }
    }

    public String[] mediaTypeNames = {"Images", "Videos", "Audios", "Voices", "Documents"};

    /**
     * Registers for activity results during construction, which the Activity Result API allows
     * because registration must happen before the activity reaches STARTED; results of that
     * contract go to ActivityResultListener.
     */
    public MainActivity_Deleted_Media() {
        super();
        registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultListener(this));
    }

    /**
     * Runs once, from onCreate: a new adapter, a mediator and one page-change callback.
     */
    public final void setupTabs(@NonNull ViewPager2 viewPager) {
        // Initialize TabLayout and ViewPager2
        tabLayout = findViewById(R.id.tabs);


        // Each call builds a new adapter, and with it five new fragment instances, and installs it
        // on the pager.
        pagerAdapter = new MediaPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);


        // Attach the tabs to the pager
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigListener(this)).attach();


        // Runs after the mediator's attach because attach creates the tabs; before it the tab
        // count is 0. Child 0 of the TabLayout is its inner strip, whose children are the tab
        // views, and each gets 10 px side and 5 px top and bottom margins.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tab = tabStrip.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            layoutParams.setMargins(10, 5, 10, 5);
            tab.requestLayout();
        }


        // for change title in every page selection with each fragment page swipe

        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every page change first resets the title and the selection count, whatever mode
                // was active.
                titleText.setText("Deleted Media");
                selectedCount = 0;
                // At most one branch of this chain runs, checked in the order audio, images,
                // video, voice, documents. The matching branch clears that flag, leaves selection
                // mode, sets the type title, clears that fragment's pending list and refreshes its
                // adapter. Example: with only the images flag set, the title goes from "Deleted
                // Media" to the images string. Each branch assumes its fragment's static adapter
                // is non-null once its flag is set.
                if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_audio_pref), false, appContext)) {
                    PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_audio_pref), false, appContext);
                    deleteLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshWhatsappLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.audio));
                    DeletedAudioFragment.adapter.notifyDataSetChanged();
                    DeletedAudioFragment.pendingFiles.clear();
                    selectedCount = 0;
                } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_images_pref), false, appContext)) {
                    PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_images_pref), false, appContext);
                    deleteLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshWhatsappLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.images));
                    DeletedImagesFragment.adapter.notifyDataSetChanged();
                    DeletedImagesFragment.pendingItems.clear();
                    selectedCount = 0;
                } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, appContext)) {
                    PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, appContext);
                    deleteLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshWhatsappLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.videos));
                    DeletedVideosFragment.deletedFiles.clear();
                    selectedCount = 0;
                    DeletedVideosFragment.videoAdapter.notifyDataSetChanged();
                } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_voice_pref), false, appContext)) {
                    PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_voice_pref), false, appContext);
                    deleteLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshWhatsappLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.voice));
                    DeletedAudioFragment2.adapter.notifyDataSetChanged();
                    DeletedAudioFragment2.allAudioFiles.clear();
                    selectedCount = 0;
                } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, appContext)) {
                    PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, appContext);
                    deleteLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshWhatsappLayout.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.documents));
                    DocumentsFragment.adapter.notifyDataSetChanged();
                    DocumentsFragment.pendingFiles.clear();
                    selectedCount = 0;
                }

                // Runs on every page selection, whether or not a branch above matched: the video
                // flag and the video list are cleared again and the toolbar returns to browsing
                // mode, with a null check on the video adapter.
                PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, appContext);
                deleteLayout.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                refreshWhatsappLayout.setVisibility(View.VISIBLE);
                DeletedVideosFragment.deletedFiles.clear();
                selectedCount = 0;

                RecyclerView.Adapter adapter = DeletedVideosFragment.videoAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Only one callback is registered per setupTabs call; tabsAttached keeps onResume from
        // calling setupTabs again after onCreate.
        viewPager.registerOnPageChangeCallback(callback);
        // Both branches select startPage; ViewPager2 clamps the index to the range 0 to 4, so an
        // out-of-range extra lands on the first or last page.
        if (startPage == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(startPage);
        }

    }

    /**
     * Creates an audio row in MediaStore and copies the file at path into it. RELATIVE_PATH needs
     * API 29 or later.
     */
    public final void saveAudioToGallery(String path) throws IOException {
        // The constructor argument is only an initial capacity hint for the five values put below.
        ContentValues values = new ContentValues(5);
        values.put(MediaStore.Audio.AudioColumns.TITLE, (String) null);
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, getString(R.string.app_name) + new File(path).getName());
        // DATE_ADDED is in seconds, so milliseconds are divided by 1000 (12,345,678 ms gives
        // 12,345 s); the int cast holds values up to 2,147,483,647 seconds.
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, (int) (System.currentTimeMillis() / 1000));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/Recordings/");
        // The MediaStore row exists from this point on, before the source file is opened; if the
        // path cannot be opened, the FileNotFoundException propagates after the row has already
        // been created.
        recordingUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        InputStream is = new FileInputStream(path);
        OutputStream os = getContentResolver().openOutputStream(recordingUri);
        try {
            byte[] buffer = new byte[1024];
            int read;
            // Same chunked copy as saveMediaToGallery: exceptions during the copy are printed and
            // swallowed, so the caller sees a normal return.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a status notification on the ForegroundServiceChannel channel; tapping it opens the
     * home activity with the Service_notification_triggered extra. FLAG_IMMUTABLE is required for
     * PendingIntents from Android 12 on. The fixed ID 369 means each post replaces the last, and
     * setOnlyAlertOnce keeps the replacements silent. On Android 8 and later the channel must
     * already exist for the notification to show.
     */
    public final void showForegroundNotification() {

        Intent myIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        myIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        mBuilder.setContentTitle("Lorretro Media Recovery");
        mBuilder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        mBuilder.setSmallIcon(R.drawable.ic_icon_logo);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOnlyAlertOnce(true);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);

    }

    /**
     * Each press handles only the first matching state, in order: status view, audio, images,
     * video, voice, documents, then leaving. If two flags are set, two presses are needed to clear
     * them. super.onBackPressed is never called; leaving happens only through finish().
     */
    @Override
    public void onBackPressed() {
        if (showingStatus) {
            titleText.setText(getResources().getString(R.string.status));
            viewPager.setCurrentItem(1);
            showingStatus = false;
        } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_audio_pref), false, this)) {
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_audio_pref), false, this);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.audio));
            DeletedAudioFragment.adapter.notifyDataSetChanged();
            DeletedAudioFragment.pendingFiles.clear();
            selectedCount = 0;
        } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_images_pref), false, this)) {
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_images_pref), false, this);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.images));
            DeletedImagesFragment.adapter.notifyDataSetChanged();
            DeletedImagesFragment.pendingItems.clear();
            selectedCount = 0;
        } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, this)) {
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, this);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.videos));
            DeletedVideosFragment.deletedFiles.clear();
            DeletedVideosFragment.videoAdapter.notifyDataSetChanged();
            selectedCount = 0;
        } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_deleted_voice_pref), false, this)) {
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_deleted_voice_pref), false, this);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.voice));
            DeletedAudioFragment2.adapter.notifyDataSetChanged();
            DeletedAudioFragment2.allAudioFiles.clear();
            selectedCount = 0;
        } else if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, this)) {
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, this);
            deleteLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshWhatsappLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.documents));
            DocumentsFragment.adapter.notifyDataSetChanged();
            DocumentsFragment.pendingFiles.clear();
            selectedCount = 0;
        } else {


            // Drops the static chat adapter before the screen is left.
            ChatFragment.adapter = null;
            if (finishOnBack) {

                // Starting the home activity with NEW_TASK and CLEAR_TOP brings it to the top of
                // its task, so closing this screen shows it instead of ending the task.
                if (fromNotification) {
                    Intent myIntent = new Intent(this, MainActivity_Home_uzeegar.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    finish();
                }

                finish();
            }
        }
        // Runs after every branch; any exception, such as a null chats list, is ignored.
        try {
            ChatListAdapter.chats.clear();
        } catch (Exception e) {

        }

        // Resetting here means a false finishOnBack suppresses finishing for at most one press.
        finishOnBack = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // StatusFileUtils reads files through this static field; it receives the application
        // context, not the activity.
        StatusFileUtils.context = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appContext = this;
        RelativeLayout drawerLayout = findViewById(R.id.drawer_layout);
        Button statusSaverButton = findViewById(R.id.statussaver);
        // The key comes from a string resource; with no such extra it defaults to false.
        fromNotification = getIntent().getBooleanExtra(getString(R.string.is_from_notif_key), false);

        chatHelper = new ChatDatabase(MainActivity_Deleted_Media.this);
        statusHelper = new MessageDatabase(MainActivity_Deleted_Media.this);
        // Cleared at creation so onResume only inserts a chat if something sets this preference to
        // true afterwards.
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.chat_clear_pref), false, getApplicationContext());

        refreshAnimation = AnimationUtils.loadAnimation(MainActivity_Deleted_Media.this, R.anim.rotate);
        BannerAdManager bannerAdManager = new BannerAdManager(this);
        bannerAdManager.loadBannerAd(MainActivity_Deleted_Media.this, (LinearLayout) findViewById(R.id.banner_container));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        try {
            refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The no-argument Handler is bound to the current thread's looper, the main
                    // thread here; exceptions in the runnable, such as dismissing a dialog that is
                    // not attached, are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateInProgress = false;
                                refreshDialog.dismiss();
                                Toast.makeText(MainActivity_Deleted_Media.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                            } catch (Exception ignore) {
                            }

                        }
                    }, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception ignored) {

        }
        refreshDialog = new AlertDialog.Builder(this).create();
        try {
            // A transparent window background leaves only the inflated refresh layout visible.
            refreshDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception ignored) {
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogLayout = layoutInflater.inflate(R.layout.refresh_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogLayout.setMinimumWidth(100);

        refreshDialog.setView(dialogLayout);
        // Not cancelable: back presses and outside touches do not close it, so only the animation
        // runnable and onPause dismiss it.
        refreshDialog.setCancelable(false);

        progressImage = dialogLayout.findViewById(R.id.progress);
        openWhatsappButton = findViewById(R.id.open_whatsapp);
        backButton = findViewById(R.id.back_btn);

        backButton.setOnClickListener(new BackPressClick(this));
        viewPager = findViewById(R.id.view_pager);

        openWhatsappButton.setOnClickListener(new OpenWhatsappClick(this));

        Intent intent = getIntent();
        try {
            // Casting the Object extra to int unboxes an Integer. Missing extras (null Bundle) or
            // a missing key (null value) throw NullPointerException, caught here and mapped to 0.
            // A value of another type throws ClassCastException, which is not among the exceptions
            // caught in this block.
            startPage = (int) intent.getExtras().get(getResources().getString(R.string.is_image_intent));
        } catch (Resources.NotFoundException e) {
            startPage = 0;
            e.printStackTrace();
        } catch (NullPointerException a) {
            startPage = 0;
            a.printStackTrace();
        }

        titleText = findViewById(R.id.title);

        deleteLayout = findViewById(R.id.delete_layout);

        deleteButton = (ImageView) findViewById(R.id.delete);
        saveTopButton = (ImageView) findViewById(R.id.save_top);

        refreshButton = (ImageView) findViewById(R.id.refresh);
        // Also assigned again inside setupTabs; both lookups use the same view ID.
        tabLayout = findViewById(R.id.tabs);
        cancelRefreshButton = (Button) dialogLayout.findViewById(R.id.cancel_refresh);

        refreshWhatsappLayout = findViewById(R.id.refresh_n_whatsapp_layout);


        // The click listeners receive this activity and act on the static views assigned above.
        refreshButton.setOnClickListener(new RefreshAnimationClick(this));

        deleteButton.setOnClickListener(new ConfirmDeleteListener(this));

        saveTopButton.setOnClickListener(new SaveDeletedMediaClickListener(this));
        // Called after every static view is assigned, because the page callback installed here
        // writes to titleText, deleteLayout and the refresh controls.
        setupTabs(viewPager);
        tabsAttached = true;

        selectedCount = 0;

        try {
            // Only NullPointerException is ignored here, which covers a chats list that has not
            // been created yet.
            ChatListAdapter.chats.clear();
        } catch (NullPointerException ignore) {
        }

        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // The update flow starts only when an update is available and the immediate
                // (full-screen, blocking) type is allowed; request code 652 matches the one used
                // in onResume.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    try {
                        appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, MainActivity_Deleted_Media.this, 652);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // finishOnBack is static, so this also affects any other instance until onResume or
            // onBackPressed sets it back to true.
            finishOnBack = false;
            ChatFragment.adapter = null;
            // Resources.NotFoundException from the string lookup is printed and ignored; the
            // clears before it have already run.
            PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_pref), false, this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onPause() {
        // Ad dialogs are dismissed and the status notification is posted each time the activity
        // leaves the foreground.
        InterstitialAdManager.getInstance().dismissDialogs();
        showForegroundNotification();


        // Dismisses the refresh dialog before super.onPause; any exception raised here is printed
        // and ignored.
        try {
            if (refreshDialog != null || refreshDialog.isShowing()) {

                refreshDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the same notification as showForegroundNotification, with its content intent.
        // ID 369 replaces whichever of the two was posted last.
        Intent myIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        myIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        mBuilder.setContentTitle("Lorretro Media Recovery");
        mBuilder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        mBuilder.setSmallIcon(R.drawable.ic_icon_logo);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOnlyAlertOnce(true);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);

        // startPage is zeroed before updateSelectionView, so selection mode ends with the title
        // tabTitles[0]; startPage is then reread from the intent further down.
        startPage = 0;
        finishOnBack = true;
        updateSelectionView();
        // Runs only when chat_clear_pref was set to true after onCreate cleared it. The chat at
        // the saved chat_position_pref (default 0) in ChatListAdapter.chatList is stored through
        // chatHelper, then a local broadcast whose action comes from a string resource tells
        // registered receivers to refresh. A saved position past the end of the list raises
        // IndexOutOfBoundsException, which is printed and ignored.
        if (PrefsHelper.instance.getBoolean(getResources().getString(R.string.chat_clear_pref), false, this)) {
            try {
                String phone = ChatListAdapter.chatList.get(PrefsHelper.instance.getInt(getResources().getString(R.string.chat_position_pref), 0, this)).contactName;

                try {
                    chatHelper.insertChat(ChatListAdapter.chatList.get(PrefsHelper.instance.getInt(getResources().getString(R.string.chat_position_pref), 0, this)));
                    System.out.println("chat_position_main_Act==> " + PrefsHelper.instance.getInt(appContext.getResources().getString(R.string.chat_position_pref), 0, this));
                    List<String> chatThread = new ArrayList<>();

                    chatThread.clear();
                    Intent intent1 = new Intent(getResources().getString(R.string.intent_name_refresh));
                    LocalBroadcastManager.getInstance(MainActivity_Deleted_Media.this).sendBroadcast(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (IndexOutOfBoundsException e) {
                System.out.println("chat_position_main_Act_ WhatsApp INdex out Exception==> " + e);

            } catch (Exception e) {
                System.out.println("chat_position_main_Act_ WhatsApp Exception==> " + e);
            }

        }

        // The three chat-clear preferences are reset on every resume, so each request stores its
        // chat at most once.
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.chat_clear_pref), false, getApplicationContext());


        PrefsHelper.instance.putBoolean(getResources().getString(R.string.chat_clear_messenger_pref), false, getApplicationContext());
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.chat_clear_instagram_pref), false, getApplicationContext());

        Intent intent = getIntent();
        try {
            // Same extraction as in onCreate, but any other exception is caught too. A
            // ClassCastException, for example, leaves startPage at the 0 assigned above.
            startPage = (int) intent.getExtras().get(getResources().getString(R.string.is_image_intent));
        } catch (Resources.NotFoundException e) {
            startPage = 0;
            e.printStackTrace();
        } catch (NullPointerException a) {
            startPage = 0;
            a.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onCreate has already attached the tabs and set tabsAttached.
        if (!tabsAttached) {
            setupTabs(viewPager);
            tabsAttached = true;
        }

        if (pinCheckPending) {
            PrefsHelper.instance.getBoolean(getResources().getString(R.string.pin_set_pref), false, this);
            pinCheckPending = false;
        }

        // from_saved_files_pref is cleared on every resume.
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.from_saved_files_pref), false, this);


        // The new instance is started before finish; the update check below is still registered on
        // this instance.
        if (restartPending) {
            restartPending = false;

            Intent myIntent1 = new Intent(this, MainActivity_Deleted_Media.class);
            startActivity(myIntent1);
            finish();
        }


        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS means an immediate update started earlier
                // is still running, so the flow is reopened with the same type and request code
                // 652.
                if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                result,
                                AppUpdateType.IMMEDIATE,
                                MainActivity_Deleted_Media.this,
                                652);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Inner, non-static adapter whose five fragments are created once, when the adapter is
     * constructed. Page 0 is images, 1 videos, 2 audio, 3 voice and 4 documents.
     */
    public class MediaPagerAdapter extends FragmentStateAdapter {
        public final Fragment[] f_s = new Fragment[]{
                new DeletedImagesFragment(),
                new DeletedVideosFragment(),
                new DeletedAudioFragment(),
                new DeletedAudioFragment2(),
                new DocumentsFragment()
        };

        public MediaPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position instead of creating a new fragment;
            // positions run from 0 to 4.
            return f_s[position];
        }

        @Override
        public int getItemCount() {
            // Always 5, the length of f_s, which fixes the number of tabs the mediator creates.
            return f_s.length;
        }
    }
}
