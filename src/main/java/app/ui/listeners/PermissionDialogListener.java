/*
 * Handles the confirm button of a storage permission dialog shown by MainActivity_Home_uzeegar. On
 * Android 11 and later it hands off to the activity's requestStorageAccess. On earlier versions it
 * asks for WRITE_EXTERNAL_STORAGE at runtime unless the permission is already granted or the saved
 * ALLOWED flag is set. The dialog is dismissed on both paths.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

public class PermissionDialogListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;
    public final AlertDialog dialog;

    public PermissionDialogListener(MainActivity_Home_uzeegar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View arg0) {
        // VERSION_CODES.R is API 30, which is Android 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.requestStorageAccess();
        } else {
            MainActivity_Home_uzeegar mainActivity_Home_uzeegar = activity;
            // 0 is PackageManager.PERMISSION_GRANTED, so this block runs only when the permission
            // is missing.
            if (ContextCompat.checkSelfPermission(mainActivity_Home_uzeegar, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                TabLayout tabLayout = MainActivity_Deleted_Media.tabLayout;
                SharedPreferences sharedPreferences = mainActivity_Home_uzeegar.getSharedPreferences("camera_pref", 0);
                // A true ALLOWED flag in the private camera_pref file suppresses the request.
                // Whichever branch runs, the result reaches the activity's permission callback
                // with request code 200.
                if (!Boolean.valueOf(sharedPreferences.getBoolean("ALLOWED", false)) && ContextCompat.checkSelfPermission(mainActivity_Home_uzeegar, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity_Home_uzeegar, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        ActivityCompat.requestPermissions(mainActivity_Home_uzeegar, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
                    } else {
                        ActivityCompat.requestPermissions(mainActivity_Home_uzeegar, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
                    }
                }
            }
            // Set on every click before Android 11, whether or not a request was made.
            activity.refreshPending = true;
        }
        dialog.dismiss();
    }
}
