/*
 * On click, starts the fragment's RefreshTask on AsyncTask's default executor, then forwards the
 * click to the main activity's shared refresh button.
 */
package app.deleted.media;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

public class RefreshClickListener implements View.OnClickListener {
    public final DeletedVideosFragment owner;

    public RefreshClickListener(DeletedVideosFragment statusFragment) {
        this.owner = statusFragment;
    }

    @Override
    public void onClick(View ignore) {
        this.owner.new RefreshTask().execute(new Void[0]);
        MainActivity_Deleted_Media.refreshButton.callOnClick();
    }
}
