/*
 * Handles a tap on a deleted audio row. While the audio selection-mode preference is set, the tap
 * flips the row's selected flag, keeps the shared selected count and pending-file list in step
 * with it, and refreshes the selection view and list. Outside selection mode a tap does nothing.
 */
package app.deleted.media;

import android.view.View;

import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class DeletedAudioClickListener implements View.OnClickListener {
    public final DeletedAudioFragment.AudioAdapter holder;
    /**
     * Index captured when the listener is bound; it is read against holder.items only when the tap
     * happens.
     */
    public final int position;
    public DeletedAudioClickListener(final DeletedAudioFragment.AudioAdapter hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    public void onClick(View v) {
        // Only toggles the selection while selection mode is active
        if (PrefsHelper.prefInstance.getBoolean(holder.fragment.context.getResources().getString(R.string.long_pressd_deleted_audio_pref), false, holder.fragment.context)) {
            if (holder.items.get(position).selected) {
                holder.items.get(position).selected = false;
                MainActivity_Deleted_Media.selectedCount--;
                DeletedAudioFragment.pendingFiles.remove(holder.items.get(position));
            } else {
                holder.items.get(position).selected = true;
                MainActivity_Deleted_Media.selectedCount++;
                DeletedAudioFragment.pendingFiles.add(holder.items.get(position));
            }
            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifyDataSetChanged();
            return;
        }
    }
}
