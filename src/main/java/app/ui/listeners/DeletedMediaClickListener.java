/*
 * Decides what a click toward the deleted-media screen does, from the home activity's permission
 * state. Only when notification listener access and storage permission both hold does it show an
 * interstitial ad and open MainActivity_Deleted_Media from the ad callback. Otherwise missing
 * notification access is reported first. Only once that access is granted does it fall to the
 * storage checks, which differ by API level.
 */
package app.ui.listeners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

public class DeletedMediaClickListener implements View.OnClickListener {

    public final MainActivity_Home_uzeegar activity; // Reference to the main activity context

    public DeletedMediaClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    /**
     * ContextCompat answers the storage check below API 23 too (granted at install there).
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
            // Both checks are read fresh on each click, and the order of the branches means the
            // notification dialog always wins when both permissions are missing.
            if (activity.isNotificationListenerEnabled() && activity.hasStoragePermission()) {
                InterstitialAdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(activity, MainActivity_Deleted_Media.class);
                        activity.startActivity(intent);
                    }
                });
            } else if (!activity.isNotificationListenerEnabled()) {
                // Show the notification access dialog
                MainActivity_Home_uzeegar.showNotificationAccessDialog(activity);
            } else if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                // Below Android 11 (API 30), the runtime WRITE_EXTERNAL_STORAGE grant decides; if
                // it is already granted here, this click does nothing at all.
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Show the storage access dialog
                    MainActivity_Home_uzeegar.showStorageAccessDialog(activity);
                }
            } else {
                // On Android 11 and above, the grant comes from a stored boolean that defaults to
                // false when never written, and it is read through the static homeActivity rather
                // than this listener's activity.
                if (!PrefsHelper.instance.getBoolean("has permission android_11 ok", false, MainActivity_Home_uzeegar.homeActivity)) {
                    // Show the storage access dialog
                    MainActivity_Home_uzeegar.showStorageAccessDialog(activity);
                }
            }
        }
}
