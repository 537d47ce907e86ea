package app.deleted.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.MediaItem;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Share button handler for one voice item. It sends the item's path as EXTRA_STREAM through a
 * system chooser.
 */
public class VoiceShareClickListener implements View.OnClickListener {
    public final DeletedAudioFragment.AudioAdapter holder;
    public final int position;
    public VoiceShareClickListener(final DeletedAudioFragment.AudioAdapter hld, final int pos){
        holder=hld;
        position=pos;
    }
    @Override
    final public void onClick(View view) {
        final MediaItem status = holder.items.get(position);
        // The stored path is parsed as a URI unchanged, with no file scheme added.
        final Uri uri = Uri.parse(status.path);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("voice/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        holder.fragment.I0(Intent.createChooser(shareIntent, holder.fragment.F().getString(R.string.share_voice_via)));
    }
}
