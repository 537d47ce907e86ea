/*
 * Binds chat messages to RecyclerView rows, using one row layout per message. onBindViewHolder
 * compares senderType with the from_sender string to choose the receiver or sender half of the
 * row. It then fills in the text and times, and marks deleted messages with a tag and red text.
 * Selection lives in each message's selected flag and is mirrored in the static messages list,
 * which SelectionClickListener updates on click. A long-press preference decides whether a
 * selection survives a rebind, and each bind attaches fresh listeners that read the holder's
 * position when they fire.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.ChatMessage;
import app.prefs.PrefsHelper;
import app.util.Utils;

import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    /**
     * Set in the constructor; SelectionClickListener uses it to pick which activity's selection
     * icon to show or hide.
     */
    public boolean isChatScreen;
    /**
     * Static, so every ChatAdapter instance shares one list of selected messages and it outlives
     * any single adapter; SelectionClickListener adds and removes entries here.
     */
    public static List<ChatMessage> messages = new ArrayList();
    /**
     * Emptied whenever a bound sender-side message contains the deleted-message text; nothing in
     * this adapter adds to it.
     */
    public ArrayList<String> deletedTexts = new ArrayList<>();
    public Context context;
    /**
     * Holds the caller's list by reference, so the caller's changes show here after a notify call.
     */
    public List<ChatMessage> items;
    /**
     * Read by SelectionClickListener: taps toggle selection only while this is true.
     */
    public Boolean selecting = false;

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public ChatAdapter(Boolean bool, Context context, List<ChatMessage> list, int i) {
        this.context = context;
        this.isChatScreen = bool.booleanValue();
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        ChatViewHolder contactViewHolder = (ChatViewHolder) holder;
        try {
            // Messages whose senderType equals the from_sender string go in the receiver half with
            // no delete tag; every other message goes in the sender half. A null senderType throws
            // here, and the outer catch skips the rest of the bind.
            if (this.items.get(i).senderType.equals(this.context.getResources().getString(R.string.from_sender))) {
                contactViewHolder.receiverLayout.setVisibility(View.VISIBLE);
                contactViewHolder.senderLayout.setVisibility(View.GONE);
                contactViewHolder.receiverText.setText(this.items.get(i).message);
                contactViewHolder.deleteTag.setVisibility(View.GONE);
            } else {
                contactViewHolder.receiverLayout.setVisibility(View.GONE);
                contactViewHolder.senderLayout.setVisibility(View.VISIBLE);
                String value = this.items.get(i).message;
                // Two copies of the text: after a colon split, string keeps the prefix and value
                // keeps the rest.
                String string = this.items.get(i).message;

                Boolean bool = false;
                boolean isDeleted = this.items.get(i).isDeleted();
                contactViewHolder.receiverText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Both branches set the tag, the colour and the drawables, so a recycled row keeps
                // nothing from its previous message. MEASURED_STATE_MASK is 0xFF000000, which is
                // opaque black.
                if (isDeleted) {
                    contactViewHolder.deleteTag.setVisibility(View.VISIBLE);
                    contactViewHolder.messageText.setTextColor(this.context.getResources().getColor(R.color.red));
                    contactViewHolder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    contactViewHolder.deleteTag.setVisibility(View.GONE);
                    contactViewHolder.messageText.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                    contactViewHolder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (value.contains("This message was deleted")) {
                    this.deletedTexts.clear();
                }
                // LinkMovementMethod makes clickable spans in these views respond to taps.
                contactViewHolder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                contactViewHolder.senderTime.setMovementMethod(LinkMovementMethod.getInstance());

                // split "sender: text" so the sender part can be shown in bold
                try {
                    if (value.contains(":")) {
                        bool = true;
                        // Splits just after the first colon, so the prefix keeps the colon.
                        // Example: "Ann: hi" gives string "Ann:" and value " hi", shown as a bold
                        // "Ann:" followed by the rest.
                        int indexOf = string.indexOf(":") + 1;
                        value = value.substring(indexOf);
                        string = string.substring(0, indexOf);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                }

                if (bool) {
                    // Both parts are HTML-escaped before the bold tags are added, so angle
                    // brackets or ampersands in a message show as text instead of markup.
                    contactViewHolder.messageText.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(string) + "</b> " + TextUtils.htmlEncode(value)));
                } else {
                    contactViewHolder.messageText.setText(value);
                }
            }
            // Outside selection mode every bound message is unselected, so check marks clear once
            // the preference is turned off; this reads preferences on every bind.
            if (!PrefsHelper.Companion.getBoolean(this.context.getResources().getString(R.string.long_pressd_specific_chat_pref), false, this.context)) {
                this.items.get(i).selected = false;
            }
            if (this.items.get(i).selected) {
                contactViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                contactViewHolder.selectedIcon.setVisibility(View.GONE);
            }
            contactViewHolder.receiverTime.setText(this.items.get(i).time);
            contactViewHolder.senderTime.setText(this.items.get(i).time);
            contactViewHolder.timestamp.setText(this.items.get(i).date);

            // New listeners on every bind; they keep the holder and look up its current position
            // at click time instead of capturing i.
            contactViewHolder.mainLayout.setOnClickListener(new SelectionClickListener(this, contactViewHolder));
            contactViewHolder.mainLayout.setOnLongClickListener(new MessageLongClickListener(this, contactViewHolder));

        } catch (Exception e3) {
        }
        // These run even when the try block failed, so the row's ad views are hidden on every
        // bind.
        contactViewHolder.frameLayout.setVisibility(View.GONE);
        contactViewHolder.adLayout.setVisibility(View.GONE);
        contactViewHolder.adProgress.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same row layout.
        View inflateView = Utils.inflateView(viewGroup, R.layout.chat_contact_row, viewGroup, false);
        return new ChatViewHolder(inflateView);
    }

    /**
     * Looks up the row's views once per inflation so that binds reuse them.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public LinearLayout receiverLayout, senderLayout;
        public TextView messageText, receiverText, receiverTime, deleteTag, timestamp, senderTime;
        public ImageView selectedIcon;
        public FrameLayout frameLayout;
        public RelativeLayout adLayout;
        public ProgressBar adProgress;

        public ChatViewHolder(View view) {
            super(view);
            this.messageText = view.findViewById(R.id.contact_chat_textview);
            this.receiverText = view.findViewById(R.id.contact_chat_textview_reciever);
            this.receiverTime = view.findViewById(R.id.call_time_txtview_reciver);
            TextView senderName = view.findViewById(R.id.date_n_time);
            this.deleteTag = view.findViewById(R.id.deltag);
            TextView dot = view.findViewById(R.id.dot);
            this.timestamp = view.findViewById(R.id.timestamp);
            this.senderTime = view.findViewById(R.id.call_time_txtview);
            this.mainLayout = view.findViewById(R.id.main_layout);
            this.receiverLayout = view.findViewById(R.id.reciver_layout);
            this.senderLayout = view.findViewById(R.id.sender_layout);
            this.selectedIcon = view.findViewById(R.id.selected);
            this.frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout_adapter);
            this.adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
            this.adProgress = (ProgressBar) view.findViewById(R.id.progressbar_4_ad);
        }
    }
}
