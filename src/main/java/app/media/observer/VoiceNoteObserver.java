/*
 * Handles FileObserver callbacks in two steps that have to happen in that order. On Android 11 and
 * up, a MOVED_TO copies the arriving file into getFilesDir() under its own name, and only a later
 * DELETE of an .opus or .ogg name can find that copy and publish it. If the move was never cached,
 * the deletion publishes and announces nothing. The source of each copy is found by a
 * breadth-first walk of a document tree down to the highest-numbered folder inside the first
 * folder whose URI ends in Notes. Repeat suppression uses the static key in
 * MainActivity_Deleted_Media.emptyText that VideoFileObserver also writes.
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
import androidx.documentfile.provider.DocumentFile;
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Queue;

/**
 * Watches a voice-note folder. On Android 11 and up, a moved-in file is looked up from the URI
 * stored under A11_BASE_MEDIA_PATH and cached under getFilesDir(). A later delete of the same name
 * publishes that cached copy to the shared audio collection. Older releases hand both events to
 * StatusFileUtils.
 */
public class VoiceNoteObserver extends FileObserver {
    /**
     * Supplies the files directory, content resolver, strings and notification service; the
     * preference holding the tree URI is read through StatusFileUtils.context instead.
     */
    public Context context;
    /**
     * Holds the watched folder. Before R its path, made relative to external storage, goes to
     * StatusFileUtils.copyWhatsAppFile on each move.
     */
    public File folder;

    public VoiceNoteObserver(File file, Context context) {
        // The same File is watched for every event type and kept in folder, and callbacks start
        // only after startWatching() is called.
        super(file);
        this.context = context;
        this.folder = file;
    }


    @Override
    public void onEvent(int event, String file) {
        // A null name means the event concerns the watched folder itself, so it is dropped.
        if (file == null)
            return;
        Log.d("Event call","event");
        // Deletions of a name equal to .probe are ignored.
        if (event == FileObserver.DELETE && !file.equals(".probe")) {
            // Skip a repeated event for the same file
            if (!Utils.concatStringInt(file, FileObserver.DELETE).equals(MainActivity_Deleted_Media.emptyText)) {
                // The suffix test is case-sensitive, so note.OPUS is skipped here, though its
                // DELETE key is still recorded below.
                if (file.endsWith(".opus")||file.endsWith(".ogg")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On R and later the deleted name is looked up in the private cache that
                        // the MOVED_TO branch fills.
                        String filepath = context.getFilesDir().toString();
                        Log.d("test", "onStart: " + filepath);
                        File ft = new File(filepath);
                        File[] fileCount = ft.listFiles();
                        // A cached file matches when its own name ends in .ogg or .opus and equals
                        // the deleted name ignoring case. The first match in listing order wins,
                        // and with no match filepath still names the directory.
                        for (int i = 0; i < fileCount.length; i++) {

                            if(fileCount[i].getName().endsWith(".ogg")||fileCount[i].getName().endsWith(".opus")){
                                if(fileCount[i].getName().equalsIgnoreCase(file)){
                                    filepath = fileCount[i].getPath();
                                    break;
                                }
                            }
                        }
                        InputStream ins = null;
                        try {
                            // A failed open leaves ins null. The return that follows also skips
                            // storing the DELETE key, so a repeat of this deletion is tried again.
                            ins= context.getContentResolver().openInputStream(Uri.fromFile(new File(filepath)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // With no cached copy nothing is restored or announced.
                        if (ins == null) return;

                        ContentResolver resolver = context.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // String.replace swaps every .opus occurrence, so note.opus is listed as
                        // Deleted Voice Note, the app name, then note.ogg, while .ogg names pass
                        // through unchanged.
                        String ogfName=file.replace(".opus",".ogg");
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Deleted Voice Note " + context.getString(R.string.app_name) + " " +ogfName);
                        if(file.endsWith(".opus")) {
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
                        }else
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        // This branch runs only on R or later, so the Q test always holds and the
                        // item always goes to the Music subfolder.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC+ File.separator + "examplesoft LorreTro/Deleted Audios/Deleted Voice Notes");
                        }
                        // The insert adds an entry to the external audio collection and returns
                        // its content URI, which the stream below fills.
                        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Log.d("Android11Problem",uri.toString());
                        OutputStream outputStream = null;
                        try {
                            outputStream = resolver.openOutputStream(uri);
                            Objects.requireNonNull(outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Copies in 1024-byte chunks until read returns -1. A failure is only
                            // logged, and the voice broadcast below is still sent.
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

                        // This notifies voice-note listeners through StatusFileUtils.context.
                        Intent intent2 = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_voice));
                        // LocalBroadcastManager reaches receivers in this process only, so
                        // StatusFileUtils.context must be set before a deletion arrives.
                        LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(StatusFileUtils.context);
                        manager2.sendBroadcast(intent2);
                    } else {
                        // Before R the bare name is delegated, with no cache lookup here.
                        StatusFileUtils.copyStatusImage(file);
                    }
                    // Notifications stay on unless show_notification_pref is stored as false.
                    if (PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.show_notification_pref), true, context)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //Building notification here

                            Intent intent = null;

                            // Both branches build the same intent, so the change_pass_pref flag
                            // does not change which screen opens.
                            if (Utils.getConfigFlag(context, PrefsHelper.instance, context.getResources().getString(R.string.change_pass_pref), false)) {
                                intent = new Intent(context, MainActivity_Deleted_Media.class);
                            } else {
                                intent = new Intent(context, MainActivity_Deleted_Media.class);
                            }

                            // notipos set to voicenotes together with value 3 selects voice notes;
                            // the video observer sends videos and 1.
                            intent.putExtra("notipos","voicenotes");
                            intent.putExtra(context.getResources().getString(R.string.is_image_intent), 3);
                            intent.putExtra(context.getString(R.string.is_from_notif_key), true);
                            // The random id is both the notify id and the request code, so a
                            // repeated value replaces the shown notification that has the same id.
                            int notificationId = Utils.randomInt(1000);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            CharSequence name = context.getResources().getString(R.string.app_name);
                            NotificationManager notificationManager = null;
                            String title = name.toString();
                            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            // The channel id is the APK path, and the builder below uses that same
                            // string. Creating a channel whose id already exists keeps the single
                            // existing channel.
                            String package_name = context.getPackageCodePath();
                            String channelName = context.getResources().getString(R.string.app_name);
                            NotificationChannel notificationChannel = null;
                            // Inside the O branch these version tests always hold.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationChannel = new NotificationChannel(package_name, channelName, NotificationManager.IMPORTANCE_DEFAULT);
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

                            // Registers the same channel object a second time, which leaves the
                            // existing channel as it is.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, package_name);

                            builder.setSmallIcon(R.drawable.ic_icon_logo);
                            builder.setContentTitle(title);
                            builder.setAutoCancel(true);
                            builder.setContentText("Deleted Voice Note Available");
                            builder.setContentIntent(pendingIntent);
                            // The flag goes on one built copy while notify posts a second build,
                            // so auto-cancel on the posted one comes from setAutoCancel.
                            Notification notification = builder.build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(notificationId, builder.build());
                        } else {
                            // Before O a null channel id is accepted, and priority MIN ranks the
                            // notification low.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
                            builder.setSmallIcon(R.drawable.ic_icon_logo);
                            builder.setContentTitle(context.getResources().getString(R.string.app_name));
                            builder.setContentText(context.getResources().getString(R.string.new_status_availible_please_check));
                            builder.setAutoCancel(true);
                            builder.setPriority(NotificationCompat.PRIORITY_MIN);
                            Intent notificationIntent = null;
                            if (Utils.getConfigFlag(context, PrefsHelper.instance, context.getResources().getString(R.string.change_pass_pref), false)) {
                                notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                            } else {
                                notificationIntent = new Intent(context, MainActivity_Deleted_Media.class);
                            }
                            notificationIntent.putExtra(context.getResources().getString(R.string.is_image_intent), 3);
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // This extra is keyed by the app name string and holds a fixed path
                            // string.
                            notificationIntent.putExtra(context.getResources().getString(R.string.app_name), "/storage/emulated/0/WhatsApp/Media/WhatsApp Images");
                            notificationIntent.putExtra(context.getString(R.string.is_from_notif_key), true);
                            // Request code 0 with FLAG_UPDATE_CURRENT gives every pre-O
                            // notification from here one shared PendingIntent, whose extras the
                            // latest call replaces.
                            PendingIntent contentIntent = PendingIntent.getActivity(context,
                                    0, notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(contentIntent);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            int id = Utils.randomInt(1000);
                            notificationManager.notify(id, builder.build());
                        }
                    }
                    // The images broadcast is sent after each voice-note deletion too, except
                    // after the early return for a missing cached copy.
                    Intent intent = new Intent(this.context.getResources().getString(R.string.intent_file_saved_images));
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
                    manager.sendBroadcast(intent);

                }
            }
            // Recorded for every deletion reaching here, whatever the suffix; only the latest
            // name-and-event pair is kept, so DELETE a.ogg, DELETE a.ogg runs once.
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(file, FileObserver.DELETE);
        }
        // On R and later each moved-in name is cached, whatever its extension. Before R the copy
        // is delegated, and in both cases the MOVED_TO key is recorded.
        if (event == FileObserver.MOVED_TO && !file.equals(".probe")) {
            if (!Utils.concatStringInt(file, FileObserver.MOVED_TO).equals(MainActivity_Deleted_Media.emptyText)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // This path is the fallback value when A11_BASE_MEDIA_PATH has no stored
                    // value.
                    String backupPath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
                    DocumentFile rightDocument = null;
                    String rightDocumentPath = "";
                    // The stored string is parsed as a tree URI, and its document tree is the root
                    // of the search.
                    DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(PrefsHelper.instance.getString("A11_BASE_MEDIA_PATH", backupPath, StatusFileUtils.context)));
                    dir.listFiles();
                    Queue<DocumentFile>documentQueue=new ArrayDeque<DocumentFile>();
                    // The queue starts with the tree's top-level children. Each step removes the
                    // oldest entry, so shallower folders are checked before deeper ones.
                    documentQueue.addAll(Arrays.asList(dir.listFiles()));
                    // Breadth-first search for the voice notes folder
                    while (!documentQueue.isEmpty()){
                        DocumentFile file2 = documentQueue.remove();
                        // Only directories move the search forward.
                        if(file2.isDirectory()){
                            // Entries whose URI lacks "Notes" are never queued again, so the
                            // search only descends through paths containing "Notes".
                            if(file2.getUri().toString().contains("Notes")){
                                if(file2.isDirectory()){
                                    // The search stops at the first entry whose URI ends in
                                    // "Notes". Its newest week folder is the prefix for the stream
                                    // opened below.
                                    if(file2.getUri().toString().endsWith("Notes")){
                                        DocumentFile docs[]=file2.listFiles();
                                        // The last listed child is the fallback when no child has
                                        // a numeric name above zero.
                                        rightDocument = docs[docs.length-1];
                                        // Voice notes are in numbered week folders; take the highest number
                                        int largest = 0;
                                        for (DocumentFile doc : docs) {
                                            // largest starts at 0, so only names above zero can
                                            // take over. With children 3, 12 and x the loop picks
                                            // 12 in any listing order.
                                            if (doc.getName().matches("\\d+(?:\\.\\d+)?") && largest < Integer.parseInt(doc.getName())) {
                                                largest = Integer.parseInt(doc.getName());
                                                rightDocument = doc;
                                            }
                                        }
                                        // This folder's URI is the prefix for the stream opened
                                        // below, and the break ends the walk.
                                        rightDocumentPath=rightDocument.getUri().toString();
                                        break;
                                    }else {
                                        // A folder with Notes in its URI but not at the end has
                                        // its children queued, so the walk goes on through it.
                                        documentQueue.addAll(Arrays.asList(file2.listFiles()));
                                    }
                                }else if(file2.isFile())//is file
                                {
                                    String fileName = file2.getName();
                                    if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith("jpeg") || fileName.endsWith("JPG") || fileName.endsWith("JPEG") || fileName.endsWith("PNG")) {
                                        if (file2.getName().equalsIgnoreCase(file)) {
                                            rightDocumentPath = file2.getUri().toString();
                                            break;
                                        }
                                    } else if (fileName.endsWith(".ogg") || fileName.endsWith(".opus")) {
                                        if (file2.getName().equalsIgnoreCase(file)) {
                                            rightDocumentPath = file2.getUri().toString();
                                            break;
                                        }
                                    } else if (fileName.endsWith(".pdf") ||
                                            fileName.endsWith(".xls") ||
                                            fileName.endsWith(".docx") ||
                                            fileName.endsWith(".zip") ||
                                            fileName.endsWith(".rar") ||
                                            fileName.endsWith(".txt") ||
                                            fileName.endsWith(".doc") ||
                                            fileName.endsWith(".xlsx") ||
                                            fileName.endsWith(".ppt")) {
                                        if (file2.getName().equalsIgnoreCase(file)) {
                                            rightDocumentPath = file2.getUri().toString();
                                            break;
                                        }
                                    } else if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4") || fileName.endsWith(".flv") || fileName.endsWith(".mkv") || fileName.endsWith(".webm") || fileName.endsWith(".avi")) {
                                        if (file2.getName().equalsIgnoreCase(file)) {
                                            rightDocumentPath = file2.getUri().toString();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    File mf=new File(rightDocumentPath);
                    File showfile = new File(context.getFilesDir().toString(), file);
                    InputStream inputStream = null;
                    try {
                        // %2F is an encoded slash that appends the name inside the tree document
                        // id. A folder URI ending %2F12 plus note.opus gives one ending
                        // %2F12%2Fnote.opus. If the walk found nothing, the prefix is empty. A
                        // failed open returns below and also skips storing the MOVED_TO key.
                        inputStream = context.getContentResolver().openInputStream(Uri.parse(rightDocumentPath+"%2F"+file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // An unreadable source leaves no empty copy behind.
                    if (inputStream == null) return;
                    FileOutputStream bos = null;
                    try {
                        // The copy is written to getFilesDir() under the observed name, and
                        // FileOutputStream truncates any earlier file of that name. This is the
                        // file the DELETE branch later looks up.
                        bos = new FileOutputStream(new File(context.getFilesDir().toString(), file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Copies in 1024-byte chunks until end of stream. Errors are only logged,
                        // and the broadcast below still goes out.
                        byte[] buff = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buff)) > 0) {
                            bos.write(buff, 0, len);
                        }
                        bos.close();
                        inputStream.close();
                        Log.d("TAG", "saveImage: saved");
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        Log.d("TAG", "saveImage: Exception" + e.getMessage());
                        e.printStackTrace();
                    }
                    // The cache directory is listed only so each name can be logged.
                    String filepath = Environment.getExternalStorageDirectory().toString();
                    filepath = context.getFilesDir().toString();
                    Log.d("test", "onStart: " + filepath);
                    File ft = new File(filepath);
                    File[] fileCount = ft.listFiles();
                    for (int i = 0; i < fileCount.length; i++) {
                        Log.d("files", fileCount[i].getName() + "  ");
                    }
                    // Voice-note listeners in this process are told the cache changed, through
                    // StatusFileUtils.context.
                    Intent intent2 = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_voice));
                    LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(StatusFileUtils.context);
                    manager2.sendBroadcast(intent2);
                } else {
                    // Before Android 11, the copy is delegated with the watched folder's path and the
                    // observed name.
                    StatusFileUtils.copyWhatsAppFile(folder.getPath().replace(Environment.getExternalStorageDirectory().getPath(), ""), file);
                }
            }
            // Recorded even when the move was skipped as a repeat, so only the most recent
            // name-and-event pair is remembered across both observers.
            MainActivity_Deleted_Media.emptyText = Utils.concatStringInt(file, FileObserver.MOVED_TO);
        }

        // Each event with a non-null name reaches these logs, handled or not.
        Log.d("New File Observer", file + " New File Path");
        if (event == FileObserver.DELETE)
            Log.d("Observer", file + " New File Path");
        if (event == FileObserver.MOVED_TO)
            Log.d("Observer", "file arrived, New file is: " + file);
    }
}
