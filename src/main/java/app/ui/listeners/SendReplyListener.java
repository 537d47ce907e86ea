/*
 * Sends the typed text as a reply to the contact shown on the chat screen, using the reply action
 * that NotificationService keeps for each contact name. After a successful send it saves the
 * message to the message database, appends it to the on-screen list and scrolls to it. It then
 * saves or updates the contact's summary row and sends a local broadcast so the main chat list can
 * refresh. The input box is cleared only at the very end, so a failed send leaves the text in
 * place.
 */
package app.ui.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.model.ChatContactItem;
import app.chat.model.ChatMessage;
import app.chat.model.NotificationReply;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SendReplyListener implements View.OnClickListener {

    public final Contact_Chat_Act_uzeegar activity;

    public SendReplyListener(Contact_Chat_Act_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String message = activity.messageInput.getText().toString();
        // Only the empty string is rejected; text made only of spaces passes.
        if (message.isEmpty()) {
            Toast.makeText(activity, "Please enter a message", Toast.LENGTH_LONG).show();
            return;
        }

        // Looked up by the contact name shown on screen; if no action is stored for that name, the
        // result is null and the user gets a toast.
        NotificationReply reply = NotificationService.replyActions.get(activity.contactNameView.getText().toString());

        if (reply == null) {
            Toast.makeText(activity, "Cannot reply", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // A CanceledException thrown here skips every later step, so nothing is saved, shown
            // or cleared.
            reply.sendReply(activity.getApplicationContext(), message);
            Date currentTime = new Date();
            // hh is the 12-hour hour and aa the AM/PM marker, so 15:07 becomes "03:07 PM". This
            // same string is used for both the time and the date of the on-screen message.
            String dateTime = new SimpleDateFormat("hh:mm aa").format(currentTime);

            // Saved with the from_sender type, the same value that ChatAdapter shows in its
            // receiver half.
            activity.messageDatabase.insertMessage(activity.contactNameView.getText().toString(), activity.messageInput.getText().toString(), dateTime, activity.getResources().getString(R.string.from_sender), Boolean.valueOf(false), 0);

            // updating adpter list
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.contactName = activity.contactNameView.getText().toString();
            chatMessage.message = activity.messageInput.getText().toString();
            chatMessage.selected = false;
            chatMessage.senderType = activity.getResources().getString(R.string.from_sender);
            chatMessage.time = dateTime;
            chatMessage.date = dateTime;
            chatMessage.status = 0;
            activity.chatMessages.add(chatMessage);

            // notifying adpter
            activity.chatAdapter.notifyDataSetChanged();

            // scroll to last message
            try {
                // Scrolls to the index of the message just added; a failure here is ignored so the
                // contact is still saved.
                Contact_Chat_Act_uzeegar.recyclerView.scrollToPosition(activity.chatMessages.size() - 1);
            } catch (Exception ex) {

            }


            // update or create contact item in main chat
            ArrayList<ChatContactItem> contactItems = new ArrayList<>(activity.contactDatabase.getAllContacts());
            int updateId = 0;

            // Stops at the first contact whose name matches, and that id is given to the saved
            // item. No match leaves 0, which no row has, so a new contact row is added.
            for (int i = 0; i < contactItems.size(); i++) {
                if (contactItems.get(i).contactName.equals(activity.contactNameView.getText().toString())) {
                    updateId = contactItems.get(i).id;
                    break;
                }
            }

            // The contact's date is day, short month name and four-digit year, read from a fresh
            // clock call rather than from currentTime.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = df.format(Calendar.getInstance().getTime());
            // The fields run from year down to second, zero-padded and 24-hour, so these strings
            // compare in the same order as the times they record.
            String dateSaperating = new SimpleDateFormat("yyyyMMdd_HHmmss").format(currentTime);

            ChatContactItem contactItem = new ChatContactItem();
            contactItem.contactName = activity.contactNameView.getText().toString();
            contactItem.lastMessage = activity.messageInput.getText().toString();
            contactItem.id = updateId;
            contactItem.time = dateTime;
            contactItem.date = formattedDate;
            contactItem.unread = false;
            contactItem.unreadCount = 0;
            contactItem.sortKey = dateSaperating;

            activity.contactDatabase.saveContact(contactItem);

            // The action string comes from resources; only receivers registered with
            // LocalBroadcastManager for that action in this process get it.
            Intent intent = new Intent(activity.getResources().getString(R.string.broad_cast_intent_for_main_chat));
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);

            // Cleared last because the lines above read the text again from this box instead of
            // using message.
            activity.messageInput.setText("");

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the block ends up here with a toast, and every
            // step after the failing one is skipped.
            Toast.makeText(activity.getApplicationContext(), "Opps something went wrong please try again", Toast.LENGTH_LONG).show();
        }

    }
}
