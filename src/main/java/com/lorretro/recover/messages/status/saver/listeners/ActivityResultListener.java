package com.lorretro.recover.messages.status.saver.listeners;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

/**
 * The result callback the Deleted Media screen registers when it is built; it logs the result
 * code.
 */
public class ActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final MainActivity_Deleted_Media activity;

    public ActivityResultListener(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Log.d("ActivityResult", "result code " + result.getResultCode());
    }
}
