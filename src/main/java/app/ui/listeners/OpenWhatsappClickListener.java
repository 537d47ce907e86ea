/*
 * Launches the app registered under the com.whatsapp package from the status saver screen and, on
 * success, sets the activity's pagerHolder.enabled flag. A failure of any kind shows a snackbar
 * with the generic error string instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

public class OpenWhatsappClickListener implements View.OnClickListener {

    public final MainActivity_Status_Saver activity; // Reference to the main activity context

    public OpenWhatsappClickListener(MainActivity_Status_Saver activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       try {
          // Opens WhatsApp
         PackageManager PM = activity.getPackageManager();
         // getLaunchIntentForPackage returns null when no launchable package of that name is
         // installed; that null then reaches startActivity, and any exception raised goes to the
         // catches below, so the flag is not set.
         Intent intent = PM.getLaunchIntentForPackage("com.whatsapp");
         activity.startActivity(intent);
          activity.pagerHolder.enabled = true;
       }  catch (NullPointerException e) {
         String toast = activity.getResources().getString(R.string.opps_somthing_went_wrong);
         MainActivity_Status_Saver.showSnackbar(toast,v);
       }
       catch (Exception exc) {
      String toast = activity.getResources().getString(R.string.opps_somthing_went_wrong);
      MainActivity_Status_Saver.showSnackbar(toast,v);


       }
  }

}
