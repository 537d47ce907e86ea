/*
 * Caches images that arrive in a watched directory and restores the cached copy when one is
 * deleted. On MOVED_TO, the file is copied by StatusFileUtils.saveBitmapAsJpeg on Android 11 and
 * later, or by copyWhatsAppFile earlier, with no suffix filter. On DELETE of a .png or .jpg name,
 * Android 11 and later decode the cached copy from the files directory and re-encode it into a new
 * MediaStore image under DCIM; older releases call StatusFileUtils.copyStatusImage instead. A
 * notification and local broadcasts follow. The last handled path and event are kept in the static
 * MainActivity_Deleted_Media.emptyText, which DocumentFileObserver also writes, so a repeated pair
 * is skipped.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Two constructors accept the watched directory either as a File or as a path string. Both store
 * mediaPath for the caching call on Android 11 and later.
 */
public class ImageFileObserver extends FileObserver {
    public Context context;
    /**
     * Passed to StatusFileUtils.saveBitmapAsJpeg as the source location when an image arrives. The
     * pre-Android 11 branch hides it with a local of the same name.
     */
    public String mediaPath;

    public ImageFileObserver(File file, Context context, String mediaPath) {
        super(file);
        this.context = context;
        this.mediaPath = mediaPath;
    }

    /**
     * Same as the File constructor. Nothing is delivered until startWatching() is called.
     */
    public ImageFileObserver(String path, Context context, String mediaPath) {
        super(path);
        this.context = context;
        this.mediaPath = mediaPath;
    }

    @Override
    public void onEvent(int event, String path) {
        Log.d("Event call", "event");
        // A null path means the event concerns the watched directory itself, so there is no file
        // to handle.
        if (path == null) {
            return;
        }
        // 512 is FileObserver.DELETE: restore the cached copy of the removed image
        if (event == 512) {
            // ".probe" is ignored and leaves the dedup key untouched.
            if (!path.equals(".probe")) {
                String event512 = Utils.concatStringInt(path, 512);
                // If the last handled event was this same delete, the restore is skipped, but the
                // key is rewritten below.
                if (!event512.equals(MainActivity_Deleted_Media.emptyText)) {
                    // Only lower-case ".png" and ".jpg" names are restored. A name like "a.jpeg"
                    // or "a.PNG" skips the restore, the notification and both broadcasts.
                    if (path.endsWith(".png") || path.endsWith(".jpg")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Context context1 = context;
                            ArrayList<File> savedFiles = StatusFileUtils.imageFiles;
                            String filePath = context1.getFilesDir().toString();
                            Log.d("test", "onStart: " + filePath);
                            File kk = new File(filePath);
                            Bitmap bitmapImage = null;
                            File[] destinationList = kk.listFiles();
                            // Decodes the first cached .jpg or .png whose name equals the deleted
                            // name, ignoring case. decodeFile returns null for a file it cannot
                            // decode, and that null ends the method below.
                            for (int i = 0; i < destinationList.length; i++) {
                                if (destinationList[i].getName().endsWith(".jpg") || destinationList[i].getName().endsWith(".png")) {
                                    if (destinationList[i].getName().equalsIgnoreCase(path)) {
                                        bitmapImage = BitmapFactory.decodeFile(destinationList[i].getPath());
                                        break;
                                    }
                                }
                            }
                            // With no cached copy nothing is restored or announced.
                            if (bitmapImage == null) return;
                            ContentResolver resolver = context1.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            String MEDIA_PATH;
                            // Restored images go to a fixed subfolder of the shared DCIM
                            // directory, named with the app name and the original file name.
                            MEDIA_PATH = Environment.DIRECTORY_DCIM + File.separator + "examplesoft LorreTro/Deleted Media";
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Deleted Image " + context1.getString(R.string.app_name) + " " + path);
                            // The MIME type follows the deleted name's suffix: .png gives
                            // image/png and everything else here, which is only .jpg, gives
                            // image/jpeg.
                            if (path.endsWith(".png")) {
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                            } else {
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            }
                            // Set without a version check because this code only runs on Android
                            // 11 and later, where RELATIVE_PATH exists.
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, MEDIA_PATH);
                            Uri MEDIA_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Creates an empty image row. The re-encoded bitmap is written into it
                            // through the returned URI.
                            Uri itemUri = resolver.insert(MEDIA_URI, contentValues);
                            Log.d("Android11Problem", itemUri.toString());
                            try {
                                OutputStream outStream = resolver.openOutputStream(itemUri);
                                if (bitmapImage != null) {
                                    // The bitmap is re-encoded in the declared type at quality 100, the highest
                                    // setting, so the restored bytes are not identical to the
                                    // cached file.
                                    bitmapImage.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
                                }
                                Objects.requireNonNull(outStream);
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Uses the documents action string and the static
                            // StatusFileUtils.context, as the document observer does after a
                            // restore.
                            Intent newFileCreated = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_docs));
                            LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(newFileCreated);
                        } else {

                            // Before Android 11 the name alone is handed to
                            // StatusFileUtils.copyStatusImage.
                            StatusFileUtils.copyStatusImage(path);
                        }
                        // The notification preference counts as on when it has never been set.
                        if (PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.show_notification_pref), true, context)) {
                            // Android 8 and later need a channel; the else branch builds a
                            // channel-less notification for older releases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent notificationIntent;
                                if (Utils.getConfigFlag(context, PrefsHelper.instance, context.getResources().getString(R.string.change_pass_pref), false)) {
                                    notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                } else {
                                    notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                                }
                                // Value 0 is sent under is_image_intent, where the document
                                // observer sends 4.
                                notificationIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 0);
                                notificationIntent.putExtra("notipos", "images");
                                notificationIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                // NEW_TASK is needed when starting from outside an activity.
                                // CLEAR_TASK replaces any task the activity already had.
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                final Context ctx = context;
                                String title = ctx.getResources().getString(R.string.app_name);
                                final String msgBody = context.getResources().getString(R.string.image_status_availible_please_check);
                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                                int notification_id = Utils.randomInt(1000);
                                // The APK path serves as the channel id, the same one the document
                                // observer uses.
                                final String CHANNEL_ID = ctx.getPackageCodePath();
                                String channelName = ctx.getResources().getString(R.string.app_name);
                                NotificationChannel channel;
                                // Always true inside this branch, so channel is never null when it
                                // is created.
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
                                // The first intent is copied and gets TASK_ON_HOME, so backing out
                                // of the activity lands on the home screen.
                                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                // The notification id is the request code, so each notification
                                // keeps its own extras.
                                PendingIntent pendingIntent = PendingIntent.getActivities(ctx, notification_id, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(channel);
                                }
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                                        .setSmallIcon(R.drawable.ic_icon_logo)
                                        .setContentTitle(title)
                                        .setAutoCancel(true)
                                        .setContentText(msgBody)
                                        .setContentIntent(pendingIntent);
                                // Auto-cancel is also set through the builder, so the posted
                                // notification closes when tapped.
                                Notification notification = builder.build();
                                notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
                                notificationManager.notify(notification_id, builder.build());
                            } else {
                                // Before Android 8 there are no channels, so the channel id is
                                // null. Minimum priority keeps the notification unobtrusive.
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
                                resultIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 0);
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                resultIntent.putExtra(context.getResources().getString(R.string.app_name), "/storage/emulated/0/WhatsApp/Media/WhatsApp Images");
                                resultIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                                // Request code 0 with FLAG_UPDATE_CURRENT makes these
                                // notifications share one PendingIntent, which carries the latest
                                // extras.
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                context,
                                                0,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // A fresh id from Utils.randomInt is used for each notification;
                                // reusing an id would replace the earlier notification.
                                mNotificationManager.notify(Utils.randomInt(1000), mBuilder.build());
                            }
                        }
                        // Sent after each handled image delete, whether or not a notification was
                        // shown.
                        Intent newFileCreated = new Intent(context.getResources().getString(R.string.intent_file_saved_images));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(newFileCreated);
                    }
                }
                // Records this delete as the last handled event. DocumentFileObserver reads and
                // writes the same static field.
                MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, 512);
            }
        }
        // 128 is FileObserver.MOVED_TO: cache a copy of the new image
        if (event == 128) {
            if (!path.equals(".probe")) {
                String event128 = Utils.concatStringInt(path, 128);
                // Unlike the delete branch, there is no suffix check here, so every arrived name
                // except ".probe" is passed on for copying.
                if (!event128.equals(MainActivity_Deleted_Media.emptyText)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            // A FileNotFoundException from the copy is only logged, and the dedup
                            // key is still updated afterwards.
                            StatusFileUtils.saveBitmapAsJpeg(path, context, mediaPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before Android 11 a fixed images folder path is used. This local hides
                        // the mediaPath field.
                        String mediaPath = "/WhatsApp/Media/WhatsApp Images";
                        StatusFileUtils.copyWhatsAppFile(mediaPath, path);
                    }
                }
                // The key is recorded whether or not the copy succeeded.
                MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, 128);
            }
        }
        // Every event is logged here, including ignored and repeated ones.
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
