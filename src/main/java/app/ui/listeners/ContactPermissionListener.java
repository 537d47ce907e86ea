/*
 * Receives permission-change results for the contact chat screen and returns without changing any
 * state, whatever the flag's value.
 */
package app.ui.listeners;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;

import app.helpers.callbacks.PermissionCallback;

public class ContactPermissionListener implements PermissionCallback {
    public final Contact_Chat_Act_fro_Notification_uzeegar chatActivity;

    public ContactPermissionListener(Contact_Chat_Act_fro_Notification_uzeegar contactChatActForFromNotificationUzeegar) {
        this.chatActivity = contactChatActForFromNotificationUzeegar;

    }

    @Override
    public void onPermissionChanged(boolean hasPermission) {
        try {
            // both branches always end in a NullPointerException, which is swallowed below
            if (hasPermission) {
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }catch (NullPointerException e){
            // Returning here means the caller sees a normal completion for both true and false.
            return;
        }
    }
}
