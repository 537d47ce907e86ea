/*
 * Opens the notifications screen from Home after first resetting the home notification icon to the
 * plain ic_notification drawable.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Notifications_Activity_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

public final class NotificationsClick implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    @Override
    public final void onClick(View v2) {
        MainActivity_Home_uzeegar act2 = this.activity;
        // The icon is swapped before the launch, so Home already shows the plain drawable when the
        // user comes back from the notifications screen.
        act2.notificationIcon.setImageDrawable(act2.getDrawable(R.drawable.ic_notification));
        act2.startActivity(new Intent(act2, Notifications_Activity_uzeegar.class));
    }
    public NotificationsClick(MainActivity_Home_uzeegar mainactivity_home_uzeegar) {
        this.activity = mainactivity_home_uzeegar;
    }
}
