package app.chat.ui;

import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

/**
 * Starts the selection of chats to delete: turns long-press mode on for the chat list (delete
 * tab code 1) and selects the pressed chat through the tap handler.
 */
public class ChatLongClickListener implements View.OnLongClickListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public ChatLongClickListener(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (PrefsHelper.INSTANCE.getBoolean(adapter.context.getResources().getString(R.string.long_pressd_pref), false, adapter.context)) {
            return false;
        }
        PrefsHelper.INSTANCE.putBoolean(adapter.context.getResources().getString(R.string.long_pressd_pref), true, adapter.context);
        PrefsHelper.INSTANCE.putInt(adapter.context.getResources().getString(R.string.delete_tabs_position_pref), 1, adapter.context);
        new ChatItemClickListener(adapter, holder, adapter.contacts.get(holder.getAdapterPosition())).onClick(view);
        return true;
    }
}
