/*
 * Toggles the selection of one image row on a tap, but only while the images long-press preference
 * is set; otherwise the tap does nothing here. A toggle updates the item's selected flag, the
 * status-saver selected count and the shared mediaItems list. It then clears the all-selected flag
 * and redraws just that row.
 */
package app.deleted.media;

import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

public class ImageClickListener implements View.OnClickListener {
    public final int position;
    public final ImagesFragment.ImageAdapter holder;

    public ImageClickListener(ImagesFragment.ImageAdapter imageAdapter, int i) {
        this.holder = imageAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (PrefsHelper.instance.getBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), false, ImagesFragment.activity)) {
            try {
                if (this.holder.items.get(this.position).selected) {
                    this.holder.items.get(this.position).selected = false;
                    MainActivity_Status_Saver.selectedCount--;
                    // Reaching zero clears the preference and ends selection mode; for example,
                    // deselecting the only selected row takes the count from 1 to 0, and later
                    // taps are ignored.
                    if (MainActivity_Status_Saver.selectedCount == 0) {
                        PrefsHelper.instance.putBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), false, ImagesFragment.activity);
                    }
                    ImagesFragment.mediaItems.remove(this.holder.items.get(this.position));
                } else {
                    this.holder.items.get(this.position).selected = true;
                    MainActivity_Status_Saver.selectedCount++;
                    try {
                        ImagesFragment.mediaItems.add(this.holder.items.get(this.position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Any single toggle leaves the list in a state other than select-all, so the flag
                // is reset in both branches.
                MainActivity_Status_Saver.allSelected = false;
                MainActivity_Status_Saver.updateSelectionViews(0);
                // Only this row's selected state changed, so only this position is redrawn.
                this.holder.notifyItemChanged(this.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
