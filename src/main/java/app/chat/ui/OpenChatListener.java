/*
 * Opens the chat screen for a tapped notification row: it saves the row's contact name to
 * preferences, then starts Contact_Chat_Act_uzeegar.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

public class OpenChatListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;

    public OpenChatListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // parts was set when the row was last bound, so the saved name is that row's sender; the
        // intent below carries no extras.
        PrefsHelper.Companion.saveString(adapter.context.getResources().getString(R.string.contact_name_pref), holder.parts[0], adapter.context);

        Intent intent = new Intent(adapter.context, Contact_Chat_Act_uzeegar.class);
        // Starting an activity from a non-Activity context requires this flag, so the call still
        // works if the adapter holds an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Flag to start the activity in a new task
        adapter.context.startActivity(intent);
    }

}
