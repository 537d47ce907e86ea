/*
 * Foreground service that finds where WhatsApp keeps its media under external storage and, below
 * Android R, attaches folder watchers to the video, voice-note, audio and document folders. On
 * Android O and above, onCreate and onStartCommand each build an ongoing notification with id 369
 * on a channel named after the package, then call startForeground; onCreate then starts
 * NewTestService. Each watcher is kept in a static field and registered in a static per-type map
 * from folder to watcher set, so watchers on one folder share one FileObserver. onStartCommand
 * stores TRUE under the service-running preference; onDestroy stops the watchers, clears the
 * fields and stores FALSE.
 */
package com.lorretro.recover.messages.status.saver.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.media.observer.StatusEventDispatcher;
import app.media.observer.FileWatcher;
import app.media.observer.AudioStatusObserver;
import app.media.observer.DocumentEventDispatcher;
import app.media.observer.FileWatcherB;
import app.media.observer.DocumentStatusObserver;
import app.media.observer.VideoEventDispatcher;
import app.media.observer.FileWatcherC;
import app.media.observer.VideoStatusObserver;
import app.media.observer.VoiceNoteEventDispatcher;
import app.media.observer.FileWatcherD;
import app.media.observer.VoiceStatusObserver;
import app.media.observer.StatusFileUtils;
import app.prefs.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * A service that runs the observers in the background
 */
public class FileSystemObserverService_uzeegar extends Service {
    //Whatsapp status folder location
    public String imagesPath;
    /**
     * The relative values set first in onStartCommand are always replaced by the absolute paths of
     * the SDK branch after them, so all paths are absolute once it returns.
     */
    public String videoPath;
    public String voiceNotesPath;
    public String audioPath;
    public String documentsPath;

    /**
     * Supplies notification ids from 0 to 999; two alerts that draw the same id replace one
     * another.
     */
    public Random random = new Random();

    /**
     * Set to this service in onCreate; the notification intents and the Toast in onStartCommand
     * use it.
     */
    public Context context;

    /**
     * Static, so one set of watchers is shared by every instance; onStartCommand assigns them
     * below R and onDestroy stops and clears them.
     */
    public static FileWatcher audioObserver;
    public static FileWatcherC videoObserver;
    public static FileWatcherD voiceNoteObserver;
    public static FileWatcherB documentObserver;
    /**
     * Holds the last foreground notification built by onStartCommand; onCreate builds its own
     * local one and leaves this field alone.
     */
    public static Notification notification;

    public FileSystemObserverService_uzeegar() {
        new ArrayList<>();
    }

    /**
     * Posts an alert that opens intent in a fresh task. The channel id is getPackageCodePath(),
     * separate from the package-name channel of the foreground notification. NotificationChannel
     * needs API 26, so callers must be on O or above, which showStatusNotification checks.
     */
    public void showNotification(Context context, String title, String body, Intent intent) {
        // Get an instance of the Notification manager

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = random.nextInt(1000);

// Notification channel
        String channelId = getPackageCodePath();
        String channelName = getResources().getString(R.string.app_name);

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // createNotificationChannel with an existing id keeps the channel and at most updates its
        // name, so calling it for every alert works.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(mChannel);
        ArrayList<Intent> tdsd = new ArrayList<>();
        tdsd.add(intent);

        PendingIntent pendingIntent = null;

// Build the back stack the way TaskStackBuilder does and get the PendingIntent

        Intent[] intents = tdsd.toArray(new Intent[tdsd.size()]);
        if (intents.length == 0) {
            throw new IllegalStateException(
                    "No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        // The copy keeps the caller's Intent unchanged. NEW_TASK with CLEAR_TASK removes any
        // existing task of the activity and starts it as the new root, and TASK_ON_HOME puts the
        // home screen behind it for Back.
        intents[0] = new Intent(intents[0]);
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // The notification id is the request code, so each alert keeps its own extras.
        pendingIntent = PendingIntent.getActivities(context, notificationId, intents,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

        notificationManager.createNotificationChannel(mChannel);
        // Alerts go on the getPackageCodePath channel created above.
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelId);
        notiBuilder.setSmallIcon(R.drawable.ic_icon_logo);
        notiBuilder.setContentTitle(title);
        notiBuilder.setAutoCancel(true);
        notiBuilder.setContentText(body);
        notiBuilder.setContentIntent(pendingIntent);

        Notification notification = notiBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//cancel on clicking
        notificationManager.notify(notificationId, notiBuilder.build());
    }

    // Method called to find file path with the highest number
    public final String findLatestVoiceNote(File dir) {
        // Returns the subfolder with the highest integer name, else the folder itself. listFiles
        // returning null or an empty array throws here; both callers catch this and fall back to
        // the base folder.
        File[] subDir = dir.listFiles();
        File fileObject = subDir[0];
        String fileName = dir.toString();
        // Starting at 0 means a folder named 0 never wins; if no name is numeric and above 0, the
        // folder itself is returned.
        int max = 0;
        for (int i = 0; i < subDir.length; i++) {
            File fileObject1 = subDir[i];
            String filename1 = fileObject1.toString();
            // The last segment of the child's path is its folder name.
            String sab[] = filename1.split("/");
            String s = "\\d+(?:\\.\\d+)?";
            String sb = "tag";
            Log.d(sb, s);
            // The pattern takes digits, optionally followed by a dot and more digits.
            boolean matched = sab[sab.length - 1].matches(s);

            if (matched) {
                // For subfolders 5 and 12, in either listing order, max ends at 12 and the result
                // is that folder's path. A name such as 3.5 passes the pattern but makes parseInt
                // throw, and the callers' catch turns that into the base-folder fallback.
                if (max < Integer.parseInt(sab[sab.length - 1])) {

                    max = Integer.parseInt(sab[sab.length - 1]);
                    fileName = subDir[i].toString();
                }
            }
        }
        return fileName;
    }

    /**
     * On Android O and above the service is moved to the foreground with an ongoing notification,
     * then {@link NewTestService} is started.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Stored in a static field of StatusFileUtils before any watcher is created in
        // onStartCommand.
        StatusFileUtils.context = getApplicationContext();
        try {
            int NOTIFICATION_ID = 369;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = getPackageName();

                String channelName = getResources().getString(R.string.app_name);
                NotificationChannel chan = null;


                // IMPORTANCE_NONE means notifications on this channel are not shown. A channel
                // that already exists keeps the importance it was first created with.
                chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                service.createNotificationChannel(chan);


                Intent i;

                // Starts as a MainActivity_Deleted_Media intent. While change_pass_pref is false,
                // its default, the intent is replaced by a MainActivity_Home_uzeegar intent
                // carrying is_image_intent 0.
                i = new Intent(context, MainActivity_Deleted_Media.class);

                i.putExtra(getString(R.string.is_from_notif_key), true);
                if (!PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.change_pass_pref), false, getApplicationContext())) {
                    Intent resultIntent = new Intent(context, MainActivity_Home_uzeegar.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i = new Intent(context, MainActivity_Home_uzeegar.class);
                    i.putExtra(getString(R.string.is_from_notif_key), true);

                    i.putExtra(getResources().getString(R.string.is_image_intent), 0);

                }
                // These extras go on whichever intent was chosen above.
                i.putExtra("Service_notification_triggered", true);
                i.putExtra(getString(R.string.is_from_notif_key), true);


                ArrayList<Intent> tdsd = new ArrayList<>();
                tdsd.add(i);

                PendingIntent pendingIntent = null;

// Build the back stack the way TaskStackBuilder does and get the PendingIntent

                Intent[] intents = tdsd.toArray(new Intent[tdsd.size()]);
                if (intents.length == 0) {
                    throw new IllegalStateException(
                            "No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
                intents[0] = new Intent(intents[0]);
                intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                pendingIntent = PendingIntent.getActivities(context, 0, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setOngoing(true);
                builder.setSmallIcon(R.drawable.ic_icon_logo);
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
                // On O and above the channel's importance, not this priority, decides how the
                // notification is shown.
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setCategory(Notification.CATEGORY_SERVICE);
                Notification notification = builder.build();

                // Any exception in this block calls stopSelf, but execution still goes on to start
                // NewTestService below.
                startForeground(NOTIFICATION_ID, notification);

            }
        } catch (Exception e) {
            stopSelf();
        }
        // Runs on every onCreate whatever the SDK level; ContextCompat.startForegroundService
        // falls back to startService below O.
        Intent intent = new Intent(this, NewTestService.class);
        ContextCompat.startForegroundService(this, intent);
    }


    /**
     * Stops all observers and marks the service as not running
     */
    @Override
    public void onDestroy() {
        if (audioObserver != null)
            audioObserver.stopWatching();
        if (videoObserver != null)
            videoObserver.stopWatching();
        if (voiceNoteObserver != null)
            voiceNoteObserver.stopWatching();
        if (documentObserver != null)
            documentObserver.stopWatching();
        // The watchers are stopped first, then the static references are dropped.
        audioObserver = null;
        videoObserver = null;
        voiceNoteObserver = null;
        documentObserver = null;
        notification = null;
        // onStartCommand writes TRUE here on each start, and this write marks the service as
        // stopped.
        PrefsHelper.INSTANCE.setValue(getResources().getString(R.string.service_is_running_pref), Boolean.FALSE, getApplicationContext());

        super.onDestroy();
    }

    /**
     * Shows the foreground notification, resolves the WhatsApp media folders and, below Android R,
     * starts the folder observers.
     *
     * @param intent the start intent
     * @param flags start flags
     * @param startId start id
     * @return the value of the default implementation
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Same id and channel as in onCreate, so this startForeground updates that
            // notification instead of adding a second one.
            int NOTIFICATION_ID = 369;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = getPackageName();

                String channelName = getResources().getString(R.string.app_name);
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                service.createNotificationChannel(chan);
                Intent resultIntent;
                if (PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.change_pass_pref), false, getApplicationContext())) {
                    resultIntent = new Intent(context, MainActivity_Home_uzeegar.class);
                } else {
                    resultIntent = new Intent(context, MainActivity_Home_uzeegar.class);
                }
                resultIntent.putExtra("Service_notification_triggered", true);
                resultIntent.putExtra(getResources().getString(R.string.is_from_notif_key), true);
                resultIntent.putExtra(getResources().getString(R.string.is_image_intent), 0);


                ArrayList<Intent> tdsd = new ArrayList<>();
                tdsd.add(resultIntent);

                PendingIntent pendingIntent = null;

// Build the back stack the way TaskStackBuilder does and get the PendingIntent

                Intent[] intents = tdsd.toArray(new Intent[tdsd.size()]);
                if (intents.length == 0) {
                    throw new IllegalStateException(
                            "No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
                intents[0] = new Intent(intents[0]);
                intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                pendingIntent = PendingIntent.getActivities(context, 0, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setOngoing(true);
                builder.setSmallIcon(R.drawable.ic_icon_logo);
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setCategory(Notification.CATEGORY_SERVICE);
                // Tapping the ongoing notification opens MainActivity_Home_uzeegar with the
                // service-triggered and notification extras set above.
                builder.setContentIntent(pendingIntent);
                // Kept in the static field so the last foreground notification stays reachable
                // until onDestroy clears it.
                notification = builder.build();

                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // The Toast relies on context set in onCreate. stopSelf does not return from this
            // method, so folder paths and watchers are still set up below.
            Toast.makeText(context, "Service stop", Toast.LENGTH_LONG).show();
            System.out.print("exception " + e);
            stopSelf();
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images").exists()) {
            imagesPath = "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
            videoPath = "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
            audioPath = "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio";


        } else {
            //WhatsApp
            imagesPath = "/WhatsApp/Media/WhatsApp Images";
            videoPath = "/WhatsApp/Media/WhatsApp Video";
            audioPath = "/WhatsApp/Media/WhatsApp Audio";


        }
        // From Android R the media lives under Android/media/com.whatsapp; below R it lives in the
        // top-level WhatsApp folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //WhatsApp
            imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
            String dirPath = Environment.getExternalStorageDirectory()
                    + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes";


            File directory = new File(dirPath);
            try {
                // If WhatsApp Voice Notes holds subfolders 7 and 12, this becomes .../WhatsApp
                // Voice Notes/12/. With no numeric subfolder it is the base folder plus a slash,
                // and if the listing fails the catch uses the base folder with no trailing slash.
                voiceNotesPath = findLatestVoiceNote(directory) + "/";
            } catch (Exception e) {
                voiceNotesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes";

                e.printStackTrace();
            }

            audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio";
            documentsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents";

        } else {
            //WhatsApp
            imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";
            String dirPath = Environment.getExternalStorageDirectory()
                    + "/WhatsApp/Media/WhatsApp Voice Notes/";


            File directory = new File(dirPath);
            try {
                voiceNotesPath = findLatestVoiceNote(directory) + "/";
            } catch (Exception e) {
                // Unlike the fallback in the R branch, this one keeps the trailing slash.
                voiceNotesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes/";

                e.printStackTrace();
            }
            audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio";
            documentsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents";

        }
        // Observers sharing a directory share one FileObserver
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // The video watcher is stored in the static field before it is registered. If the
            // folder's set already has a member, that member's FileObserver is reused; otherwise a
            // new VideoEventDispatcher is made for the folder and given the set. startWatching is
            // called in both cases before the watcher joins the set, so a second start with the
            // same videoPath reuses the first watcher's observer.
            FileWatcherC videoWatcher = new VideoStatusObserver(this, videoPath);
            videoObserver = videoWatcher;
            HashMap<File, Set<FileWatcherC>> watchers = FileWatcherC.watchersByFile;
            // Locking the shared map keeps the check, create and reuse steps together against
            // other code that locks the same map.
            synchronized (watchers) {
                if (!watchers.containsKey(videoWatcher.file)) {
                    watchers.put(videoWatcher.file, new HashSet<>());
                }
                Set<FileWatcherC> set = watchers.get(videoWatcher.file);
                FileObserver fileObserver;
                if (set.size() > 0) {
                    fileObserver = set.iterator().next().observer;
                } else {
                    fileObserver = new VideoEventDispatcher(videoWatcher, videoWatcher.file.getPath(), set);
                }
                videoWatcher.observer = fileObserver;
                fileObserver.startWatching();
                set.add(videoWatcher);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Same registration as the video block, for the chosen voice-notes folder with
            // VoiceNoteEventDispatcher and FileWatcherD's map.
            FileWatcherD voiceWatcher = new VoiceStatusObserver(this, voiceNotesPath);
            voiceNoteObserver = voiceWatcher;
            HashMap<File, Set<FileWatcherD>> watchers = FileWatcherD.watchersByFile;
            synchronized (watchers) {
                if (!watchers.containsKey(voiceWatcher.file)) {
                    watchers.put(voiceWatcher.file, new HashSet<>());
                }
                Set<FileWatcherD> set = watchers.get(voiceWatcher.file);
                FileObserver fileObserver;
                if (set.size() > 0) {
                    fileObserver = set.iterator().next().observer;
                } else {
                    fileObserver = new VoiceNoteEventDispatcher(voiceWatcher, voiceWatcher.file.getPath(), set);
                }
                voiceWatcher.observer = fileObserver;
                fileObserver.startWatching();
                set.add(voiceWatcher);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Same registration, for the audio folder with StatusEventDispatcher and FileWatcher's
            // map.
            FileWatcher audioWatcher = new AudioStatusObserver(this, audioPath);
            audioObserver = audioWatcher;
            HashMap<File, Set<FileWatcher>> watchers = FileWatcher.watchersByFile;
            synchronized (watchers) {
                if (!watchers.containsKey(audioWatcher.file)) {
                    watchers.put(audioWatcher.file, new HashSet<>());
                }
                Set<FileWatcher> set = watchers.get(audioWatcher.file);
                FileObserver fileObserver;
                if (set.size() > 0) {
                    fileObserver = set.iterator().next().observer;
                } else {
                    fileObserver = new StatusEventDispatcher(audioWatcher, audioWatcher.file.getPath(), set);
                }
                audioWatcher.observer = fileObserver;
                fileObserver.startWatching();
                set.add(audioWatcher);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Same registration, for the documents folder with DocumentEventDispatcher and
            // FileWatcherB's map.
            FileWatcherB documentWatcher = new DocumentStatusObserver(this, documentsPath);
            documentObserver = documentWatcher;
            HashMap<File, Set<FileWatcherB>> watchers = FileWatcherB.watchersByFile;
            synchronized (watchers) {
                if (!watchers.containsKey(documentWatcher.file)) {
                    watchers.put(documentWatcher.file, new HashSet<>());
                }
                Set<FileWatcherB> set = watchers.get(documentWatcher.file);
                FileObserver fileObserver;
                if (set.size() > 0) {
                    fileObserver = set.iterator().next().observer;
                } else {
                    fileObserver = new DocumentEventDispatcher(documentWatcher, documentWatcher.file.getPath(), set);
                }
                documentWatcher.observer = fileObserver;
                fileObserver.startWatching();
                set.add(documentWatcher);
            }
        }
        // Written on every start, including on R and above, where no watchers are created.
        PrefsHelper.INSTANCE.setValue(getResources().getString(R.string.service_is_running_pref), Boolean.TRUE, getApplicationContext());
        // The default result is START_STICKY for current target SDKs, so the system may restart
        // the service after killing it.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Method that when implemented, allows to bound this service with an activity
     *
     * @param intent Activity's intent
     * @return null since it's not binded
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On O and above the alert goes through showNotification and its channel; below O it is built
     * directly, since channels do not exist there.
     */
    public final void showStatusNotification() {
        Intent notificationIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.change_pass_pref), false, getApplicationContext())) {
                notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
            } else {
                notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
            }
            // 4 is the Documents tab.
            notificationIntent.putExtra(getResources().getString(R.string.is_image_intent), 4);

            notificationIntent.putExtra(getString(R.string.is_from_notif_key), true);
            // setFlags replaces any earlier flags; showNotification then adds its own task flags
            // to a copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            showNotification(context, getResources().getString(R.string.app_name), getResources().getString(R.string.documents_status_availible_please_check), notificationIntent);
        } else {
            // Below O the builder's channel id is ignored, so null is passed and PRIORITY_MIN
            // alone sets how the alert is shown.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, (String) null);
            mBuilder.setSmallIcon(R.drawable.ic_icon_logo);
            mBuilder.setContentTitle(getResources().getString(R.string.app_name));
            mBuilder.setContentText(getResources().getString(R.string.new_status_availible_please_check));
            mBuilder.setAutoCancel(true);

            mBuilder.setPriority(Notification.PRIORITY_MIN);


            notificationIntent = new Intent(this, MainActivity_Deleted_Media.class);
            notificationIntent.putExtra(getResources().getString(R.string.is_image_intent), 4);

            notificationIntent.putExtra(getString(R.string.is_from_notif_key), true);

            // CLEAR_TOP closes any activities above an existing MainActivity_Deleted_Media in the
            // task and delivers this intent to it.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // The extra key is the app name string; the value is null if onStartCommand has not
            // yet set documentsPath.
            notificationIntent.putExtra(getResources().getString(R.string.app_name), documentsPath);

            // Request code 4 is fixed, so together with FLAG_UPDATE_CURRENT every pre-O alert
            // shares one PendingIntent, and each new alert overwrites the extras of earlier ones.
            PendingIntent resultPendingIntent =

                    PendingIntent.getActivity(
                            this,
                            4,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            // A random id from 0 to 999 lets successive alerts stack unless two ids collide.
            NotificationManager mNotifyMgr =

                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Builds the notification and issues it.

            mNotifyMgr.notify(random.nextInt(1000), mBuilder.build());
        }
    }


}
