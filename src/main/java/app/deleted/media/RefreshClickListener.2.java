package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

/**
 * Forwards the click to the refresh button of MainActivity_Deleted_Media. The constructor argument
 * is not kept.
 */
public class RefreshClickListener implements View.OnClickListener {

    public RefreshClickListener(MediaGridAdapter fragment) {
    }

    public void onClick(View view) {
        MainActivity_Deleted_Media.refreshButton.callOnClick();
    }
}
