package app.deleted.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.model.MediaItem;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.util.List;

/**
 * Share button handler for one audio or voice item. It sends the item's file as EXTRA_STREAM
 * through a system chooser.
 */
public class VoiceShareClickListener implements View.OnClickListener {
    public final List<MediaItem> items;
    public final Fragment fragment;
    public final int position;
    public VoiceShareClickListener(final DeletedAudioFragment.AudioAdapter hld, final int pos){
        items=hld.items;
        fragment=hld.fragment;
        position=pos;
    }
    public VoiceShareClickListener(final DeletedAudioFragment2.AudioAdapter hld, final int pos){
        items=hld.items;
        fragment=hld.fragment;
        position=pos;
    }
    @Override
    final public void onClick(View view) {
        final MediaItem status = items.get(position);
        // A content Uri of the app's FileProvider, which the receiving app may read.
        final Uri uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".provider", new File(status.path));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        fragment.startActivity(Intent.createChooser(shareIntent, fragment.getResources().getString(R.string.share_voice_via)));
    }
}
