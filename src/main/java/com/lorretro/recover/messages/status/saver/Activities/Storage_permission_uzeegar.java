/*
 * Shows the same three-grant checklist, but here the storage row tracks the runtime
 * WRITE_EXTERNAL_STORAGE permission rather than a picked folder. OK or cancel on the notification
 * dialog leads to the storage dialog while that permission is missing. The storage dialog's OK
 * opens the home activity on API 30+ and otherwise requests the permission. onResume recomputes
 * every Off/On pair and, once all three grants are held on API 23+, sets the Done label and hides
 * Skip.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorretro.recover.messages.status.saver.R;

import app.ui.listeners.UzeegarBatteryOffClickListener;
import app.ui.listeners.StorageAlreadyGrantedClick;
import app.ui.listeners.BatteryAlreadyOffClick;
import app.ui.listeners.StorageBackNavClick;
import app.ui.listeners.NotificationOffClick;
import app.ui.listeners.NotificationPermissionClick;

import java.util.Objects;

public class Storage_permission_uzeegar extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public TextView storagePermissionOff, storagePermissionOn, batteryOptimizationOff, batteryOptimizationOn, notificationPermissionOff, notificationPermissionOn;
    public TextView doneButton, skipButton;

    public String homeAct = " ";

    /**
     * Same substring test on the enabled-listener setting: false when the setting is null or does
     * not contain this package name.
     */
    public boolean isNotificationListenerEnabled() {
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        return !(enabledNotificationListeners == null || !enabledNotificationListeners.contains(packageName));
    }

    /**
     * Uses the appcompat dialog inflated without a parent. show() sits inside the try after the
     * background call, so if setting the window background throws, the dialog is never shown.
     */
    public final void showNotificationAccessDialog() {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.notification_access_dialog, null);
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotificationListenerEnabled())
                    Objects.requireNonNull(Storage_permission_uzeegar.this).startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                dialog.dismiss();
                long timeInterval = 1500;
                CountDownTimer timer = new CountDownTimer(timeInterval, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // About 1500 ms after OK, the storage dialog appears only on API 23+ and
                        // only while the write permission is still missing; below API 23 it never
                        // appears from here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                showStorageAccessDialog();
                            }
                        }
                    }
                }.start();

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ContextCompat performs this check on every API level; below API 23 it reports
                // the install-time state.
                if (ContextCompat.checkSelfPermission(Storage_permission_uzeegar.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showStorageAccessDialog();
                }

            }
        });

        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancelable dialog whose OK button either jumps to the home activity or requests
     * the write permission, then refreshes the storage row.
     */
    public final void showStorageAccessDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.storage_access_dialog_not_android11, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        try {
            // The dialog is shown before its window is styled, so an exception here skips only the
            // transparent background.
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // On API 30 and above, OK requests nothing: it opens the home activity and closes
                // this screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startActivity(new Intent(Storage_permission_uzeegar.this, MainActivity_Home_uzeegar.class));
                    finish();
                } else if (ContextCompat.checkSelfPermission(Storage_permission_uzeegar.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The request is made only while the "ALLOWED" entry in the "camera_pref"
                    // preferences is false, which is also the default when that entry is missing.
                    // Both rationale branches make the same request with code 200.
                    if (!Boolean.valueOf(getSharedPreferences("camera_pref", Context.MODE_PRIVATE).getBoolean("ALLOWED", false)))
                        if (ContextCompat.checkSelfPermission(Storage_permission_uzeegar.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Storage_permission_uzeegar.this, WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(Storage_permission_uzeegar.this, new String[]{WRITE_EXTERNAL_STORAGE}, 200);
                            } else {
                                ActivityCompat.requestPermissions(Storage_permission_uzeegar.this, new String[]{WRITE_EXTERNAL_STORAGE}, 200);
                            }
                        }

                }


                dialog.dismiss();

                // This runs before the user answers the system prompt, so it shows the state as it
                // was before answering; onResume updates the row again once the prompt closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        storagePermissionOff.setVisibility(View.GONE);
                        storagePermissionOn.setVisibility(View.VISIBLE);
                    } else {
                        storagePermissionOff.setVisibility(View.VISIBLE);
                        storagePermissionOn.setVisibility(View.GONE);
                    }
                }

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same checklist layout and view ids as the folder-based permission screen.
        setContentView(R.layout.slider_android_11_permission);
        storagePermissionOff = findViewById(R.id.storage_permission_off);
        storagePermissionOn = findViewById(R.id.storage_permission_on);
        notificationPermissionOff = findViewById(R.id.notification_permission_off);
        notificationPermissionOn = findViewById(R.id.notification_permission_on);
        batteryOptimizationOff = findViewById(R.id.battery_optimization_permission_off);
        batteryOptimizationOn = findViewById(R.id.battery_optimization_permission_on);
        doneButton = findViewById(R.id.done);
        skipButton = findViewById(R.id.skipp);


        // "nill" is overwritten on the next line; a missing "HomeAct" extra ends up as "empty".
        homeAct = "nill";

        homeAct = getIntent().getStringExtra("HomeAct");
        if (homeAct == null) {
            homeAct = "empty";
        }

        storagePermissionOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStorageAccessDialog();

            }
        });


        // Each On/Off view gets a listener from app.ui.listeners constructed with this activity;
        // Done and Skip share one listener class.
        storagePermissionOn.setOnClickListener(new StorageAlreadyGrantedClick(this));

        notificationPermissionOff.setOnClickListener(new NotificationOffClick(this));

        notificationPermissionOn.setOnClickListener(new NotificationPermissionClick(this));

        batteryOptimizationOff.setOnClickListener(new UzeegarBatteryOffClickListener(this));

        batteryOptimizationOn.setOnClickListener(new BatteryAlreadyOffClick(this));

        doneButton.setOnClickListener(new StorageBackNavClick(this));

        skipButton.setOnClickListener(new StorageBackNavClick(this));
    }

    /**
     * Re-reads all three grants whenever the screen returns from settings or a permission prompt.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        // All permissions granted: show "Done" and hide the skip option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNotificationListenerEnabled()
                && checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            doneButton.setText("Done");
            skipButton.setVisibility(View.GONE);
        }

        if (isNotificationListenerEnabled()) {
            notificationPermissionOff.setVisibility(View.GONE);
            notificationPermissionOn.setVisibility(View.VISIBLE);
        } else {
            notificationPermissionOff.setVisibility(View.VISIBLE);
            notificationPermissionOn.setVisibility(View.GONE);
        }

        // On API 23+ the storage row follows the runtime write permission; below it, the layout
        // defaults stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                storagePermissionOff.setVisibility(View.GONE);
                storagePermissionOn.setVisibility(View.VISIBLE);
            } else {
                storagePermissionOff.setVisibility(View.VISIBLE);
                storagePermissionOn.setVisibility(View.GONE);
            }

        }


        // The battery row is toggled only where isIgnoringBatteryOptimizations exists, which is
        // API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                batteryOptimizationOff.setVisibility(View.GONE);
                batteryOptimizationOn.setVisibility(View.VISIBLE);
            } else {
                batteryOptimizationOff.setVisibility(View.VISIBLE);
                batteryOptimizationOn.setVisibility(View.GONE);
            }
        }
    }
}
