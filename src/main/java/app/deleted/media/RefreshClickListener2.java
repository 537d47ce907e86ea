package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

/**
 * Forwards the click to the activity's refresh button, so both buttons run the same handler. It
 * serves the empty states of the audio, voice, deleted-images and documents tabs. The fragment
 * argument is not kept.
 */
public class RefreshClickListener2 implements View.OnClickListener {
    public RefreshClickListener2(DeletedAudioFragment deletedAudioFragment) {
    }

    public RefreshClickListener2(DeletedAudioFragment2 fragment) {
    }

    public RefreshClickListener2(DeletedImagesFragment fragment) {
    }

    public RefreshClickListener2(DocumentsFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        MainActivity_Deleted_Media.refreshButton.callOnClick();
    }
}
