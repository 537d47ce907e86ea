/*
 * Handles a long press on a deleted audio row. It turns on the audio selection-mode preference,
 * selects the pressed item and adds it to the pending-file list, stores the delete dialog settings
 * in preferences, and gives a short vibration. Once the preference is set, later long presses
 * change nothing, and taps become toggles in DeletedAudioClickListener.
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

public class DeletedAudioLongClickListener implements View.OnLongClickListener {
    public final DeletedAudioFragment.AudioAdapter holder;
    public final int position;

    public DeletedAudioLongClickListener(final DeletedAudioFragment.AudioAdapter hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    public boolean onLongClick(View v) {
        // A long press enters selection mode and selects this item
        if (!PrefsHelper.prefInstance.getBoolean(holder.fragment.context.getResources().getString(R.string.long_pressd_deleted_audio_pref), false, holder.fragment.context)) {
            // Setting the flag first makes the following taps toggle selection instead of being
            // ignored.
            PrefsHelper.prefInstance.putBoolean(holder.fragment.context.getResources().getString(R.string.long_pressd_deleted_audio_pref), true, holder.fragment.context);
            MainActivity_Deleted_Media.selectedCount++;
            holder.items.get(position).selected = true;
            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifyDataSetChanged();
            DeletedAudioFragment.pendingFiles.add(holder.items.get(position));

            // Stores the fixed tab index 6 together with the audio delete title and message texts.
            PrefsHelper.prefInstance.putInt(holder.fragment.getResources().getString(R.string.delete_tabs_position_pref), 6, holder.fragment.context);
            PrefsHelper.prefInstance.putString(holder.fragment.getResources().getString(R.string.delete_diloug_title_pref), holder.fragment.getResources().getString(R.string.delete_audio_title), holder.fragment.context);
            PrefsHelper.prefInstance.putString(holder.fragment.getResources().getString(R.string.delete_dialoug_msg_pref), holder.fragment.getResources().getString(R.string.delete_audio_msg), holder.fragment.context);

            final Vibrator vibrator = (Vibrator) holder.fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26, so older devices use the plain millisecond
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150);
            }
        }
        // Returning true, even when already in selection mode, consumes the press so no click
        // follows it.
        return true;
    }
}
