package app.deleted.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.lorretro.recover.messages.status.saver.R;

/**
 * Toggles playback for one voice row, as PlayPauseClickListener does for an audio row. The first
 * click creates the player, and later clicks pause or resume that same player.
 */
public class PlayClickListener implements View.OnClickListener {
    public final DeletedAudioFragment2.AudioAdapter parentAdapter;
    public final DeletedAudioFragment2.AudioAdapter.AudioViewHolder viewHolder;
    public final int position;

    public PlayClickListener(DeletedAudioFragment2.AudioAdapter parentAdapter, DeletedAudioFragment2.AudioAdapter.AudioViewHolder viewHolder, int position) {
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (viewHolder.mediaPlayer != null && viewHolder.mediaPlayer.isPlaying()) {
            viewHolder.mediaPlayer.pause();
            viewHolder.playButton.setImageDrawable(parentAdapter.fragment.appContext.getDrawable(R.drawable.ic_play_button_arrowhead));
        } else if (viewHolder.mediaPlayer != null) {
            viewHolder.mediaPlayer.start();
            viewHolder.playButton.setImageDrawable(parentAdapter.fragment.appContext.getDrawable(R.drawable.pause));
        } else {
            try {
                // A file that cannot be prepared leaves the player null, and the next click tries
                // again.
                viewHolder.mediaPlayer = MediaPlayer.create(parentAdapter.fragment.appContext, Uri.parse(parentAdapter.items.get(position).path));
                viewHolder.mediaPlayer.start();
                viewHolder.playButton.setImageDrawable(parentAdapter.fragment.appContext.getDrawable(R.drawable.pause));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Keeps the seek bar on the player's position, in whole seconds, once a second.
        // The row's earlier updater is removed first, so each row runs one at a time.
        viewHolder.handler.removeCallbacksAndMessages(null);
        parentAdapter.fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewHolder.mediaPlayer != null) {
                    viewHolder.seekBar.setProgress(viewHolder.mediaPlayer.getCurrentPosition() / 1000);
                }
                viewHolder.handler.postDelayed(this, 1000);
            }
        });
    }
}
