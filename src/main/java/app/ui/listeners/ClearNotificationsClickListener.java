/*
 * Clears the stored notification list on click. It writes the marker value "empty" under the
 * notifications key in preferences, asks the activity to reload its list, and shows a short
 * confirmation toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Notifications_Activity_uzeegar;

import app.prefs.PrefsHelper;

public final class ClearNotificationsClickListener implements View.OnClickListener {
    public final Notifications_Activity_uzeegar activity;

    @Override
    public final void onClick(View v) {
        Notifications_Activity_uzeegar this_ = activity;

        // The write comes before loadNotifications, so the reload runs after the stored value has
        // changed.
        PrefsHelper.INSTANCE.putString(
                "NOTIFICATION_STRING_KEY",
                "empty",
                this_
        );
        this_.loadNotifications();
        String msg = "All Notifications Cleared";
        Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
    }

    public ClearNotificationsClickListener(Notifications_Activity_uzeegar notificationsActivityUzeegar) {
        this.activity = notificationsActivityUzeegar;
    }

}
