/*
 * When clicked, pops up a custom dialog over the chat screen, built from the whats_open_dialog
 * layout with a transparent window background. The cancel row and the reply row each get a
 * listener that holds the activity and the dialog, so either one can act on the dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.util.Objects;

public class ReplyDialogListener implements View.OnClickListener {
    public final Contact_Chat_Act_uzeegar activity;

    public ReplyDialogListener(Contact_Chat_Act_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Contact_Chat_Act_uzeegar contact_Chat_Act_uzeegar = activity;
        ImageView imageView = Contact_Chat_Act_uzeegar.selectionIcon;
        AlertDialog.Builder builder = new AlertDialog.Builder(contact_Chat_Act_uzeegar);
        AlertDialog create = builder.create();
        View inflate = LayoutInflater.from(contact_Chat_Act_uzeegar).inflate(R.layout.whats_open_dialog, (ViewGroup) contact_Chat_Act_uzeegar.findViewById(R.id.your_dialog_root_element));
        // The minimum width is in pixels.
        inflate.setMinimumWidth(100);
        create.setView(inflate);
        create.show();
        try {
            // ColorDrawable(0) is fully transparent. getWindow can return null; requireNonNull
            // turns that into an exception, which the catch ignores.
            Objects.requireNonNull(create.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception unused) {
        }
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.reply);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.cancel_btn);
        linearLayout2.setOnClickListener(new DismissDialogClickListener(contact_Chat_Act_uzeegar, create));
        linearLayout.setOnClickListener(new ShareWhatsAppClickListener(contact_Chat_Act_uzeegar, create));
        create.show();
    }
}
