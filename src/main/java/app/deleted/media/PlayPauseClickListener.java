/*
 * Toggles playback for one audio row. A playing player is paused and a paused one resumed. On the
 * first tap a MediaPlayer is created for the item's path and started. The play or pause icon is
 * swapped to match each state. After any tap the row's seek bar updater is restarted on the
 * holder's handler.
 */
package app.deleted.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

public class PlayPauseClickListener implements View.OnClickListener {
    public final DeletedAudioFragment.AudioAdapter parentAdapter;
    public final DeletedAudioFragment.AudioAdapter.AudioViewHolder viewHolder;
    public final int position;

    public PlayPauseClickListener(DeletedAudioFragment.AudioAdapter parentAdapter, DeletedAudioFragment.AudioAdapter.AudioViewHolder viewHolder, int position) {
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (viewHolder.mediaPlayer != null && viewHolder.mediaPlayer.isPlaying()) {
            viewHolder.mediaPlayer.pause();
            viewHolder.playButton.setImageDrawable(parentAdapter.fragment.context.getDrawable(R.drawable.ic_play_button_arrowhead));
        } else if (viewHolder.mediaPlayer != null) {
            viewHolder.mediaPlayer.start();
            viewHolder.playButton.setImageDrawable(parentAdapter.fragment.context.getDrawable(R.drawable.pause));
        } else {
            // The player made here is replaced at once by MediaPlayer.create, which returns null
            // when the file cannot be prepared; start() then throws, the catch absorbs it, and
            // with the player still null the next tap tries again.
            viewHolder.mediaPlayer = new MediaPlayer();
            try {
                // The path comes from the position captured when the row was bound.
                viewHolder.mediaPlayer = MediaPlayer.create(parentAdapter.fragment.context, Uri.parse(parentAdapter.items.get(position).path));
                viewHolder.mediaPlayer.start();
                viewHolder.playButton.setImageDrawable(parentAdapter.fragment.context.getDrawable(R.drawable.pause));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts a runnable that sets the seek bar to the current position in whole seconds. It
        // re-posts itself every 1000 ms on the holder's handler, even while the player is null.
        // The row's earlier updater is removed first, so each row runs one at a time.
        viewHolder.handler.removeCallbacksAndMessages(null);
        parentAdapter.fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions are in milliseconds and the seek bar uses seconds, so 42300 ms sets
                // progress 42.
                if (viewHolder.mediaPlayer != null) {
                    int mCurrentPosition = viewHolder.mediaPlayer.getCurrentPosition() / 1000;
                    viewHolder.seekBar.setProgress(mCurrentPosition);
                }
                viewHolder.handler.postDelayed(this, 1000);
            }
        });
    }
}
