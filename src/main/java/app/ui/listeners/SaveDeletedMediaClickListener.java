/*
 * Saves the items selected on the deleted-media screen, choosing which list to process from the
 * tab position stored in preferences. Each case walks a static selection list owned by a fragment
 * and hands each file to the gallery. It then resets that tab's long-press pref, clears the list,
 * notifies the fragment's adapter and sets the title text. After the switch, shared selection
 * state on MainActivity_Deleted_Media is reset whatever the position was. The lists, adapters,
 * title view and layouts are static fields, so they must already be set by the activity and
 * fragments when this runs.
 */
package app.ui.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import app.deleted.media.DeletedAudioFragment;
import app.deleted.media.DeletedAudioFragment2;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.deleted.media.DocumentsFragment;
import app.fileutils.FileDeleter;
import app.prefs.PrefsHelper;
import app.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SaveDeletedMediaClickListener implements View.OnClickListener {

    public final MainActivity_Deleted_Media activity; // Reference to the main activity context

    public SaveDeletedMediaClickListener(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentTabPosition;

        // The stored int is turned into a string and parsed back, so the value is unchanged: a
        // stored 5 gives 5 and selects the videos case. With nothing stored, the default 0 matches
        // no case, and only the reset after the switch runs.
        currentTabPosition = Integer.parseInt(PrefsHelper.instance.getInt(activity.getResources().getString(R.string.delete_tabs_position_pref),0, activity)+"");
        switch (currentTabPosition) {


            case 4:// images
                // Save pending images to the gallery
                for (int i = 0; i < DeletedImagesFragment.pendingItems.size(); i++) {
                    // The API level is tested per item. On Android 11 (API 30) and above, the
                    // image is decoded from its path and re-encoded into a new MediaStore entry
                    // rather than copied as a file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //Android 11 and above
                        Uri uri = Uri.fromFile(new File(DeletedImagesFragment.pendingItems.get(i).path));
                        Bitmap bitmap = null;
                        try {
                            // A decode failure is printed and bitmap stays null; the compress call
                            // below sits in a try that catches any Exception, so one bad file does
                            // not stop the loop.
                            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ContentValues values = new ContentValues();
                        // The display name is the app_name string followed directly by the item's
                        // name with no separator: an app name X and an item a.jpg give Xa.jpg.
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, activity.getString(R.string.app_name) + DeletedImagesFragment.pendingItems.get(i).name);
                        // Only a path ending in lowercase .png counts as PNG; every other ending,
                        // including .PNG or .webp, is labeled image/jpeg and written as JPEG
                        // further down.
                        if (DeletedImagesFragment.pendingItems.get(i).path.endsWith(".png")) {
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        } else {
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        }
                        // RELATIVE_PATH places the new entry under DCIM/DownloadednewStatuses in
                        // shared storage.
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "DownloadednewStatuses");
                        // This creates the MediaStore row described by the values above and writes
                        // the image into it.
                        Uri uri2 = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // try-with-resources closes the stream even when compress throws. The
                        // PNG-or-JPEG choice repeats the endsWith test above, so the data format
                        // matches the MIME type; quality 100 is the top setting, and PNG, being
                        // lossless, ignores it.
                        try (OutputStream os = activity.getContentResolver().openOutputStream(uri2)) {
                            bitmap.compress(DeletedImagesFragment.pendingItems.get(i).path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //Devices below Android 11
                        String deletedImagePath = DeletedImagesFragment.pendingItems.get(i).path;
                        File deletedImageFile = new File(deletedImagePath);

                        try {
                            // On older releases the source file goes to FileDeleter.deleteFile
                            // first; an IOException from it skips the scan request for this item,
                            // and the loop goes on to the next one.
                            FileDeleter.deleteFile(deletedImageFile);


                            //add the deleted file to Gallery
                            File sDir;

                            File src = new File(DeletedImagesFragment.pendingItems.get(i).path);

                            // Only the source's file name is kept. The scan target is that name
                            // under this fixed folder, so /a/b/IMG1.jpg maps to <external
                            // storage>/Sample Deleted Media/deleted Statuses/IMG1.jpg.
                            sDir = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses");

                            File dst = new File(sDir, src.getName());

                            final String[] paths = new String[]{dst.toString()};

                            // scanFile works asynchronously. A null MIME type array lets the
                            // scanner infer the type from the file extension, and the callback
                            // only logs the scanned path and its content URI.
                            MediaScannerConnection.scanFile(MainActivity_Deleted_Media.appContext,
                                    paths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));
                                        }
                                    });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                }
                // The images long-press pref is cleared after the loop, so it is reset even when
                // some items failed.
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_images_pref),false, activity);

                // Clear pending items and refresh the UI
                DeletedImagesFragment.pendingItems.clear();
                // The toast appears whatever the outcome, including when the list was empty or
                // every item failed.
                Toast.makeText(MainActivity_Deleted_Media.appContext, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                // The adapter is notified after the static list is cleared, so it redraws with no
                // pending images.
                DeletedImagesFragment.adapter.notifyDataSetChanged();
                MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                break;
            case 5://videos
                // Save deleted videos to the gallery
                for (int i = 0; i < DeletedVideosFragment.deletedFiles.size(); i++) {
                    // Videos on Android 11 and above go to saveMediaToGallery by path; an
                    // IOException for one item is printed, and the next item proceeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //Android 11 and above
                        try {
                            MainActivity_Deleted_Media.saveMediaToGallery(activity, DeletedVideosFragment.deletedFiles.get(i).path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        String deletedImagePath = DeletedVideosFragment.deletedFiles.get(i).path;
                        File deletedImageFile = new File(deletedImagePath);

                        try {
                            // Unlike the images case, older releases call FileDeleter.removeFile
                            // here; the scan target is built the same way, from the file name
                            // under the fixed folder.
                            FileDeleter.removeFile(deletedImageFile);

                            //add the deleted file to Gallery
                            File sDir;

                            File src = new File(DeletedVideosFragment.deletedFiles.get(i).path);

                            sDir = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses");

                            File dst = new File(sDir, src.getName());

                            final String[] paths = new String[]{dst.toString()};

                            MediaScannerConnection.scanFile(MainActivity_Deleted_Media.appContext,
                                    paths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));
                                        }
                                    });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The wrap-up follows the images case: pref reset, list cleared, adapter notified,
                // toast, then the deleted_media title.
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_video_pref),false, activity);
                // Clear pending video items and refresh the UI
                DeletedVideosFragment.deletedFiles.clear();
                DeletedVideosFragment.videoAdapter.notifyDataSetChanged();
                Toast.makeText(MainActivity_Deleted_Media.appContext, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                break;
           case 6://audio
                // Save pending audio files to the gallery
                for (int i = 0; i < DeletedAudioFragment.pendingFiles.size(); i++) {
                    // On R and above, each pending audio item is copied into MediaStore by
                    // saveAudioToGallery.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            String path = DeletedAudioFragment.pendingFiles.get(i).path;
                            TabLayout layout = MainActivity_Deleted_Media.tabLayout;
                            // Each pending audio path is passed to the activity's
                            // saveAudioToGallery; an IOException is printed, and the loop
                            // continues with the next item.
                            activity.saveAudioToGallery(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        String deletedImagePath = DeletedAudioFragment.pendingFiles.get(i).path;
                        File deletedImageFile = new File(deletedImagePath);

                        try {
                            // Below Android 11, audio takes the same removeFile-then-scan route as
                            // videos, with the same fixed destination folder.
                            FileDeleter.removeFile(deletedImageFile);
                            //add the deleted file to Gallery
                            File sDir;
                            File src = new File(DeletedAudioFragment.pendingFiles.get(i).path);
                            sDir = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses");
                            File dst = new File(sDir, src.getName());
                            final String[] paths = new String[]{dst.toString()};
                            MediaScannerConnection.scanFile(MainActivity_Deleted_Media.appContext,
                                    paths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));
                                        }
                                    });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The audio long-press pref is written before the list is cleared, in the same
                // order as the other cases.
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_audio_pref),false, activity);
               // Clear pending audio items and refresh the UI
                DeletedAudioFragment.pendingFiles.clear();
                DeletedAudioFragment.adapter.notifyDataSetChanged();
                Toast.makeText(MainActivity_Deleted_Media.appContext, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                break;
            case 7://voice notes
                // Save pending voice files to the gallery
                for (int i = 0; i < DeletedAudioFragment2.allAudioFiles.size(); i++) {

                        // Voice notes have no API-level branch, so every release takes the
                        // removeFile-and-scan route for each entry in allAudioFiles.
                        String deletedImagePath = DeletedAudioFragment2.allAudioFiles.get(i).path;
                        File deletedImageFile = new File(deletedImagePath);

                        try {
                            FileDeleter.removeFile(deletedImageFile);

                            //add the deleted file to Gallery
                            File sDir;
                            File src = new File(DeletedAudioFragment2.allAudioFiles.get(i).path);
                            sDir = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses");
                            File dst = new File(sDir, src.getName());
                            final String[] paths = new String[]{dst.toString()};
                            MediaScannerConnection.scanFile(MainActivity_Deleted_Media.appContext,
                                    paths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", Utils.logAndConcatUri("Scanned ", path, ":"
                                                    , "ExternalStorage", "-> uri=", uri));
                                        }
                                    });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                }
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_voice_pref),false, activity);
                // Clear pending voice audio items and refresh the UI
                DeletedAudioFragment2.allAudioFiles.clear();
                DeletedAudioFragment2.adapter.notifyDataSetChanged();
                // Unlike the other cases, the title is set to the whatsapp_audio string instead of
                // deleted_media.
                MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.whatsapp_audio));
                Toast.makeText(MainActivity_Deleted_Media.appContext, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                // Only this case sends a broadcast. Its action is the intent_name_delete_audio
                // string, and LocalBroadcastManager delivers it only to receivers registered with
                // it in this process for that action.
                String action = activity.getResources().getString(R.string.intent_name_delete_audio);
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                break;
            case 8: //Documents
                // Save deleted documents to the gallery
                for (int i = 0; i < DocumentsFragment.pendingFiles.size(); i++) {
                        // Documents also skip the API check and use removeFile plus a media scan
                        // on every release.
                        String deletedImagePath = DocumentsFragment.pendingFiles.get(i).path;
                        File deletedImageFile = new File(deletedImagePath);

                        try {
                            FileDeleter.removeFile(deletedImageFile);

                            //add the deleted file to Gallery
                            File sDir;

                            File src = new File(DocumentsFragment.pendingFiles.get(i).path);

                            sDir = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses");

                            File dst = new File(sDir, src.getName());

                            final String[] paths = new String[]{dst.toString()};

                            MediaScannerConnection.scanFile(MainActivity_Deleted_Media.appContext,
                                    paths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));
                                        }
                                    });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_del_ducoments_pref),false, activity);

                // Clear pending document items and refresh the UI
                DocumentsFragment.pendingFiles.clear();
                DocumentsFragment.adapter.notifyDataSetChanged();
                Toast.makeText(MainActivity_Deleted_Media.appContext, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                break;

            // Positions outside 4 to 8, including the default 0, save nothing and clear no list,
            // but still reach the reset below.
            default:
                break;
        }

        // Reset and hide the delete layout, and update the UI visibility
        MainActivity_Deleted_Media.selectedCount = 0;

        // Hiding the delete bar and showing both refresh controls returns the screen to its
        // non-selection state after any case.
        MainActivity_Deleted_Media.deleteLayout.setVisibility(View.GONE);
        MainActivity_Deleted_Media.refreshButton.setVisibility(View.VISIBLE);
        MainActivity_Deleted_Media.refreshWhatsappLayout.setVisibility(View.VISIBLE);
        // The global long-press flag and both chat-clear flags are cleared too; the last two are
        // written through the application context.
        PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_pref),false, activity);
        PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.chat_clear_pref), false, activity.getApplicationContext());
        PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.chat_clear_messenger_pref), false, activity.getApplicationContext());

    }
}
