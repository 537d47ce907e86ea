/*
 * Static helpers that copy media between WhatsApp folders, the "deleted Statuses" backup folder,
 * EXAMPLESOFT_DELETED_MEDIA and app-private storage, and keep lists of saved files. The observers
 * call copyWhatsAppFile when a file arrives and copyStatusFile when it is deleted. Four of the
 * methods then send a local broadcast through the static context, which must be assigned before
 * any of them runs. refreshMediaLists fills the shared imageFiles and videoFiles lists from the
 * parent of the backup folder.
 */
package app.media.observer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.fileutils.FileDeleter;
import app.util.Utils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StatusFileUtils {
    public static void copyStatusImage(String path)  {
        String folderName = "/EXAMPLESOFT_DELETED_MEDIA";
        // Makes sure the destination's parent folder exists before copyFile runs.
        File folder = new File(Utils.getExternalStoragePath(new StringBuilder(), folderName));

        if(!folder.exists()){
            folder.mkdirs();
        }
        try {
            // Keeps path as given, so a relative path with subfolders also keeps them under the
            // destination.
            File from1 = new File(Environment.getExternalStorageDirectory().toString()+"/examplesoft Deleted Media/deleted Statuses",path);
            File to1 = new File(Environment.getExternalStorageDirectory().toString()+"/EXAMPLESOFT_DELETED_MEDIA",path);
            FileDeleter.copyFile(from1, to1);

        }catch (IOException e) {
            e.printStackTrace();
        }

        // Sent whether or not the copy succeeded, since the IOException above is only logged.
        Intent i = new Intent(context.getString(R.string.intent_file_saved_images));
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
    public static void copyStatusFile(String path)  {
        String folderName = "/EXAMPLESOFT_DELETED_MEDIA";

        File folder = new File(Utils.getExternalStoragePath(new StringBuilder(), folderName));

        if(!folder.exists()){
            folder.mkdirs();
        }
        try {
            File from1 = new File(Environment.getExternalStorageDirectory().toString()+"/examplesoft Deleted Media/deleted Statuses",path);
            // Unlike copyStatusImage, this keeps only the last segment of path: "a/b.mp4" lands as
            // EXAMPLESOFT_DELETED_MEDIA/b.mp4.
            File to1 = new File(Environment.getExternalStorageDirectory().toString()+"/EXAMPLESOFT_DELETED_MEDIA",from1.getName());
            FileDeleter.copyFile(from1, to1);

        }catch (IOException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(context.getString(R.string.intent_file_saved_images));
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
    /**
     * Shared by every broadcast in this class and by the observers that read
     * StatusFileUtils.context; it is null until assigned.
     */
    public static Context context;
    public static void saveBitmapAsJpeg(String path, Context context, String filePath) throws FileNotFoundException {
        Bitmap bitmap=null;

        // %2F is a URL-encoded '/', so path is joined to filePath inside the encoded part of the
        // content URI.
        Uri uri = Uri.parse(filePath+"%2F"+path);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable source leaves no empty copy behind.
        if (bitmap == null) return;
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir().toString(), path));
        // Written as JPEG at quality 100 under the name path, whatever extension that name has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        File sd = new File(context.getFilesDir().toString());
        String test = context.getFilesDir().toString();
        Log.d("test", "onStart: "+test);
        // The listing only logs the names of .jpg and .png files in the app's files directory.
        File[] fileList = sd.listFiles();
        for (int i1 = 0; i1 < fileList.length; i1++) {
            if (fileList[i1].getName().endsWith(".jpg") || fileList[i1].getName().endsWith(".png")) {
                String n = fileList[i1].getName();
                Log.d("files", n + "  ");
            }
        }
    }

    /**
     * Static and shared: refreshMediaLists clears and refills both lists, so readers see the
     * latest scan.
     */
    public static final ArrayList<File> imageFiles = new ArrayList<>();
    public static final ArrayList<File> videoFiles = new ArrayList<>();



    /**
     * Both lists are cleared and refilled from the folder, and contains() keeps them free
     * of duplicates. Only top-level files are read: .jpg goes to images, .gif and .mp4 to videos,
     * and anything else is ignored.
     */
    public static void refreshMediaLists() {
        imageFiles.clear();
        videoFiles.clear();
        // Scans the parent of the "deleted Statuses" folder, not that folder itself and not
        // EXAMPLESOFT_DELETED_MEDIA.
        String directoryPath = Utils.getExternalStoragePath(new StringBuilder(), "/examplesoft Deleted Media");
        File deletedDirectory = new File(directoryPath);
        if (!deletedDirectory.exists()) {
            deletedDirectory.mkdirs();
        }

        File[] deletedFiles = deletedDirectory.listFiles();
        if (deletedFiles != null) {
            for (File deletedImageFile : deletedFiles) {
                if (deletedImageFile.getName().endsWith(".jpg")) {
                    if (!imageFiles.contains(deletedImageFile)) {
                        imageFiles.add(deletedImageFile);
                    }
                } else if (deletedImageFile.getName().endsWith(".gif") || deletedImageFile.getName().endsWith(".mp4")) {
                    if (!videoFiles.contains(deletedImageFile)) {
                        videoFiles.add(deletedImageFile);
                    }
                }
            }
        }

    }

    public static void saveStreamedVideo (String path, Context context, String filePath)  {
        FileOutputStream fos = null;
        int c;
        InputStream stream = null;
        // Uses the same encoded-slash join as saveBitmapAsJpeg.
        String streamUrl = Utils.concatThree(filePath, "%2F", path);
        try {
            stream = context.getContentResolver().openInputStream(Uri.parse(streamUrl));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // An unreadable source leaves no empty copy behind and is not announced.
        if (stream == null) return;
        try {
             fos = new FileOutputStream(new File(context.getFilesDir().toString(), path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((c = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, c);
            }
            fos.close();
            stream.close();
            Log.d("TAG", "saveImage: saved");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.d("TAG", Utils.newStringBuilderOf("saveImage: Exception").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        Environment.getExternalStorageDirectory().toString();
        File sd = new File(context.getFilesDir().toString());
        String test = context.getFilesDir().toString();
        Log.d("test", "onStart: "+test);
        File[] fileList = sd.listFiles();
        for (int i1 = 0; i1 < fileList.length; i1++) {
            String n = fileList[i1].getName();
            Log.d("files", n + "  ");
        }

        // Sent even if writing failed, since the exception above is only logged.
        Intent resultValue = new Intent(StatusFileUtils.context.getString(R.string.intent_file_saved_videos));
        LocalBroadcastManager.getInstance(StatusFileUtils.context).sendBroadcast(resultValue);

    }

    public static void copyWhatsAppFile(String folder, String path)  {
        String folderPath = Utils.getExternalStoragePath(new StringBuilder(), folder);
        File folderName = new File(folderPath);
        // The destination keeps path as the file name inside the backup folder that copyStatusFile
        // later reads from.
        File to1 = new File(Utils.getExternalStoragePath(new StringBuilder(), "/examplesoft Deleted Media/deleted Statuses"),path);
        try {
            File from1 = new File(folderName + "/" + path);
            FileDeleter.copyFile(from1, to1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Uses the images action whatever folder the file came from, and is sent even when the
        // copy failed.
        Intent i = new Intent(context.getString(R.string.intent_file_saved_images));
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

}
