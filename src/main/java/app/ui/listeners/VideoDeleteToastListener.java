/*
 * Handles the result of a delete request launched from the deleted-video view. It shows a short
 * "deleted" toast only when the result code is RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;

public final class VideoDeleteToastListener implements ActivityResultCallback<ActivityResult> {
    public final Media_Detail_Deleted_Video_View_uzeegar videoView;

    @Override
    public final void onActivityResult(ActivityResult result) {
        Media_Detail_Deleted_Video_View_uzeegar this_ = videoView;

        // Any other result code, for example RESULT_CANCELED when the request is declined,
        // produces no feedback.
        if (result.getResultCode() == Activity.RESULT_OK) {


            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();

        }
    }

    public VideoDeleteToastListener(Media_Detail_Deleted_Video_View_uzeegar VideoViewUzeegar) {
        this.videoView = VideoViewUzeegar;
    }

}
