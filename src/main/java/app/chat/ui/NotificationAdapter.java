/*
 * Shows each notification string from a static list as a row that reads "You have received a
 * notification from" followed by the part before the first colon. The constructor replaces the
 * static list, so the most recently built adapter decides what every instance shows. Each bind
 * stores the split parts on the holder and attaches OpenChatListener, which reads those parts when
 * the row is tapped.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;

import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {
    public static ArrayList<String> notifications = new ArrayList<>();
    public final Context context;

    public NotificationAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        notifications = arrayList;
    }

    static {
        new ArrayList();
        new ArrayList();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returns 1 for positions 5, 10, 15 and so on, and 0 for position 0 and all others; for
        // example 7 % 5 = 2 gives 0. onCreateViewHolder ignores the type, so both types get the
        // same row.
        return (i <= 0 || i % 5 != 0) ? 0 : 1;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        NotificationViewHolder contactViewHolder = (NotificationViewHolder) holder;
        try {
            // The list has no ad rows, so the adapter position is the list index.
            int i2 = i;
            // A limit of 2 splits only at the first colon: "Ann: a:b" gives "Ann" and " a:b". With
            // no colon, parts[0] is the whole string.
            contactViewHolder.parts = notifications.get(i2).split(":", 2);
            contactViewHolder.noteView.setText("You have received a notification from " + contactViewHolder.parts[0]);

            contactViewHolder.mainLayout.setOnClickListener(new OpenChatListener(this, contactViewHolder));
            contactViewHolder.mainLayout.setOnLongClickListener(new NoOpLongClickListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateView = Utils.inflateView(viewGroup, R.layout.all_notifications_row, viewGroup, false);
        return new NotificationViewHolder(inflateView);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public String[] parts;
        public LinearLayout mainLayout;
        public TextView noteView;

        public NotificationViewHolder(final View view) {
            super(view);
            this.noteView = view.findViewById(R.id.note);
            TextView contactNumberView = view.findViewById(R.id.contact_number_textview);
            this.mainLayout = view.findViewById(R.id.main_layout);

        }
    }
}
