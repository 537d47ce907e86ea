package app.ui.listeners;

import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

import c.a.e.a;
import c.a.e.b_2;

/**
 * Shows a short "deleted" toast on the status saver screen for a matching result.
 */
public final class SaverDeleteToastListener implements b_2 {
    public final MainActivity_Status_Saver activity;

    @Override
    public final void a(Object p) {
        MainActivity_Status_Saver this_ = activity;

        a event;

        // Only an m value of -1 shows the toast; every other value does nothing.
        if ((event = (a) p).m == -1) {
            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public SaverDeleteToastListener(MainActivity_Status_Saver mainActivityStatusSaver) {
        this.activity = mainActivityStatusSaver;
    }

}
