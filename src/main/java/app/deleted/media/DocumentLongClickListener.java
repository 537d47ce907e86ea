/*
 * Starts document selection mode on a long press. If the documents long-press preference is not
 * yet set, the listener sets it, marks the pressed row selected, raises the shared count and adds
 * the item to the pending list. It then stores a tab position and a dialog title and message under
 * their preference keys, and vibrates briefly. When selection mode is already on, the press does
 * nothing except being consumed, and toggling further rows is left to the click listener, which
 * reads the same preference.
 */
package app.deleted.media;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class DocumentLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final DocumentsFragment.DocumentsAdapter holder;

    public DocumentLongClickListener(DocumentsFragment.DocumentsAdapter documentsAdapter, int i) {
        this.holder = documentsAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        // This guard keeps a second long press from counting the same row twice while selection
        // mode is active.
        if (!PrefsHelper.instance.getBoolean(this.holder.fragment.context.getResources().getString(R.string.long_pressd_del_ducoments_pref), false, this.holder.fragment.context)) {
            PrefsHelper.instance.putBoolean(this.holder.fragment.context.getResources().getString(R.string.long_pressd_del_ducoments_pref), true, this.holder.fragment.context);
            MainActivity_Deleted_Media.selectedCount++;
            this.holder.items.get(this.position).selected = true;
            // The count is raised and the flag set before the selection view and list are
            // refreshed, so both show the new state.
            MainActivity_Deleted_Media.updateSelectionView();
            this.holder.notifyDataSetChanged();
            DocumentsFragment.pendingFiles.add(this.holder.items.get(this.position));
            // This listener stores 8 for the tab position, where the image and voice long-press
            // handlers store 4 and 7.
            PrefsHelper.instance.putInt(this.holder.fragment.getResources().getString(R.string.delete_tabs_position_pref), 8, this.holder.fragment.context);
            // The title and message are stored as resolved text rather than resource ids, under
            // the same keys the image and voice listeners write, so the most recent long press
            // decides their value.
            PrefsHelper.instance.putString(this.holder.fragment.getResources().getString(R.string.delete_diloug_title_pref), this.holder.fragment.getResources().getString(R.string.delete_images_title), this.holder.fragment.context);
            PrefsHelper.instance.putString(this.holder.fragment.getResources().getString(R.string.delete_dialoug_msg_pref), this.holder.fragment.getResources().getString(R.string.delete_images_msg), this.holder.fragment.context);
            Vibrator vibrator = (Vibrator) this.holder.fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26; older devices use the duration-only vibrate
            // call, and both give 150 ms.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150);
            }
        }
        // Consumed, so lifting the finger does not also run the row's tap handler.
        return true;
    }
}
