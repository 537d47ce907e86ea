/*
 * Resets a chat fragment's list state: clears its loading flag, shows the progress layout, hides
 * the empty view, empties the adapter's shared selection and turns the long-press preference off,
 * ignoring any failure in that last step.
 */
package app.deleted.media;

import android.view.View;

import app.chat.ui.ChatListAdapter;
import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.R;

public class ResetStateRunnable implements Runnable {
    public final ChatLoadTask task;

    public ResetStateRunnable(ChatLoadTask chatLoadTask) {
        this.task = chatLoadTask;
    }

    @Override
    public void run() {
        this.task.chatFragment.loading = false;
        this.task.chatFragment.progressLayout.setVisibility(View.VISIBLE);
        this.task.chatFragment.emptyView.setVisibility(View.GONE);
        ChatListAdapter.selectedItems.clear();
        try {
            PrefsHelper.instance.putBoolean(this.task.chatFragment.getResources().getString(R.string.long_pressd_pref),false,this.task.chatFragment.getActivity().getApplicationContext());
        } catch (Exception e) {

        }

    }
}
