/*
 * Opens a compose screen in the com.whatsapp app addressed to the activity's jid, then dismisses
 * the dialog this listener was built with.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;

import java.util.Objects;

public class SendToWhatsappClickListener implements View.OnClickListener {
    public final Contact_Chat_Act_fro_Notification_uzeegar activity;
    public final AlertDialog dialog;

    public SendToWhatsappClickListener(Contact_Chat_Act_fro_Notification_uzeegar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String jid = activity.jid;
        Objects.requireNonNull(activity);
        jid = jid +"@s.whatsapp.net";
        Uri uri = Uri.parse("smsto:"+jid);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        // setPackage limits resolution to that single package, so no chooser appears. If it is not
        // installed, startActivity throws ActivityNotFoundException, which is not caught here.
        i.setPackage("com.whatsapp");

        i.putExtra(Intent.EXTRA_TEXT, "text");
        i.putExtra(Intent.EXTRA_SUBJECT,"subject");
        i.putExtra(Intent.EXTRA_TITLE,"title");
        i.putExtra(Intent.EXTRA_EMAIL,"email");
        i.putExtra("sms_body","The text goes here");
        i.putExtra("text","asd");
        i.putExtra("body","body");
        i.putExtra("subject","subjhect");

        activity.startActivity(i);

        // Dismiss runs only after startActivity returns, so the dialog stays open if the launch
        // throws.
        dialog.dismiss();
    }
}
