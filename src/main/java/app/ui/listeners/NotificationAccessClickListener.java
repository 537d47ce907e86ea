package app.ui.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * OK button of the notification-access dialog: opens the system list of notification listeners
 * so the user can allow this app, and closes the dialog.
 */
public final class NotificationAccessClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;

    public NotificationAccessClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        dialog.dismiss();
    }
}
