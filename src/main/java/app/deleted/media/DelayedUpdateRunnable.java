/*
 * Clears the deleted-media activity's update-in-progress flag and dismisses its refresh dialog,
 * printing any exception; the task passed to the constructor is ignored.
 */
package app.deleted.media;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

public class DelayedUpdateRunnable implements Runnable {
    public DelayedUpdateRunnable(DeletedImagesFragment.LoadImagesTask task) {}

    @Override
    public void run() {
        try {
            MainActivity_Deleted_Media.updateInProgress = Boolean.valueOf(false);
            MainActivity_Deleted_Media.refreshDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
