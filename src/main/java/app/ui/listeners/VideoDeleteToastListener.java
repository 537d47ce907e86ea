package app.ui.listeners;

import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;

import c.a.e.a;
import c.a.e.b_2;

/**
 * Shows a short "deleted" toast on the deleted video screen for a matching result.
 */
public final class VideoDeleteToastListener implements b_2 {
    public final Media_Detail_Deleted_Video_View_uzeegar videoView;

    @Override
    public final void a(Object p) {
        Media_Detail_Deleted_Video_View_uzeegar this_ = videoView;

        a event;

        // Only an m value of -1 shows the toast; any other value is ignored.
        if ((event = (a) p).m == -1) {


            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();

        }
    }

    public VideoDeleteToastListener(Media_Detail_Deleted_Video_View_uzeegar VideoViewUzeegar) {
        this.videoView = VideoViewUzeegar;
    }

}
