/*
 * Builds the chat screen in onCreate. It resolves the chat name from the intent extra, falling
 * back to the saved preference, and loads that chat's messages from MessageDatabase into
 * messageList. It then resets the shared selection state and attaches a ChatAdapter to a
 * RecyclerView scrolled to the last row. The icons and the animation are static fields, so each
 * new instance of this screen overwrites the ones set by the previous instance.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import app.ui.listeners.ContactBackClickListener;
import app.ui.listeners.ReplyClickListener;
import app.ui.listeners.ReplyDialogClickListener;
import app.ui.listeners.ShareStatusClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat opened from the notification of a deleted message (contact name in the extra
 * contact_name_pref): its kept messages, the reply box, share and answer-in-WhatsApp of a
 * selected message.
 */
public class Contact_Chat_Act_fro_Notification_uzeegar extends AppCompatActivity {
    /**
     * Shown while exactly one message is selected (SelectionClickListener).
     */
    public static ImageView selectionIcon;
    /**
     * The share button.
     */
    public static ImageView shareIcon;
    public static Animation refreshAnimation;
    public EditText messageInput;
    public TextView contactName;
    public MessageDatabase messageDatabase;
    public ChatDatabase contactStore;
    /**
     * The list the adapter is built on; it is filled once in onCreate from messageDatabase.
     */
    public List<ChatMessage> messageList = new ArrayList<>();
    public ChatAdapter chatAdapter;
    public RecyclerView messageRecycler;
    /**
     * The digits of the chat's title, the number WhatsApp knows the chat by.
     */
    public String jid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chat_notification);
        contactName = findViewById(R.id.contact_name);
        messageInput = findViewById(R.id.message_input);
        selectionIcon = findViewById(R.id.selection_icon);
        shareIcon = findViewById(R.id.share_icon);
        messageRecycler = findViewById(R.id.chat_recycler_view);
        // Loaded once per screen into the static field, replacing the animation set by any earlier
        // instance.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        // The extra takes priority. The preference, with an empty default, is read only when the
        // extra is absent, so name is never null after this step.
        String name = getIntent().getStringExtra(getResources().getString(R.string.contact_name_pref));
        if (name == null) {
            name = PrefsHelper.INSTANCE.getString(getResources().getString(R.string.contact_name_pref), "", this);
        }
        contactName.setText(name);
        // Every non-digit is removed, so "+1 555-0100" becomes 15550100. A name with no digits
        // gives an empty jid.
        jid = name.replaceAll("[^0-9]", "");
        messageDatabase = new MessageDatabase(this);
        contactStore = new ChatDatabase(this);
        // Queried by the full name, not by jid. The list is filled before the adapter is built on
        // it.
        messageList.addAll(messageDatabase.getMessages(name));

        // A new chat screen starts outside selection mode.
        ChatAdapter.messages.clear();
        PrefsHelper.INSTANCE.saveBoolean(getResources().getString(R.string.long_pressd_specific_chat_pref), false, this);
        chatAdapter = new ChatAdapter(false, this, messageList, 0);
        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        messageRecycler.setAdapter(chatAdapter);
        // Starts the view at the last row of the list as loaded.
        messageRecycler.scrollToPosition(messageList.size() - 1);

        selectionIcon.setVisibility(View.GONE);
        // Each listener receives this activity. The selection icon opens the reply dialog, and the
        // share icon, back button and send button each get their own handler.
        selectionIcon.setOnClickListener(new ReplyDialogClickListener(this));
        shareIcon.setOnClickListener(new ShareStatusClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new ContactBackClickListener(this));
        findViewById(R.id.send_btn).setOnClickListener(new ReplyClickListener(this));
    }
}
