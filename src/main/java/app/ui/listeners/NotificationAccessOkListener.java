/*
 * Click listener for an access dialog of DeleteWhatsappMessages_uzeegar. It starts the system
 * notification-listener settings through the held activity, then dismisses the held dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;

/**
 * Opens the system list of notification listeners, where access is granted, and closes the
 * dialog.
 */
public class NotificationAccessOkListener implements View.OnClickListener {
    public final DeleteWhatsappMessages_uzeegar activity;
    public final AlertDialog dialog;

    public NotificationAccessOkListener(DeleteWhatsappMessages_uzeegar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        // Dismissing after starting settings leaves the dialog closed when the user comes back,
        // whether or not access was granted.
        dialog.dismiss();
    }
}
