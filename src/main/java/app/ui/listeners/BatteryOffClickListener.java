package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Asks the system to exempt the app from battery optimisation; the row is refreshed in onResume.
 */
public final class BatteryOffClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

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

    public BatteryOffClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
