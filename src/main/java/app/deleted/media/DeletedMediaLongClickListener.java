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
 * Long-press handler that switches the deleted images grid into selection mode and selects the
 * pressed item.
 */
public class DeletedMediaLongClickListener implements View.OnLongClickListener {
    public final StatusFragment.AdCardHolder holder;
    public final int position;


    public DeletedMediaLongClickListener(final StatusFragment.AdCardHolder hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    public boolean onLongClick(View view) {
        // A long press enters selection mode and selects this item
        if (!PrefsHelper.prefInstance.getBoolean(StatusFragment.activity.getResources().getString(R.string.long_pressd_deleted_images_pref), false, StatusFragment.activity)) {
            // This runs only when the flag is not already set, so a long press during selection
            // changes nothing. After that, items are toggled by the click listener.
            PrefsHelper.prefInstance.putBoolean(StatusFragment.activity.getResources().getString(R.string.long_pressd_deleted_images_pref), true, StatusFragment.activity);
            MainActivity_Deleted_Media.selectedCount++;
            holder.items.get(position).selected = true;
            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifier.refresh();
            StatusFragment.deletedFiles.add(holder.items.get(position));

            // The stored tab index is derived from the span count: a span count of 2 stores 4. The
            // delete dialog title and message are set to the image texts.
            PrefsHelper.prefInstance.putInt(StatusFragment.activity.getResources().getString(R.string.delete_tabs_position_pref), holder.spanCount + 2, StatusFragment.activity);
            PrefsHelper.prefInstance.putString(StatusFragment.activity.getResources().getString(R.string.delete_diloug_title_pref), StatusFragment.activity.getResources().getString(R.string.delete_images_title), StatusFragment.activity);
            PrefsHelper.prefInstance.putString(StatusFragment.activity.getResources().getString(R.string.delete_dialoug_msg_pref), StatusFragment.activity.getResources().getString(R.string.delete_images_msg), StatusFragment.activity);

            final Vibrator v = (Vibrator) StatusFragment.activity.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26, so older devices use the millisecond
            // overload. Both give a 150 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(150);
            }
        }
        return false;
    }
}
