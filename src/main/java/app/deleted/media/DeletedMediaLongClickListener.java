package app.deleted.media;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Long-press handler that switches the deleted videos grid into selection mode and selects the
 * pressed item.
 */
public class DeletedMediaLongClickListener implements View.OnLongClickListener {
    public final DeletedVideosFragment.DeletedVideosAdapter holder;
    public final int position;


    public DeletedMediaLongClickListener(final DeletedVideosFragment.DeletedVideosAdapter hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    public boolean onLongClick(View view) {
        // A long press enters selection mode and selects this item
        if (!PrefsHelper.prefInstance.getBoolean(DeletedVideosFragment.activity.getResources().getString(R.string.long_pressd_deleted_video_pref), false, DeletedVideosFragment.activity)) {
            // This runs only when the flag is not already set, so a long press during selection
            // changes nothing. After that, items are toggled by the click listener.
            PrefsHelper.prefInstance.putBoolean(DeletedVideosFragment.activity.getResources().getString(R.string.long_pressd_deleted_video_pref), true, DeletedVideosFragment.activity);
            MainActivity_Deleted_Media.selectedCount++;
            holder.items.get(position).selected = true;
            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifyDataSetChanged();
            DeletedVideosFragment.deletedFiles.add(holder.items.get(position));

            // The stored tab index is derived from the span count (3 stores 5, the videos tab). The
            // delete dialog title and message are set to the image texts.
            PrefsHelper.prefInstance.putInt(DeletedVideosFragment.activity.getResources().getString(R.string.delete_tabs_position_pref), holder.spanCount + 2, DeletedVideosFragment.activity);
            PrefsHelper.prefInstance.putString(DeletedVideosFragment.activity.getResources().getString(R.string.delete_diloug_title_pref), DeletedVideosFragment.activity.getResources().getString(R.string.delete_images_title), DeletedVideosFragment.activity);
            PrefsHelper.prefInstance.putString(DeletedVideosFragment.activity.getResources().getString(R.string.delete_dialoug_msg_pref), DeletedVideosFragment.activity.getResources().getString(R.string.delete_images_msg), DeletedVideosFragment.activity);

            final Vibrator v = (Vibrator) DeletedVideosFragment.activity.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26, so older devices use the millisecond
            // overload. Both give a 150 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(150);
            }
        }
        return true;
    }
}
