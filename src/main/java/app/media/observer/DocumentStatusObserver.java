/*
 * Reacts to file events for a WhatsApp documents folder. Files that arrive or are created are
 * copied into the "deleted Statuses" backup from the documents folder that fits the Android
 * version. Deleted files are copied on from that backup into EXAMPLESOFT_DELETED_MEDIA, announced
 * with the service's status notification when that preference is on, and signalled by a documents
 * broadcast. Repeats are filtered through the shared MainActivity_Deleted_Media.emptyText key.
 */
package app.media.observer;

import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.util.Log;

import app.prefs.PrefsHelper;
import app.util.Utils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;
import com.lorretro.recover.messages.status.saver.Service.FileSystemObserverService_uzeegar;

public class DocumentStatusObserver extends FileWatcherB {

    public final FileSystemObserverService_uzeegar service;

    public DocumentStatusObserver(FileSystemObserverService_uzeegar service, String path) {
        super(path);
        this.service = service;
    }
    @Override
    public void onEvent(int event, final String path) {
        Log.d("Event call", "event");
        if (event == FileObserver.DELETE && !path.equals(".probe")){
            // A delete whose key equals the last recorded key is skipped, but the key is still
            // written after this block.
            if (!Utils.concatStringInt(path, FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)){
                if(PrefsHelper.Companion.getBoolean(service.context.getResources().getString(R.string.show_notification_pref),
                        true, service.context)
                ){
                    service.showStatusNotification();
                }
                StatusFileUtils.copyStatusFile(path);
                Intent i = new Intent(service.getResources().getString(R.string.intent_file_saved_docs));
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(i);
            }
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.DELETE);
        }
        if (event == FileObserver.MOVED_TO || event == FileObserver.CREATE && !path.equals(".probe")) {
            // CREATE and MOVED_TO both build and record the key with the MOVED_TO code, so a file
            // that is created and then moved in under the same name is copied once.
            if (!Utils.concatStringInt(path, FileObserver.MOVED_TO).equals(MainActivity_Deleted_Media.emptyText)) {
                // From Android 11 (R) WhatsApp media is read under Android/media/com.whatsapp;
                // older versions use the top-level WhatsApp folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    StatusFileUtils.copyWhatsAppFile("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents", path);
                } else {
                    StatusFileUtils.copyWhatsAppFile("/WhatsApp/Media/WhatsApp Documents", path);
                }
            }
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(path, FileObserver.MOVED_TO);
        }
    }
}
