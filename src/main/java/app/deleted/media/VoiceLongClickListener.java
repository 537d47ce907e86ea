/*
 * Starts deleted-voice selection mode on a long press, but only if the voice long-press preference
 * is not yet set. On that first press it sets the preference, selects and counts the row, and adds
 * the item to allAudioFiles. It also stores a tab position and the voice delete title and message
 * under the shared preference keys, and vibrates for 150 ms. Later long presses while the mode is
 * on are consumed and change nothing.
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

public class VoiceLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final DeletedAudioFragment2.AudioAdapter holder;

    public VoiceLongClickListener(DeletedAudioFragment2.AudioAdapter audioAdapter, int i) {
        this.holder = audioAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        // This guard keeps repeated long presses from raising the count again for an already
        // selected row.
        if (!PrefsHelper.instance.getBoolean(this.holder.fragment.appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, this.holder.fragment.appContext)) {
            PrefsHelper.instance.putBoolean(this.holder.fragment.appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), true, this.holder.fragment.appContext);
            MainActivity_Deleted_Media.selectedCount++;
            this.holder.items.get(this.position).selected = true;
            MainActivity_Deleted_Media.updateSelectionView();
            this.holder.notifyDataSetChanged();
            DeletedAudioFragment2.allAudioFiles.add(this.holder.items.get(this.position));
            // This stores 7 under the tab-position key that the document and image listeners also
            // write, so the last long press across the tabs decides the stored value.
            PrefsHelper.instance.putInt(this.holder.fragment.getResources().getString(R.string.delete_tabs_position_pref), 7, this.holder.fragment.appContext);
            PrefsHelper.instance.putString(this.holder.fragment.getResources().getString(R.string.delete_diloug_title_pref), this.holder.fragment.getResources().getString(R.string.delete_voice_title), this.holder.fragment.appContext);
            PrefsHelper.instance.putString(this.holder.fragment.getResources().getString(R.string.delete_dialoug_msg_pref), this.holder.fragment.getResources().getString(R.string.delete_voice_msg), this.holder.fragment.appContext);
            Vibrator vibrator = (Vibrator) this.holder.fragment.appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect needs API 26; earlier versions fall back to the duration-only call
            // with the same 150 ms.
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
