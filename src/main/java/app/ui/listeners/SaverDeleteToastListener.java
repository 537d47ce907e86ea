package app.ui.listeners;

import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Shows a short "deleted" toast on the status saver screen for a matching result.
 */
public final class SaverDeleteToastListener implements ActivityResultCallback<ActivityResult> {
    public final MainActivity_Status_Saver activity;

    @Override
    public final void onActivityResult(ActivityResult p) {
        MainActivity_Status_Saver this_ = activity;

        ActivityResult event;

        // Only a result code of -1 (RESULT_OK) shows the toast; every other value does nothing.
        if ((event = p).getResultCode() == -1) {
            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public SaverDeleteToastListener(MainActivity_Status_Saver mainActivityStatusSaver) {
        this.activity = mainActivityStatusSaver;
    }

}
