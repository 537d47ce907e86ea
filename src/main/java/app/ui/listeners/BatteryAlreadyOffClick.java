/*
 * Shows a short toast saying the battery setting is already off, using the stored
 * storage-permission activity as the toast's Context. The click does nothing else.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;

/**
 * Toast shown when the battery setting is already off; duration 0 is Toast.LENGTH_SHORT.
 */
public final class BatteryAlreadyOffClick implements View.OnClickListener {
    public final Storage_permission_uzeegar activity;

    @Override
    public final void onClick(View v) {
        Storage_permission_uzeegar storage_permission_uzeegar = this.activity;
        Toast.makeText(storage_permission_uzeegar, "Battery Permission Already off", 0).show();
    }

    /**
     * The activity is kept so onClick has a Context for the toast.
     */
    public BatteryAlreadyOffClick(Storage_permission_uzeegar storage_permission_uzeegar) {
        this.activity = storage_permission_uzeegar;
    }
}
