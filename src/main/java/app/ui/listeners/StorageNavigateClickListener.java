package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;

/**
 * Done and Skip on the permission screen, driven by the homeAct caller name: back to Settings or
 * Home when opened from there, otherwise on to Home.
 */
public final class StorageNavigateClickListener implements View.OnClickListener {
    public final Storage_permission_android11 activity;

    @Override
    public final void onClick(View v) {
        if (activity.homeAct != null) {
            String homeActString = activity.homeAct;
            if (homeActString.equals("Settings_uzeegar") || homeActString.equals("Home_Sample")) {
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, MainActivity_Home_uzeegar.class));
                activity.finish();
            }
        }
    }

    public StorageNavigateClickListener(Storage_permission_android11 storage_permission_android11) {
        this.activity = storage_permission_android11;
    }
}
