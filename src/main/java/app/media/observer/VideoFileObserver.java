/*
 * Handles FileObserver callbacks for one folder by name and event type. A DELETE of a video name
 * either restores a same-named copy from getFilesDir() (Android 11 and up) or hands the name to
 * StatusFileUtils, then may notify and broadcasts. A MOVED_TO is handed to
 * StatusFileUtils.saveStreamedVideo. A single static key in MainActivity_Deleted_Media.emptyText
 * holds the most recent name-and-event pair so an immediate repeat is skipped, and
 * VoiceNoteObserver reads and writes the same key. On Android 11 and up, a restore needs the
 * cached copy to be in place before the deletion arrives.
 */
package app.media.observer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.PrefsHelper;
import app.util.Utils;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Watches one folder. When a video file is deleted on Android 11 and up, the copy kept under
 * getFilesDir() is republished into the shared video collection. On older releases the name is
 * handed to StatusFileUtils. A notification and broadcasts follow in both cases. Moves into the
 * folder go to saveStreamedVideo, on Android 11 and up only.
 */
public class VideoFileObserver extends FileObserver {
    /**
     * Supplies the files directory, content resolver, preferences, strings and notification
     * service, so it has to stay usable for as long as events can arrive.
     */
    public Context context;
    /**
     * Passed unchanged to StatusFileUtils.saveStreamedVideo on each MOVED_TO event; the deletion
     * path never reads it.
     */
    public String folder;
    /**
     * The single-argument FileObserver constructor watches every event type on the given path, and
     * events are only delivered after startWatching() is called on this observer.
     */
    public VideoFileObserver(File file, Context context,String folder) {
        super(file);
        this.context=context;
        this.folder=folder;
    }

    @Override
    public void onEvent(int event, String file) {
        // The name is null for events about the watched folder itself, and those are ignored.
        if (file == null)
            return;
        Log.d("Event call","event");
        // Names equal to .probe are ignored here and, below, for moves as well.
        if (event == FileObserver.DELETE && !file.equals(".probe")){
            // Skip a repeated event for the same file
            if(!Utils.concatStringInt(file,FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)){
                // The extension test is case-sensitive, so a name such as clip.MP4 gets no
                // restore, notification or broadcast, though its key is still recorded after this
                // block.
                if(file.endsWith(".3gp")||file.endsWith(".mp4")||file.endsWith(".flv")||file.endsWith(".mkv")||file.endsWith(".webm")||file.endsWith(".avi")) {
                    // Android 11 (R) and later restore from the private cache, while earlier
                    // releases delegate by name in the else branch.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        String filepath = context.getFilesDir().toString();
                        Log.d("test", "onStart: " + filepath);
                        File ft = new File(filepath);
                        // The cache is scanned for a name equal to the deleted one, ignoring case,
                        // and the cached name must itself end in a lowercase extension: deleted
                        // clip.mp4 matches a cached CLIP.mp4 but not clip.MP4. The first match in
                        // listing order wins, and with no match filepath still names the directory
                        // itself.
                        File[] fileCount = ft.listFiles();
                        for (int i = 0; i < fileCount.length; i++) {

                            if(fileCount[i].getName().endsWith(".3gp")||
                                    fileCount[i].getName().endsWith(".mp4")||
                                    fileCount[i].getName().endsWith(".flv")||
                                    fileCount[i].getName().endsWith(".mkv")||
                                    fileCount[i].getName().endsWith(".webm")||
                                    fileCount[i].getName().endsWith(".avi")){
                                if(fileCount[i].getName().equalsIgnoreCase(file)){
                                    filepath = fileCount[i].getPath();
                                    break;
                                }
                            }
                        }
                        InputStream ins = null;
                        try {
                            // The cached file is opened through the content resolver as a file
                            // URI, and a failed open leaves ins null. The return that follows also
                            // skips storing the duplicate key, so a repeat of this deletion is
                            // processed again.
                            ins= context.getContentResolver().openInputStream(Uri.fromFile(new File(filepath)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // With no cached copy nothing is restored or announced.
                        if (ins == null) return;

                        ContentResolver resolver = context.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // The display name puts text before the deleted name. For clip.mp4 it is
                        // Deleted Video, the app name, then clip.mp4, joined by single spaces.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Deleted Video " + context.getString(R.string.app_name) + " " + file);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                        // This branch runs only on R or later, so the Q test always holds and the
                        // item always gets the DCIM subfolder path.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+ File.separator + "examplesoft LorreTro/Deleted Videos");
                        }
                        // The insert creates a new entry in the external video collection and
                        // returns its content URI, which the output stream below writes into.
                        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Log.d("Android11Problem",uri.toString());
                        OutputStream outputStream = null;
                        try {
                            outputStream = resolver.openOutputStream(uri);
                            Objects.requireNonNull(outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            // Any exception is only logged, and the broadcast below is still sent.
                            byte[] buff = new byte[1024];
                            int len = 0;
                            while ((len = ins.read(buff)) > 0) {
                                outputStream.write(buff, 0, len);
                            }
                            outputStream.close();
                            ins.close();
                            Log.d("TAG", "saveImage: saved");
                            outputStream.flush();
                            outputStream.close();
                        } catch (Exception e) {
                            Log.d("TAG", "saveImage: Exception" + e.getMessage());
                            e.printStackTrace();
                        }

                        // This is sent through StatusFileUtils.context rather than this observer's
                        // context.
                        Intent intent2 = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_videos));
                        // LocalBroadcastManager reaches only receivers registered in this process,
                        // so StatusFileUtils.context must already be set when a deletion arrives.
                        LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(StatusFileUtils.context);
                        manager2.sendBroadcast(intent2);
                    }else {
                        // Before R only the bare name is passed on, and no cache lookup happens
                        // here.
                        StatusFileUtils.copyStatusImage(file);
                    }
                    // Notifications stay on unless show_notification_pref has been stored as
                    // false.
                    if(PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.show_notification_pref),true,context)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //Building notification here
                            Intent intent = null;
                            // Both branches build the same intent, so the change_pass_pref flag
                            // does not change which screen opens.
                            if (Utils.getConfigFlag(context,PrefsHelper.instance,context.getResources().getString(R.string.change_pass_pref),false)) {
                                intent =  new Intent(context, MainActivity_Deleted_Media.class);
                            } else {
                                intent =  new Intent(context, MainActivity_Deleted_Media.class);
                            }

                            // Value 1 together with notipos set to videos selects videos; the
                            // voice-note observer sends 3 and voicenotes.
                            intent.putExtra(context.getResources().getString(R.string.is_image_intent),1);
                            intent.putExtra("notipos","videos");
                            intent.putExtra(context.getString(R.string.is_from_notif_key),true);
                            // The random id serves as both the notify id and the PendingIntent
                            // request code. If it repeats, the newer notification replaces the
                            // shown one that has the same id.
                            int notificationId = Utils.randomInt(1000);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            CharSequence name = context.getResources().getString(R.string.app_name);
                            NotificationManager notificationManager = null;
                            String title = name.toString();
                            notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The channel id is the APK path from getPackageCodePath, and the
                            // builder below uses the same string so the notification lands on this
                            // channel. Creating a channel whose id already exists does not add a
                            // second one.
                            String package_name = context.getPackageCodePath();
                            String channelName = context.getResources().getString(R.string.app_name);
                            NotificationChannel notificationChannel = null;
                            // Inside the O branch these version tests always hold.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationChannel = new NotificationChannel(package_name,
                                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }

                            // The list holds exactly one intent, so the guard below cannot throw.
                            ArrayList<Intent> intents = new ArrayList<Intent>();
                            intents.add(intent);

                            if (intents.isEmpty()) {
                                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                            }
                            Intent[] intentsArray = intents.toArray(new Intent[intents.size()]);
                            // Start the root intent in a fresh task above home
                            intentsArray[0] = new Intent(intentsArray[0])
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            // The notification id is the request code, so each notification
                            // keeps its own extras.
                            PendingIntent pendingIntent = PendingIntent.getActivities(context, notificationId, intentsArray,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

                            // Registers the same channel object again, which leaves the existing
                            // channel in place.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, package_name);

                            builder.setSmallIcon(R.drawable.ic_icon_logo);
                            builder.setContentTitle(title);
                            builder.setAutoCancel(true);
                            builder.setContentText("Deleted Video Available");
                            builder.setContentIntent(pendingIntent);
                            // The flag is set on one built copy, but notify posts a second build,
                            // so auto-cancel on the posted notification comes from setAutoCancel.
                            Notification notification = builder.build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(notificationId, builder.build());
                        } else {
                            // Before O there are no channels, so a null channel id is accepted,
                            // and priority MIN ranks the notification low.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
                            builder.setSmallIcon(R.drawable.ic_icon_logo);
                            builder.setContentTitle(context.getResources().getString(R.string.app_name));
                            builder.setContentText(context.getResources().getString(R.string.new_status_availible_please_check));
                            builder.setAutoCancel(true);
                            builder.setPriority(NotificationCompat.PRIORITY_MIN);
                            Intent notificationIntent = null;
                            if (Utils.getConfigFlag(context,PrefsHelper.instance,context.getResources().getString(R.string.change_pass_pref),false)) {
                                notificationIntent =  new Intent(context, MainActivity_Deleted_Media.class);
                            } else {
                                notificationIntent =  new Intent(context, MainActivity_Deleted_Media.class);
                            }
                            notificationIntent.putExtra(context.getResources().getString(R.string.is_image_intent),1);
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // This extra is keyed by the app name string and carries a fixed path
                            // string.
                            notificationIntent.putExtra(context.getResources().getString(R.string.app_name),"/storage/emulated/0/WhatsApp/Media/WhatsApp Images");
                            notificationIntent.putExtra(context.getString(R.string.is_from_notif_key),true);
                            // Request code 0 with FLAG_UPDATE_CURRENT makes every pre-O
                            // notification from here share one PendingIntent, whose extras are
                            // replaced by the latest ones.
                            PendingIntent contentIntent = PendingIntent.getActivity(context,
                                    0, notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(contentIntent);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            int id = Utils.randomInt(1000);
                            notificationManager.notify(id, builder.build());
                        }
                    }
                    // Sent for every deletion whose name has a video extension, on any release and
                    // whether or not a notification was shown, except after the early return for a
                    // missing cached copy.
                    Intent intent = new Intent(this.context.getResources().getString(R.string.intent_file_saved_images));
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
                    manager.sendBroadcast(intent);

                }
            }
            // The key for name plus DELETE is stored for every deletion that reaches here,
            // whatever its extension. Only the latest pair is remembered: DELETE a.mp4 twice in a
            // row runs once, but DELETE a.mp4, DELETE b.mp4, DELETE a.mp4 runs all three.
            MainActivity_Deleted_Media.emptyText=Utils.concatStringInt(file,FileObserver.DELETE);

        }
        // Moves are acted on only on R and later, and on older releases only the key is recorded.
        if(event == FileObserver.MOVED_TO && !file.equals(".probe")){
            if(!Utils.concatStringInt(file,FileObserver.MOVED_TO).equals(MainActivity_Deleted_Media.emptyText)) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {

                    // The name, this context and the folder string are handed over unchanged.
                    StatusFileUtils.saveStreamedVideo(file, context, folder);
                }
            }
            MainActivity_Deleted_Media.emptyText=Utils.concatStringInt(file,FileObserver.MOVED_TO);

        }

        // Every event with a non-null name reaches these log lines, whether or not it was handled
        // above.
        Log.d("New File Observer", file + " New File Path");
        if(event == FileObserver.DELETE)
            Log.d("Observer", file + " New File Path");
        if(event == FileObserver.MOVED_TO)
            Log.d("Observer", "file arrived, New file is: " + file);
    }
}
