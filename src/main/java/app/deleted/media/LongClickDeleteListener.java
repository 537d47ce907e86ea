/*
 * Starts video selection mode from a long press on a video row. It records tab 2 in a preference,
 * and if selection mode was off it turns it on, marks the pressed video selected, adds it to
 * VideosFragment.videoList, raises the selected count, refreshes that row and then vibrates.
 */
package app.deleted.media;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Long-press handler of a live-status video row: turns on video selection mode (tab 2) and makes
 * the pressed row the first selection.
 */
public class LongClickDeleteListener implements View.OnLongClickListener {
    public final VideosFragment.VideosAdapter holder;
    public final int position;

    public LongClickDeleteListener(VideosFragment.VideosAdapter videosAdapter, int position) {
        this.holder = videosAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        PrefsHelper.instance.putInt(VideosFragment.context.getResources().getString(R.string.delete_tabs_position_pref), 2, VideosFragment.context);
        // While selection mode is already on, a long press changes only the tab preference; it
        // still returns true, so the press is consumed.
        if (!PrefsHelper.instance.getBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context)) {
            PrefsHelper.instance.putBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), true, VideosFragment.context);
            MainActivity_Status_Saver.selectedCount++;
            holder.videos.get(position).selected = true;
            MainActivity_Status_Saver.allSelected = false;
            MainActivity_Status_Saver.updateSelectionViews(position);
            VideosFragment.videoList.add(holder.videos.get(position));
            holder.notifyItemChanged(position);
            final Vibrator vibrator = (Vibrator) VideosFragment.context.getSystemService(Context.VIBRATOR_SERVICE);
            // With a 400 ms run and a tick interval longer than that, the timer acts as a 400 ms
            // delay before onFinish, which vibrates for 500 ms through VibrationEffect on API 26
            // and up and through the older call below that.
            new CountDownTimer(400, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(500);
                    }
                }
            }.start();
        }
        return true;
    }
}
