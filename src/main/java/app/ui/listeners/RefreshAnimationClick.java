/*
 * Starts a refresh of the deleted media: it toggles the refresh dialog, spins the progress image,
 * sends the refresh intent as a local broadcast and wires up the dialog's cancel button. All
 * shared state lives in static fields of MainActivity_Deleted_Media, so those fields must be set
 * before the click.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class RefreshAnimationClick implements View.OnClickListener {
    public final MainActivity_Deleted_Media activity;

    public RefreshAnimationClick(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Prevent multiple update clicks at same time
        if (!MainActivity_Deleted_Media.updateInProgress) {
            // The flag is set before any work starts, so further clicks are ignored while it is
            // true; in this code only the cancel button clears it.
            MainActivity_Deleted_Media.updateInProgress = true;

            // Try/Catch block to prevent crashes if dialog is un-initialised
            try {
                // If the dialog is null, the else branch throws on show() and the catch swallows
                // it, so the animation and the broadcast still run.
                if (MainActivity_Deleted_Media.refreshDialog != null && MainActivity_Deleted_Media.refreshDialog.isShowing()) {
                    MainActivity_Deleted_Media.refreshDialog.dismiss();
                } else {
                    MainActivity_Deleted_Media.refreshDialog.show();
                }
            } catch (Exception er) {
                er.printStackTrace();
            }

            MainActivity_Deleted_Media.progressImage.startAnimation(MainActivity_Deleted_Media.refreshAnimation);
            Intent intent = new Intent(activity.getResources().getString(R.string.intent_name_refresh));
            // A local broadcast reaches only receivers registered in this app process for the
            // action named by intent_name_refresh.
            LocalBroadcastManager.getInstance(MainActivity_Deleted_Media.appContext).sendBroadcast(intent);

            // Cancels the ongoing refresh
            MainActivity_Deleted_Media.cancelRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Set update in progress status to false
                        MainActivity_Deleted_Media.updateInProgress = false;

                        // Dismiss the refreshDialog
                        MainActivity_Deleted_Media.refreshDialog.dismiss();
                    } catch (Exception e) {
                        // Ignored
                    }
                }
            });
        }
    }
}
