/*
 * Toggles a chat message's selection when its row is tapped during selection mode, keeping the
 * message's selected flag and the static ChatAdapter.messages list in step. After each toggle it
 * redraws the row. It then shows or hides the selection icon of whichever chat activity
 * isChatScreen names, and ends selection mode when nothing is left selected.
 */
package app.chat.ui;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

public class SelectionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final ChatAdapter.ChatViewHolder holder;

    public SelectionClickListener(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Acts only when both the adapter's selecting flag and the long-press preference are true;
        // otherwise the tap changes nothing.
        if (!adapter.selecting) {
            adapter.selecting = false;
        } else if (PrefsHelper.Companion.getBoolean(adapter.context.getResources().getString(R.string.long_pressd_specific_chat_pref), false, adapter.context)) {
            // The list is updated from the flag's old value before the flip below, so a selected
            // message is removed and an unselected one is added.
            if (adapter.items.get(holder.getAdapterPosition()).selected) {
                ChatAdapter.messages.remove(adapter.items.get(holder.getAdapterPosition()));
            } else {
                ChatAdapter.messages.add(adapter.items.get(holder.getAdapterPosition()));
            }
            adapter.items.get(holder.getAdapterPosition()).selected = !adapter.items.get(holder.getAdapterPosition()).selected;
            // Rebinds only this row so that its check mark follows the new flag.
            adapter.notifyItemChanged(holder.getAdapterPosition());
            // Empty selection hides the icon and turns the long-press preference off, ending
            // selection mode. Exactly one selected shows it, and two or more
            // hide it again.
            if (ChatAdapter.messages.size() < 1) {
                if (adapter.isChatScreen) {
                    Contact_Chat_Act_uzeegar.selectionIcon.setVisibility(View.GONE);
                } else {
                    Contact_Chat_Act_fro_Notification_uzeegar.selectionIcon.setVisibility(View.GONE);
                }
                PrefsHelper.Companion.saveBoolean(adapter.context.getResources().getString(R.string.long_pressd_specific_chat_pref), false, adapter.context);
            } else if (ChatAdapter.messages.size() < 2) {
                if (adapter.isChatScreen) {
                    Contact_Chat_Act_uzeegar.selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    Contact_Chat_Act_fro_Notification_uzeegar.selectionIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter.isChatScreen) {
                    Contact_Chat_Act_uzeegar.selectionIcon.setVisibility(View.GONE);
                } else {
                    Contact_Chat_Act_fro_Notification_uzeegar.selectionIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
