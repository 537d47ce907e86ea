/*
 * Tapping the battery row of the Android 11 permission screen shows a short, fixed toast, using
 * the stored activity as its Context.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Toast shown when the battery setting is already off.
 */
public final class BatteryToastClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View v) {
        // The text is a literal and is not read from string resources.
        Toast.makeText(activity, "Battery Permission Already off", Toast.LENGTH_SHORT).show();
    }

    public BatteryToastClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
