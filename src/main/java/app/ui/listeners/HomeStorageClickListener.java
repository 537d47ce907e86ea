/*
 * Decides what the home screen's storage button does. With notification-listener access and
 * storage permission both present, it shows an interstitial and, once the ad finishes, opens the
 * status saver with position 0 in the intent. Otherwise it asks for notification access first,
 * then storage access. On Android 11 and later that step is gated by a stored preference flag;
 * below that, by the runtime write-storage permission.
 */
package app.ui.listeners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

public class HomeStorageClickListener implements View.OnClickListener {

    public final MainActivity_Home_uzeegar homeActivity;

    public HomeStorageClickListener(MainActivity_Home_uzeegar homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * ContextCompat answers the storage check below API 23 too (granted at install there).
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        if (homeActivity.isNotificationListenerEnabled() && homeActivity.hasStoragePermission()) {

            // Navigation happens inside onAdFinished, so the status saver opens only after the ad
            // flow reports it is done.
            InterstitialAdManager.getInstance().showInterstitialAd(homeActivity, new AdCallback() {
                @Override
                public void onAdFinished() {

                    Intent intent = new Intent(homeActivity, MainActivity_Status_Saver.class);
                    intent.putExtra(homeActivity.getResources().getString(R.string.intent_position_pref), 0);

                    homeActivity.startActivity(intent);

                }
            });

        } else if (!homeActivity.isNotificationListenerEnabled()) {
            // Notification access is checked before storage, so a user missing both sees only this
            // dialog on this click.
            MainActivity_Home_uzeegar.showNotificationAccessDialog(homeActivity);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

            //check permission for android 11
            if (!PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MainActivity_Home_uzeegar.homeActivity)) {
                // On Android 11 and later the storage dialog appears only while the preference
                // flag is false. If the flag is true but hasStoragePermission failed, the click
                // does nothing.
                MainActivity_Home_uzeegar.showStorageAccessDialog(homeActivity);
            }
        }
        else if (androidx.core.content.ContextCompat.checkSelfPermission(homeActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // If the permission is already granted here, no branch applies and the click has no
            // effect.
            MainActivity_Home_uzeegar.showStorageAccessDialog(homeActivity);

        }


    }

}
