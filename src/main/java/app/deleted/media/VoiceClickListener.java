/*
 * Toggles one deleted-voice row in or out of the selection on a tap, while the voice long-press
 * preference is set. It keeps the item's flag, the deleted-media selected count and the shared
 * allAudioFiles list in step. Outside selection mode the tap is ignored.
 */
package app.deleted.media;

import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class VoiceClickListener implements View.OnClickListener {
    public final int position;
    public final DeletedAudioFragment2.AudioAdapter holder;

    public VoiceClickListener(DeletedAudioFragment2.AudioAdapter audioAdapter, int i) {
        this.holder = audioAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (PrefsHelper.instance.getBoolean(this.holder.fragment.appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, this.holder.fragment.appContext)) {
            if (this.holder.items.get(this.position).selected) {
                this.holder.items.get(this.position).selected = false;
                MainActivity_Deleted_Media.selectedCount--;
                DeletedAudioFragment2.allAudioFiles.remove(this.holder.items.get(this.position));
            } else {
                this.holder.items.get(this.position).selected = true;
                MainActivity_Deleted_Media.selectedCount++;
                DeletedAudioFragment2.allAudioFiles.add(this.holder.items.get(this.position));
            }
            // Selection mode is not ended here when the count reaches zero: the preference stays
            // set, and later taps keep toggling rows.
            MainActivity_Deleted_Media.updateSelectionView();
            this.holder.notifyDataSetChanged();
        }
    }
}
