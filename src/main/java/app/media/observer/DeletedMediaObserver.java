/*
 * Watches one folder and keeps private copies of audio files so they can be restored after
 * deletion. On Android 11 and later, a file moved into the folder is read through a content URI
 * built from basePath and copied into the app's files directory. When a .opus, .ogg or .mp3 file
 * is later deleted, that copy is found and written into the shared audio collection through
 * MediaStore. Audio deletes also post a notification when the preference allows, and local
 * broadcasts follow each handled event. The static MainActivity_Deleted_Media.emptyText holds the
 * key of the last handled event so that an immediate repeat is skipped.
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

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.Utils;
import app.prefs.PrefsHelper;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeletedMediaObserver extends FileObserver {

    /**
     * Used for the content resolver, the files directory, string resources, preferences and
     * notifications, all from FileObserver's background thread.
     */
    public Context context;
    /**
     * Prefix of the content URI for arriving files; the event name is appended after %2F, the
     * percent-encoded slash, so the whole URI stays one encoded string.
     */
    public String basePath;

    /**
     * Only stores its arguments; FileObserver delivers no events until startWatching is called.
     */
    public DeletedMediaObserver(File file, Context context, String basePath) {
        super(file);
        this.basePath = basePath;
        this.context = context;
    }


    /**
     * Called on FileObserver's background thread with the event code in i and the affected name,
     * relative to the watched folder, in s; a null name ends handling at once, before any logging.
     */
    @Override
    public void onEvent(int i, @Nullable String s) {
        if (s == null) {
            return;
        }
        OutputStream output = null;
        Log.d("Event call", "event");
        switch (i) {
            case FileObserver.DELETE:
                // Names equal to .probe are ignored and, unlike every other name, never update the
                // stored event key.
                if (!s.equals(".probe")) {
                    // The key mixes name and event code, so only a DELETE of the same name
                    // directly after another is skipped; any other name handled in between
                    // replaces the key and lets the name through again. The suffix test is
                    // case-sensitive: a.ogg passes, a.OGG does not.
                    String path = Utils.concatStringInt(s, i);
                    // Skip a repeated event for the same file
                    if (!path.equals(MainActivity_Deleted_Media.emptyText)
                            && (s.endsWith(".opus") || s.endsWith(".ogg") || s.endsWith(".mp3"))) {
                        // Only Android 11 and later restore anything; older versions go straight
                        // to the notification step.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Look up the copy kept in the app's files directory
                            String path_ = context.getFilesDir().toString();
                            Log.d("test", "onStart: " + path_);
                            // Looks for the copy by name, case-insensitive, among .ogg, .opus
                            // and .mp3 files. With no match, path_ stays the directory path itself.
                            File[] savedFiles = new File(path_).listFiles();
                            // The first match wins and the comparison ignores case, so for s =
                            // note.opus a kept NOTE.opus matches while a kept note.ogg does not.
                            for (int j = 0; j < savedFiles.length; j++) {
                                if ((savedFiles[j].getName().endsWith(".ogg") || savedFiles[j].getName().endsWith(".opus") || savedFiles[j].getName().endsWith(".mp3"))
                                        && savedFiles[j].getName().equalsIgnoreCase(s)) {
                                    path_ = savedFiles[j].getPath();
                                    break;
                                }
                            }
                            InputStream is = null;
                            try {
                                is = context.getContentResolver().openInputStream(Uri.fromFile(new File(path_)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // With no saved copy nothing is restored or announced.
                            if (is == null) return;
                            ContentResolver resolver = context.getContentResolver();
                            ContentValues values = new ContentValues();

                            // replace swaps every .opus in the name, so voice.opus becomes
                            // voice.ogg and the entry is shown as Deleted Audio, then the app
                            // name, then voice.ogg; .ogg and .mp3 names stay as they are.
                            String originalName = s.replace(".opus", ".ogg");
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                                    "Deleted Audio " + context.getString(R.string.app_name) + " " + originalName);
                            if (s.endsWith(".opus"))
                                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
                            else{
                                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                            }
                            // RELATIVE_PATH exists from Android 10, so inside this Android 11
                            // branch the check always holds and the entry always lands in a
                            // subfolder of the shared Music directory.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                        Environment.DIRECTORY_MUSIC + File.separator + "examplesoft LorreTro/Deleted Audios/Deleted Audios");
                            }
                            // insert returns the content URI of the new row, and the copy below
                            // writes the bytes into it through openOutputStream.
                            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            Log.d("Android11Problem", uri.toString());
                            try {
                                output = resolver.openOutputStream(uri);
                                Objects.requireNonNull(output);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream; any exception during the copy is only logged, and the
                                // broadcast below is still sent.
                                int read = 0;
                                byte[] bytes = new byte[1024];
                                while ((read = is.read(bytes)) > 0) {
                                    output.write(bytes, 0, read);
                                }
                                output.close();
                                is.close();

                                Log.d("TAG", "saveImage: saved");
                                output.flush();
                                output.close();
                            } catch (Exception e) {
                                Log.d("TAG", "saveImage: Exception" + e.getMessage());
                                e.printStackTrace();
                            }

                            // Sends the audio-saved action through StatusFileUtils.context rather
                            // than this observer's context, after the restore attempt.
                            Intent intent = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_audio));
                            LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(intent);
                        }
                        // This block sits outside the Android 11 check, so it runs on every
                        // version for audio deletes that pass the filters; notifications stay on
                        // unless the preference holds false, the default being true.
                        if (PrefsHelper.INSTANCE.getBoolean(context.getResources().getString(R.string.show_notification_pref), true, context)) {
                            // Before Android 8 notification channels do not exist, so the builder
                            // gets a null channel id and PRIORITY_MIN sets how the notification
                            // ranks.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {

                                Intent targetIntent;

                                NotificationCompat.Builder nbn = new NotificationCompat.Builder(context, (String) null)
                                        .setSmallIcon(R.drawable.ic_icon_logo)
                                        .setContentTitle(context.getResources().getString(R.string.app_name))
                                        .setAutoCancel(true)
                                        .setPriority(NotificationCompat.PRIORITY_MIN)
                                        .setContentText("Deleted Audio Available");
                                if (Utils.getConfigFlag(context, PrefsHelper.INSTANCE, context.getResources().getString(R.string.change_pass_pref), false)) {
                                    targetIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                } else {
                                    targetIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                }
                                // Marks the launch with value 2 under is_image_intent and with the
                                // from-notification flag; CLEAR_TOP reuses an existing instance of
                                // the activity and closes activities above it.
                                targetIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 2);
                                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                targetIntent.putExtra(context.getResources().getString(R.string.app_name), "/storage/emulated/0/WhatsApp/Media/WhatsApp Images");
                                targetIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                int code = 0;
                                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification
                                // on this path share one PendingIntent whose extras the latest
                                // post replaces; targets of Android 12 and later must pass
                                // FLAG_IMMUTABLE or FLAG_MUTABLE.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, code, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                nbn.setContentIntent(contentIntent);
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // The id comes from Utils.randomInt(1000), so a new post replaces
                                // an earlier one only when the two ids are equal.
                                notificationManager.notify(Utils.randomInt(1000), nbn.build());
                            } else {
                                Intent targetIntent;
                                if (Utils.getConfigFlag(context, PrefsHelper.INSTANCE, context.getResources().getString(R.string.change_pass_pref), false)) {
                                    targetIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                } else {
                                    targetIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                }
                                // Unlike the older path, this one also tags the launch with
                                // notipos set to audionotes.
                                targetIntent.putExtra("notipos", "audionotes");
                                targetIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 2);
                                targetIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                // NEW_TASK is required to start an activity from a non-activity
                                // context, and CLEAR_TASK clears that task before the activity
                                // starts.
                                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Context context1 = context;
                                String contentTitle = context.getResources().getString(R.string.app_name);
                                NotificationManager notificationManager = (NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE);
                                // The same value is both the PendingIntent request code and the
                                // notification id, so each post gets its own PendingIntent unless
                                // two draws are equal.
                                int code = Utils.randomInt(1000);
                                // The channel id is the installed package path and the channel
                                // name is the app name; creating a channel that already exists
                                // keeps its user-set importance.
                                String channelId = context1.getPackageCodePath();
                                NotificationChannel notificationChannel;
                                String contentText = context1.getResources().getString(R.string.app_name);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    notificationChannel = new NotificationChannel(channelId, contentText, NotificationManager.IMPORTANCE_DEFAULT);
                                } else {
                                    notificationChannel = null;
                                }
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                                List<Intent> list = new ArrayList<>();
                                list.add(targetIntent);
                                PendingIntent contentIntent = null;
                                if (list.isEmpty()) {
                                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                                }
                                Intent[] intents = list.toArray(new Intent[list.size()]);
                                // Follows what TaskStackBuilder does: the first intent is copied
                                // and given NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so a tap starts
                                // a fresh task that returns to the home screen on back, while
                                // targetIntent itself is left unchanged.
                                intents[0] = new Intent(intents[0]).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                // With one intent in the array, getActivities starts just
                                // MainActivity_Deleted_Media.
                                contentIntent = PendingIntent.getActivities(context1, code, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                                // The builder names channelId, so the post goes to the channel
                                // created above; on Android 8 and later a post naming no existing
                                // channel is not shown.
                                NotificationCompat.Builder nbn = new NotificationCompat.Builder(context1, channelId)
                                        .setSmallIcon(R.drawable.ic_icon_logo)
                                        .setContentTitle(contentTitle)
                                        .setAutoCancel(true)
                                        .setContentText("Deleted Audio Available")
                                        .setContentIntent(contentIntent);

                                Notification notification = nbn.build();
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                notificationManager.notify(code, nbn.build());
                            }
                        }
                        // Sent after every matching delete on any version, even when nothing was
                        // restored (below Android 11, where this class restores nothing).
                        Intent intent = new Intent(context.getResources().getString(R.string.intent_file_saved_images));
                        // Uses the images-saved action on this observer's own context, unlike the
                        // audio-saved action above.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    // Stored for every non-.probe DELETE, audio or not; only an early return
                    // above, when no saved copy opens, skips it, so a repeated DELETE of that name
                    // is tried again.
                    MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(s, i);
                }
                break;

            // A name moved into the folder is kept on Android 11 and later so that a later DELETE
            // can restore it; no extension filter applies here, so every arriving name except
            // .probe is copied.
            case FileObserver.MOVED_TO:
                if (!s.equals(".probe")) {
                    // This key has the same form as the one the
                    // DELETE branch builds from its event code.
                    String path = Utils.concatStringInt(s, FileObserver.MOVED_TO);
                    if (!path.equals(MainActivity_Deleted_Media.emptyText)){

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            InputStream is = null ;

                            FileOutputStream fos = null ;

                            // For a name a.opus the source URI is basePath, then %2F, then a.opus.
                            String url = Utils.concatThree(basePath,"%2F",s);

                            try {
                                is = context.getContentResolver().openInputStream(Uri.parse(url));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // An unreadable source leaves no empty copy behind.
                            if (is == null) return;
                            try {
                                // The copy keeps the event's name in the files directory,
                                // replacing any earlier file of that name; this is the folder the
                                // DELETE branch searches.
                                fos = new FileOutputStream(new File(context.getFilesDir().toString(), s));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                int read = 0;
                                byte[] bytes = new byte[1024];
                                while ((read = is.read(bytes)) > 0) {
                                    fos.write(bytes, 0, read);
                                }
                                fos.close();
                                is.close();
                                Log.d("TAG", "saveImage: saved");
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                Log.d("TAG", "saveImage: Exception" + e.getMessage());
                                e.printStackTrace();
                            }


                            Environment.getExternalStorageDirectory().toString();
                            // Lists the files directory only to log each name; nothing is changed.
                            String directory = context.getFilesDir().toString();
                            Log.d("test", "onStart: " + directory);
                            File file = new File(directory);
                            File[] files = file.listFiles();
                            for (int j = 0; j < files.length; j++) {
                                Log.d("files", "" + files[j].getName() + "  ");
                            }

                            // Sends the audio-saved action after the copy, even if the copy failed
                            // and was only logged.
                            Intent intent = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_audio));
                            LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(intent);
                        }
                    }
                    // Stored on every version, so a repeated MOVED_TO of the same name is skipped
                    // even where nothing is copied; when the source cannot be opened, the early
                    // return above means the key is not stored.
                    MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(s, FileObserver.MOVED_TO);
                }

        }
        // Every named event that reaches this point is logged, including event codes the switch
        // does not handle.
        Log.d("New File Observer", s + " New File Path");
        if (i == FileObserver.DELETE) {
            Log.d("Observer", s + " New File Path");
        }

        if (i == FileObserver.MOVED_TO) {
            Log.d("Observer", "file arrived, New file is: "+s);
        }
    }
}
