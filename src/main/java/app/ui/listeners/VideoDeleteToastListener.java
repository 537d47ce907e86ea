package app.ui.listeners;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;

/**
 * Shows a short "deleted" toast on the deleted video screen for a matching result.
 */
public final class VideoDeleteToastListener implements ActivityResultCallback<ActivityResult> {
    public final Media_Detail_Deleted_Video_View_uzeegar videoView;

    @Override
    public final void onActivityResult(ActivityResult p) {
        Media_Detail_Deleted_Video_View_uzeegar this_ = videoView;

        ActivityResult event;

        // Only a result code of -1 (RESULT_OK) shows the toast; any other value is ignored.
        if ((event = p).getResultCode() == -1) {


            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();

        }
    }

    public VideoDeleteToastListener(Media_Detail_Deleted_Video_View_uzeegar VideoViewUzeegar) {
        this.videoView = VideoViewUzeegar;
    }

}
