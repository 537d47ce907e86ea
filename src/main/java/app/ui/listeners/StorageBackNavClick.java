package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;

/**
 * Done and Skip on the storage permission screen, driven by the homeAct caller name: back to
 * Settings or Home when opened from there, otherwise on to Home.
 */
public final class StorageBackNavClick implements View.OnClickListener {
    public final Storage_permission_uzeegar activity;

    @Override
    public final void onClick(View v) {
        Storage_permission_uzeegar storage_permission_uzeegar = this.activity;
        // With a null homeAct the click is ignored and the screen stays open.
        if (storage_permission_uzeegar.homeAct != null) {
            String homeActString = storage_permission_uzeegar.homeAct;
            if (homeActString.equals("Settings_uzeegar") || homeActString.equals("Home_Sample")) {
                storage_permission_uzeegar.finish();
            } else {
                storage_permission_uzeegar.startActivity(new Intent(storage_permission_uzeegar, MainActivity_Home_uzeegar.class));
                storage_permission_uzeegar.finish();
            }
        }
    }

    public StorageBackNavClick(Storage_permission_uzeegar storage_permission_uzeegar) {
        this.activity = storage_permission_uzeegar;
    }
}
