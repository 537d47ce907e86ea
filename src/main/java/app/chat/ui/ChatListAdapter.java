/*
 * Binds the recovered chat list to a RecyclerView: each row shows a chat's name, last message and
 * time, an unread badge read from preferences, a selection mark, and tap and long-press listeners.
 * The first row also hosts a native ad, requested once per adapter. The constructor repoints the
 * static list aliases at the adapter's list, so code reading chatList, chats or chatItems sees the
 * rows of the latest adapter. Selection state lives on each ChatContactItem and in the shared
 * static selectedChats list, which survives a new adapter.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.model.ChatContactItem;
import app.fileutils.FileDeleter;
import app.prefs.PrefsHelper;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recovered chat list (newest first as loaded), with the unread count of each chat
 * and the long-press selection; the first row carries a native ad below it.
 */
public class ChatListAdapter extends RecyclerView.Adapter {
    /**
     * The rows shown; chats and chatItems name the same list.
     */
    public static List<ChatContactItem> chatList = new ArrayList<>();
    /**
     * Assigned again by the constructor, so after any load these aliases hold the newest adapter's
     * list rather than the initial empty one.
     */
    public static List<ChatContactItem> chats = chatList;
    public static List<ChatContactItem> chatItems = chatList;
    /**
     * The chats selected for deletion; selectedItems names the same list.
     */
    public static List<ChatContactItem> selectedChats = new ArrayList<>();
    public static List<ChatContactItem> selectedItems = selectedChats;
    public static List<ChatContactItem> removedChats = new ArrayList<>();

    public Context context;
    public List<ChatContactItem> contacts;
    /**
     * Shares the static selection list, so selections made through any adapter instance land in
     * the same list.
     */
    public List<ChatContactItem> selectedContacts = selectedChats;
    public List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Set by the ad callbacks; adRequested keeps row 0 from starting a second ad load on later
     * binds.
     */
    public boolean adLoaded = false;
    public boolean adRequested = false;

    public ChatListAdapter(Context context, List<ChatContactItem> list) {
        this.context = context;
        this.contacts = list;
        // Overwrites the static aliases on every construction; the list is shared, not copied, so
        // changes to it show in both places.
        chatList = list;
        chats = list;
        chatItems = list;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        ChatContactItem contact = contacts.get(i);
        holder.nameView.setText(contact.contactName);
        holder.messageView.setText(contact.lastMessage);
        holder.timeView.setText(contact.time);
        // The preference keys use the name with spaces removed, e.g. "Team Chat" gives "TeamChat",
        // and the count key adds a string resource suffix to that.
        String chatName = contact.contactName.replace(" ", "").trim();
        int unreadCount = PrefsHelper.INSTANCE.getInt(chatName + context.getResources().getString(R.string.num_of_unread_msgs_pref), 0, context);
        // The badge needs both the per-chat flag set and a positive count; a stored count with the
        // flag off stays hidden.
        if (PrefsHelper.INSTANCE.getBoolean(chatName, false, context) && unreadCount > 0) {
            holder.unreadView.setText(String.valueOf(unreadCount));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        holder.selectedIcon.setVisibility(contact.isSelected() ? View.VISIBLE : View.GONE);
        // Holders are recycled, so listeners are set again on every bind to point at the current
        // contact.
        holder.mainLayout.setOnClickListener(new ChatItemClickListener(this, holder, contact));
        holder.mainLayout.setOnLongClickListener(new ChatLongClickListener(this, holder));

        // Every bind first resets the ad views, so a recycled holder that showed an ad at position
        // 0 does not carry it to another row.
        holder.adContainer.setVisibility(i == 0 && holder.nativeAdView != null ? View.VISIBLE : View.GONE);
        holder.placeholderView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
        // A fresh adapter starts with adRequested false, so each reload of the chat list may
        // request a new ad for its first row.
        if (i == 0 && !adRequested && FileDeleter.canShowAds(context)) {
            adRequested = true;
            // The loading view stays visible until one of the two ad callbacks hides it.
            holder.loadingView.setVisibility(View.VISIBLE);
            new AdLoader.Builder(context, context.getResources().getString(R.string.nativeID_receyler_view))
                    .forNativeAd(new NativeAdLoadedCallback(this, holder))
                    .withAdListener(new ChatNativeAdListener(this, holder))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChatViewHolder(Utils.inflateView(viewGroup, R.layout.chat_list_row, viewGroup, false));
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public TextView nameView, messageView, timeView, unreadView;
        public ImageView selectedIcon;
        public ViewGroup adContainer;
        public View placeholderView, loadingView;
        /**
         * Not looked up in the constructor, so it stays null until something else assigns it, and
         * until then the ad container is hidden at bind.
         */
        public NativeAdView nativeAdView;

        public ChatViewHolder(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.main_layout);
            this.nameView = view.findViewById(R.id.contact_name);
            this.messageView = view.findViewById(R.id.last_message);
            this.timeView = view.findViewById(R.id.last_time);
            this.unreadView = view.findViewById(R.id.unread_count);
            this.selectedIcon = view.findViewById(R.id.selected);
            this.adContainer = view.findViewById(R.id.ad_container);
            this.placeholderView = view.findViewById(R.id.ad_placeholder);
            this.loadingView = view.findViewById(R.id.progressbar_4_ad);
        }
    }
}
