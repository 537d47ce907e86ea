/*
 * Shows the notification access dialog on the storage permission screen, but only while
 * notification listener access is off; if access is already on, the click does nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;

public final class NotificationOffClick implements View.OnClickListener {
    public final Storage_permission_uzeegar activity;

    @Override
    public final void onClick(View v) {
        Storage_permission_uzeegar storage_permission_uzeegar = this.activity;
        if (!storage_permission_uzeegar.isNotificationListenerEnabled()) {
            storage_permission_uzeegar.showNotificationAccessDialog();
        }
    }

    public NotificationOffClick(Storage_permission_uzeegar storage_permission_uzeegar) {
        this.activity = storage_permission_uzeegar;
    }
}
