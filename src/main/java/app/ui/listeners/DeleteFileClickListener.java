/*
 * Confirms deletion of the media item shown in a detail pager. It deletes the file and records the
 * deletion in preferences. It then removes the path from the slider's shared list, rebinds the
 * pager, and notifies the media scanner and local broadcast listeners so other screens can
 * refresh. Which preference flag is set depends on whether the item came from saved files and on
 * the detail view's sourceType. The view closes when no paths remain, and any failure, including
 * an out-of-range pager index, ends in an error toast.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import app.chat.ui.MediaSliderAdapter;
import app.prefs.PrefsHelper;

import java.io.File;

public class DeleteFileClickListener implements View.OnClickListener {

    public final Media_Detail_Deleted_Image_View_uzeegar detailView;
    public final AlertDialog dialog;

    public DeleteFileClickListener(Media_Detail_Deleted_Image_View_uzeegar detailView, AlertDialog dialog) {
        this.detailView = detailView;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try {
            // The path is read at the pager's current index before any list changes, so it names
            // the item on screen.
            File photoFile = new File(detailView.mediaPaths.get(detailView.pager.getCurrentItem()));



            // If the file is already gone, only the delete is skipped; the rest of the cleanup
            // still runs, so the UI drops the entry either way.
            if (photoFile.exists()) {
                photoFile.delete();
            }

            dialog.dismiss();
            PrefsHelper.INSTANCE.putBoolean(detailView.getResources().getString(R.string.file_deleted_pref), true, detailView.getApplicationContext());

            // MediaSliderAdapter.paths is static and shared, so removing the current index there
            // is what drops the page. notifyDataSetChanged and re-setting the adapter make the
            // pager redraw without it.
            MediaSliderAdapter.paths.remove(detailView.pager.getCurrentItem());
            detailView.imageAdapter.notifyDataSetChanged();
            int position = detailView.pager.getCurrentItem();
            detailView.pager.setAdapter(detailView.imageAdapter);
            // After the rebind the pager moves to the detail view's stored position field, not to
            // the index read on the line above.
            detailView.pager.setCurrentItem(detailView.position, true);
            // The scan broadcast for the deleted file's URI lets the system media index notice the
            // change.
            detailView.sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(photoFile)
                    )
            );


            // The saved-files flag takes precedence. Otherwise sourceType picks the flag: 1 sets
            // the status flag, 2 the images flag, and any other value, such as 0 or 3, the
            // deleted-images flag.
            if (PrefsHelper.INSTANCE.getBoolean(detailView.getResources().getString(R.string.from_saved_files_pref), false, detailView)) {

                PrefsHelper.INSTANCE.putBoolean(detailView.getResources().getString(R.string.delete_file_saved_files_pref),true, detailView.getApplicationContext());

            } else {

                if (detailView.sourceType == 1) {

                    PrefsHelper.INSTANCE.putBoolean(detailView.getResources().getString(R.string.delete_file_status_pref), true, detailView.getApplicationContext());


                } else if (detailView.sourceType == 2) {

                    PrefsHelper.INSTANCE.putBoolean(detailView.getResources().getString(R.string.delete_file_images_pref), true, detailView.getApplicationContext());

                } else {
                    PrefsHelper.INSTANCE.putBoolean(detailView.getResources().getString(R.string.delete_file_deletedimages_pref),  true, detailView.getApplicationContext());

                }

            }


            // refresh_download goes out only for sourceType 2, while ref_download is sent after
            // every deletion.
            if (detailView.sourceType == 2) {
                Intent intent = new Intent("refresh_download");
                LocalBroadcastManager.getInstance(detailView.getApplicationContext()).sendBroadcast(intent);
            }
            Intent intent = new Intent("ref_download");
            LocalBroadcastManager.getInstance(detailView.getApplicationContext()).sendBroadcast(intent);

            // Closes the viewer once its list is empty, for example after deleting the only item.
            if (detailView.mediaPaths.size() < 1) {

                detailView.finish();
            }


        } catch (IndexOutOfBoundsException e) {
            // Reached when the pager index is past the end of mediaPaths or of the shared slider
            // list.
            Toast.makeText(detailView, detailView.getResources().getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(detailView, detailView.getResources().getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();

        }

    }
}
