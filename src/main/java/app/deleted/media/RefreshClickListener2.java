package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

/**
 * Forwards the click to the activity's refresh button, so both buttons run the same handler. The
 * fragment argument is ignored.
 */
public class RefreshClickListener2 implements View.OnClickListener {
    public RefreshClickListener2(DeletedAudioFragment deletedAudioFragment) {
    }

    @Override
    public void onClick(View view) {
        MainActivity_Deleted_Media.refreshButton.callOnClick();
    }
}
