package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Toast shown when the battery setting is already off; duration 0 is Toast.LENGTH_SHORT.
 */
public final class BatteryToastClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View v) {
        Storage_permission_android11 storage_permission_android11 = this.activity;
        Toast.makeText(storage_permission_android11, "Battery Permission Already off", 0).show();
    }

    public BatteryToastClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
