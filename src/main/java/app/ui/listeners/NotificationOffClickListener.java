package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Click handler that asks for notification access only when the listener is not enabled yet.
 */
public final class NotificationOffClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View v) {
        if (!activity.isNotificationListenerEnabled()) {
            activity.showNotificationAccessDialog();
        }
    }

    public NotificationOffClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
