/*
 * Builds a SENDTO intent addressed to the activity's jid with the s.whatsapp.net suffix. It limits
 * the intent to the WhatsApp package and starts it before dismissing the held dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;

/**
 * Opens the chat's conversation in WhatsApp to answer there, then closes the dialog.
 */
public class ShareWhatsAppClickListener implements View.OnClickListener {
    public final Contact_Chat_Act_uzeegar activity;
    public final AlertDialog dialog;

    public ShareWhatsAppClickListener(Contact_Chat_Act_uzeegar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.jid + "@s.whatsapp.net"));
        i.setPackage("com.whatsapp");
        activity.startActivity(i);
        dialog.dismiss();
    }
}
