package app.ui.listeners;

import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;

import c.a.e.a;
import c.a.e.b_2;

/**
 * Shows a short "deleted" toast on the media details screen for a matching result.
 */
public final class DetailsDeleteToastListener implements b_2 {
    public final Media_Details_uzeegar detailsActivity;

    @Override
    public final void a(Object p) {
        Media_Details_uzeegar this_ = detailsActivity;

        a event;

        // Only an m value of -1 shows the toast; other values do nothing.
        if ((event = (a) p).m == -1) {
            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public DetailsDeleteToastListener(Media_Details_uzeegar detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

}
