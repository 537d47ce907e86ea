/*
 * Offers a plain-text share chooser for chat messages that appear both in ChatAdapter's static
 * message list and in the activity's message database. For each adapter message it copies the text
 * and contact name, reloads every stored chat and compares each one. A chooser starts for every
 * stored chat that matches both fields, ignoring case.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.model.ChatMessage;
import app.chat.ui.ChatAdapter;

import java.util.ArrayList;

public class ShareStatusClickListener implements View.OnClickListener {
    public final Contact_Chat_Act_fro_Notification_uzeegar activity;

    public ShareStatusClickListener(Contact_Chat_Act_fro_Notification_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Log.d("ID","Yes");
        String messageText = "";
        String jidID = "";
        // The database is read once per adapter message, so n adapter messages over m stored chats
        // cost n getAllChats calls and n*m comparisons.
        for (int i = 0; i < ChatAdapter.messages.size(); i++) {


            // If reading an entry throws, the empty catch swallows it, and messageText and jidID
            // keep their earlier values, so the comparison below still runs with them.
            try {
                messageText = ChatAdapter.messages.get(i).message;
                jidID = ChatAdapter.messages.get(i).contactName;
            }catch (Exception e) {

            }
            ArrayList<ChatMessage> messages = new ArrayList<>();
            messages.clear();
            messages.addAll(activity.messageDatabase.getAllChats());

            for (int j = 0; j < messages.size(); j++) {
                // A match needs both contact and text to be equal, ignoring case. Each match opens
                // its own share chooser, so duplicates open several.
                if(jidID.equalsIgnoreCase(messages.get(j).contactName) && messageText.equalsIgnoreCase(messages.get(j).message)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_msg_subject));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                    // createChooser wraps the send intent so the user picks the target app each
                    // time, with share_using as the chooser title.
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_using)));
                }
            }

            Log.d("ID","loop"+i);


        }

    }


}
