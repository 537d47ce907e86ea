/*
 * Returns false on every long click, leaving the event unconsumed; the adapter argument is
 * ignored.
 */
package app.chat.ui;

import android.view.View;

public class NoOpLongClickListener implements View.OnLongClickListener {
    public NoOpLongClickListener(NotificationAdapter adapter) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
