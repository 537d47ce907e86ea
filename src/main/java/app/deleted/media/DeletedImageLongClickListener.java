/*
 * Handles a long press on a deleted-image grid cell by entering selection mode once. The first
 * long press, while the long-press pref is false, sets that pref and marks the item at this
 * position selected. It also adds the item to the fragment's pending items, bumps the activity's
 * selected count and gives a short vibration. Later long presses change nothing, but they are
 * still consumed.
 */
package app.deleted.media;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

public class DeletedImageLongClickListener implements View.OnLongClickListener {
    public final DeletedImagesFragment.DeletedFilesAdapter holder;
    public final int position;

    public DeletedImageLongClickListener(final DeletedImagesFragment.DeletedFilesAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The pref acts as the selection-mode flag, so this block runs only while it is false, and
        // the next line sets it.
        if (!PrefsHelper.instance.getBoolean(DeletedImagesFragment.activity.getResources().getString(R.string.long_pressd_deleted_images_pref), false, DeletedImagesFragment.activity)) {
            PrefsHelper.instance.putBoolean(DeletedImagesFragment.activity.getResources().getString(R.string.long_pressd_deleted_images_pref), Boolean.valueOf(true), DeletedImagesFragment.activity);
            MainActivity_Deleted_Media.selectedCount++;

            holder.items.get(this.position).selected = true;

            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifyDataSetChanged();

            // The same item object is added, so the pending list and the adapter share its
            // selected flag.
            DeletedImagesFragment.pendingItems.add(holder.items.get(position));

            // Stores the tab position and the delete dialog's title and message strings in prefs,
            // each under a key taken from a string resource.
            PrefsHelper.instance.putPosition(DeletedImagesFragment.activity.getResources().getString(R.string.delete_tabs_position_pref), holder.tabPosition, DeletedImagesFragment.activity);
            PrefsHelper.instance.putString(DeletedImagesFragment.activity.getResources().getString(R.string.delete_diloug_title_pref), DeletedImagesFragment.activity.getResources().getString(R.string.delete_images_title), DeletedImagesFragment.activity);
            PrefsHelper.instance.putString(DeletedImagesFragment.activity.getResources().getString(R.string.delete_dialoug_msg_pref), DeletedImagesFragment.activity.getResources().getString(R.string.delete_images_msg), DeletedImagesFragment.activity);

            Vibrator v = (Vibrator) DeletedImagesFragment.activity.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists from API 26; older releases take the 150 ms duration
            // directly.
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(150);
            }
        }
        // Returning true consumes the long press, so the view's click listener does not also
        // fire on release.
        return true;
    }
}
