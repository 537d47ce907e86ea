/*
 * Opens the detail screen for a tapped item in the horizontal media list, but only after
 * InterstitialAdManager calls back through onAdFinished. The item is looked up by the position
 * fixed at construction, and its file name picks one of two branches. Both branches store the
 * item's path and a "HorizontalRecyclerviewHome" flag in preferences. They then start
 * Media_Details_uzeegar with the file name, path, a fragment position and a download-button flag
 * set to false. The video branch uses fragment position 2 and adds isVideo; the image branch uses
 * fragment position 1.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;
import com.lorretro.recover.messages.status.saver.Adapter.HorizontalRecyclerViewAdapter;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.prefs.PrefsHelper;

public class HorizontalMediaClickListener implements View.OnClickListener {
    public final HorizontalRecyclerViewAdapter adapter;
    /**
     * The index is fixed when the listener is created, so a tap uses whatever item sits at that
     * index in adapter.items when the callback runs.
     */
    public final int position;

    public HorizontalMediaClickListener(HorizontalRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // All navigation sits inside onAdFinished, so nothing opens until the ad manager invokes
        // that callback.
        InterstitialAdManager.getInstance().showInterstitialAdIfDue(
                adapter.context, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Anything that is not a jpg, png or jpeg image is opened as a video
                        if (!adapter.items.get(position).name.endsWith(".jpg") && !adapter.items.get(position).name.endsWith(".png") && !adapter.items.get(position).name.endsWith(".jpeg")) {

                            // The extension test is case-sensitive, so "photo.JPG" does not match
                            // ".jpg" and takes this video branch.
                            PrefsHelper.INSTANCE.putString(adapter.context.getResources().getString(
                                    R.string.vidoe_path), adapter.items.get(position).path, adapter.context);
                            PrefsHelper.INSTANCE.putBoolean("HorizontalRecyclerviewHome", true, adapter.context);
                            Intent intent = new Intent(adapter.context, Media_Details_uzeegar.class);
                            intent.putExtra("filename", adapter.items.get(position).name);
                            intent.putExtra(adapter.context.getResources().getString(R.string.intent_path), adapter.items.get(position).path);
                            // Fragment position 2 is the only value in this branch that differs
                            // from the image branch, apart from the isVideo extra.
                            intent.putExtra(adapter.context.getResources().getString(R.string.frag_position), 2);
                            // Only the video branch sets isVideo; the image branch leaves it out
                            // entirely.
                            intent.putExtra("isVideo", true);
                            intent.putExtra("fromLiveStatus", "yes");
                            intent.putExtra(adapter.context.getResources().getString(
                                    R.string.hide_download_btn), false);
                            adapter.context.startActivity(intent);

                        } else {
                            PrefsHelper.INSTANCE.putString(adapter.context.getResources().getString(
                                    R.string.vidoe_path), adapter.items.get(position).path, adapter.context);
                            PrefsHelper.INSTANCE.putBoolean("HorizontalRecyclerviewHome", true, adapter.context);
                            Intent intent = new Intent(adapter.context, Media_Details_uzeegar.class);
                            intent.putExtra("filename", adapter.items.get(position).name);
                            intent.putExtra("fromLiveStatus", "yes");

                            intent.putExtra(adapter.context.getResources().getString(R.string.intent_path), adapter.items.get(position).path);
                            // Images get fragment position 1, against 2 for videos.
                            intent.putExtra(adapter.context.getResources().getString(R.string.frag_position), 1);
                            intent.putExtra(adapter.context.getResources().getString(
                                    R.string.hide_download_btn), false);
                            adapter.context.startActivity(intent);

                        }
                    }
                },
                "horizontalRecyclerView",
                4L,
                1);
    }
}
