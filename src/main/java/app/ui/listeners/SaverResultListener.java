package app.ui.listeners;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

/**
 * Gets the result of the in-app update check and starts an immediate update only when one is
 * available and allowed.
 */
public class SaverResultListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity_Status_Saver statusSaver;

    public SaverResultListener(MainActivity_Status_Saver statusSaver) {
        this.statusSaver = statusSaver;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Any state other than UPDATE_AVAILABLE is ignored without feedback.
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return;
        }

        // The update flow starts only when an immediate update is allowed.
        boolean isSuccess = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
        if(isSuccess){
            try{
//show app update dialog
                statusSaver.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, statusSaver, 2086);
            }
            catch (IntentSender.SendIntentException e){
                // A failed intent send is only logged, so the user sees nothing.
                e.printStackTrace();
            }
        }
    }
}
