/*
 * Starts message selection inside one chat on a long press and passes the press on to the tap
 * handler so the pressed message becomes the first selected one.
 */
package app.chat.ui;

import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

/**
 * Starts the selection of messages in a chat and selects the pressed message.
 */
public class MessageLongClickListener implements View.OnLongClickListener {
    public final ChatAdapter adapter;
    public final ChatAdapter.ChatViewHolder holder;

    public MessageLongClickListener(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Once the mode is on, the long press is not consumed, so the view handles it as an
        // ordinary press.
        if (PrefsHelper.Companion.getBoolean(adapter.context.getResources().getString(R.string.long_pressd_specific_chat_pref), false, adapter.context)) {
            return false;
        }
        // The adapter flag and the preference are both set before the tap handler runs, so that
        // handler sees selection mode as active.
        adapter.selecting = true;
        PrefsHelper.Companion.saveBoolean(adapter.context.getResources().getString(R.string.long_pressd_specific_chat_pref), true, adapter.context);
        new SelectionClickListener(adapter, holder).onClick(view);
        return true;
    }
}
