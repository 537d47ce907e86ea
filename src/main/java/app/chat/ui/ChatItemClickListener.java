/*
 * Handles a tap on a chat-list row, and the tap does one of two things depending on a long-press
 * preference. If the preference is set, the tap toggles the row's selection. That keeps the
 * contact's selected flag, the shared DeleteWhatsappMessages_uzeegar.activeCount and the adapter's
 * selectedContacts and selectedPositions lists moving together. Otherwise it saves the contact's
 * image, name and position to preferences, opens Contact_Chat_Act_uzeegar, zeroes that chat's
 * unread count and clears both selection lists. Any exception thrown during the tap is caught and
 * ignored.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.model.ChatContactItem;
import app.prefs.PrefsHelper;

public class ChatItemClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;
    public final ChatContactItem contact;

    public ChatItemClickListener(
            ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder, ChatContactItem contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            // In long-press selection mode a tap toggles the chat's selection
            if (PrefsHelper.INSTANCE.getBoolean(adapter.context.getResources().getString(R.string.long_pressd_pref), false, adapter.context)) {
                // Selection state is read from the adapter's list at the holder's current
                // position, not from the contact captured at construction.
                if (adapter. contacts.get(holder.getPosition()).isSelected()) {
                    adapter.contacts.get(holder.getPosition()).setSelected(false);
                    // The counter is changed in step with every toggle, so it always moves by
                    // exactly one per tap.
                    DeleteWhatsappMessages_uzeegar.activeCount--;
                    try {
                        adapter.selectedContacts.remove(adapter. contacts.get(holder.getPosition()));
                        // Positions are matched by value and removed by index, so the entry equal
                        // to the tapped position is dropped from the list.
                        for (int i = 0; i < adapter.selectedPositions.size(); i++) {
                            if (adapter.selectedPositions.get(i) == holder.getPosition()) {
                                adapter.selectedPositions.remove(i);
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else {

                    adapter.contacts.get(holder.getPosition()).setSelected(true);
                    DeleteWhatsappMessages_uzeegar.activeCount++;
                    adapter.selectedContacts.add(adapter.contacts.get(holder.getPosition()));
                    adapter.selectedPositions.add(holder.getPosition());
                }
                // This is called after every toggle, whichever way the selection went.
                DeleteWhatsappMessages_uzeegar.clearLongPressPrefs();
                // The whole list is refreshed so every row shows its new selection state.
                adapter.notifyDataSetChanged();
            } else {
                // The image comes from the captured contact, while the name is read from the row's
                // text view.
                PrefsHelper.INSTANCE.putString(adapter.context.getResources().getString(R.string.contact_image_pref), contact.imageUrl, adapter.context);
                PrefsHelper.INSTANCE.putString(adapter.context.getResources().getString(R.string.contact_name_pref), holder.nameView.getText().toString(), adapter.context);
                PrefsHelper.INSTANCE.putInt(adapter.context.getResources().getString(R.string.chat_position_pref), holder.getPosition(), adapter.context);
                Intent intent = new Intent(adapter.context, Contact_Chat_Act_uzeegar.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when adapter.context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
                // The per-chat pref key is the contact name with its spaces removed, e.g. "12 34
                // 56" becomes "123456".
                String chatName = adapter.contacts.get(holder.getPosition()).contactName.replace(" ", "").trim();
                // The per-chat flag is set to false as soon as the chat is opened.
                PrefsHelper.INSTANCE.putBoolean(chatName, false, adapter.context);
                int numOfMsgsOnThisChat = PrefsHelper.INSTANCE.getInt(chatName + adapter.context.getResources().getString(R.string.num_of_unread_msgs_pref), 0, adapter.context);
                int totalNumOfCahts = PrefsHelper.INSTANCE.getInt(adapter.context.getResources().getString(R.string.total_unread_msgs_pref), 0, adapter.context);
                // The total is only lowered when it would not go negative; for example, a total of
                // 3 and a chat count of 5 leaves the total at 3.
                if ((totalNumOfCahts - numOfMsgsOnThisChat) >= 0) {
                    PrefsHelper.INSTANCE.putInt(adapter.context.getResources().getString(R.string.total_unread_msgs_pref), totalNumOfCahts - numOfMsgsOnThisChat, adapter.context);
                }
                PrefsHelper.INSTANCE.putInt(chatName + adapter.context.getResources().getString(R.string.num_of_unread_msgs_pref), 0, adapter.context);
                // Opening a chat ends any selection, so both selection lists are emptied.
                adapter.selectedPositions.clear();
                adapter.selectedContacts.clear();
                adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {

        }
    }
}
