/*
 * Drives a settings screen with two switches whose states are read from and written to shared
 * preferences, and rows that toggle those switches. Other rows open a dialog that deletes all rows
 * from six databases, open a dialog that stops and restarts the file observer service, or link to
 * a privacy page, a permissions screen or a help screen. All row clicks go through the single
 * onClick switch. Each time the screen resumes or pauses it posts the same notification under id
 * 369, so each post replaces the one before. A banner ad is loaded on create, and its views are
 * destroyed on destroy.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import app.ads.BannerAdManager;
import app.notes.db.ChatDatabase;
import app.notes.db.InstagramNotesDbHelper;
import app.notes.db.MessengerNotesDbHelper;
import app.notes.db.MessageDatabase;
import app.notes.db.InstagramNotesMigrationHelper;
import app.notes.db.MessengerNotesMigrationHelper;
import app.chat.model.ChatContactItem;
import app.chat.model.ChatMessage;
import app.notes.model.InstagramNotesNewSchema;
import app.notes.model.MessengerNotesNewSchema;
import app.prefs.PrefsHelper;

public class Settings_uzeegar extends AppCompatActivity  implements View.OnClickListener {
    /**
     * All seven rows are wired to this activity's onClick in onCreate, which tells them apart by
     * view id.
     */
    public RelativeLayout notifyPermLayout, notifyMediaLayout,privacyPolicyLayout, clearMessageLayout,howItWorksLayout, permissionsLayout, restartServiceLayout;
    public SwitchCompat notifySwitch, notifyMediaSwitch;
    public ImageView notifyMediaImage, notifyImage, backButton;
    public BannerAdManager bannerAdManager;
    /**
     * The six database helpers are created once in onCreate with the application context and are
     * used only by the clear-chat confirmation.
     */
    public ChatDatabase messageDbHelper;
    public MessageDatabase statusDbHelper;
    public InstagramNotesDbHelper mediaDbHelper;
    public MessengerNotesDbHelper chatDbHelper;
    public MessengerNotesMigrationHelper messengerNotesMigrationHelper;
    public InstagramNotesMigrationHelper notesDbHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        notifyPermLayout = findViewById(R.id.notify_perm);
        bannerAdManager = new BannerAdManager(this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAdManager.loadBannerAd(this, bannerContainer);
        notifyMediaLayout = findViewById(R.id.notify_perm_media);
        privacyPolicyLayout = findViewById(R.id.privacy_policy);
        clearMessageLayout = findViewById(R.id.clearmessage_lay);
        notifyMediaImage = findViewById(R.id.switch_image_notify_media);
        notifyImage = findViewById(R.id.switch_image_notify);
        backButton = findViewById(R.id.back_btn);
        howItWorksLayout = findViewById(R.id.howItWorks);
        permissionsLayout = findViewById(R.id.permissions_layout);
        restartServiceLayout = findViewById(R.id.restartService);
        notifyPermLayout.setOnClickListener(this);
        howItWorksLayout.setOnClickListener(this);
        permissionsLayout.setOnClickListener(this);
        clearMessageLayout.setOnClickListener(this);
        restartServiceLayout.setOnClickListener(this);
        notifyMediaLayout.setOnClickListener(this);
        messageDbHelper = new ChatDatabase(getApplicationContext());
        statusDbHelper = new MessageDatabase(getApplicationContext());
        mediaDbHelper = new InstagramNotesDbHelper(getApplicationContext());
        notesDbHelper = new InstagramNotesMigrationHelper(getApplicationContext());
        chatDbHelper = new MessengerNotesDbHelper(getApplicationContext());
        messengerNotesMigrationHelper = new MessengerNotesMigrationHelper(getApplicationContext());
        privacyPolicyLayout.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        notifySwitch= findViewById(R.id.nitify_switch);
        // Both preferences default to true, so both switches start on when nothing is stored.
        // notifySwitch is backed by media_switch_notify_pref and notifyMediaSwitch by
        // show_notification_pref, and the writes in the listeners below use the same keys.
        boolean isPrefsUpdateEnabled = PrefsHelper.Companion.getBoolean(getResources().getString(R.string.media_switch_notify_pref), true, Settings_uzeegar.this);

        boolean isMediaNotificationEnabled = PrefsHelper.Companion.getBoolean(getResources().getString(R.string.show_notification_pref), true, Settings_uzeegar.this);
        notifyMediaSwitch= findViewById(R.id.nitify_switch_mewdia);
        // The checked states are restored before the listeners are attached, so restoring them
        // writes nothing back to preferences and does not update the icons. That is why the icons
        // are set by hand just below.
        notifyMediaSwitch.setChecked(isMediaNotificationEnabled);
        notifySwitch.setChecked(isPrefsUpdateEnabled);


        if (isMediaNotificationEnabled) {
            notifyMediaImage.setImageResource(R.drawable.enable);
        } else{
            notifyMediaImage.setImageResource(R.drawable.disable);
        }
        if (isPrefsUpdateEnabled) {
            notifyImage.setImageResource(R.drawable.enable);
        } else{
            notifyImage.setImageResource(R.drawable.disable);
        }
        // Fires for direct taps on the switch and for the toggles made in onClick, which keeps the
        // icon and the stored value in step with the switch.
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    notifyImage.setImageResource(R.drawable.enable);
                }else {
                    notifyImage.setImageResource(R.drawable.disable);
                }
                PrefsHelper.Companion.putBoolean(getResources().getString(R.string.media_switch_notify_pref), b, Settings_uzeegar.this);
            }
        });
        notifyMediaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    notifyMediaImage.setImageResource(R.drawable.enable);
                }else {
                    notifyMediaImage.setImageResource(R.drawable.disable);
                }
                PrefsHelper.Companion.putBoolean(getResources().getString(R.string.show_notification_pref), isChecked, Settings_uzeegar.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each case is one of the rows registered in onCreate; any other view falls through to the
        // default, which does nothing.
        switch (v.getId()) {
            case R.id.notify_perm:
                // Flipping the switch triggers its change listener, which updates the icon and
                // saves the preference.
                notifySwitch.setChecked(!notifySwitch.isChecked());
                break;
            case R.id.notify_perm_media:
                notifyMediaSwitch.setChecked(!notifyMediaSwitch.isChecked());
                break;
            case R.id.privacy_policy:
                // Opens the address held in the privacy_policy_str resource in whatever app
                // handles ACTION_VIEW; startActivity throws ActivityNotFoundException if no app
                // does.
                Uri uri = Uri.parse(getString(R.string.privacy_policy_str));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.clearmessage_lay:
                // Created without buttons; the custom layout supplies its own OK and cancel views,
                // which are wired below.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();

                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogLayout = inflater.inflate(R.layout.delet_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
                dialogLayout.setMinimumWidth(100);
                dialog.setView(dialogLayout);
                // The window background is replaced after show(), when the dialog's window exists,
                // so the inflated layout's own background is what the user sees. A failure here is
                // ignored, and the dialog stays usable.
                dialog.show();
                try {
                    dialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                } catch (Exception e) {

                }

                LinearLayout delete_ok = dialogLayout.findViewById(R.id.delete_ok);
                LinearLayout delete_cancel = dialogLayout.findViewById(R.id.delete_cancel);
                TextView del_msg = dialogLayout.findViewById(R.id.del_msg);
                // The message text comes from the delete_chat string resource rather than from the
                // layout.
                del_msg.setText(R.string.delete_chat);
                delete_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each database is opened writable, loses every row of its table (a null
                        // where clause deletes all rows), and is closed before the next one is
                        // opened; four of the tables are named note and two notes. If any step
                        // throws, the remaining deletes are skipped and the stack trace is
                        // printed, but the dialog still closes and the toast still shows.
                        try {
                            SQLiteDatabase db = messageDbHelper.getWritableDatabase();
                            String table = ChatContactItem.TABLE_NAME;
                            db.delete("note", null, null);
                            db.close();  // Closing database connection
                            SQLiteDatabase dbs = statusDbHelper.getWritableDatabase();
                            String TABLE_NAME = ChatMessage.TABLE_NAME;
                            dbs.delete("note", null, null);
                            dbs.close(); // Closing database connection
                            SQLiteDatabase dbse = mediaDbHelper.getWritableDatabase();
                            dbse.delete("note", null, null);
                            dbse.close();
                            SQLiteDatabase dbss = notesDbHelper.getWritableDatabase();
                            String MIGRATED_TABLE_NAME = InstagramNotesNewSchema.TABLE_NAME;
                            dbss.delete("notes", null, null);
                            dbss.close();
                            SQLiteDatabase db1 = chatDbHelper.getWritableDatabase();
                            db1.delete("note", null, null);
                            db1.close();
                            SQLiteDatabase dbs1 = messengerNotesMigrationHelper.getWritableDatabase();
                            String MESSENGER_TABLE_NAME = MessengerNotesNewSchema.TABLE_NAME;
                            dbs1.delete("notes", null, null);
                            dbs1.close(); // Closing database connection


                        } catch (Exception exception) {
                            exception.printStackTrace();

                        }
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Chat Clear", Toast.LENGTH_SHORT).show();

                    }
                });
                delete_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Cancel only closes the dialog; nothing is deleted.
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.permissions_layout:
                Intent intents;
                // API level 30 is Android 11, which gets its own storage permission screen. Both
                // targets receive the same HomeAct extra naming this screen.
                if (Build.VERSION.SDK_INT >= 30){
                    intents = new Intent(Settings_uzeegar.this, Storage_permission_android11.class);
                    intents.putExtra("HomeAct", "Settings_uzeegar");
                } else {
                    intents = new Intent(Settings_uzeegar.this, Storage_permission_uzeegar.class);
                    intents.putExtra("HomeAct", "Settings_uzeegar");
                }
                startActivity(intents);
                break;
            case R.id.howItWorks:
                Intent intent1 = new Intent(Settings_uzeegar.this, How_It_Works_Activity_uzeegar.class);
                intent1.putExtra("HomeAct", "Settings_uzeegar");
                startActivity(intent1);
                break;
            case R.id.restartService:
                final AlertDialog restartserv = new AlertDialog.Builder(this).create();

                LayoutInflater restartInflater = LayoutInflater.from(this);
                // Inflated with no parent, so layout parameters on the root of
                // restart_services_dialog are not applied and the dialog decides its size.
                View dialogs = restartInflater.inflate(R.layout.restart_services_dialog, null);
                dialogs.setMinimumWidth(100);
                restartserv.setView(dialogs);
                restartserv.show();
                try {
                    restartserv.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                TextView buttoni = dialogs.findViewById(R.id.button_ok);
                TextView  buttonc= dialogs.findViewById(R.id.button_cancel);
                TextView del_msg_txt = dialogs.findViewById(R.id.del_msg);
                buttoni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The service is stopped before it is started again in the foreground with
                        // the application context.
                        stopService(new Intent(Settings_uzeegar.this, FileSystemObserverService_uzeegar.class));
                        // ContextCompat calls startForegroundService on Android 8 and above and
                        // startService below. On the newer path the service must call
                        // startForeground soon after starting, or the system stops it.
                        ContextCompat.startForegroundService(getApplicationContext(), new Intent(Settings_uzeegar.this, FileSystemObserverService_uzeegar.class));
                        restartserv.dismiss();
                        Toast.makeText(getApplicationContext(),"All Services Restarted", Toast.LENGTH_SHORT).show();
                    }
                });
                buttonc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Cancel closes the dialog and leaves the service as it is.
                        restartserv.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        // The banner manager's ad views are destroyed before super.onDestroy. The null check on
        // each view covers ads that never loaded, and any exception is printed so that teardown
        // still finishes.
        if (bannerAdManager != null) {
            try {
                if (bannerAdManager.bannerView != null) {
                    bannerAdManager.bannerView.destroy();
                }
                if (bannerAdManager.nativeAd != null) {
                    bannerAdManager.nativeAd.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting on pause means the notification is refreshed whenever the user leaves this
        // screen.
        showForegroundNotification();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tapping the notification opens the home activity with Service_notification_triggered set
        // to true.
        Intent mNotifyIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        mNotifyIntent.putExtra("Service_notification_triggered", true);
        // Request code 0, immutable. Any other PendingIntent with the same request code and an
        // equal intent resolves to the same one.
        PendingIntent mNotifyPendingIntent = PendingIntent.getActivity(this, 0, mNotifyIntent, PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and above the notification appears only if a channel with this id already
        // exists; the builder does not create the channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(mNotifyPendingIntent);
        // With only-alert-once, posting again under the same id updates the notification without
        // sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        Notification mNotification = builder.build();

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 369 is also used by showForegroundNotification, so the two posts replace each other
        // rather than stacking.
        mNotifyMgr.notify(369, mNotification);
    }


    /**
     * Builds and posts the same notification as onResume, with the same id and the same pending
     * intent with request code 0, so calling it again only refreshes the notification already
     * shown.
     */
    public final void showForegroundNotification() {
        Intent mNotifyIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        mNotifyIntent.putExtra("Service_notification_triggered", true);
        PendingIntent mNotifyPendingIntent = PendingIntent.getActivity(this, 0, mNotifyIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(mNotifyPendingIntent);
        builder.setOnlyAlertOnce(true);
        Notification mNotification = builder.build();

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(369, mNotification);
    }
}
