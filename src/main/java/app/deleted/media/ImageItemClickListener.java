/*
 * Handles a tap on one cell of the deleted images grid, bound to a fixed position when the
 * listener is built. When the long-press selection preference is on, the tap toggles the item's
 * selected flag, adjusts the shared selected count and pending list, and redraws that row.
 * Otherwise it asks the interstitial manager to show an ad if one is due. Once that finishes, it
 * opens the deleted image detail activity, passing the item's path and position through extras and
 * a stored preference.
 */
package app.deleted.media;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

public class ImageItemClickListener implements View.OnClickListener {


    public final DeletedImagesFragment.DeletedFilesAdapter adapter;
    public final int position;
    public final DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder;

    public ImageItemClickListener(DeletedImagesFragment.DeletedFilesAdapter adapter, int position, DeletedImagesFragment.DeletedFilesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder  = holder;
    }

    public void onClick(View view) {


        Boolean isVideo = false;

        File file = new File( adapter.items.get(this.position).path);
        if (file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp") || file.getName().endsWith(".avi") || file.getName().endsWith(".3gp") || file.getName().endsWith(".M4V")
                || file.getName().endsWith(".flv")) {
            isVideo = true;
        }



        // The preference is read fresh on every tap, so entering or leaving selection mode
        // elsewhere changes what the next tap does without rebuilding this listener.
        if (PrefsHelper.instance.getBoolean(DeletedImagesFragment.activity.getResources().getString(R.string.long_pressd_deleted_images_pref), false, DeletedImagesFragment.activity)) {
            if (adapter.items.get(this.position).selected) {
                adapter.items.get(this.position).selected = false;
                // The count and pendingItems change in the same step: up by one and an add on
                // select, down by one and a remove on deselect.
                MainActivity_Deleted_Media.selectedCount = MainActivity_Deleted_Media.selectedCount - 1;
                DeletedImagesFragment.pendingItems.remove(adapter.items.get(this.position));
            } else {
                adapter.items.get(this.position).selected = true;
                MainActivity_Deleted_Media.selectedCount = MainActivity_Deleted_Media.selectedCount + 1;
                DeletedImagesFragment.pendingItems.add(adapter.items.get(this.position));
            }
            MainActivity_Deleted_Media.updateSelectionView();
            // The holder's current adapter position is used rather than the stored one, so the
            // redraw targets the row where it sits now.
            adapter.notifyItemChanged(holder.getAdapterPosition());
        } else {

            InterstitialAdManager.getInstance().showInterstitialAdIfDue(DeletedImagesFragment.activity, new AdCallback() {
                @Override
                public void onAdFinished() {
                    PrefsHelper.instance.putInt(DeletedImagesFragment.activity.getResources().getString(R.string.from_status_pref), adapter.sourceType, DeletedImagesFragment.activity);
                    Intent intent = new Intent(DeletedImagesFragment.activity, Media_Detail_Deleted_Image_View_uzeegar.class);
                    // "pos" is sent as a decimal string, so position 7 becomes "7", while the same
                    // position is also stored below as an int preference.
                    intent.putExtra("pos", "" + position);
                    intent.putExtra("delete_btn", false);
                    intent.putExtra("is_video", false);
                    intent.putExtra("fromDeletedImages", "yes");
                    intent.putExtra(DeletedImagesFragment.activity.getResources().getString(R.string.is_net_connected_intent), DeletedImagesFragment.networkConnected);
                    PrefsHelper.instance.putInt(DeletedImagesFragment.activity.getResources().getString(R.string.image_position_pref), position, DeletedImagesFragment.activity);
                    intent.putExtra("path", adapter.items.get(position).path);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DeletedImagesFragment.activity.startActivity(intent);
                }
            }, "deleted_media_frag_images_videos", 4L, 1);


        }
    }
}
