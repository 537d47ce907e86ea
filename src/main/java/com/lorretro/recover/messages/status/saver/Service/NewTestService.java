/*
 * A foreground Service that sets up observers over a messaging app's media folders. On versions
 * above Q, onCreate lists the children of a tree URI saved in PrefsHelper and keeps in instance
 * fields the URI strings ending in Images, Documents, Video or Audio. onStartCommand then posts
 * the foreground notification and, on those versions, builds five observers over folders under the
 * external storage root, passes them those URI strings and starts them; older versions get only an
 * images observer. The observers live in static fields, which onDestroy sets to null, and
 * START_STICKY asks the system to restart the service.
 */
package com.lorretro.recover.messages.status.saver.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import app.util.Utils;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.media.observer.DeletedMediaObserver;
import app.media.observer.DocumentFileObserver;
import app.media.observer.ImageFileObserver;
import app.media.observer.VideoFileObserver;
import app.media.observer.VoiceNoteObserver;
import app.media.observer.StatusFileUtils;
import app.prefs.PrefsHelper;

import java.io.File;

public class NewTestService extends Service {
    public Context context;
    /**
     * These stay null when no child matches or the listing fails, and they are passed on to the
     * observers as they are.
     */
    public String documentsPath,videoPath,audioPath,imagesPath;

    public NewTestService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // onCreate runs before onStartCommand, so StatusFileUtils has its context before any
        // observer is built.
        StatusFileUtils.context = getApplicationContext();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // The second argument is the default used when the preference is unset.
            Uri uri = Uri.parse(PrefsHelper.instance.getString("A11_BASE_MEDIA_PATH", "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images", this));
            try {
                // If fromTreeUri returns null, listFiles throws a NullPointerException; the catch
                // below handles this by stopping the service.
                DocumentFile[] files = DocumentFile.fromTreeUri(context, uri).listFiles();
                // Each check is a separate if, so when two children end with the same suffix, the
                // later one overwrites the earlier.
                for (DocumentFile f : files) {
                    String fileUrl = f.getUri().toString();
                    if (fileUrl.endsWith("Images")) {
                        imagesPath = fileUrl;
                    }
                    if (fileUrl.endsWith("Documents")) {
                        documentsPath = fileUrl;
                    }
                    if (fileUrl.endsWith("Video")) {
                        videoPath = fileUrl;
                    }
                    if (fileUrl.endsWith("Audio")) {
                        audioPath = fileUrl;
                    }
                    if (fileUrl.endsWith("Notes")) {
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        }

    }

    @Override
    public void onDestroy() {
        imageObserver = null;
        voiceNoteObserver = null;
        documentObserver = null;
        audioObserver = null;
        videoObserver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Channels exist from Android O on, and this one must be created before the builder below
        // uses its id. Creating it again on every start with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("ForegroundServiceChannel",
                    "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(chan);
        }

        Intent intent1 = new Intent(this, MainActivity_Home_uzeegar.class);
        intent1.putExtra("Service_notification_triggered", true);
        // Tapping the notification opens MainActivity_Home_uzeegar with the boolean extra set.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent1, PendingIntent.FLAG_IMMUTABLE);

        Notification notification;


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);


        notification = builder.build();
        // Promotes the service to the foreground with this notification, whose id must be
        // non-zero.
        startForeground(369, notification);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Each observer gets a File under the storage root and the matching URI string from
            // onCreate, which may be null.
            videoObserver = new VideoFileObserver(new File(Utils.getExternalStoragePath(new StringBuilder(),"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video")), context,videoPath);
            audioObserver = new DeletedMediaObserver(new File(Utils.getExternalStoragePath(new StringBuilder(),"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio")), context,audioPath);
            imageObserver = new ImageFileObserver(new File(Utils.getExternalStoragePath(new StringBuilder(),"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images")), context,imagesPath);

            // The voice-notes folder itself is not watched; the loop below chooses one of its
            // sub-folders instead.
            File vonFile = new File(Utils.getExternalStoragePath(new StringBuilder(),"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes"));
            StringBuilder voiceNoteBuilder = new StringBuilder();

            File f[] = vonFile.listFiles();
            // listFiles returns null when the folder is missing or unreadable; the empty array
            // lets the loop and the length check run without a NullPointerException.
            if (f == null) f = new File[0];
            // first holds the highest number seen so far. It starts at 0, so only names above 0
            // are chosen. If no name qualifies, mPath stays the first entry (the base folder when there is none).
            int first = 0;
            String mPath = f.length > 0 ? f[0].toString() : vonFile.toString();
            // Pick the sub-folder whose numeric name is the highest
            for (int i = 0; i < f.length; i++) {
                String tmpPath1[] = f[i].toString().split("/");
                String secondPath = tmpPath1[tmpPath1.length-1];

                Log.d("tag","\\d+(?:\\.\\d+)?");
                // For example, with children "3", "notes" and "12", first goes from 0 to 3 and
                // then to 12, so mPath ends on the "12" folder; "notes" fails the pattern.
                if (secondPath.matches("\\d+(?:\\.\\d+)?") &&
                        first < Integer.parseInt(secondPath)) {
                    first = Integer.parseInt(secondPath);
                    mPath = f[i].toString();
                }
            }

            vonFile = new File(Utils.appendTwoAndReturn(voiceNoteBuilder,mPath,"/"));
            voiceNoteObserver = new VoiceNoteObserver(vonFile, context);
            documentObserver = new DocumentFileObserver(new File(Utils.getExternalStoragePath(new StringBuilder(),"/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents")), context,documentsPath);

            // All five observers are created before any of them starts.
            videoObserver.startWatching();
            audioObserver.startWatching();
            documentObserver.startWatching();
            voiceNoteObserver.startWatching();
            imageObserver.startWatching();
        } else {
            // Before Android 11, only images are watched here, with an empty path string.
            imageObserver = new ImageFileObserver(Utils.getExternalStoragePath(new StringBuilder(),"/WhatsApp/Media/WhatsApp Images"), this,"");
            imageObserver.startWatching();
        }
        // When the system recreates the service, it calls onStartCommand again, possibly with a
        // null intent; this method never reads the intent.
        return START_STICKY;
    }
    /**
     * Assigned in onStartCommand and set to null in onDestroy; each new start command replaces
     * them with new observers.
     */
    public static ImageFileObserver imageObserver;
    public static VoiceNoteObserver voiceNoteObserver;
    public static DocumentFileObserver documentObserver;
    public static DeletedMediaObserver audioObserver;
    public static VideoFileObserver videoObserver;
}
