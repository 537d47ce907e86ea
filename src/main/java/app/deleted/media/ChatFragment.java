/*
 * Hosts the list of recovered chats. Creating the view registers a local broadcast receiver for
 * two actions and starts the first load; each received broadcast starts another load through
 * ChatLoadTask, which builds a new ChatListAdapter and stores it in the static fields. The
 * receiver is unregistered when the view is destroyed, pairing with the registration in
 * onCreateView.
 */
package app.deleted.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.ui.ChatListAdapter;

/**
 * The page of recovered WhatsApp chats; reloads when a message is kept, replied or deleted.
 */
public class ChatFragment extends Fragment {
    public static NativeAd nativeAd;
    /**
     * The adapter of the page shown last; adapter names the same one.
     */
    public static ChatListAdapter chatAdapter;
    /**
     * Both static fields are written together by ChatLoadTask, so either gives the same adapter.
     */
    public static ChatListAdapter adapter;

    /**
     * True from the start of a load until ChatLoadTask's onPostExecute clears it.
     */
    public boolean loading = false;
    public RecyclerView recyclerView;
    public View progressLayout;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = view.findViewById(R.id.chat_recycler_view);
        progressLayout = view.findViewById(R.id.progress_layout);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One filter covers both the main-chat broadcast and the general refresh action, and both
        // lead to the same full reload.
        IntentFilter filter = new IntentFilter(getResources().getString(R.string.broad_cast_intent_for_main_chat));
        filter.addAction(getResources().getString(R.string.intent_name_refresh));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(chatReceiver, filter);
        loadChats();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration on each onCreateView, so a recreated view
        // does not leave an extra receiver behind.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatReceiver);
        super.onDestroyView();
    }

    public void loadChats() {
        loading = true;
        new ChatLoadTask(this).execute();
    }

    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadChats();
        }
    };
}
