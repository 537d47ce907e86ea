/*
 * Home screen activity that scans a status media folder for images and videos on a background
 * task, shows the results in a horizontal list, and wires the menu, feature buttons, ads and
 * dialogs. On Android 11 and later the scan walks a document tree that the user grants through the
 * system folder picker: requestStorageAccess opens it, and onActivityResult keeps the grant and
 * stores a granted flag and the tree URI in preferences. On older versions the scan lists files
 * from fixed paths instead. Every refresh route (the swipe, the refresh button, the onResume timer
 * and a local broadcast) starts a new MediaScanTask, whose onPostExecute puts its result into the
 * static mediaList. onResume picks between the empty and permission layouts and posts a fixed-id
 * notification, which onPause posts again.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.lorretro.recover.messages.status.saver.Adapter.HorizontalRecyclerViewAdapter;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import app.ads.BannerAdListener;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdLoader;
import app.deleted.media.MediaTabsFragment2;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.fileutils.FileDeleter;
import app.ui.listeners.AdFrameVisibilityClick;
import app.ui.listeners.BatteryOptimizationClick;
import app.ui.listeners.DeleteMessagesClickListener;
import app.ui.listeners.DeletedMediaClickListener;
import app.ui.listeners.DismissAndFinishClickListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.DrawerCloseClick;
import app.ui.listeners.HomeActionClickListener;
import app.ui.listeners.HomeNavClickListener;
import app.ui.listeners.HomeOptionClickListener;
import app.ui.listeners.HomePermissionClick;
import app.ui.listeners.HomeStorageClickListener;
import app.ui.listeners.HomeViewUpdater;
import app.ui.listeners.MarketClickListener;
import app.ui.listeners.MediaSortComparator;
import app.ui.listeners.MenuButtonClickListener;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.NotificationAccessClickListener;
import app.ui.listeners.NotificationsClick;
import app.ui.listeners.PermissionDialogListener;
import app.ui.listeners.PrefFlags;
import app.ui.listeners.SendMessageClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.StoragePermissionClickListener;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Several members are public static, so they belong to the class rather than to one screen.
 * homeActivity always points at the most recently created instance, and mediaList always holds the
 * most recently finished scan.
 */
public class MainActivity_Home_uzeegar extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Clicking refreshButton rebuilds the adapter and rescans. The onResume timer also triggers it
     * through callOnClick, so any change to this handler also changes what happens on resume.
     */
    public TextView refreshButton, goToWhatsAppView;

    /**
     * Each scan hides this layout in onPreExecute. Of the branches in onResume, only the one for
     * Android 6 to 10 shows it, and only when the list is empty and storage permission is granted.
     */
    public LinearLayout notFoundLayout;
    public LinearLayout permissionDeniedLayout;
    public TextView permissionText;

    public RecyclerView horizontalRecyclerView;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;

    public static ImageView menuBtn;

    /**
     * Each scan replaces this list as a whole: onPreExecute puts in a new empty list, and
     * onPostExecute puts in the scan's own result. Anything that kept the earlier reference, such
     * as an adapter built before the scan, still sees the old list object.
     */
    public static List<MediaItem> mediaList = new ArrayList<>();
    public HorizontalRecyclerViewAdapter horizontalAdapter;
    /**
     * onCreate sets this before the first scan starts. The scan's background step uses it as the
     * Context for preferences and DocumentFile, and the dialogs check isFinishing on it rather
     * than on the current instance.
     */
    public static AppCompatActivity homeActivity;
    /**
     * onCreate builds this once as a non-cancelable dialog from the refresh layout, and onPause
     * dismisses it.
     */
    public static AlertDialog refreshDialog;

    public SwipeRefreshLayout swipeRefresh;

    public ImageView notificationIcon;

    public BannerAdManager adManager;
    public NativeAdView nativeAdView;
    /**
     * The onResume timer sets this when the list is still empty, and in the same step clears it
     * again after firing the refresh button.
     */
    public boolean refreshPending = false;
    /**
     * Each scan sets this to true when it starts. While it is true, the swipe-to-refresh handler
     * does nothing.
     */
    public boolean loading = false;

    /**
     * onCreate inflates this once, and showExitDialog reuses it for every new AlertDialog it
     * creates.
     */
    public View exitDialogView;
    /**
     * When this is non-null, the exit dialog puts the ad into its own frame. onDestroy sets it
     * back to null.
     */
    public static NativeAd nativeAd = null;

    public ProgressBar progressBar;


    /**
     * Handles the local broadcast "horizontal_recycler_view", which is registered in onCreate. It
     * drops the current list and adapter, builds a fresh adapter, hides the empty layout and
     * rescans after a short delay.
     */
    public BroadcastReceiver mediaReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            {
                mediaList.clear();
                mediaList = null;
                horizontalAdapter = null;


                horizontalRecyclerView = null;
                // setAdapter(null) followed by clearing the recycled pool throws away cached view
                // holders, so none bound to old items are reused by the new adapter. The adapter
                // is given whatever the static field holds at this moment. onPreExecute of the
                // scan started half a second later puts a new list into that field.
                horizontalRecyclerView = (RecyclerView) findViewById(R.id.rvHorizontal);
                horizontalRecyclerView.setAdapter(null);
                horizontalRecyclerView.getRecycledViewPool().clear();

                horizontalAdapter = new HorizontalRecyclerViewAdapter(MainActivity_Home_uzeegar.this, mediaList);
                horizontalRecyclerView.setAdapter(horizontalAdapter);
                notFoundLayout.setVisibility(View.GONE);

                // This timer has an empty onTick, so it works as a one-shot 500 ms delay; onFinish
                // runs on the main thread that started it. The thread-pool executor lets this scan
                // run in parallel with others, unlike execute(), which the swipe and button paths
                // use and which runs tasks one after another.
                new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                            new MediaScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }.start();


            }

        }
    };

    /**
     * Handles the local broadcast "icon_change". It swaps the toolbar notification icon to its
     * received drawable; onCreate sets the default icon. The "message" extra is only logged.
     */
    public BroadcastReceiver iconChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            notificationIcon.setImageDrawable(getDrawable(R.drawable.notification_recieved));
            // Log the received message for debugging purposes
            Log.d("receiver", "Got message: " + message);
        }
    };

    /**
     * Static, so it needs the activity passed in. It builds a non-cancelable dialog: OK hands the
     * dialog to NotificationAccessClickListener and Cancel hands it to DismissDialogListener. The
     * background is set after the first show, inside a try, so a failure there is only logged and
     * the dialog stays open.
     */
    public static void showNotificationAccessDialog(final MainActivity_Home_uzeegar context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.notification_access_dialog, (ViewGroup) context.findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(new NotificationAccessClickListener(context,alertDialog));
        cancelBtn.setOnClickListener( new DismissDialogListener(context,alertDialog));
        alertDialog.show();
    }

    /**
     * Works the same way as showNotificationAccessDialog, but picks the layout by API level. Level
     * 30 (Android 11) and above get the layout for the folder-picker flow, and lower levels get
     * the other layout. OK goes to PermissionDialogListener.
     */
    public static void showStorageAccessDialog(MainActivity_Home_uzeegar context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View dialogView;

        if (Build.VERSION.SDK_INT >= 30) {
            LayoutInflater li = LayoutInflater.from(context);
             dialogView = li.inflate(R.layout.storage_access_dialog_android11, (ViewGroup) context.findViewById(R.id.your_dialog_root_element));

        } else {
            LayoutInflater li = LayoutInflater.from(context);
             dialogView = li.inflate(R.layout.storage_access_dialog_not_android11, (ViewGroup) context.findViewById(R.id.your_dialog_root_element));

        }

        dialogView.setMinimumWidth(100);

        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(new PermissionDialogListener(context,alertDialog));
        cancelBtn.setOnClickListener(new DismissDialogListener(context, alertDialog));
        alertDialog.show();

    }




    /**
     * Each call creates a new AlertDialog around the shared exitDialogView, shown only when
     * homeActivity is not finishing. If a native ad is loaded, the home screen's own ad frame is
     * hidden and the ad is placed in the dialog's frame. The rate button restores the home screen
     * frame itself and then opens the rating dialog.
     */
    public final void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        if (exitDialogView == null) {
            LayoutInflater li = LayoutInflater.from(this);
            exitDialogView = li.inflate(R.layout.exit_dialog, null);
        }

        // Android refuses to add a view that already has a parent, so the view left attached by
        // the previous exit dialog must be detached before setView. Without this, a second back
        // press would throw.
        if (exitDialogView.getParent() != null) {
            ((ViewGroup) exitDialogView.getParent()).removeAllViews();

        }
        RelativeLayout nativeContainer = exitDialogView.findViewById(R.id.adFram);

        if (nativeAd != null) {
            // This lookup runs on the activity, not on exitDialogView, so it hides the home
            // screen's ad frame while the same ad is placed in the dialog.
            findViewById(R.id.adFram).setVisibility(View.GONE);

            // nativeAdView is inflated once, using homeActivity as context, and then refilled from
            // nativeAd on every call.
            if (nativeAdView == null) {
                nativeAdView = (NativeAdView) LayoutInflater.from(homeActivity).inflate(R.layout.admob_large_native, null);
            }

            if (nativeAdView != null) {
                FileDeleter.populateNativeAdView(nativeAd, nativeAdView);
                nativeContainer.removeAllViews();
                nativeContainer.addView(nativeAdView);
                nativeContainer.setVisibility(View.VISIBLE);
            } else {
                nativeContainer.setVisibility(View.GONE);
            }
        } else {
            nativeContainer.setVisibility(View.GONE);
        }

        Button laterBtn = exitDialogView.findViewById(R.id.no_btn);
        Button rateBtn = exitDialogView.findViewById(R.id.rate_btn);
        Button exitBtn = exitDialogView.findViewById(R.id.yes_btn);

        exitDialogView.setMinimumWidth(100);
        alertDialog.setView(exitDialogView);
        alertDialog.setCancelable(false);
        laterBtn.setOnClickListener(new AdFrameVisibilityClick(this,alertDialog));
        exitBtn.setOnClickListener(new DismissAndFinishClickListener(this, alertDialog));
        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rate button sets the home screen ad frame back to match whether an ad
                // exists, then dismisses the dialog before the rating dialog opens.
                // showRatingDialog runs even if the guard skips the dismissal.
                if (alertDialog != null && !homeActivity.isFinishing()) {

                    if (nativeAd != null)
                        findViewById(R.id.adFram).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.adFram).setVisibility(View.GONE);
                    alertDialog.dismiss();
                }
                showRatingDialog();

            }
        });



        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ignore) {

        }

        // Showing a dialog for an activity that is finishing can fail, so the dialog is shown only
        // when homeActivity is still active.
        if (!homeActivity.isFinishing()) {
            alertDialog.show();
        }

    }


    /**
     * Back never finishes the activity directly. It always opens the exit dialog, and leaving
     * depends on that dialog's yes button listener.
     */
    @Override
    public void onBackPressed() {


            showExitDialog();

    }

    /**
     * Returning false tells NavigationView not to mark the item as selected. The drawer's actions
     * are wired instead by the click listeners set in onCreate.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * setContentView must come before every findViewById below. homeActivity must be set before
     * the scan at the end of the setup, because the background step of the scan uses it as its
     * Context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        homeActivity = MainActivity_Home_uzeegar.this;



        progressBar = findViewById(R.id.progressbar);
        // The exit dialog view is inflated here in advance; showExitDialog inflates it only if
        // this field is still null.
        exitDialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        swipeRefresh = (this).findViewById(R.id.swipeContainer);
        refreshButton = (this).findViewById(R.id.refresh);
        goToWhatsAppView = (this).findViewById(R.id.goToWhatsApp);




        ImageView playBtn = findViewById(R.id.play_btn);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        // Opens the battery-optimization help screen. onResume hides this view once the app is exempt.
        findViewById(R.id.not_optimized).setOnClickListener(new BatteryOptimizationClick(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        horizontalRecyclerView = findViewById(R.id.rvHorizontal);

       // The drawer header is taken from index 0 and searched for the close control below.
       View header = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        Animation menuAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);


        notFoundLayout = findViewById(R.id.not_status_found);
        permissionDeniedLayout = findViewById(R.id.permission_not_granted);
        permissionText = findViewById(R.id.permission_home_screen);
         notificationIcon = findViewById(R.id.notification);



        permissionText.setOnClickListener(new StoragePermissionClickListener(MainActivity_Home_uzeegar.this));

        // The refresh dialog is built once here, and its background is made transparent inside a
        // try so a missing window is ignored.
        refreshDialog = new AlertDialog.Builder(MainActivity_Home_uzeegar.this).create();
        try {
            refreshDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ignore) {
        }
        LayoutInflater li = LayoutInflater.from(MainActivity_Home_uzeegar.this);
        View dialogView = li.inflate(R.layout.refresh_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        refreshDialog.setView(dialogView);
        refreshDialog.setCancelable(false);


       final ImageView progressBar = dialogView.findViewById(R.id.progress);

             menuBtn = findViewById(R.id.menu_btn);

        Button dismisDialogBottom = dialogView.findViewById(R.id.cancel_refresh);


        menuBtn.setOnClickListener(new MenuButtonClickListener(this));


        LinearLayout closeDrawerLayout = header.findViewById(R.id.close_drawer);
        closeDrawerLayout.setOnClickListener(new DrawerCloseClick(MainActivity_Home_uzeegar.this));

         // Each feature button gets a listener object that holds this activity; the behaviour of
         // each button lives in those listener classes.
         findViewById(R.id.downloaded).setOnClickListener(new HomePermissionClick(this));
        findViewById(R.id.deletedmedia).setOnClickListener(new DeletedMediaClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.deleted_chat).setOnClickListener(new DeleteMessagesClickListener(MainActivity_Home_uzeegar.this));


        findViewById(R.id.statusSaver).setOnClickListener(new HomeStorageClickListener(MainActivity_Home_uzeegar.this));

        findViewById(R.id.setting).setOnClickListener(new SettingsClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.direct_msg).setOnClickListener(new SendMessageClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.more_apps_bottom).setOnClickListener(new MarketClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.share_bottom).setOnClickListener(new HomeNavClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.rate_us_bottom).setOnClickListener(new HomeActionClickListener(MainActivity_Home_uzeegar.this));
        findViewById(R.id.exit_bottom).setOnClickListener(new HomeOptionClickListener(MainActivity_Home_uzeegar.this));

        // This is the first scan. It runs on the thread-pool executor, so it can overlap a scan
        // started by the broadcast receiver.
        new MediaScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        notificationIcon.setImageDrawable(getDrawable(R.drawable.ic_notification));
        // Both receivers are registered on the local broadcast manager with these exact instances.
        // onDestroy unregisters the same instances, so the fields must not be replaced in between.
        LocalBroadcastManager.getInstance(this).registerReceiver(iconChangeReceiver, new IntentFilter("icon_change"));
        LocalBroadcastManager.getInstance(MainActivity_Home_uzeegar.this).registerReceiver(mediaReloadReceiver, new IntentFilter("horizontal_recycler_view"));

        findViewById(R.id.notification).setOnClickListener(new NotificationsClick(MainActivity_Home_uzeegar.this));


         adManager = new BannerAdManager(MainActivity_Home_uzeegar.this);

        RelativeLayout adFrame = findViewById(R.id.adFram);

        NativeAdCallback callback =new NativeAdCallback(MainActivity_Home_uzeegar.this);

        // When shouldShowAds returns false, the ad frame is hidden and no ad request is made.
        // Otherwise a native ad is requested with the unit id from resources, its videos start
        // muted, and both NativeAdLoader and BannerAdListener share the same manager, callback and
        // frame.
        if (!FileDeleter.shouldShowAds(MainActivity_Home_uzeegar.this)) {
            adFrame.setVisibility(View.GONE);

        } else {
            AdLoader.Builder builder = new AdLoader.Builder(MainActivity_Home_uzeegar.this, getString(R.string.nativeID_receyler_view));

            builder.forNativeAd(new NativeAdLoader(adManager,this, adFrame, callback));

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            AdLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).setVideoOptions(videoOptions).build()).withAdListener(new BannerAdListener(adManager,callback,MainActivity_Home_uzeegar.this,adFrame)).build();

            adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

        }


        // The swipe is ignored while a scan is loading. Otherwise the list is hidden, and after a
        // 200 ms one-shot timer the shared list is cleared and a scan runs on the serial executor.
        // Clearing mutates the list object that the current adapter may still hold.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                if (!loading) {

                    horizontalRecyclerView.setVisibility(View.INVISIBLE);

                    new CountDownTimer(200, 200) {

                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            mediaList.clear();
                                new MediaScanTask().execute();

                        }
                    }.start();

                    notFoundLayout.setVisibility(View.GONE);

                }

            }
        });


        // Clears the shared list, builds a new adapter on the cleared list, clears cached view
        // holders and hides the empty layout. It then rescans after 500 ms. new Handler() binds to
        // the looper of the calling thread, which is the main thread for a click.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   mediaList.clear();
                    horizontalAdapter = null;


                    horizontalRecyclerView = null;
                    horizontalRecyclerView = (RecyclerView) findViewById(R.id.rvHorizontal);
                   horizontalRecyclerView.getRecycledViewPool().clear();

                    horizontalAdapter = new HorizontalRecyclerViewAdapter(MainActivity_Home_uzeegar.this, mediaList);
                    horizontalRecyclerView.setAdapter(horizontalAdapter);


                    notFoundLayout.setVisibility(View.GONE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MediaScanTask().execute();
                        }
                    }, 500);
            }

        });

        // getLaunchIntentForPackage returns null when the named package is not installed.
        // startActivity then fails, and the catch shows the error toast instead of crashing.
        goToWhatsAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    PackageManager pm = getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage("com.whatsapp");
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(MainActivity_Home_uzeegar.this, getResources().getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * The banner and native ad held by adManager are destroyed inside a try, so an error there
     * does not stop the receivers from being unregistered. The static nativeAd is cleared so a
     * later instance does not reuse it.
     */
    @Override
    public void onDestroy() {
        if (adManager != null) {
            try {
                if (adManager.bannerView != null) {
                    adManager.bannerView.destroy();
                }
                if (adManager.nativeAd != null) {
                    adManager.nativeAd.destroy();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nativeAd = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(iconChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaReloadReceiver);

        super.onDestroy();

    }

    /**
     * The secure setting lists the enabled notification listener components as one string. The
     * check is a substring match on this app's package name, and it returns false when the setting
     * is missing.
     */
    public boolean isNotificationListenerEnabled() {
        // Check if the notification listener for your app is enabled
        String enabledListeners = Settings.Secure.getString(MainActivity_Home_uzeegar.this.getContentResolver(), "enabled_notification_listeners");
        String packageName = MainActivity_Home_uzeegar.this.getPackageName();
        return enabledListeners != null && enabledListeners.contains(packageName);
    }


    /**
     * Before pausing, this closes any interstitial dialogs, posts the notification again and
     * dismisses the refresh dialog. Any exception from the dismissal is caught and logged.
     */
    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().dismissDialogs();
        showForegroundNotification();


        try {
            if (refreshDialog != null || refreshDialog.isShowing()) {
                refreshDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Opens the system folder picker at the media folder so the user can grant tree access. The
     * folder suffix is the path under Android/media when that folder exists; otherwise it is the
     * older top-level folder. Both are percent-encoded relative paths.
     */
    public void requestStorageAccess() {


        String path = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media";
        String initialUri = "WhatsApp%2FMedia";
        File file = new File(path);
        if (file.exists()) {
            initialUri = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia";
        }
        Intent intent = null;

        StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();

        }

        // The tree picker intent only exists from Android 10 on
        if (intent == null) {
            return;
        }

        // Point the folder picker at the WhatsApp media folder
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The picker's default start URI is turned into a document URI by swapping "/root/" for
        // "/document/" and appending an encoded colon and the folder path. For example,
        // ".../root/primary" would become ".../document/primary%3AAndroid%2Fmedia%2F...%2FMedia".
        String scheme = uri.toString();
        Log.d("TAG", "INITIAL_URI scheme: " + scheme);

        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + initialUri;

        uri = Uri.parse(scheme);


        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);

        Log.d("TAG", "uri: " + uri.toString());


        try {
            // The result comes back to onActivityResult, which does not check this request code.
            // If no activity can handle the picker, the exception is swallowed and nothing
            // happens.
            startActivityForResult(intent, 6);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Posts a notification under id 369, the same id as showForegroundNotification, so the two
     * replace each other instead of stacking. Its tap intent carries the
     * "Service_notification_triggered" extra. The channel must already exist on Android 8 and
     * later for the notification to appear.
     */
    @Override
    public void onResume() {
        super.onResume();

        Intent backIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        backIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, backIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ForegroundServiceChannel")
                .setContentTitle("Lorretro Media Recovery")
                .setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible))

                .setSmallIcon(R.drawable.ic_icon_logo)
                .setContentIntent(pendingIntent)

                .setOnlyAlertOnce(true);

        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);
        // This is true only when the intent that started the activity carried the extra, which is
        // the case when it was opened from this notification.
        PrefFlags.enabled = getIntent().getBooleanExtra("Service_notification_triggered", false);


        String packageName = getPackageName();
        PowerManager pm1 = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // From API level 23 on, the battery-optimization banner is hidden once the app is exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.not_optimized).setSelected(true);
            if (pm1.isIgnoringBatteryOptimizations(packageName)) {
                findViewById(R.id.not_optimized).setVisibility(View.GONE);
            }
        }
        // This picks the empty and permission layouts. With items present, the empty layout is
        // always hidden and the permission layout shows only when access is missing. With no items
        // on Android 6 to 10 and permission granted, the empty layout is shown. On Android 11 and
        // later with the grant flag set, only the permission layout is hidden. Below API 23
        // neither branch changes anything.
        if (mediaList.size() > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later, "permission" means the flag that onActivityResult
                // writes, not a runtime permission check.
                if (PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, homeActivity)) {
                    notFoundLayout.setVisibility(View.GONE);
                    permissionDeniedLayout.setVisibility(View.GONE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);

                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    notFoundLayout.setVisibility(View.GONE);
                    permissionDeniedLayout.setVisibility(View.GONE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);

                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, homeActivity)) {
                    permissionDeniedLayout.setVisibility(View.GONE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);

                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    notFoundLayout.setVisibility(View.VISIBLE);
                    permissionDeniedLayout.setVisibility(View.GONE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);

                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // About 1.5 s after each resume, if the list is still empty or refreshPending is already
        // true, the refresh button is clicked, which rebuilds the adapter and rescans.
        new CountDownTimer(1500, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {

                if (mediaList.size() == 0) {
                    refreshPending = true;
                }

                if (refreshPending) {
                    refreshButton.callOnClick();
                    refreshPending = false;
                }

            }
        }.start();
    }

    /**
     * Accepts any request code. On RESULT_OK with data, the grant is kept only when the picked
     * tree's path ends in "Media". Any other pick, and any result that is not OK, opens the
     * permission dialog. RESULT_OK with null data does nothing, and request 652 without OK also
     * shows a toast.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = uri.getPath();
                if (path.endsWith("Media")) {
                    Log.d("TAG", "onActivityResult: " + path);

                    // Only the read grant bit is kept from the returned flags. Taking it as
                    // persistable lets the tree URI stored below keep working after a restart.
                    int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    PrefsHelper.INSTANCE.putBoolean("has permission android_11 ok", true, MainActivity_Home_uzeegar.this);
                    PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", uri.toString(),MainActivity_Home_uzeegar.this);

                    // This reads back the value just stored. A stored URI with a scheme never
                    // equals the default plain path, ignoring case, so a normal pick starts the
                    // foreground observer service.
                    if (!PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images",MainActivity_Home_uzeegar.this).equalsIgnoreCase("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images")) {
                        Intent serviceIntent = new Intent(MainActivity_Home_uzeegar.this, FileSystemObserverService_uzeegar.class);
                        ContextCompat.startForegroundService(getApplicationContext(), serviceIntent);
                    }

                    // onActivityResult already runs on the main thread, so this runnable runs at
                    // once. After it, a serial scan reads the folder that was just granted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notFoundLayout.setVisibility(View.GONE);
                        }
                    });
                    new MediaScanTask().execute();

                } else
                    showPermissionDialog();
            }
        } else {
            showPermissionDialog();
        }
        if (requestCode == 652 && resultCode != RESULT_OK) {
            Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The span covers the whole title, from 0 to its length, so every character gets the color
     * resolved from the resource id.
     */
    public final void tintMenuItem(MenuItem item, int colorResourceId) {
        int tintColor = ContextCompat.getColor(this, colorResourceId);
        SpannableString spannableTitle = new SpannableString(item.getTitle().toString());
        spannableTitle.setSpan(new ForegroundColorSpan(tintColor), 0, spannableTitle.length(), 0);
        item.setTitle(spannableTitle);
    }


    /**
     * Sends a plain-text share through a chooser, with the app name in the subject and a store
     * link in the text. Any failure is only logged.
     */
    public final void shareApp() {

        try {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " App");

            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.lorretro.recover.messages.status.saver" + "\n\n");


            Intent startSharingIntent = Intent.createChooser(sendIntent, "choose one");


            startActivity(startSharingIntent);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread. Whether scans overlap depends on the executor the caller picks. As an inner
     * class, each task refers to the activity that started it.
     */
    public class MediaScanTask extends AsyncTask<Void, Void, Void> {
        public final MainActivity_Home_uzeegar activity = MainActivity_Home_uzeegar.this;
        /**
         * This scan's own list, which hides the shared one inside the task. onPostExecute hands it
         * over on the UI thread, so overlapping scans and a refresh that clears the shared list
         * meanwhile do not mix their items.
         */
        public List<MediaItem> mediaList = new ArrayList<>();


        /**
         * This already runs on the main thread, so the runOnUiThread block runs immediately.
         * progressBar here is the activity's field, not the local ImageView of the refresh dialog
         * in onCreate.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The shared list starts the scan empty, as it did when the scan filled it directly.
            MainActivity_Home_uzeegar.mediaList = new ArrayList<>();



                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = true;
                        notFoundLayout.setVisibility(View.GONE);
                    }
                });
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                loading = true;
                mediaList = null;
                mediaList = new ArrayList<>();
                // Below Android 11, files are listed directly from disk. The path under
                // Android/media is tried first, then the older top-level folder when listFiles
                // returns null. If both are null, reading the length throws, the outer catch logs
                // it, and the task finishes with an empty list.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                    Environment.getExternalStorageDirectory().toString();
                    String tempPath = Environment.getExternalStorageDirectory().toString() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
                    Log.d("test", "onStart: " + tempPath);
                    File filePath_2 = new File(tempPath);
                    File fileList[] = filePath_2.listFiles();
                    if (fileList == null) {
                        tempPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/";
                        filePath_2 = new File(tempPath);
                        fileList = filePath_2.listFiles();
                    }

                    for (int i = 0; i < fileList.length; i++) {
                        // On this path the suffix match is case-sensitive and needs a dot, so
                        // "a.JPG" or "a.jpeg" is skipped. date holds lastModified in milliseconds
                        // as a string.
                        if (fileList[i].getName().endsWith(".jpg") || fileList[i].getName().endsWith(".png")) {
                            MediaItem media = new MediaItem();
                            media.name = fileList[i].getName();
                            media.path = fileList[i].getAbsolutePath();
                            media.selected = false;
                            media.date = String.valueOf(fileList[i].lastModified());
                            mediaList.add(media);
                        } else if (fileList[i].getName().endsWith(".3gp") || fileList[i].getName().endsWith(".mp4") || fileList[i].getName().endsWith(".flv") || fileList[i].getName().endsWith(".mkv") || fileList[i].getName().endsWith(".webm") || fileList[i].getName().endsWith(".avi")) {
                            MediaItem media = new MediaItem();
                            media.name = fileList[i].getName();
                            media.path = fileList[i].getAbsolutePath();
                            media.selected = false;
                            media.date = String.valueOf(fileList[i].lastModified());
                            mediaList.add(media);
                        }
                    }
                } else {

                    try {
                        // On Android 11 and later, the tree URI saved by onActivityResult is read
                        // back. Any exception in this branch is caught and logged, and the items
                        // added before it are kept.
                        String uriTree = PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/",homeActivity);
                        Uri uriTreeUri = Uri.parse(uriTree);
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(homeActivity, uriTreeUri);
                        pickedDir.listFiles();
                        Deque<DocumentFile> folderQueue = new ArrayDeque<>();
                        List<DocumentFile> files = new ArrayList<>();
                        // The queue is seeded with the direct children of the granted folder. Both
                        // files and folders are seeded and go through the same checks in the loop
                        // below.
                        DocumentFile children[] = pickedDir.listFiles();
                        for (DocumentFile child : children) {

                            folderQueue.add(child);
                        }

                        // Walk the granted tree breadth-first, descending only into .Statuses folders
                        while (!folderQueue.isEmpty()) {
                            DocumentFile file = folderQueue.remove();
                            if (file.isDirectory()) {
                                // A folder is entered only when its URI string contains
                                // ".Statuses". With the Media folder granted, the walk enters
                                // ".Statuses" and everything below it, and skips sibling folders.
                                if (file.getUri().toString().contains(".Statuses")) {
                                    for (DocumentFile child : file.listFiles()) {
                                        folderQueue.add(child);
                                    }
                                }
                                continue;
                            }
                            if (!file.isFile())
                                continue;
                            String filename = file.getName();
                            // This filter accepts more image names than the older path does:
                            // "jpeg" with no dot, and the upper-case forms "JPG", "JPEG" and
                            // "PNG". Video suffixes are still matched in lower case only.
                            if (!(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith("jpeg") || filename.endsWith("JPG") || filename.endsWith("JPEG") || filename.endsWith("PNG") || filename.endsWith(".3gp") || filename.endsWith(".mp4") || filename.endsWith(".flv") || filename.endsWith(".mkv") || filename.endsWith(".webm") || filename.endsWith(".avi"))) {
                                continue;
                            }

                            // This check filters out files directly in the granted folder, because
                            // their URIs lack ".Statuses". Only files found inside a .Statuses
                            // folder are added.
                            if (file.getUri().toString().contains(".Statuses")) {
                                files.add(file);
                                MediaItem media = new MediaItem();
                                media.name = file.getName();
                                // Here path is a content URI string, whereas the older path stores
                                // an absolute file path. Code that reads MediaItem.path must
                                // handle both forms.
                                media.path = file.getUri().toString();
                                media.selected = false;
                                media.date = String.valueOf(file.lastModified());
                                mediaList.add(media);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }


            } catch (Exception e) {
                Log.d("test", "start" + e.toString());
            }


            // Sorting happens on the worker thread on the task's own list. It runs even after a
            // caught failure, so a partial or empty list is still sorted.
            Collections.sort(mediaList, new MediaSortComparator(MainActivity_Home_uzeegar.this));

            return null;
        }

        /**
         * onPostExecute runs on the main thread, so the list is published and HomeViewUpdater runs
         * straight after. The videos-tab flag in MediaTabsFragment2 is reset to false after every
         * scan.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MainActivity_Home_uzeegar.mediaList = mediaList;

            MainActivity_Home_uzeegar.this.runOnUiThread(new HomeViewUpdater(this));

            if (MediaTabsFragment2.videosTabSelected)
                MediaTabsFragment2.videosTabSelected = false;
        }
    }

    /**
     * Shows a five-star rating dialog with no title, only while homeActivity is not finishing.
     * requestWindowFeature comes before setContentView, because the window rejects feature
     * requests after content is set.
     */
    public final void showRatingDialog() {

        final Dialog dialog = new Dialog(this);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ignore) {
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialoug);
        Button bnSubmit = (Button) dialog.findViewById(R.id.submit);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        ratingBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ratingBar.getRating() <= 3.0f) {
                    ratingBar.setRating(3.0f);
                }
            }
        });

        bnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A rating up to and including 3 sends feedback by e-mail, and anything higher
                // opens the store. For example, 3.0 goes to e-mail and 3.5 to the store.
                if (ratingBar.getRating() <= 3.0f) {
                    // Low ratings go to the feedback e-mail instead of the store
                    MainActivity_Home_uzeegar homeScreen = MainActivity_Home_uzeegar.this;
                    Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
                    emailSelectorIntent.setData(Uri.parse("mailto:"));
                    // The ACTION_SEND intent carries the address and subject, and the mailto
                    // selector limits which apps can handle it to e-mail apps.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{homeScreen.getResources().getString(R.string.account_email_address)});
                    i.putExtra(Intent.EXTRA_SUBJECT, homeScreen.getResources().getString(R.string.app_name) + " FeedBack");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    i.setSelector(emailSelectorIntent);
                    homeScreen.startActivity(i);

                    dialog.dismiss();
                } else {
                    String appPackageName = getPackageName();
                    try {
                        // The market scheme opens the store app. If nothing handles it, the same
                        // listing is opened as a web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!homeActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Unlike the other dialogs, this one stays cancelable. Allow opens the folder picker through
     * requestStorageAccess and then dismisses the dialog; Deny only dismisses it.
     */
    public final void showPermissionDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity_Home_uzeegar.this).create();
        LayoutInflater li = LayoutInflater.from(MainActivity_Home_uzeegar.this);
        View dialogView = li.inflate(R.layout.deletedialog, (ViewGroup) MainActivity_Home_uzeegar.this.findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        alertDialog.setView(dialogView);
        alertDialog.show();
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout allowd = dialogView.findViewById(R.id.allowd);
        LinearLayout deny = dialogView.findViewById(R.id.deny);


        allowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                requestStorageAccess();

                alertDialog.dismiss();

            }
        });
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
    }



    /**
     * On Android 11 and later this returns the preference flag written in onActivityResult, not a
     * live check of the granted URI. Below that, it checks the WRITE_EXTERNAL_STORAGE runtime
     * permission.
     */
    @SuppressLint("NewApi")
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, homeActivity);
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Builds the same notification as onResume under the same id 369. FLAG_UPDATE_CURRENT replaces
     * the extras of the existing PendingIntent that has request code 0.
     */
    public final void showForegroundNotification() {
        // Create an intent to launch the app when the user clicks on the notification
        Intent intent = new Intent(this, MainActivity_Home_uzeegar.class);
        intent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Create the notification
         NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));


        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOnlyAlertOnce(true);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);
    }
}
