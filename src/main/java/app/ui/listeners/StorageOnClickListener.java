/*
 * Click listener that only shows a short toast through the held storage-permission activity. It
 * requests nothing and changes no state, so repeat taps just repeat the toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Toast shown when the storage folder is already granted.
 */
public final class StorageOnClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, "Permission Already Granted", Toast.LENGTH_SHORT).show();
    }

    public StorageOnClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
