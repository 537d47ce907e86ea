/*
 * Requests write-storage permission from the status saver dialog when the permission is neither
 * granted nor marked ALLOWED in external_storage_pref preferences, and closes the dialog in every
 * case. The answer comes back to the activity's permission result callback under request code 200.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class SaverStoragePermissionClick implements View.OnClickListener {

    public final MainActivity_Status_Saver activity;
    public final AlertDialog dialog;

    public SaverStoragePermissionClick(MainActivity_Status_Saver saver, AlertDialog dialog) {
        this.activity = saver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Both conditions must hold: if the permission is granted, or the ALLOWED flag is true, no
        // request is made and only the dismiss runs.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED
                && !activity.getSharedPreferences("external_storage_pref", 0)
                .getBoolean("ALLOWED", false)) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                // The same request with code 200 is sent whether or not a rationale should be
                // shown; no rationale is displayed here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            200
                    );
                } else {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            200
                    );
                }
            } else {
                activity.recreate();
                Log.d("meriString", "Agaya ayaha recreate py");
            }
        }

        // This runs on every path, so the dialog closes even while the system permission prompt is
        // showing.
        this.dialog.dismiss();
    }
}
