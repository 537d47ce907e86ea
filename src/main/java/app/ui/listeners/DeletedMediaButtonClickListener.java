/*
 * Starts a deleted-media refresh from the contact chat screen. It is guarded by the static
 * updateInProgress flag on MainActivity_Deleted_Media, so a click while that flag is true does
 * nothing. The first click toggles that activity's shared refresh dialog, starts the spinner
 * animation, and broadcasts the refresh intent locally. It then replaces this button's listener
 * with one that clears the flag and dismisses the dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class DeletedMediaButtonClickListener implements View.OnClickListener {

    public final Contact_Chat_Act_fro_Notification_uzeegar chatActivity;
    public final Button button;

    public DeletedMediaButtonClickListener(Contact_Chat_Act_fro_Notification_uzeegar contactChatActForFromNotificationUzeegar, Button button) {
        this.chatActivity = contactChatActForFromNotificationUzeegar;
        this.button = button;
    }

    @Override
    public void onClick(View view) {

        // The flag is a static on MainActivity_Deleted_Media and is shared across screens; within
        // this class only the replacement listener sets it back to false.
        if (!MainActivity_Deleted_Media.updateInProgress) {
            MainActivity_Deleted_Media.updateInProgress = true;
            try {
                // A null dialog falls into the else branch, where show() throws. The empty catch
                // absorbs that, so the animation and broadcast still happen.
                AlertDialog dialog = MainActivity_Deleted_Media.refreshDialog;
                if (dialog != null && dialog.isShowing()) {
                    MainActivity_Deleted_Media.refreshDialog.dismiss();
                } else {
                    MainActivity_Deleted_Media.refreshDialog.show();
                }
            } catch (Exception e) {
            }
            MainActivity_Deleted_Media.progressImage.startAnimation(Contact_Chat_Act_fro_Notification_uzeegar.refreshAnimation);

            Intent intent = new Intent(chatActivity.getResources().getString(R.string.intent_name_refresh));
            LocalBroadcastManager.getInstance(chatActivity.getApplicationContext()).sendBroadcast(intent);

            // From here on, clicks on this button no longer start refreshes; they only reset the
            // flag and close the dialog.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        MainActivity_Deleted_Media.updateInProgress = false;
                        MainActivity_Deleted_Media.refreshDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
