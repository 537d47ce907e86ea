/*
 * Handles a tap on a deleted video grid item. In video selection mode the tap toggles the item's
 * selected flag, the shared selected count and the deletedFiles list, then refreshes the selection
 * view and grid. Otherwise it asks InterstitialAdManager to show an interstitial if one is due.
 * Once the callback reports the ad finished, it opens the deleted video detail screen with the
 * item's path as an extra.
 */
package app.deleted.media;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;

public class DeletedMediaClickListener implements View.OnClickListener {
    public final DeletedVideosFragment.DeletedVideosAdapter holder;
    public final int position;
    public DeletedMediaClickListener(final DeletedVideosFragment.DeletedVideosAdapter hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    public void onClick(View v) {
        // position is the index captured when this listener was bound to the row.
        MediaItem status = holder.items.get(position);
        final File f = new File(status.path);
        boolean isVideo;
        isVideo = f.getName().endsWith(".mp4") || f.getName().endsWith(".3gp")
                || f.getName().endsWith(".avi") || f.getName().endsWith(".3gp")
                || f.getName().endsWith(".M4V") || f.getName().endsWith(".flv");
        // In selection mode a click toggles the item instead of opening it
        if (PrefsHelper.prefInstance.getBoolean(DeletedVideosFragment.activity.getResources().getString(R.string.long_pressd_deleted_video_pref), false, DeletedVideosFragment.activity)) {
            // The flag, the count and the list change together, so the count keeps tracking the
            // number of items in deletedFiles.
            if (holder.items.get(position).selected) {
                holder.items.get(position).selected = false;
                MainActivity_Deleted_Media.selectedCount--;
                DeletedVideosFragment.deletedFiles.remove(holder.items.get(position));
            } else {
                holder.items.get(position).selected = true;
                MainActivity_Deleted_Media.selectedCount++;
                DeletedVideosFragment.deletedFiles.add(holder.items.get(position));
            }
            MainActivity_Deleted_Media.updateSelectionView();
            holder.notifyDataSetChanged();
            return;
        }
        // The detail screen is started only from onAdFinished, so navigation waits for the ad
        // manager's callback.
        InterstitialAdManager.getInstance().showInterstitialAdIfDue(
                DeletedVideosFragment.activity,
                new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(DeletedVideosFragment.activity, Media_Detail_Deleted_Video_View_uzeegar.class);
                        // The item is looked up again here, when the callback runs, by the same
                        // captured position.
                        intent.putExtra(DeletedVideosFragment.activity.getResources().getString(R.string.path_of_video_intent), holder.items.get(position).path);
                        // The activity is started through the static
                        // DeletedVideosFragment.activity reference, with the new-task flag set on
                        // the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DeletedVideosFragment.activity.startActivity(intent);
                    }
                },
                "deleted_media_frag_images_videos",
                4,
                1
        );
    }
}
