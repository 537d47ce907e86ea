/*
 * Sends the typed reply to the current chat contact through a reply stored by NotificationService,
 * then records it locally. Three checks run in order, each stopping with a toast: empty text, an
 * empty reply map, and no reply for this contact name. On success the message is stored in the
 * message database and added to the on-screen list. The contact's summary row is saved with the
 * new last message, a local broadcast tells the main chat list to refresh, and the input is
 * cleared.
 */
package app.ui.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.NotificationService;

import app.chat.model.ChatContactItem;
import app.chat.model.ChatMessage;
import app.chat.model.NotificationReply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReplyClickListener implements View.OnClickListener {
    public final Contact_Chat_Act_fro_Notification_uzeegar chatActivity;

    public ReplyClickListener(Contact_Chat_Act_fro_Notification_uzeegar contactChatActForFromNotificationUzeegar) {
        this.chatActivity = contactChatActForFromNotificationUzeegar;
    }

    @Override
    public void onClick(View view) {
        String messageText = chatActivity.messageInput.getText().toString();
        if (messageText.isEmpty()) {
            Toast.makeText(chatActivity, "Please enter a message", Toast.LENGTH_LONG).show();
        } else if (NotificationService.replies.size() < 1) {
            Toast.makeText(chatActivity, "list is empty", Toast.LENGTH_LONG).show();
        } else {

            String titleToCheck = chatActivity.contactName.getText().toString();
            NotificationReply reply = NotificationService.replies.get(titleToCheck);
            if (reply != null) {


                try {
                    // The reply is sent before anything is stored, so a cancelled PendingIntent
                    // skips every database and UI update below.
                    reply.sendReply(chatActivity.getApplicationContext(), messageText);

                    Date currentDate = new Date();

                    // Twelve-hour time with an AM/PM marker, for example 03:07 PM; the same string
                    // fills both time and date of the chat message.
                    String formattedTime = new SimpleDateFormat("hh:mm aa").format(currentDate);

                    chatActivity.contactName.getText().toString();

                    // The row stores the input text again, tagged with the from_sender string as
                    // its sender type.
                    chatActivity.messageDatabase.insertMessage(chatActivity.contactName.getText().toString(),
                            chatActivity.messageInput.getText().toString(), formattedTime,
                            chatActivity.getResources().getString(R.string.from_sender),
                            false, 0
                    );



                    // This in-memory copy mirrors the stored row, so the list shows the reply
                    // without reloading from the database.
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.contactName = chatActivity.contactName.getText().toString();
                    chatMessage.message = chatActivity.messageInput.getText().toString();
                    chatMessage.selected = false;
                    chatMessage.senderType = chatActivity.getResources().getString(R.string.from_sender);
                    chatMessage.time = formattedTime;
                    chatMessage.date = formattedTime;

                    chatActivity.messageList.add(chatMessage);

                    chatActivity.chatAdapter.notifyDataSetChanged();
                    // A scroll failure is ignored; the message is already in the list either way.
                    try {
                        chatActivity.messageRecycler.scrollToPosition(chatActivity.messageList.size() - 1);
                    } catch (Exception e) {
                    }


                    // The contacts are copied into a new list, then searched in order for the
                    // first exact name match.
                    ArrayList<ChatContactItem> lis = new ArrayList<>(chatActivity.contactStore.getAllContacts());
                    int position = 0;
                    // position is the matching contact's id. With no matching name it stays 0,
                    // which no row has, so a new contact row is added.
                    for (int i = 0; i < lis.size(); i++) {

                        if (lis.get(i).contactName.equals(chatActivity.contactName.getText().toString())) {
                            position = lis.get(i).id;

                            break;
                        }

                    }

                    // Get the current date and time

                    Date currentDate1 = Calendar.getInstance().getTime();
                    // Day, short month name and four-digit year, used as the contact row's display
                    // date.
                    String currentDate221 = new SimpleDateFormat("dd-MMM-yyyy").format(currentDate1);

                    // Zero-padded year-to-second stamp, so plain string order matches time order.
                    // It formats currentDate taken at send time, not the Calendar time just read.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    String currenttime = sdf.format(currentDate);

                    ChatContactItem contactDB = new ChatContactItem();

                    contactDB.contactName = chatActivity.contactName.getText().toString();
                    contactDB.lastMessage = chatActivity.messageInput.getText().toString();
                    // The summary row is also saved as read, with an unread count of zero.
                    contactDB.id = position;
                    contactDB.time = formattedTime;
                    contactDB.date = currentDate221;
                    contactDB.unread = false;
                    contactDB.unreadCount = 0;
                    contactDB.sortKey = currenttime;

                    chatActivity.contactStore.saveContact(contactDB);


                    // Sent after saveContact, so the main chat list reloads data that already
                    // includes this reply.
                    Intent intent = new Intent(chatActivity.getResources().getString(R.string.broad_cast_intent_for_main_chat));
                    LocalBroadcastManager.getInstance(chatActivity.getApplicationContext()).sendBroadcast(intent);

                    // Cleared last, because the steps above read the message text from this field
                    // again.
                    chatActivity.messageInput.setText("");
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Toast.makeText(chatActivity.getApplicationContext(), "Opps something went wrong please try again", Toast.LENGTH_LONG).show();
                }

            } else {
                // Reached when the map has entries but none for this contact name.
                Toast.makeText(chatActivity, "Cannot reply", Toast.LENGTH_LONG).show();
            }

        }
    }
}
