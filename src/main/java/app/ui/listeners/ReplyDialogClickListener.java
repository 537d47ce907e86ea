/*
 * Shows a small dialog from the contact chat screen with a reply entry and a cancel button. The
 * layout is inflated, set on an AlertDialog, and given a transparent window background. The cancel
 * button gets a DismissClickListener and the reply entry a SendToWhatsappClickListener, each built
 * with the activity and this same dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

public class ReplyDialogClickListener implements View.OnClickListener {

    public final Contact_Chat_Act_fro_Notification_uzeegar chatActivity;

    public ReplyDialogClickListener(Contact_Chat_Act_fro_Notification_uzeegar contactChatActForFromNotificationUzeegar) {
        this.chatActivity = contactChatActForFromNotificationUzeegar;
    }

    @Override
    public void onClick(View view) {
        Contact_Chat_Act_fro_Notification_uzeegar this_ = chatActivity;

        ImageView placeholder = Contact_Chat_Act_fro_Notification_uzeegar.shareIcon;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this_);
        final AlertDialog whatsOpenDialog = dialogBuilder.create();

        // The layout is inflated with the view found by your_dialog_root_element as its parent,
        // then set as the dialog's content.
        LayoutInflater inflater = LayoutInflater.from(this_);
        /// set view in dialog
        View dialogView = inflater.inflate(R.layout.whats_open_dialog, (ViewGroup) this_.findViewById(R.id.your_dialog_root_element));

        dialogView.setMinimumWidth(100);
        whatsOpenDialog.setView(dialogView);

        whatsOpenDialog.show();
        try {
            // The background is set after show(); any exception here is ignored and the default
            // window background stays.
            whatsOpenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        catch (Exception e){}

        LinearLayout reply_whatsapp_icon = dialogView.findViewById(R.id.reply);
        LinearLayout cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        cancel_btn.setOnClickListener(new DismissClickListener(this_, whatsOpenDialog));

        reply_whatsapp_icon.setOnClickListener(new SendToWhatsappClickListener(this_, whatsOpenDialog));

        // show() is called a second time after the listeners are attached, while the dialog is
        // already visible from the earlier call.
        whatsOpenDialog.show();

    }
}
