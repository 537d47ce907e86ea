/*
 * Sends a click on the notifications screen's back control to the activity's own back handling, so
 * it behaves like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Notifications_Activity_uzeegar;

public final class NotificationsBackClickListener implements View.OnClickListener {
    public final Notifications_Activity_uzeegar activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public NotificationsBackClickListener(Notifications_Activity_uzeegar notificationsActivityUzeegar) {
        this.activity = notificationsActivityUzeegar;
    }

}
