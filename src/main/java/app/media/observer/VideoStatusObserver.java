/*
 * Reacts to file events for a WhatsApp video folder. Files that arrive or are created are copied
 * into the "deleted Statuses" backup from the WhatsApp Video folder that fits the Android version.
 * Deleted files are copied from that backup into EXAMPLESOFT_DELETED_MEDIA under the same relative
 * path, after an optional notification, and the videos action is broadcast. The observer shares
 * the MainActivity_Deleted_Media.emptyText repeat key with the other observers, but checks it only
 * for deletes.
 */
package app.media.observer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import app.fileutils.FileDeleter;
import app.prefs.PrefsHelper;
import app.util.Utils;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

import java.io.File;
import java.io.IOException;

public class VideoStatusObserver extends FileWatcherC {

    public final FileSystemObserverService_uzeegar service;

    public VideoStatusObserver(FileSystemObserverService_uzeegar service, String path) {
        super(path);
        this.service = service;
    }
    @Override
    public void onEvent(int event, final String path) {
        Log.d("Event call", "event");
        if (event == FileObserver.DELETE && !path.equals(".probe")){
            // A delete equal to the last recorded key is skipped. For example, two deletes of
            // v.mp4 in a row copy it once.
            if (!Utils.concatStringInt(path, FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)){
                if(PrefsHelper.Companion.getBoolean(service.context.getResources().getString(R.string.show_notification_pref),
                        true, service.context)
                ){
                    // From Android O the service's helper shows the notification; older versions
                    // build one here with no channel id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent;
                        if (PrefsHelper.Companion.getBoolean(service.getResources().getString(R.string.change_pass_pref),
                                false, service.getApplicationContext())) {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        } else {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        }
                        // Extra value 1 marks video, matching request code 1 in the pre-O branch.
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 1);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        service.showNotification(service.context, service.getResources().getString(R.string.app_name),
                                service.getResources().getString(R.string.video_status_availible_please_check), intent);
                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, (String) null);
                        builder.setSmallIcon(R.drawable.ic_icon_logo);
                        builder.setContentTitle(service.getResources().getString(R.string.app_name));
                        builder.setContentText(service.getResources().getString(R.string.new_status_availible_please_check));
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MIN);
                        Intent intent;
                        if (PrefsHelper.Companion.getBoolean(service.getResources().getString(R.string.change_pass_pref),
                                false, service.getApplicationContext())) {
                            intent = new Intent(service, MainActivity_Deleted_Media.class);
                        } else {
                            intent = new Intent(service, MainActivity_Deleted_Media.class);
                        }
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(service.getResources().getString(R.string.app_name), service.videoPath);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        // Request code 1 (the tab) gives every video notification one shared
                        // PendingIntent, apart from the other kinds' tabs.
                        builder.setContentIntent(PendingIntent.getActivity(service, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(service.random.nextInt(1000), builder.build());
                    }
                }
                // Copies like StatusFileUtils.copyStatusImage: path is kept as given under
                // EXAMPLESOFT_DELETED_MEDIA, and a failure is only logged.
                File folder = new File(Utils.getExternalStoragePath(new StringBuilder(), "/EXAMPLESOFT_DELETED_MEDIA"));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try {
                    FileDeleter.copyFile(new File(Environment.getExternalStorageDirectory().toString()
                                    + "/examplesoft Deleted Media/deleted Statuses", path),
                            new File(Environment.getExternalStorageDirectory().toString() + "/EXAMPLESOFT_DELETED_MEDIA", path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The videos action is sent twice: once through the static
                // StatusFileUtils.context, which must already be set, and once through the
                // service's application context.
                Intent intent = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_videos));
                LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(intent);
                Intent i = new Intent(service.getResources().getString(R.string.intent_file_saved_videos));
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(i);
            }
            // Recorded for skipped and handled deletes alike.
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.DELETE);
        }
        // There is no repeat check here: every move or create copies the file again, and only the
        // key is recorded.
        if (event == FileObserver.MOVED_TO || event == FileObserver.CREATE && !path.equals(".probe")) {
            // From Android 11 (R) the file is read under Android/media/com.whatsapp; older
            // versions use the top-level WhatsApp folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                StatusFileUtils.copyWhatsAppFile("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video", path);
            } else {
                StatusFileUtils.copyWhatsAppFile("/WhatsApp/Media/WhatsApp Video", path);
            }
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.MOVED_TO);
        }
    }
}
