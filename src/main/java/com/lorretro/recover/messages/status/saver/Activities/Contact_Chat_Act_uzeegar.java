/*
 * Builds the chat screen from the chat name saved in preferences. It loads that chat's messages
 * from MessageDatabase, clears the static selection state, and shows the messages through a
 * ChatAdapter on a RecyclerView scrolled to the end. selectionIcon and recyclerView are static
 * fields, so each new instance replaces the views set by the previous one.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretro.recover.messages.status.saver.R;

import app.chat.model.ChatMessage;
import app.chat.ui.ChatAdapter;
import app.notes.db.ChatDatabase;
import app.notes.db.MessageDatabase;
import app.prefs.PrefsHelper;
import app.ui.listeners.ReplyDialogListener;
import app.ui.listeners.SendReplyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept messages of the chat named by contact_name_pref, with the reply box; a single
 * selected message can be answered in WhatsApp.
 */
public class Contact_Chat_Act_uzeegar extends AppCompatActivity {
    /**
     * Shown while exactly one message is selected (SelectionClickListener).
     */
    public static ImageView selectionIcon;
    public static RecyclerView recyclerView;
    public EditText messageInput;
    public TextView contactNameView;
    public MessageDatabase messageDatabase;
    public ChatDatabase contactDatabase;
    public List<ChatMessage> chatMessages = new ArrayList<>();
    public ChatAdapter chatAdapter;
    /**
     * The digits of the chat's title, the number WhatsApp knows the chat by.
     */
    public String jid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chat);
        contactNameView = findViewById(R.id.contact_name);
        messageInput = findViewById(R.id.message_input);
        selectionIcon = findViewById(R.id.selection_icon);
        recyclerView = findViewById(R.id.chat_recycler_view);

        // With an empty default, a missing saved name leaves the title blank and jid empty, and
        // the database is asked for the messages of an empty name.
        String contactName = PrefsHelper.INSTANCE.getString(getResources().getString(R.string.contact_name_pref), "", this);
        contactNameView.setText(contactName);
        // For example, "+44 7700 900123" gives 447700900123, which ShareWhatsAppClickListener uses
        // as the WhatsApp address.
        jid = contactName.replaceAll("[^0-9]", "");
        messageDatabase = new MessageDatabase(this);
        contactDatabase = new ChatDatabase(this);
        // Queried by the full name text, not by jid.
        chatMessages.addAll(messageDatabase.getMessages(contactName));

        // A new chat screen starts outside selection mode.
        ChatAdapter.messages.clear();
        PrefsHelper.INSTANCE.saveBoolean(getResources().getString(R.string.long_pressd_specific_chat_pref), false, this);
        // Built on chatMessages itself, so later changes to that list appear once the adapter is
        // notified.
        chatAdapter = new ChatAdapter(true, this, chatMessages, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        // Starts the view at the last row of the list.
        recyclerView.scrollToPosition(chatMessages.size() - 1);

        selectionIcon.setVisibility(View.GONE);
        selectionIcon.setOnClickListener(new ReplyDialogListener(this));
        findViewById(R.id.send_btn).setOnClickListener(new SendReplyListener(this));
    }
}
