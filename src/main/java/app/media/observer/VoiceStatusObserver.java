/*
 * Reacts to file events for WhatsApp voice notes. A file moved in is found in the highest-numbered
 * subfolder of the Voice Notes folder and copied into the "deleted Statuses" backup. When a file
 * is deleted, its backup copy is copied into EXAMPLESOFT_DELETED_MEDIA and renamed from .opus to
 * .ogg, an optional notification is shown, and both an images broadcast and a voice broadcast are
 * sent. Both branches skip an event equal to the last key in the shared
 * MainActivity_Deleted_Media.emptyText, then record their own key.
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

public class VoiceStatusObserver extends FileWatcherD {

    public final FileSystemObserverService_uzeegar service;

    public VoiceStatusObserver(FileSystemObserverService_uzeegar service, String path) {
        super(path);
        this.service = service;
    }
    @Override
    public void onEvent(int event, final String path) {
        Log.d("Event call", "event");
        if (event == FileObserver.DELETE && !path.equals(".probe")){
            // A delete equal to the last recorded key is skipped. For example, two deletes of
            // n.opus in a row are handled once unless another event is recorded between them.
            if (!Utils.concatStringInt(path, FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)){
                if(PrefsHelper.Companion.getBoolean(service.context.getResources().getString(R.string.show_notification_pref),
                        true, service.context)
                ){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent;
                        if (PrefsHelper.Companion.getBoolean(service.getResources().getString(R.string.change_pass_pref),
                                false, service.getApplicationContext())) {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        } else {
                            intent = new Intent(service.context, MainActivity_Deleted_Media.class);
                        }
                        // Extra value 3 marks voice, matching request code 3 in the pre-O branch.
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 3);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        service.showNotification(service.context, service.getResources().getString(R.string.app_name),
                                service.getResources().getString(R.string.voice_status_availible_please_check), intent);
                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, (String) null);
                        builder.setSmallIcon(R.drawable.ic_icon_logo);
                        builder.setContentTitle(service.getResources().getString(R.string.app_name));
                        builder.setContentText(service.getResources().getString(R.string.new_status_availible_please_check));
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MIN);
                        Intent intent = new Intent(service, MainActivity_Deleted_Media.class);
                        intent.putExtra(service.getResources().getString(R.string.is_image_intent), 3);
                        intent.putExtra(service.getString(R.string.is_from_notif_key), true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(service.getResources().getString(R.string.app_name), service.voiceNotesPath);
                        // Request code 3 with FLAG_UPDATE_CURRENT makes every voice notification
                        // share one PendingIntent, whose extras the latest one overwrites. Notify
                        // ids come from 0 to 999, so a repeated id replaces an earlier
                        // notification.
                        builder.setContentIntent(PendingIntent.getActivity(service, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(service.random.nextInt(1000), builder.build());
                    }
                }
                File folder = new File(Utils.getExternalStoragePath(new StringBuilder(), "/EXAMPLESOFT_DELETED_MEDIA"));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try {
                    File from1 = new File(Environment.getExternalStorageDirectory().toString()+ "/examplesoft Deleted Media/deleted Statuses" ,path);
                    File to1 = new File(Environment.getExternalStorageDirectory().toString()+"/EXAMPLESOFT_DELETED_MEDIA",from1.getName());
                    // For example, path PTT-7.opus is copied as PTT-7.opus and then renamed
                    // PTT-7.ogg in folder; names without .opus are renamed to the same name.
                    FileDeleter.copyFile(from1, to1);
                    // Voice notes are kept with an .ogg extension
                    if (new File(to1.getAbsolutePath()).renameTo(new File(folder,
                    path.replace(".opus",".ogg")))){
                        Log.d("success","rename");
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }

                // The images action is sent as well as the voice action below, even when the copy
                // failed.
                Intent i = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_images));
                LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(i);

                Intent i1 = new Intent(service.getResources().getString(R.string.intent_file_saved_voice));
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(i1);
            }
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.DELETE);
        }
        if (event == FileObserver.MOVED_TO && !path.equals(".probe")) {
            if (!Utils.concatStringInt(path, FileObserver.MOVED_TO).equals(MainActivity_Deleted_Media.emptyText)) {
                String whatsAppPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From Android 11 (R) the folder is under Android/media/com.whatsapp; older
                    // versions use the top-level WhatsApp folder.
                    whatsAppPath = Utils.getExternalStoragePath(new StringBuilder(), "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes");
                } else {
                    whatsAppPath = Utils.getExternalStoragePath(new StringBuilder(), "/WhatsApp/Media/WhatsApp Voice Notes/");
                }
                File directory = new File(whatsAppPath);

                StringBuilder resultPath = new StringBuilder();
                // listFiles gives null for a missing or unreadable folder; with no entry the
                // voice-notes folder itself is read.
                File[] array = directory.listFiles();
                if (array == null) array = new File[0];
                // The starting choice is the first listed entry, or the folder path itself when
                // the folder is empty.
                String largestFile = array.length > 0 ? array[0].toString() : whatsAppPath;

                // Voice notes are stored in numbered sub folders; pick the highest number
                int largest = 0;
                for (int i = 0; i < array.length; i++) {
                    String[] number = array[i].toString().split("/");
                    // Only entry names made of digits compete. For example, entries 202301, 202312
                    // and .nomedia give 202312; if none qualify, the first entry stays chosen.
                    if (number[number.length - 1].matches("\\d+(?:\\.\\d+)?") && largest < Integer.parseInt(number[number.length - 1])) {
                        largest = Integer.parseInt(number[number.length - 1]);
                        largestFile = array[i].toString();
                    }
                }
                // Builds the source folder string from the chosen entry followed by a slash.
                String resultDirectory = Utils.appendTwoAndReturn(resultPath, largestFile, "/");

                File from = new File(resultDirectory, path);
                // The backup is stored under the bare file name, which the delete branch later
                // looks up in the backup folder.
                File to = new File(Utils.getExternalStoragePath(new StringBuilder(), "/examplesoft Deleted Media/deleted Statuses"), from.getName());
                try {
                    FileDeleter.copyFile(from, to);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Sent through the static StatusFileUtils.context even when the copy failed, since
                // the IOException is only logged.
                Intent i1 = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_voice));
                LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(i1);
            }
            // Recorded with the MOVED_TO code whether the move was handled or skipped.
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.MOVED_TO);
        }
    }
}
