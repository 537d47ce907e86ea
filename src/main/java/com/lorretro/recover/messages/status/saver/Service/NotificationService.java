/*
 * Handles posted notifications from WhatsApp, skipping group summaries and any notification
 * without both a title and a text. For each message it remembers the chat's reply action in a
 * static map keyed by title. It stores the text in MessageDatabase, updates the chat row in
 * ChatDatabase and raises unread counters in preferences. When the text is exactly WhatsApp's
 * deleted placeholder, it calls markDeleted instead; if that returns a text and the notify
 * preference (default true) is on, it posts its own notification that opens the chat screen.
 * Either way the "title: text" line is appended to a JSON history and three local broadcasts tell
 * open screens to refresh.
 */
package com.lorretro.recover.messages.status.saver.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.model.ChatContactItem;
import app.chat.model.NotificationReply;
import app.notes.db.ChatDatabase;
import app.notes.db.MessageDatabase;
import app.prefs.PrefsHelper;
import app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every WhatsApp message that arrives as a notification, so that a message deleted later
 * can still be read, and keeps the notification's reply action so that the app can answer.
 */
public class NotificationService extends NotificationListenerService {
    /**
     * Compared with the notification's package name; every other app's notification returns before
     * anything is read or stored.
     */
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    /**
     * Matched with equals against the whole text, so only this exact string takes the deleted
     * path; any other text is stored as a new message.
     */
    public static final String DELETED_TEXT = "This message was deleted";

    /**
     * Reply action of the last notification of each chat, keyed by its title (the contact name).
     * replyActions is the same map.
     */
    public static Map<String, NotificationReply> replies = new HashMap<>();
    /**
     * Both fields refer to one HashMap object, so a put through either name is seen through the
     * other; assigning a new map to just one field would split them.
     */
    public static Map<String, NotificationReply> replyActions = replies;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!WHATSAPP_PACKAGE.equals(sbn.getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        // The summary of a bundle ("n messages from m chats") carries no message of its own.
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence titleText = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence messageText = extras.getCharSequence(Notification.EXTRA_TEXT);
        // The title is the key for replies, messages, contact rows and counters, so a notification
        // missing either part is dropped before any of them is touched.
        if (titleText == null || messageText == null) {
            return;
        }
        String title = titleText.toString();
        String text = messageText.toString();

        // Only the first action with at least one RemoteInput is kept, and it replaces the entry
        // stored for the same title. A later notification with no such action leaves the older
        // entry in place.
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                    replies.put(title, new NotificationReply(action.actionIntent, action.getRemoteInputs()));
                    break;
                }
            }
        }

        // One Date feeds the time here and the date and sort key in saveContact, so all three
        // describe the same instant.
        Date now = new Date();
        // A 12-hour clock with an AM/PM marker in the default locale, so 14:05 is shown as "02:05
        // PM".
        String time = new SimpleDateFormat("hh:mm aa").format(now);
        MessageDatabase messageDatabase = new MessageDatabase(this);
        if (text.equals(DELETED_TEXT)) {
            String deletedMessage = messageDatabase.markDeleted(title, getResources().getString(R.string.from_sender));
            if (deletedMessage != null && PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.media_switch_notify_pref), true, this)) {
                showDeletedMessageNotification(title, deletedMessage);
            }
        } else {
            messageDatabase.insertMessage(title, text, time, title, false, 0);
            // The deleted path reaches neither saveContact nor countUnread, so a deletion does not
            // change the contact row or raise any unread number.
            saveContact(title, text, time, now);
            countUnread(title);
        }

        // Runs on both paths, so the history also gets a line such as "Name: This message was
        // deleted".
        logNotification(title + ": " + text);
        // Local broadcasts reach only receivers registered in this process. "custom-event-name"
        // carries the same line as the history, while the other two intents carry no extras.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(new Intent("custom-event-name").putExtra("message", title + ": " + text));
        broadcastManager.sendBroadcast(new Intent("icon_change"));
        broadcastManager.sendBroadcast(new Intent(getResources().getString(R.string.broad_cast_intent_for_main_chat)));
    }

    /**
     * Creates the chat row of this contact or updates it with the new last message.
     */
    public void saveContact(String title, String text, String time, Date now) {
        ChatDatabase chatDatabase = new ChatDatabase(this);
        ChatContactItem contact = new ChatContactItem();
        // Scans every stored contact for an exact, case-sensitive name match. When none matches,
        // the new empty item is filled in and handed to chatDatabase.saveContact.
        for (ChatContactItem item : chatDatabase.getAllContacts()) {
            if (item.contactName.equals(title)) {
                contact = item;
                break;
            }
        }
        contact.contactName = title;
        contact.lastMessage = text;
        contact.time = time;
        // The month is written as a name, so this field is for display and does not sort.
        contact.date = new SimpleDateFormat("dd-MMM-yyyy").format(now);
        contact.unread = true;
        // Grows by one on the found row each time, so three messages in a chat raise it by three.
        contact.unreadCount = contact.unreadCount + 1;
        // Fields go from largest to smallest, use a 24-hour clock and are zero-padded, so string
        // order is time order; on the same day "093000" sorts before "140000".
        contact.sortKey = new SimpleDateFormat("yyyyMMdd_HHmmss").format(now);
        chatDatabase.saveContact(contact);
    }

    /**
     * The counters the chat list shows and clears when the chat is opened.
     */
    public void countUnread(String title) {
        // Spaces are removed before the name becomes a preference key, so "A B" and "AB" share one
        // flag and one counter.
        String chatName = title.replace(" ", "").trim();
        String countKey = chatName + getResources().getString(R.string.num_of_unread_msgs_pref);
        String totalKey = getResources().getString(R.string.total_unread_msgs_pref);
        PrefsHelper.INSTANCE.putBoolean(chatName, true, this);
        // Each counter is read and then written back plus one. The per-chat key is the stripped
        // name followed by the num_of_unread_msgs_pref string.
        PrefsHelper.INSTANCE.putInt(countKey, PrefsHelper.INSTANCE.getInt(countKey, 0, this) + 1, this);
        PrefsHelper.INSTANCE.putInt(totalKey, PrefsHelper.INSTANCE.getInt(totalKey, 0, this) + 1, this);
    }

    /**
     * Adds the entry to the JSON list that the notification history shows ("empty" = no list).
     */
    public void logNotification(String entry) {
        // "empty" marks that no list is stored yet, and the first call starts a new list. Later
        // calls parse, append and write back the whole list, which grows by one entry per call
        // with no limit here.
        String json = PrefsHelper.INSTANCE.getString("NOTIFICATION_STRING_KEY", "empty", this);
        ArrayList<String> list = new ArrayList<>();
        if (!json.equals("empty")) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        list.add(entry);
        PrefsHelper.INSTANCE.putString("NOTIFICATION_STRING_KEY", new Gson().toJson(list), this);
    }

    public void showDeletedMessageNotification(String title, String deletedMessage) {
        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "DeletedMessagesChannel";
        // Channels exist only from Android 8; calling createNotificationChannel again with the
        // same id on every deletion is accepted by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // One number serves as both the PendingIntent request code and the notification id. Two
        // deletions get separate entries unless the draw repeats; on a repeat the later notify
        // replaces the earlier one and FLAG_UPDATE_CURRENT replaces the intent's extras.
        int code = Utils.randomInt(1000);
        Intent targetIntent = new Intent(context, Contact_Chat_Act_fro_Notification_uzeegar.class);
        targetIntent.putExtra(context.getResources().getString(R.string.contact_name_pref), title);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an open
        // chat screen and removes activities above it.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is set because recent Android versions require every PendingIntent to
        // declare its mutability.
        PendingIntent contentIntent = PendingIntent.getActivity(context, code, targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_icon_logo)
                .setContentTitle(context.getResources().getString(R.string.deleted_message_from) + " " + title)
                .setContentText(deletedMessage)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(code, builder.build());
    }
}
