/*
 * Walks the user through three grants on one checklist screen: access to a media folder picked
 * through the system document-tree picker, notification listener access, and exemption from
 * battery optimization. Each grant has an Off/On view pair, and onCreate and onResume recompute
 * which view of each pair shows. The storage grant is recorded as a persisted flag plus the picked
 * tree URI in PrefsHelper. That flag is the shared state read by the dialogs, onCreate and
 * onResume, and onResume clears it when the saved tree can no longer be read. Notification OK or
 * cancel leads, after a delay, to the storage dialog, then to the picker, then to
 * onActivityResult, which saves the grant, starts the observer service and recreates the activity.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.prefs.PrefsHelper;
import app.ui.listeners.BatteryOffClickListener;
import app.ui.listeners.BatteryToastClickListener;
import app.ui.listeners.NotificationOffClickListener;
import app.ui.listeners.NotificationPermissionListener;
import app.ui.listeners.StorageNavigateClickListener;
import app.ui.listeners.StorageOnClickListener;

import com.lorretro.recover.messages.status.saver.AdsManagers.MyAppClass;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import java.io.File;
import java.util.Objects;

public class Storage_permission_android11 extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Each grant has an Off view, shown while the grant is missing, and an On view, shown once it
     * is held; every update below sets exactly one view of a pair to VISIBLE and the other to
     * GONE.
     */
    public TextView storagePermissionOff, storagePermissionOn, batteryOptimizationOff, batteryOptimizationOn, notificationPermissionOff, notificationPermissionOn;
    public TextView doneButton, skipButton;

    /**
     * Replaced in onCreate by the "HomeAct" intent extra, or by "empty" when that extra is absent.
     */
    public String homeAct = " ";

    public boolean isNotificationListenerEnabled() {
        // The secure setting is a single string of enabled listener component names, and a null
        // value means no listener is enabled.
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        // A substring test: true only when the setting exists and contains this package name
        // anywhere in it.
        return !(enabledNotificationListeners == null || !enabledNotificationListeners.contains(packageName));
    }

    /**
     * Shows a non-cancelable dialog about notification access; both of its buttons lead on to the
     * storage dialog while the storage flag is still false.
     */
    public final void showNotificationAccessDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.notification_access_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        try {
            // A transparent window background lets only the inflated layout's own background show;
            // any exception is logged and the dialog keeps its default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system notification-listener settings only when access is not yet
                // held; pressing OK with access already granted just moves on to the storage step.
                if (!isNotificationListenerEnabled())
                    Objects.requireNonNull(Storage_permission_android11.this).startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                dialog.dismiss();
                long timeInterval = 1500;
                // onTick is empty, so only onFinish matters: about 1500 ms after OK, the storage
                // dialog appears unless the storage flag was set in the meantime.
                CountDownTimer timer = new CountDownTimer(timeInterval, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance))
                            showStorageAccessDialog();
                    }
                }.start();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel skips the settings screen but still moves straight on to the storage
                // dialog when the flag is false.
                if (!PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance))
                    showStorageAccessDialog();

            }
        });

        dialog.show();
    }


    /**
     * Shows a non-cancelable dialog whose OK button launches the folder picker. It then refreshes
     * the storage row from the runtime WRITE_EXTERNAL_STORAGE state, before the picker has
     * returned; the tree result itself is applied later in onActivityResult and onResume.
     */
    public final void showStorageAccessDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.storage_access_dialog_android11, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        try {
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
                openStorageTree();

                dialog.dismiss();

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

    // Opens the folder picker, starting at the WhatsApp media folder
    public void openStorageTree() {
        Intent intent = null;
        Uri uri = null;
        // Checks whether the folder exists under Android/media and, if not, falls back to the
        // shorter top-level "…/Media" path. The chosen path is kept percent-encoded because it is
        // appended to a document URI below.
        String path = "/Android/media/com.whatsapp/WhatsApp/Media";
        String directory = Environment.getExternalStorageDirectory() + path;
        File file = new File(directory);
        if (file.exists()) {
            path = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia";
        } else {
            path = "WhatsApp%2FMedia";
        }
        StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
        // From API 29 the primary volume builds the picker intent, and that intent already carries
        // EXTRA_INITIAL_URI; below API 29 the intent and root URI are built by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        } else {
            // Below it the same picker intent is built by hand, starting at the primary volume.
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildRootUri("com.android.externalstorage.documents", "primary"));
        }
        String scheme = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
        Log.d("TAG", "INITIAL_URI scheme: " + scheme);

        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + path;
        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        Log.d("TAG", "uri: " + uri.toString());

        int REQUEST_CODE_OPEN_DIRECTORY = 6;
        try {
            // If no activity can handle the picker, the exception is swallowed and no result ever
            // arrives, so the storage row stays Off.
            startActivityForResult(intent, REQUEST_CODE_OPEN_DIRECTORY);
        } catch (ActivityNotFoundException e) {
            // no app available to pick the folder
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {

                Uri uri = data.getData();
                // Example: a tree path ending in "/Media" is accepted, while picking a subfolder
                // such as "…/Media/Images" fails this test and opens the retry dialog instead.
                if (uri.getPath().endsWith("Media")) {
                    Log.d("TAG", "onActivityResult: " + uri.getPath());
                    int flags = data.getFlags();
                    // Only the read-grant bit is kept from the returned flags. Taking it as
                    // persistable keeps access across restarts, and onResume later checks that
                    // access with canRead.
                    int takeFlags = (flags & Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);

                    PrefsHelper.INSTANCE.putBoolean("has permission android_11 ok", true, this);
                    // Stores the picked tree URI; onResume parses it back and tests whether it is
                    // still readable.
                    PrefsHelper.INSTANCE.putString("A11_BASE_MEDIA_PATH", uri.toString(), this);

                    // The flag was set to true two lines above, so in practice this shows the On
                    // view.
                    if (PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance)) {
                        storagePermissionOff.setVisibility(View.GONE);
                        storagePermissionOn.setVisibility(View.VISIBLE);
                    } else {
                        storagePermissionOff.setVisibility(View.VISIBLE);
                        storagePermissionOn.setVisibility(View.GONE);
                    }


                    // The observer service starts only when the stored value differs from the
                    // given default path; after the content URI string was just saved, it differs.
                    if (!PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images", this).equalsIgnoreCase("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images")) {
                        // On API 26 and above, ContextCompat uses startForegroundService for this
                        // call.
                        ContextCompat.startForegroundService(getApplicationContext(), new Intent(this, FileSystemObserverService_uzeegar.class));
                    }
                    // Recreating reruns onCreate and onResume, so every row is recomputed from the
                    // saved state.
                    recreate();
                } else {
                    showPermissionDialog();
                }

            }
        } else {
            showPermissionDialog();
        }

        // This check runs after the branch above, so a failed result for request code 652 shows
        // the toast in addition to the retry dialog.
        if (requestCode == 652) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows the retry dialog after a cancelled or wrong pick. Allow reopens the picker; deny
     * closes the dialog and finishes the activity. Unlike the other dialogs, this one is not
     * marked non-cancelable.
     */
    public final void showPermissionDialog() {
        final AlertDialog deleteDialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        deleteDialog = dialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.deletedialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        deleteDialog.setView(dialogView);
        deleteDialog.show();
        try {
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayout allowd, deny;

        allowd = dialogView.findViewById(R.id.allowd);
        deny = dialogView.findViewById(R.id.deny);

        allowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorageTree();
                deleteDialog.dismiss();
            }
        });

        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Routes the back press through the OnBackPressedDispatcher, so registered callbacks see
        // it before the default back behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_android_11_permission);
        homeAct = " ";
        // The " " set just above is always overwritten here; a missing extra gives null, which
        // becomes "empty".
        homeAct = getIntent().getStringExtra("HomeAct");
        if (homeAct == null) {
            homeAct = "empty";
        }


        storagePermissionOff = findViewById(R.id.storage_permission_off);
        storagePermissionOn = findViewById(R.id.storage_permission_on);
        notificationPermissionOff = findViewById(R.id.notification_permission_off);
        notificationPermissionOn = findViewById(R.id.notification_permission_on);
        batteryOptimizationOff = findViewById(R.id.battery_optimization_permission_off);
        batteryOptimizationOn = findViewById(R.id.battery_optimization_permission_on);
        doneButton = findViewById(R.id.done);
        skipButton = findViewById(R.id.skipp);

        // Tapping the Off view opens the storage dialog directly, skipping the notification dialog
        // and its timer.
        storagePermissionOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStorageAccessDialog();

            }
        });


        storagePermissionOn.setOnClickListener(new StorageOnClickListener(this));

        notificationPermissionOff.setOnClickListener(new NotificationOffClickListener(this));

        notificationPermissionOn.setOnClickListener(new NotificationPermissionListener(this));

        batteryOptimizationOff.setOnClickListener(new BatteryOffClickListener(this));

        batteryOptimizationOn.setOnClickListener(new BatteryToastClickListener(this));

        // Done and Skip get separate instances of the same listener class, so both buttons act
        // alike.
        doneButton.setOnClickListener(new StorageNavigateClickListener(this));

        skipButton.setOnClickListener(new StorageNavigateClickListener(this));

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists only from API 23; below that, neither battery view
        // is toggled and the layout defaults stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                batteryOptimizationOff.setVisibility(View.GONE);
                batteryOptimizationOn.setVisibility(View.VISIBLE);
            } else {
                batteryOptimizationOff.setVisibility(View.VISIBLE);
                batteryOptimizationOn.setVisibility(View.GONE);
            }
        }

        // On create, the storage row follows the saved flag rather than any runtime permission;
        // onResume may correct it.
        if (PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance)) {
            storagePermissionOff.setVisibility(View.GONE);
            storagePermissionOn.setVisibility(View.VISIBLE);
        } else {
            storagePermissionOff.setVisibility(View.VISIBLE);
            storagePermissionOn.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        if (isNotificationListenerEnabled()) {
            notificationPermissionOff.setVisibility(View.GONE);
            notificationPermissionOn.setVisibility(View.VISIBLE);
        } else {
            notificationPermissionOff.setVisibility(View.VISIBLE);
            notificationPermissionOn.setVisibility(View.GONE);
        }

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                batteryOptimizationOff.setVisibility(View.GONE);
                batteryOptimizationOn.setVisibility(View.VISIBLE);
            } else {
                batteryOptimizationOff.setVisibility(View.VISIBLE);
                batteryOptimizationOn.setVisibility(View.GONE);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Runs only when a tree URI was saved, which is detected by the stored value differing
            // from the default path.
            if (!PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/", getApplicationContext()).equals("/Android/media/com.whatsapp/WhatsApp/Media/")) {
                Uri uri = Uri.parse(PrefsHelper.INSTANCE.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/", getApplicationContext()));

                // Checks whether the saved folder grant is still usable
                DocumentFile treeFile = DocumentFile.fromTreeUri(getApplicationContext(), uri);
                boolean read = treeFile.canRead();


                Log.d("can read", "" + read);
                // If the persisted grant was revoked, canRead is false. The flag is then cleared,
                // so the checks below and the next onCreate treat storage as missing.
                if (!read) {

                    PrefsHelper.INSTANCE.putBoolean("has permission android_11 ok", false, getApplicationContext());
                    storagePermissionOff.setVisibility(View.VISIBLE);
                    storagePermissionOn.setVisibility(View.GONE);
                } else {
                    storagePermissionOff.setVisibility(View.GONE);
                    storagePermissionOn.setVisibility(View.VISIBLE);
                }

            }
        }

        // Done/Skip visibility changes only when the storage flag is true. On API 23+ it also
        // needs the battery exemption, or both buttons keep their current visibility. Example:
        // flag true, exempt, notifications off gives Skip visible and Done gone.
        if (PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    if (isNotificationListenerEnabled()) {
                        doneButton.setVisibility(View.VISIBLE);
                        skipButton.setVisibility(View.GONE);
                    } else {
                        doneButton.setVisibility(View.GONE);
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (isNotificationListenerEnabled()) {
                    doneButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    doneButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // The label changes to "Done" only when the notification, storage and battery grants are
        // all present. Below API 23 there is no battery grant to wait for.
        if (isNotificationListenerEnabled() && PrefsHelper.INSTANCE.getBoolean("has permission android_11 ok", false, MyAppClass.instance)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                doneButton.setText("Done");
            }
        }

    }
}
