/*
 * Runs the notification listener service and the chat screens together under Robolectric. Incoming
 * chat messages arrive as notifications handed straight to the service's onNotificationPosted
 * through post and whatsapp. Each test then checks the message and contact databases, PrefsHelper
 * values, local broadcasts and the RecyclerView rows. setUp makes AsyncTask work run inline,
 * enables the listener, clears the static NotificationService.replies map and registers a receiver
 * that records reply text. Other static state, such as NotificationService.replyActions and
 * Contact_Chat_Act_uzeegar.selectionIcon, is not reset here.
 */
package com.lorretro.recover.messages.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_fro_Notification_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Contact_Chat_Act_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Notifications_Activity_uzeegar;
import com.lorretro.recover.messages.status.saver.Service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.ChatContactItem;
import app.chat.model.ChatMessage;
import app.notes.db.ChatDatabase;
import app.notes.db.MessageDatabase;
import app.prefs.PrefsHelper;

/**
 * The message side: WhatsApp's part is played by posting notifications to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Application app;
    private NotificationService service;
    /**
     * Reply texts seen by the receiver set up in setUp, in the order they were sent. Tests compare
     * it with a one-element list.
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * Incremented before each post and used as both the PendingIntent request code and the
     * notification id. PendingIntent.getBroadcast returns an existing PendingIntent for an equal
     * intent with the same request code, so distinct codes give each posted notification its own
     * reply action.
     */
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask background work now runs synchronously on the calling thread, so database
        // writes finish before the assertions. Results posted back to the main looper still wait
        // for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Writes the service's component as "package/class" into the secure setting that lists
        // enabled notification listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationService.class.getName());
        // The map is static and lives for the whole test process, so entries from an earlier test
        // would otherwise leak into this one.
        NotificationService.replies.clear();
        // create() runs onCreate only. The service is never bound, so notifications reach it only
        // through the direct calls in post.
        service = Robolectric.buildService(NotificationService.class).create().get();
        // WhatsApp's reply receiver: reads the text the app put into the RemoteInput.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pulls the text filled into the RemoteInput under the same "reply_text" key that
                // post declares on the Reply action.
                replies.add(RemoteInput.getResultsFromIntent(intent).getCharSequence("reply_text").toString());
            }
        }, new IntentFilter("whatsapp.REPLY"), Context.RECEIVER_EXPORTED);
    }

    private void post(String pkg, String title, String text) {
        // FLAG_MUTABLE lets whoever sends this PendingIntent add the RemoteInput results as
        // extras; an immutable intent would deliver without them.
        PendingIntent reply = PendingIntent.getBroadcast(app, ++id, new Intent("whatsapp.REPLY"), PendingIntent.FLAG_MUTABLE);
        // The title becomes the contact name and the text the message body. The single Reply
        // action carries a RemoteInput so the app can answer through it.
        Notification notification = new Notification.Builder(app, "messages")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .addAction(new Notification.Action.Builder(null, "Reply", reply)
                        .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build())
                .build();
        // Arguments are package, op package, id, no tag, uid 0, pid 0, the notification, the
        // current user, no group key override and the current time as post time.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        // Drains main-looper work the service queued, such as broadcasts and async results, before
        // the caller asserts.
        idle();
    }

    private void whatsapp(String title, String text) {
        post("com.whatsapp", title, text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String string(int res) {
        return app.getString(res);
    }

    /**
     * Reads the stored contacts afresh on each call and matches the name exactly. It returns null
     * when no row matches, which tests use to check that a chat was deleted.
     */
    private ChatContactItem contact(String name) {
        for (ChatContactItem item : new ChatDatabase(app).getAllContacts()) {
            if (item.contactName.equals(name)) return item;
        }
        return null;
    }

    /**
     * RecyclerView creates view holders only during a layout pass. Measuring at an exact 1080 by
     * 4000 size and laying out binds the rows that fit.
     */
    private static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        // A position with no bound holder makes findViewHolderForAdapterPosition return null, and
        // reading itemView then throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listenerKeepsEachWhatsAppMessageAndTellsTheScreens() {
        // Collects the action of every local broadcast the filter below lets through.
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("custom-event-name");
        filter.addAction("icon_change");
        filter.addAction(string(R.string.broad_cast_intent_for_main_chat));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        whatsapp("Ann", "Hi");
        // A notification from any package other than com.whatsapp is expected to be ignored by
        // storage, history and reply tracking.
        post("com.other.app", "Eve", "Buy now");

        List<ChatMessage> messages = new MessageDatabase(app).getAllChats();
        assertEquals(1, messages.size());
        assertEquals("Ann", messages.get(0).contactName);
        assertEquals("Hi", messages.get(0).message);
        assertFalse(messages.get(0).isDeleted());
        assertEquals(1, new ChatDatabase(app).getAllContacts().size());
        // The history is kept as a JSON array of "title: text" strings, so one message gives a
        // one-element array.
        assertEquals("[\"Ann: Hi\"]", PrefsHelper.INSTANCE.getString("NOTIFICATION_STRING_KEY", "empty", app));
        assertTrue(NotificationService.replyActions.containsKey("Ann"));
        assertFalse(NotificationService.replies.containsKey("Eve"));
        // The two posts together are expected to produce three broadcasts across the three
        // registered actions.
        assertEquals(3, received.size());
    }

    @Test
    public void deletedNoticeMarksTheLastMessageAndAnnouncesItWhenSwitchedOn() {
        whatsapp("Ann", "one");
        whatsapp("Ann", "two");
        whatsapp("Bob", "three");
        // The deleted notice is not stored as a message. Instead it marks Ann's most recent
        // earlier message, "two" at index 1, while Ann's "one" and Bob's "three" stay unmarked.
        whatsapp("Ann", NotificationService.DELETED_TEXT);

        List<ChatMessage> messages = new MessageDatabase(app).getAllChats();
        assertEquals(3, messages.size());
        assertFalse(messages.get(0).isDeleted());
        assertTrue(messages.get(1).isDeleted());
        assertFalse(messages.get(2).isDeleted());
        // The contact row keeps the deleted message's text as its last message, not the notice
        // text.
        assertEquals("two", contact("Ann").lastMessage);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The alert the app posts shows the recovered text, and tapping it opens the
        // notification-specific chat screen for that contact.
        assertEquals("two", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Contact_Chat_Act_fro_Notification_uzeegar.class.getName(), tap.getComponent().getClassName());
        assertEquals("Ann", tap.getStringExtra(string(R.string.contact_name_pref)));

        // With the notify switch off, marking still happens (Bob's "three" at index 2), but the
        // notification count stays at one.
        PrefsHelper.INSTANCE.putBoolean(string(R.string.media_switch_notify_pref), false, app);
        whatsapp("Bob", NotificationService.DELETED_TEXT);
        assertTrue(new MessageDatabase(app).getAllChats().get(2).isDeleted());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void unreadCountsAddUpPerChatAndTheContactRowIsUpdatedNotAdded() {
        // The name contains a space so the test can show that the per-chat preference keys drop
        // it: "Ann Lee" is stored under "AnnLee".
        whatsapp("Ann Lee", "a");
        whatsapp("Ann Lee", "b");
        whatsapp("Bob", "c");

        assertEquals(2, new ChatDatabase(app).getAllContacts().size());
        ChatContactItem ann = contact("Ann Lee");
        assertEquals("b", ann.lastMessage);
        assertEquals(2, ann.unreadCount);
        assertTrue(PrefsHelper.INSTANCE.getBoolean("AnnLee", false, app));
        assertEquals(2, PrefsHelper.INSTANCE.getInt("AnnLee" + string(R.string.num_of_unread_msgs_pref), 0, app));
        // The total is the sum over chats, 2 for Ann Lee plus 1 for Bob, giving 3.
        assertEquals(3, PrefsHelper.INSTANCE.getInt(string(R.string.total_unread_msgs_pref), 0, app));
    }

    @Test
    public void chatListShowsNewestFirstDeletesTheSelectionAndOpensAChat() {
        whatsapp("Ann", "a");
        ChatContactItem ann = contact("Ann");
        // An older sort key than the ones the service writes, so the list orders Bob's chat first
        // even though Ann was added earlier.
        ann.sortKey = "20000101_000000"; // Ann's message came a while before Bob's
        new ChatDatabase(app).saveContact(ann);
        whatsapp("Bob", "b");
        whatsapp("Bob", "c");
        Activity activity = Robolectric.buildActivity(DeleteWhatsappMessages_uzeegar.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.chat_recycler_view);

        assertEquals(2, list.getAdapter().getItemCount());
        View bob = row(list, 0);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.contact_name)).getText().toString());
        // The badge shows Bob's two unread messages.
        assertEquals("2", ((TextView) bob.findViewById(R.id.unread_count)).getText().toString());

        // A long click selects Ann's row at position 1. The delete button then opens a confirm
        // dialog, and its OK button removes the selected chat.
        row(list, 1).performLongClick();
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_ok).performClick();
        idle();
        assertNull(contact("Ann"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Opening a chat stores its name as the current contact and resets its unread count to 0,
        // while both stored messages remain.
        row(list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contact_Chat_Act_uzeegar.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bob", PrefsHelper.INSTANCE.getString(string(R.string.contact_name_pref), "", app));
        assertEquals(0, PrefsHelper.INSTANCE.getInt("Bob" + string(R.string.num_of_unread_msgs_pref), -1, app));
        assertEquals(2, new MessageDatabase(app).getMessages("Bob").size());

        // the deleted chat's messages and count went with it: Ann starts again from her new message
        whatsapp("Ann", "d");
        // A count of 1 shows that Ann's old message and unread count were removed with the chat
        // rather than added to.
        assertEquals(1, new MessageDatabase(app).getMessages("Ann").size());
        assertEquals(1, PrefsHelper.INSTANCE.getInt("Ann" + string(R.string.num_of_unread_msgs_pref), 0, app));
    }

    @Test
    public void chatScreenMarksDeletedMessagesAndRepliesThroughTheNotification() {
        whatsapp("Ann", "hello");
        whatsapp("Ann", "bye");
        // After this notice, "bye" is marked deleted, so the chat shows two rows: "hello" with the
        // deleted tag hidden and "bye" with it shown.
        whatsapp("Ann", NotificationService.DELETED_TEXT);
        whatsapp("Bob", "x");
        // The chat screen reads its contact from this preference rather than from an intent extra.
        PrefsHelper.INSTANCE.putString(string(R.string.contact_name_pref), "Ann", app);
        Contact_Chat_Act_uzeegar chat = Robolectric.buildActivity(Contact_Chat_Act_uzeegar.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.deltag).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.deltag).getVisibility());

        // A long click selects the row and reveals the static selectionIcon. Choosing reply in the
        // resulting dialog starts an ACTION_SENDTO intent aimed at the com.whatsapp package.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, Contact_Chat_Act_uzeegar.selectionIcon.getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.selected).getVisibility());
        Contact_Chat_Act_uzeegar.selectionIcon.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reply).performClick();
        Intent whatsapp = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());

        ((EditText) chat.findViewById(R.id.message_input)).setText("ok");
        chat.findViewById(R.id.send_btn).performClick();
        idle();
        assertEquals(List.of("ok"), replies);
        List<ChatMessage> annMessages = new MessageDatabase(app).getMessages("Ann");
        assertEquals(string(R.string.from_sender), annMessages.get(2).senderType);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("ok", contact("Ann").lastMessage);

        // A reply to a chat that has no row yet adds one, leaving the other chats' rows alone.
        NotificationService.replies.put("Cara", NotificationService.replies.get("Ann"));
        PrefsHelper.INSTANCE.putString(string(R.string.contact_name_pref), "Cara", app);
        Contact_Chat_Act_uzeegar cara = Robolectric.buildActivity(Contact_Chat_Act_uzeegar.class).setup().get();
        ((EditText) cara.findViewById(R.id.message_input)).setText("hey");
        cara.findViewById(R.id.send_btn).performClick();
        // Sending adds a third contact row for Cara, and Bob's and Ann's last messages are left
        // unchanged.
        assertEquals(3, new ChatDatabase(app).getAllContacts().size());
        assertEquals("x", contact("Bob").lastMessage);
        assertEquals("ok", contact("Ann").lastMessage);
    }

    @Test
    public void chatFromTheDeletedNoticeSharesTheSelectedMessageOnceAndReplies() {
        whatsapp("Ann", "hello");
        whatsapp("Ann", "bye");
        whatsapp("Ann", NotificationService.DELETED_TEXT);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent of the single alert, posted for Ann's deleted message, is used to
        // launch the screen the way a tap would.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Contact_Chat_Act_fro_Notification_uzeegar chat = Robolectric.buildActivity(Contact_Chat_Act_fro_Notification_uzeegar.class, tap).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).performLongClick();
        chat.findViewById(R.id.share_icon).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals("bye", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The share button is expected to start exactly one chooser. A second started activity
        // here would mean the share was launched twice.
        assertNull(shadowOf(chat).getNextStartedActivity());

        ((EditText) chat.findViewById(R.id.message_input)).setText("sure");
        chat.findViewById(R.id.send_btn).performClick();
        idle();
        assertEquals(List.of("sure"), replies);
        // The reply is appended after "hello" and "bye" at index 2.
        assertEquals("sure", new MessageDatabase(app).getMessages("Ann").get(2).message);
    }

    @Test
    public void notificationHistoryListsEveryTextNewestFirstOpensTheChatAndClears() {
        for (int i = 0; i < 7; i++) {
            whatsapp("P" + i, "m" + i);
        }
        Activity screen = Robolectric.buildActivity(Notifications_Activity_uzeegar.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_notification_wala);
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            TextView note = row(list, i).findViewById(R.id.note);
            // Newest first, so row i ends with P(6-i): row 0 shows P6 and row 6 shows P0. The row
            // text is also the failure message.
            assertTrue(note.getText().toString(), note.getText().toString().endsWith("P" + (6 - i)));
        }

        // Posting while the screen is open is expected to update the list live, from 7 to 8
        // entries.
        whatsapp("P7", "m7");
        assertEquals(8, list.getAdapter().getItemCount());

        // Row 0 is now the newest entry, for P7, so opening it makes P7 the current contact.
        row(list, 0).performClick();
        assertEquals(Contact_Chat_Act_uzeegar.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("P7", PrefsHelper.INSTANCE.getString(string(R.string.contact_name_pref), "", app));

        // Clearing empties the adapter and shows the empty-state view.
        screen.findViewById(R.id.clear_all_notifications).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notification_available).getVisibility());
    }
}
