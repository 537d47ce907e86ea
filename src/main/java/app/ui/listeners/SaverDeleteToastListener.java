/*
 * Handles the result of a delete request launched from the status saver screen. A short "deleted"
 * toast appears only for RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SaverDeleteToastListener implements ActivityResultCallback<ActivityResult> {
    public final MainActivity_Status_Saver activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity_Status_Saver this_ = activity;

        // Other codes, such as RESULT_CANCELED when the request is declined, end silently.
        if (result.getResultCode() == Activity.RESULT_OK) {
            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public SaverDeleteToastListener(MainActivity_Status_Saver mainActivityStatusSaver) {
        this.activity = mainActivityStatusSaver;
    }

}
