/*
 * Loads the stored chats in three steps: main-thread reset before the run, database read and sort
 * off the main thread, then a new adapter on the fragment's list. The fragment's loading flag is
 * cleared when the result arrives, whether or not the view still exists.
 */
package app.deleted.media;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;

import app.chat.model.ChatContactItem;
import app.chat.ui.ChatListAdapter;
import app.notes.db.ChatDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Reads the chats from ChatDatabase, newest first, and shows them on the fragment.
 */
public class ChatLoadTask extends AsyncTask<Void, Void, List<ChatContactItem>> {
    public final ChatFragment chatFragment;
    public final Context context;

    public ChatLoadTask(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
        // requireActivity throws if the fragment is not attached, so the task must be created
        // while it is.
        this.context = chatFragment.requireActivity();
    }

    @Override
    protected void onPreExecute() {
        new ResetStateRunnable(this).run();
        // The reload drops the selection, so the count of selected chats starts again.
        DeleteWhatsappMessages_uzeegar.activeCount = 0;
    }

    @Override
    protected List<ChatContactItem> doInBackground(Void... voids) {
        List<ChatContactItem> contacts = new ChatDatabase(context).getAllContacts();
        // Sorts by sortKey descending, so the chat with the latest last message comes first.
        Collections.sort(contacts, new ChatContactComparator(this));
        return contacts;
    }

    @Override
    protected void onPostExecute(List<ChatContactItem> contacts) {
        // Cleared before the view check, so the flag resets even when the result is dropped.
        chatFragment.loading = false;
        // With the view gone, its RecyclerView and progress views belong to a destroyed layout, so
        // the result is discarded.
        if (chatFragment.getView() == null) {
            return;
        }
        chatFragment.progressLayout.setVisibility(View.GONE);
        chatFragment.emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        // Each load creates a new adapter, which re-arms the one-time ad request for the first
        // row.
        ChatFragment.chatAdapter = new ChatListAdapter(context, contacts);
        ChatFragment.adapter = ChatFragment.chatAdapter;
        chatFragment.recyclerView.setAdapter(ChatFragment.chatAdapter);
    }
}
