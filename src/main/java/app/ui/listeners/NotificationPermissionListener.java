/*
 * On click, shows a toast saying notification permission is already granted; it checks no
 * permission itself.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

public final class NotificationPermissionListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View it) {
        Storage_permission_android11 storage_permission_android11 = this.activity;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(storage_permission_android11, "Notification Permission Already Granted", 0).show();
    }

    public NotificationPermissionListener(Storage_permission_android11 activity) {
        this.activity = activity;
    }
}
