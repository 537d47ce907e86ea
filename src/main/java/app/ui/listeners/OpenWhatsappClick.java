/*
 * Launches the app named com.whatsapp from the deleted-media screen and marks the activity for a
 * restart; any failure shows the same "something went wrong" toast.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

public class OpenWhatsappClick implements View.OnClickListener {
    public final MainActivity_Deleted_Media activity;

    public OpenWhatsappClick(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            activity.startActivity(launchIntent);
            // This is set only after startActivity returns, so a failed launch leaves
            // restartPending as it was.
            activity.restartPending = Boolean.TRUE;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "" + activity.getResources().getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();
        } catch (Exception e2) {
            Toast.makeText(activity, "" + activity.getResources().getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}
