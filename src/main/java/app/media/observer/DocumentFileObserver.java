/*
 * Keeps a private cache of document files from one watched directory so that a deleted one can be
 * put back. When a listed document arrives by move, onEvent copies it into the app's files
 * directory: through the content resolver on Android 11 and later, through StatusFileUtils on
 * earlier releases. When such a document is deleted, the cached copy is written to shared storage
 * as a new MediaStore entry, or the name goes to StatusFileUtils.copyStatusImage on older
 * releases. After a restore it may post a notification and sends local broadcasts. The static
 * MainActivity_Deleted_Media.emptyText, which the image observer also writes, holds the key of the
 * last handled path and event, so a repeat of the same pair in a row does nothing.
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The watched directory is fixed at construction and cannot change. Events for it arrive on
 * FileObserver's own thread, so every step in onEvent runs off the main thread.
 */
public class DocumentFileObserver extends FileObserver {
    /**
     * Base content URI text for the watched folder. The MOVED_TO branch appends "%2F", an encoded
     * slash, and the file name to it to open the document that arrived.
     */
    public String mediaPath;
    /**
     * Used for the files directory, the content resolver, preferences and notifications, in both
     * branches of onEvent.
     */
    public Context context;

    /**
     * Only builds the observer. The caller must call startWatching() before any event reaches
     * onEvent, and stopWatching() to end delivery.
     */
    public DocumentFileObserver(File file, Context context, String mediaPath) {
        super(file);
        this.mediaPath = mediaPath;
        this.context = context;
    }

    /**
     * Receives every event mask, with the name relative to the watched directory. Only the exact
     * values 512 and 128 act. A mask that carries extra bits, such as the directory flag, matches
     * neither and only reaches the logging at the end.
     */
    @Override
    public void onEvent(int event, String path) {
        Log.d("Event call", "event");
        // Events about the watched directory itself come with a null path, so there is no file to
        // handle.
        if (path == null) {
            return;
        }
        // isDocumentFile is true only for the nine document extensions listed. The match is
        // case-sensitive, so "a.PDF" leaves it false and neither branch copies or restores that
        // file.
        boolean isDocumentFile = false;
        // The double negation means that at least one suffix matches. Example: for "report.docx"
        // the term !endsWith(".docx") is false, so the whole AND is false, its negation is true,
        // and the flag is set.
        if (!(!path.endsWith(".pdf") && !path.endsWith(".xls")
                && !path.endsWith(".docx") && !path.endsWith(".zip")
                && !path.endsWith(".rar") && !path.endsWith(".txt")
                && !path.endsWith(".doc") && !path.endsWith(".xlsx")
                && !path.endsWith(".ppt"))) {
            isDocumentFile = true;
        }
        // Both branches share these two variables, and each opens its own streams. They stay null
        // when opening fails.
        OutputStream output = null;
        InputStream input = null;
        // 512 is FileObserver.DELETE: restore the cached copy of the removed document
        if (event == 512) {
            // A file named ".probe" is ignored by both branches, and it also leaves the dedup key
            // unchanged.
            if (!path.equals(".probe")) {
                // Key for this path and event. If it equals emptyText, the same delete was the
                // last event handled, so the restore is skipped; the key is still written again
                // after this block.
                String event512 = Utils.concatStringInt(path, 512);

                if (!event512.equals(MainActivity_Deleted_Media.emptyText)) {
                    if (isDocumentFile) {
                        // From Android 11 the cache lives in the app's files directory and is read
                        // back directly. Older releases hand the work to StatusFileUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Context context1 = context;
                            ArrayList<File> savedFiles = StatusFileUtils.imageFiles;
                            String filePath = context1.getFilesDir().toString();
                            Log.d("test", "onStart: " + filePath);
                            File kk = new File(filePath);
                            File[] destinationList = kk.listFiles();
                            // Searches the files directory for a file with a document suffix whose
                            // name equals the deleted name, ignoring case. The first match
                            // replaces filePath with its full path.
                            for (int i = 0; i < destinationList.length; i++) {
                                if (destinationList[i].getName().endsWith(".pdf") || destinationList[i].getName().endsWith(".xls")
                                        || destinationList[i].getName().endsWith(".docx") || destinationList[i].getName().endsWith(".zip")
                                        || destinationList[i].getName().endsWith(".rar") || destinationList[i].getName().endsWith(".txt")
                                        || destinationList[i].getName().endsWith(".doc") || destinationList[i].getName().endsWith(".xlsx")
                                        || destinationList[i].getName().endsWith(".ppt")) {
                                    if (destinationList[i].getName().equalsIgnoreCase(path)) {
                                        filePath = destinationList[i].getPath();
                                        break;
                                    }
                                }
                            }
                            // A FileNotFoundException is only logged, and the method continues
                            // only when the cached copy was opened.
                            try {
                                input = context1.getContentResolver().openInputStream(Uri.fromFile(new File(filePath)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // With no cached copy nothing is restored or announced.
                            if (input == null) return;
                            ContentResolver resolver = context1.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            String MEDIA_TYPE;
                            String MEDIA_PATH;
                            MEDIA_TYPE = "application/*";
                            // Restored documents go to a fixed subfolder of the shared Documents
                            // directory. The display name is prefixed with the app name, giving
                            // for example "Deleted Document <app name> report.pdf".
                            MEDIA_PATH = Environment.DIRECTORY_DOCUMENTS + File.separator + "examplesoft LorreTro/Deleted Documents";
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Deleted Document " + context1.getString(R.string.app_name) + " " + path);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, MEDIA_TYPE);
                            // Inside the Android 11 branch this check always holds. RELATIVE_PATH
                            // is available from Android 10.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, MEDIA_PATH);
                            }
                            // Inserts an empty row into the external Files collection. The
                            // returned URI is then opened for writing so the cached bytes can be
                            // streamed into it.
                            Uri itemUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                            Log.d("Android11Problem", itemUri.toString());
                            try {
                                output = resolver.openOutputStream(itemUri);
                                Objects.requireNonNull(output);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Copies in 1 KB chunks. read returns -1 at end of stream and
                                // returns 0 only for an empty buffer, so the test > 0 ends the
                                // loop at end of file.
                                final byte[] buffer = new byte[1024];
                                int count;
                                while ((count = input.read(buffer)) > 0) {
                                    output.write(buffer, 0, count);
                                }
                                output.close();
                                input.close();
                                Log.d("TAG", "saveImage: saved");
                                output.flush();
                                output.close();
                            } catch (Exception e) {
                                Log.d("TAG", "saveImage: Exception" + e.getMessage());
                                e.printStackTrace();
                            }
                            // Announces the restore with the documents action string, sent through
                            // the static StatusFileUtils.context.
                            Intent newFileCreated = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_docs));
                            LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(newFileCreated);
                        } else {
                            // Before Android 11 only the file name is passed on, and
                            // StatusFileUtils.copyStatusImage handles the restore.
                            StatusFileUtils.copyStatusImage(path);
                        }

                        // The notification preference counts as on when it has never been set.
                        if (PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.show_notification_pref), true, context)) {
                            // Releases before Android 8 have no channels, so the builder gets a
                            // null channel id.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, (String) null)
                                        .setSmallIcon(R.drawable.ic_icon_logo)
                                        .setContentTitle(context.getResources().getString(R.string.app_name))
                                        .setContentText(context.getResources().getString(R.string.new_status_availible_please_check))
                                        .setAutoCancel(true)
                                        .setPriority(NotificationCompat.PRIORITY_MIN);

                                Intent resultIntent;
                                if (Utils.getConfigFlag(context, PrefsHelper.instance, context.getResources().getString(R.string.change_pass_pref), false)) {
                                    resultIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                } else {
                                    resultIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                }
                                // Value 4 is sent under the is_image_intent key. The image
                                // observer sends 0 under the same key.
                                resultIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 4);
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                resultIntent.putExtra(context.getResources().getString(R.string.app_name), "/storage/emulated/0/WhatsApp/Media/WhatsApp Images");
                                resultIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                // Request code 0 with FLAG_UPDATE_CURRENT means every notification
                                // built here shares one PendingIntent, and its extras are replaced
                                // by the latest ones.
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                context,
                                                0,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // A fresh id from Utils.randomInt is used for each notification.
                                // Posting with an id already in use would replace that earlier
                                // notification.
                                mNotificationManager.notify(Utils.randomInt(1000), mBuilder.build());
                            } else {
                                Intent notificationIntent;
                                if (Utils.getConfigFlag(context, PrefsHelper.instance, context.getResources().getString(R.string.change_pass_pref), false)) {
                                    notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                } else {
                                    notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                }
                                // "notipos" carries "docs" here and "images" in the image
                                // observer.
                                notificationIntent.putExtra("notipos", "docs");
                                notificationIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 4);
                                notificationIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                // NEW_TASK is needed because the activity starts from outside any
                                // activity. CLEAR_TASK drops whatever task the activity already
                                // had.
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                final Context ctx = context;
                                String title = ctx.getResources().getString(R.string.app_name);
                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                                int notification_id = Utils.randomInt(1000);
                                // The channel id is the APK path, so both observers post on one
                                // channel. Creating a channel that already exists does not reset
                                // its settings.
                                final String CHANNEL_ID = ctx.getPackageCodePath();
                                String channelName = ctx.getResources().getString(R.string.app_name);
                                NotificationChannel channel;
                                // Always true here, because this code is already inside the
                                // Android 8 and later branch.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                                } else {
                                    channel = null;
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(channel);
                                }
                                // Builds the pending intent the way TaskStackBuilder does for a single intent
                                ArrayList<Intent> intentList = new ArrayList<>();
                                intentList.add(notificationIntent);
                                if (intentList.isEmpty()) {
                                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                                }
                                Intent[] intents = intentList.toArray(new Intent[intentList.size()]);
                                // The copy of the first intent also gets TASK_ON_HOME, so leaving
                                // the opened activity returns to the home screen.
                                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                // The request code is the notification id, so notifications with
                                // different ids get separate PendingIntents, each with its own
                                // extras.
                                PendingIntent pendingIntent = PendingIntent.getActivities(ctx, notification_id, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(channel);
                                }
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                                        .setSmallIcon(R.drawable.ic_icon_logo)
                                        .setContentTitle(title)
                                        .setAutoCancel(true)
                                        .setContentText("Deleted Document Available")
                                        .setContentIntent(pendingIntent);
                                Notification notification = builder.build();
                                notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
                                notificationManager.notify(notification_id, builder.build());
                            }
                        }
                        // Sent after each handled document delete, whether or not a notification
                        // was posted, and uses the images action string.
                        Intent newFileCreated = new Intent(context.getResources().getString(R.string.intent_file_saved_images));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(newFileCreated);
                    }
                }
                // Records this path and event as the last one handled. The key is shared with the
                // image observer, so an image event in between resets it.
                MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, 512);
            }
        }
        // 128 is FileObserver.MOVED_TO: cache a copy of the new document
        if (event == 128) {
            // MOVED_TO: the document has just arrived, so a copy is cached while its source can
            // still be read.
            if (!path.equals(".probe")) {
                // Same dedup rule as the delete branch: a repeat of the last key skips the copy,
                // but the key is rewritten.
                String event128 = Utils.concatStringInt(path, 128);
                if (!event128.equals(MainActivity_Deleted_Media.emptyText)) {
                    if (isDocumentFile) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Context context1 = context;
                            String basePath = this.mediaPath;
                            ArrayList<File> savedFiles = StatusFileUtils.imageFiles;
                            // Builds the source URI text as base + "%2F" + name. For example, a
                            // name of "a.pdf" gives text ending in "%2Fa.pdf", the encoded child
                            // of the folder.
                            String mediaPath = Utils.concatThree(basePath, "%2F", path);
                            try {
                                input = context1.getContentResolver().openInputStream(Uri.parse(mediaPath));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // An unreadable source leaves no empty copy behind.
                            if (input == null) return;
                            try {
                                // The cache file keeps the exact original name in the files
                                // directory, which is the name the delete branch later searches
                                // for.
                                output = new FileOutputStream(new File(context1.getFilesDir().toString(), path));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                final byte[] buffer = new byte[1024];
                                int count;
                                while ((count = input.read(buffer)) > 0) {
                                    output.write(buffer, 0, count);
                                }
                                output.close();
                                input.close();
                                Log.d("TAG", "saveImage: saved");
                                output.flush();
                                output.close();
                            } catch (Exception e) {
                                Log.d("TAG", "saveImage: Exception" + e.getMessage());
                                e.printStackTrace();
                            }

                            // Only logs the names now in the files directory; the paths built here
                            // are not used further.
                            String destinationPath = Environment.getExternalStorageDirectory().toString();
                            String my2 = context1.getFilesDir().toString();
                            String destinationPath2 = my2;
                            Log.d("test", "onStart: " + destinationPath2);
                            File destinationPath3 = new File(destinationPath2);
                            File[] destinationList = destinationPath3.listFiles();
                            for (int i = 0; i < destinationList.length; i++) {
                                Log.d("files", destinationList[i].getName() + "  ");
                            }
                            // Same documents broadcast as after a restore, sent once the copy is
                            // cached.
                            Intent newFileCreated = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_docs));
                            LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(newFileCreated);
                        } else {
                            // Before Android 11 the copy is made from a fixed documents folder
                            // path instead of mediaPath.
                            StatusFileUtils.copyWhatsAppFile("/WhatsApp/Media/WhatsApp Documents", path);
                        }
                    }
                }
                // The key is recorded even when the name was not a document, so a later event for
                // a different file is not blocked by it.
                MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, 128);
            }
        }
        // Every event reaches this logging, including ignored and repeated ones.
        String message = path + " New File Path";
        Log.d("New File Observer", message);
        if (event == 512) {
            Log.d("Observer", message);
        }
        if (event == 128) {
            Log.d("Observer", "file arrived, New file is: " + path);
        }
    }
}
