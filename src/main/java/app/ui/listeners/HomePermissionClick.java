/*
 * Checks notification access first and storage access second, and acts on the first gap it finds;
 * only when both are in place does it show an interstitial ad and start the status saver from the
 * ad callback.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

/** Opens the status saver once notification access and storage permission are granted, otherwise asks for the missing one. */
public class HomePermissionClick implements View.OnClickListener {

    public final MainActivity_Home_uzeegar activity;

    public HomePermissionClick(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (activity.isNotificationListenerEnabled() && activity.hasStoragePermission()) {
            // The status saver launch sits inside onAdFinished, so it starts only once the ad
            // manager calls back.
            InterstitialAdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
                @Override
                public void onAdFinished() {
                    Intent intent = new Intent(activity, MainActivity_Status_Saver.class);
                    // Passes 1 under the key held in the intent_position_pref string resource,
                    // which the status saver reads back with the same key.
                    intent.putExtra(
                            activity.getResources().getString(R.string.intent_position_pref), 1);
                    activity.startActivity(intent);
                }
            });
        } else if (!activity.isNotificationListenerEnabled()) {
            // Notification access is asked for first even when storage is also missing, so storage
            // is handled only on a later click.
            MainActivity_Home_uzeegar.showNotificationAccessDialog(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the dialog appears only while this stored flag is false;
            // once it is true, this click does nothing.
            if (!PrefsHelper.instance.getBoolean("has permission android_11 ok", false, MainActivity_Home_uzeegar.homeActivity)) {
                MainActivity_Home_uzeegar.showStorageAccessDialog(activity);
            }
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            MainActivity_Home_uzeegar.showStorageAccessDialog(activity);
        }
    }
}
