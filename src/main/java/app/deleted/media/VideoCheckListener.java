/*
 * Flips the selected flag of the video at one adapter position, and keeps
 * MainActivity_Status_Saver.selectedCount and VideosFragment.videoList in step with that flag.
 * Once the count reaches zero or below, it switches the long-press preference off. While that
 * preference is false, a click changes nothing.
 */
package app.deleted.media;

import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Checkbox handler of a live-status video row: toggles the row's selection while video selection
 * mode is on.
 */
public class VideoCheckListener implements View.OnClickListener {
    /**
     * This field holds the adapter, not a view holder; each click reads its videos list at the
     * fixed position given to the constructor.
     */
    public final VideosFragment.VideosAdapter holder;
    public final int position;

    public VideoCheckListener(VideosFragment.VideosAdapter videosAdapter, int position) {
        this.holder = videosAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (PrefsHelper.instance.getBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context)) {
            if (holder.videos.get(position).selected) {
                holder.videos.get(position).selected = false;
                MainActivity_Status_Saver.selectedCount--;
                VideosFragment.videoList.remove(holder.videos.get(position));
            } else {
                holder.videos.get(position).selected = true;
                MainActivity_Status_Saver.selectedCount++;
                VideosFragment.videoList.add(holder.videos.get(position));
            }
            // Clamping to 0 keeps a negative count from carrying into later toggles, and clearing
            // the preference ends selection mode when nothing is left selected.
            if (MainActivity_Status_Saver.selectedCount <= 0) {
                PrefsHelper.instance.putBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context);
                MainActivity_Status_Saver.selectedCount = 0;
            }
            // Any single toggle clears allSelected, even when it selects the last unselected row.
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.updateSelectionViews(0);
            // Only this row is rebound, which redraws its checkbox from the new selected flag.
            holder.notifyItemChanged(position);
        }
    }
}
