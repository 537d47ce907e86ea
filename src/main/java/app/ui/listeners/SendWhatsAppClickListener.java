/*
 * Click listener that copies the picker's dialing code, the trimmed number and the raw message
 * into the activity's fields, and stores the picked country in preferences. It then opens a
 * WhatsApp send link limited to the WhatsApp package. If no app handles the link, a long toast is
 * shown instead.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Send_Message_Activity;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

/**
 * Send button of the direct-message screen: opens WhatsApp's chat with the picked country code
 * and the typed number, with the typed text filled in, and remembers the picked country.
 */
public final class SendWhatsAppClickListener implements View.OnClickListener {
    public final Send_Message_Activity activity;

    public SendWhatsAppClickListener(Send_Message_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.countryCode = activity.countryCodePicker.getSelectedCountryCode();
        activity.phoneNumber = activity.phoneInput.getText().toString().trim();
        activity.message = activity.messageInput.getText().toString();
        PrefsHelper.Companion.putString("ccp_pref", activity.countryCodePicker.getSelectedCountryNameCode(), activity);
        PrefsHelper.Companion.putBoolean("ccp_boolean_pref", true, activity);
        // Code and number are joined with no separator, so 44 and 7700123 give phone=447700123.
        // Only the message is URL-encoded; the number goes in as typed after trimming.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="
                + activity.countryCode + activity.phoneNumber + "&text=" + Uri.encode(activity.message)));
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}
