/*
 * Reacts to file events for a WhatsApp audio folder and keeps copies of its files. A file moved in
 * is copied from the WhatsApp audio folder into the "deleted Statuses" backup folder. When a file
 * is deleted, its earlier backup copy is copied on to EXAMPLESOFT_DELETED_MEDIA, a notification
 * may be shown, and a local broadcast tells listeners that audio was saved. Both branches share
 * the static key MainActivity_Deleted_Media.emptyText with the other observers, so an event
 * identical to the last one any of them recorded is skipped.
 */
package app.media.observer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.util.Log;

import app.prefs.PrefsHelper;
import app.util.Utils;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

public class AudioStatusObserver extends FileWatcher {

    /**
     * Owning service; it supplies the context, preferences, resources, notification helper and the
     * random generator for notification ids used below.
     */
    public final FileSystemObserverService_uzeegar service;

    public AudioStatusObserver(FileSystemObserverService_uzeegar service, String path) {
        super(path);
        this.service = service;
    }
    @Override
    public void onEvent(int event, final String path) {
        Log.d("Event call", "event");
        if (event == FileObserver.DELETE && !path.equals(".probe")){
            // Repeat filter: the key is built from the path and the event code. For example,
            // deleting a.m4a twice in a row handles only the first delete, but a different event
            // recorded in between, by any observer, lets a.m4a be handled again.
            if (!Utils.concatStringInt(path, FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)){
                if(PrefsHelper.Companion.getBoolean(service.context.getResources().getString(R.string.show_notification_pref),
                        true, service.context)
                ){
                    // From Android O the service's showNotification helper builds the
                    // notification; earlier versions build one here with no channel id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent;
                        if (PrefsHelper.Companion.getBoolean(service.getResources().getString(R.string.change_pass_pref),
                                false, service.getApplicationContext())) {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        } else {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        }
                        // Extra value 2 marks audio; the video observer sends 1 and the voice
                        // observer 3, matching their request codes.
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 2);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        service.showNotification(service.context, service.getResources().getString(R.string.app_name),
                                service.getResources().getString(R.string.audio_status_availible_please_check), intent);
                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, (String) null);
                        builder.setSmallIcon(R.drawable.ic_icon_logo);
                        builder.setContentTitle(service.getResources().getString(R.string.app_name));
                        builder.setContentText(service.getResources().getString(R.string.new_status_availible_please_check));
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MIN);
                        Intent intent = new Intent(service, MainActivity_Deleted_Media.class);
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 2);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The ring mode of the service at this point is not consulted; the extra
                        // comes from service.audioPath as it stands when the delete arrives.
                        intent.putExtra(service.getResources().getString(R.string.app_name), service.audioPath);
                        // Request code 2 with FLAG_UPDATE_CURRENT makes every audio notification
                        // share one PendingIntent, whose extras the newest one overwrites. Notify
                        // ids are drawn from 0 to 999, so two notifications that draw the same id
                        // replace each other.
                        builder.setContentIntent(PendingIntent.getActivity(service, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(service.random.nextInt(1000), builder.build());
                    }
                }
                // Runs whether or not a notification was shown. It looks the file up in the backup
                // folder, so it only finds files that an earlier MOVED_TO copied there.
                StatusFileUtils.copyStatusFile(path);
                Intent i = new Intent( service.getResources().getString(R.string.intent_file_saved_audio));
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(i);
            }
            // Recorded for skipped and handled deletes alike, so the shared key ends up holding
            // this delete.
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.DELETE);
        }
        if (event == FileObserver.MOVED_TO && !path.equals(".probe")) {
            if (!Utils.concatStringInt(path, FileObserver.MOVED_TO).equals(MainActivity_Deleted_Media.emptyText)) {
                // Copies from the top-level WhatsApp audio folder on every Android version, unlike
                // the document and video observers, which pick the folder by version.
                StatusFileUtils.copyWhatsAppFile("/WhatsApp/Media/WhatsApp Audio", path);
            }
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.MOVED_TO);
        }
    }
}
