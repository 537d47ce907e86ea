/*
 * Handles a tap on one image cell. When the image selection preference is on, the tap is passed to
 * ImageClickListener for the same adapter and position and nothing else happens. Otherwise the
 * interstitial manager runs its step, and when onAdFinished fires the image path is saved in
 * preferences and the detail screen starts with the position, file name, path and flags as extras.
 */
package app.deleted.media;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Tap on a live-status image: in image selection mode it toggles the row; otherwise it opens the
 * status detail screen (frag_position 1) after the interstitial step.
 */
public class ImageOpenClickListener implements View.OnClickListener {
    public final ImagesFragment.ImageAdapter holder;
    public final int position;

    public ImageOpenClickListener(ImagesFragment.ImageAdapter imageAdapter, int position) {
        this.holder = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Selection mode is read from the preference at tap time, not at bind time, so a mode
        // change between bind and tap is respected.
        if (PrefsHelper.instance.getBoolean(ImagesFragment.activity.getResources().getString(R.string.long_pressd_images_pref), false, ImagesFragment.activity)) {
            new ImageClickListener(holder, position).onClick(view);
            return;
        }
        InterstitialAdManager.getInstance().showInterstitialAdIfDue(ImagesFragment.activity, new AdCallback() {
            @Override
            public void onAdFinished() {
                // holder.items is read only when the callback runs, so the position must still be
                // valid in the adapter's list at that moment.
                PrefsHelper.instance.putString(ImagesFragment.activity.getResources().getString(R.string.vidoe_path), holder.items.get(position).path, ImagesFragment.activity);
                Intent intent = new Intent(ImagesFragment.activity, Media_Details_uzeegar.class);
                intent.putExtra("pos", "" + position);
                intent.putExtra(ImagesFragment.activity.getResources().getString(R.string.frag_position), 1);
                intent.putExtra("fromLiveStatus", "yes");
                intent.putExtra(ImagesFragment.activity.getResources().getString(R.string.hide_download_btn), false);
                intent.putExtra("filename", holder.items.get(position).name);
                intent.putExtra(ImagesFragment.activity.getResources().getString(R.string.intent_path), holder.items.get(position).path);
                ImagesFragment.activity.startActivity(intent);
            }
        }, "frag_live_status_images_counter", 4L, 1);
    }
}
