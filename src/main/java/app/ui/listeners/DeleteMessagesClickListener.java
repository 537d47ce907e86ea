/*
 * Handles a click that leads to the delete-messages screen, gated on notification listener access
 * reported by the home activity. When access is off, it builds a non-cancelable dialog from
 * notification_access_dialog and wires its OK and cancel buttons to listeners that are handed that
 * same dialog. When access is on, it asks InterstitialAdManager to show an ad and opens
 * DeleteWhatsappMessages_uzeegar only from the ad callback.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;

import java.util.Objects;

public class DeleteMessagesClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    public DeleteMessagesClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The access check runs on every click, so access granted elsewhere takes effect on the
        // next tap without rebuilding this listener.
        if (!activity.isNotificationListenerEnabled()) {
            // Create a dialog asking for notification access
            Objects.requireNonNull(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alertDialog = builder.create();
            LayoutInflater dialog_inflater = LayoutInflater.from(activity);
            View dialogLayout = dialog_inflater.inflate(R.layout.notification_access_dialog, (ViewGroup)activity.findViewById(R.id.your_dialog_root_element));
            dialogLayout.setMinimumWidth(100);
            alertDialog.setView(dialogLayout);

            // With cancelable set to false, back presses and taps outside the dialog do not close
            // it.
            alertDialog.setCancelable(false);
            alertDialog.show();

// Create transparent background
            try {
                // getWindow() is read after show(), when the dialog's window exists; the catch
                // keeps a failure here from stopping the button wiring below.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            Button ok_btn = dialogLayout.findViewById(R.id.ok_btn);
            Button cancel_btn = dialogLayout.findViewById(R.id.cancel_btn);

            // OK goes to NotificationAccessClickListener and cancel goes to
            // DismissDialogListener. Both receive this dialog.
            ok_btn.setOnClickListener(new NotificationAccessClickListener(activity,alertDialog));
            cancel_btn.setOnClickListener(new DismissDialogListener(activity,alertDialog));
            alertDialog.show();
        } else {
            // Redirect the user to the DeleteWhatsappMessages activity
            InterstitialAdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
                @Override
                public void onAdFinished() {
                    // The intent is built inside onAdFinished, so the new screen opens only after
                    // the ad manager reports the ad done, not at the moment of the click.
                    Intent intent = new Intent(activity, DeleteWhatsappMessages_uzeegar.class);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
