/*
 * Handles the result of a delete request launched from the media details screen. It shows a short
 * "deleted" toast only when the result code is RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class DetailsDeleteToastListener implements ActivityResultCallback<ActivityResult> {
    public final Media_Details_uzeegar detailsActivity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        Media_Details_uzeegar this_ = detailsActivity;

        // Any other code, for example RESULT_CANCELED when the request is declined, gives no
        // feedback at all.
        if (result.getResultCode() == Activity.RESULT_OK) {
            String msg = "deleted";
            Toast.makeText(this_, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public DetailsDeleteToastListener(Media_Details_uzeegar detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

}
