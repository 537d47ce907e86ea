package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;

/**
 * Asks the system to exempt the app from battery optimisation; the row is refreshed in onResume.
 */
public final class UzeegarBatteryOffClickListener implements View.OnClickListener {
    public final Storage_permission_uzeegar activity;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no settings screen for it on this device
        }
    }

    public UzeegarBatteryOffClickListener(Storage_permission_uzeegar storage_permission_uzeegar) {
        this.activity = storage_permission_uzeegar;
    }
}
