/*
 * Shows the splash screen, then hands off to a SplashAnimator after a delay. onCreate fills three
 * gradient titles in step, fades in images on two timers, sets up mobile ads with the
 * SplashAnimator as the ad manager's listener, checks a stored media folder, and resets the
 * long-press flags. onResume posts the fixed-id notification, picks the delay from network state,
 * may start the file observer service, and posts the same SplashAnimator on the handler. onStop
 * cancels that post. onCreate must run first, because handler and splashAnimator are created
 * there.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import com.google.android.gms.ads.MobileAds;
import app.ui.listeners.PrefFlags;
import app.ui.listeners.SplashAnimRunnable;
import app.ui.listeners.SplashAnimator;
import app.ui.listeners.SplashStartClickListener;
import app.ads.AdRequestCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;
import app.media.observer.StatusFileUtils;

import gradient.mylibrary.Direction;
import gradient.mylibrary.GradienTextView;

import java.util.Objects;

public class Splash_Act_uzeegar extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. It is loaded in onCreate but not
     * started there; its end listener posts SplashAnimRunnable.INSTANCE 500 ms after the animation
     * finishes.
     */
    public static Animation rotateAnimation;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper; onResume and onStop
     * dereference it and depend on onCreate having run.
     */
    public Handler handler;
    public GradienTextView appNameView;
    public GradienTextView fullNameView;
    public GradienTextView recoverTextView;
    public Button goButton;
    /**
     * The same object is the InterstitialAdManager listener and the Runnable posted after
     * splashDelay, which is why onStop removes it from the handler.
     */
    public SplashAnimator splashAnimator;
    /**
     * In milliseconds. It is lowered to 500 in onResume when there is no active network and is
     * never raised back, so after one offline resume every later resume in this instance also uses
     * 500.
     */
    public int splashDelay = 7000;
    /**
     * Counted from 0 to 100 by the thread started in onResume, one step per 60 ms sleep, so a full
     * run takes about 100 × 60 = 6000 ms.
     */
    public int progress = 0;

    /**
     * Posts a notification on the "ForegroundServiceChannel" channel; tapping it opens
     * MainActivity_Home_uzeegar with Service_notification_triggered set to true. onResume builds
     * the same notification, and setOnlyAlertOnce keeps the repeated posts from alerting again.
     */
    public final void showNotification() {
        Intent notifyIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notifyIntent.putExtra("Service_notification_triggered", true);
        // Request code 0 with an equal intent makes the system hand back a matching PendingIntent
        // rather than a distinct one on each call; FLAG_IMMUTABLE keeps the extra fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notifyIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, "ForegroundServiceChannel"
        );
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 369 is shared with onResume, so each post replaces the previous
        // notification instead of adding another.
        int notificationId = 369;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The theme, requestWindowFeature and the fullscreen flags come before setContentView; the
        // framework throws if a window feature is requested after content is set.
        this.setTheme(R.style.AppTheme_NoActionBar);
        // Hide the Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        goButton = findViewById(R.id.go);
        // Stores this activity in a static field; the ad setup below and the path lookup in
        // onResume read it back.
        StatusFileUtils.context = this;

        this.appNameView = findViewById(R.id.lorretro_name);
        this.fullNameView = findViewById(R.id.lorretro_name_full);
        this.recoverTextView = findViewById(R.id.recover_all_deleted_messages);

        // Each title gets a 2000 ms fill, and the two outer titles fill left to right while the
        // middle one fills right to left.
        this.appNameView.animateFill(Direction.LEFT_TO_RIGHT, 2000L);
        this.fullNameView.animateFill(Direction.RIGHT_TO_LEFT, 2000L);
        this.recoverTextView.animateFill(Direction.LEFT_TO_RIGHT, 2000L);

        this.appNameView.setOrientation(Direction.LEFT_TO_RIGHT);
        this.fullNameView.setOrientation(Direction.RIGHT_TO_LEFT);
        this.recoverTextView.setOrientation(Direction.LEFT_TO_RIGHT);

        // One animator feeds the same 0 to 1 progress to all three titles over 2000 ms, the same
        // length passed to their animateFill(...) calls.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();

                appNameView.setCurrentProgress(progress);
                fullNameView.setCurrentProgress(progress);
                recoverTextView.setCurrentProgress(progress);
            }
        });
        anim.start();

        /**
         * Mobile Ads initialization
         */
        Objects.requireNonNull(InterstitialAdManager.getInstance());
        // The static instance is cleared, so the manager used below comes from a fresh
        // getInstance() call, not one left over from an earlier launch.
        if (InterstitialAdManager.instance != null) {
            InterstitialAdManager.instance = null;
        }
        final InterstitialAdManager manager = InterstitialAdManager.getInstance();
        final Context context = StatusFileUtils.context;
        // Assigns the new SplashAnimator to the field and to manager.listener in one chained
        // assignment.
        manager.listener = splashAnimator = new SplashAnimator(this);
        // context was set to this activity a few lines above, so the ads SDK is initialized here
        // with AdRequestCallback receiving the result.
        if (context != null) {
            AdRequestCallback callback = new AdRequestCallback(manager, context);
            MobileAds.initialize(context, callback);
        }

        // fade in images after a delay
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // Fires once after 1000 ms. Each view is made visible before playOn, so the 1500 ms
            // fade-in runs on a shown view.
            public void onFinish() {
                findViewById(R.id.splash_img_gol).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(1500)
                        .repeat(0)
                        .playOn(findViewById(R.id.splash_img_gol));

                findViewById(R.id.splash_img_recycler).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(1500)
                        .repeat(0)
                        .playOn(findViewById(R.id.splash_img_recycler));
            }
        }.start();

        // showing dustbin animation after 2000 ms delay
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // Fires at 2000 ms, when the title fill started above finishes. The two images then
            // animate over another 2000 ms, one with FadeInUp and one with RollIn.
            public void onFinish() {
                findViewById(R.id.splash_img_Dustbin_bottom).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInUp)
                        .duration(2000)
                        .repeat(0)
                        .playOn(findViewById(R.id.splash_img_Dustbin_bottom));

                findViewById(R.id.splash_img_dustbin_dhakan).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.RollIn)
                        .duration(2000)
                        .repeat(0)
                        .playOn(findViewById(R.id.splash_img_dustbin_dhakan));
            }
        }.start();


        // On Q and later, a stored media path other than the default is treated as a tree URI. If
        // that tree can't be read, the permission flag is saved as false. Any exception from the
        // check is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mediaPath = PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/", getApplicationContext());
            // The default value means no folder has been stored, so there is nothing to check.
            if (!mediaPath.equals("/Android/media/com.whatsapp/WhatsApp/Media/")) {
                Uri treeUri = Uri.parse(mediaPath);
                DocumentFile docTreeFile = DocumentFile.fromTreeUri(getApplicationContext(), treeUri);
                boolean ok = false;
                try {
                    ok = docTreeFile.canRead();
                    Log.d("can read", ok + "");
                    if (!ok) {
                        PrefsHelper.INSTANCE.saveValue("has permission android_11 ok", false, getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        // new Handler() binds to the looper of the calling thread, which here is the main thread.
        handler = new Handler();

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        try {
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // The 500 ms delay starts counting when the rotation ends, not when it starts.
                    new Handler().postDelayed(SplashAnimRunnable.INSTANCE, 500);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.go).setOnClickListener(new SplashStartClickListener(this));
        // All five long-press preference flags are reset to false on every launch.
        PrefsHelper.INSTANCE.saveValue((this.getResources().getString(R.string.long_pressd_images_pref)), false, this);
        PrefsHelper.INSTANCE.saveValue((this.getResources().getString(R.string.long_pressd_videos_pref)), false, this);
        PrefsHelper.INSTANCE.saveValue((this.getResources().getString(R.string.long_pressd_gallery_pref)), false, this);
        PrefsHelper.INSTANCE.saveValue((this.getResources().getString(R.string.long_pressd_pref)), false, this);
        PrefsHelper.INSTANCE.saveValue((this.getResources().getString(R.string.long_pressd_deleted_images_pref)), false, this);

        String test_device_white = getResources().getString(R.string.test_device_white);
        String test_device_js = getResources().getString(R.string.vicky_s8);
        String test_device_j5 = getResources().getString(R.string.test_device_j5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The notification is posted before super.onPause(), and any open ad dialogs are
        // dismissed, so none stays up over the next screen.
        showNotification();

        InterstitialAdManager.getInstance().dismissDialogs();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like showNotification, this builder gets the tap intent.
        Intent notifyIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notifyIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notifyIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, "ForegroundServiceChannel"
        );
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = 369;
        notificationManager.notify(notificationId, notification);


        // The net effect is that PrefFlags.enabled is always false after this check.
        if (PrefFlags.enabled) {
            PrefFlags.enabled = false;
        }


        /**
         * service startup
         */

        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network. For example, in airplane
        // mode activeNetwork is null, isConnected is false, and splashDelay becomes 500. A network
        // that is still connecting counts as connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            splashDelay = 500;
        }

        // On R and later the service starts only when a folder path other than this default is
        // stored; the comparison ignores case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String BASE_MEDIA_PATH = PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images", StatusFileUtils.context);
            if (!BASE_MEDIA_PATH.equalsIgnoreCase("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images")) {
                // Stopping first means an instance already running is torn down before a new one
                // is started with the current settings.
                stopService(new Intent(this, FileSystemObserverService_uzeegar.class));
                Intent serviceIntent = new Intent(this, FileSystemObserverService_uzeegar.class);
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int permissionStatus = checkSelfPermission(permission);
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(getApplicationContext(), new Intent(this, FileSystemObserverService_uzeegar.class));
            }
        }

        // For example, online: splashAnimator runs 7000 ms after resume; offline: after 500 ms.
        handler.postDelayed(splashAnimator, splashDelay);
        progress = 0;
        // A worker thread steps progress up to 100, posting to the main handler on each step and
        // sleeping 60 ms between steps; progress is reset to 0 first, so each resume starts a new
        // count from zero.
        new Thread(new Runnable() {
            public void run() {
                while (progress < 100) {
                    progress += 1;
                    handler.post(new Runnable() {
                        public void run() {
                        }
                    });
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onStop() {
        // Removing splashAnimator keeps it from firing after the activity has left the screen;
        // onResume posts it again when the user returns.
        super.onStop();
        try {
            handler.removeCallbacks(splashAnimator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacks(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Back press is ignored on the splash screen
    @Override
    public void onBackPressed() {
    }
}
