/*
 * Clears the refresh-in-progress flag and dismisses the shared refresh dialog, ignoring any
 * exception; the task passed to the constructor is not kept.
 */
package app.deleted.media;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

public class DismissProgressRunnable implements Runnable {
    public DismissProgressRunnable(DeletedVideosFragment.LoadVideosTask task){

    }
    @Override
    public void run() {
        try {
            MainActivity_Deleted_Media.updateInProgress = false;
            MainActivity_Deleted_Media.refreshDialog.dismiss();
        }catch (Exception ignored){}
    }
}
