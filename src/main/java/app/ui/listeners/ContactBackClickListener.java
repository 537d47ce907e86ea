/*
 * Sends a click on the chat screen's back control to the activity's own back handling, so the
 * button acts like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;

public class ContactBackClickListener implements View.OnClickListener {
    public final Contact_Chat_Act_fro_Notification_uzeegar chatActivity;

    public ContactBackClickListener(com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar contactChatActForFromNotificationUzeegar) {
        this.chatActivity = contactChatActForFromNotificationUzeegar;

    }

    @Override
    public void onClick(View view) {
        // Calling onBackPressed instead of finishing means the activity's back handling applies to
        // this button too.
        chatActivity.onBackPressed();
    }
}
