package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Shows or hides the ad frame depending on whether a native ad is loaded, then dismisses the dialog.
 */
public final class AdFrameVisibilityClick implements View.OnClickListener {

    public final MainActivity_Home_uzeegar activity;
    public final AlertDialog dialog;

    public AdFrameVisibilityClick(MainActivity_Home_uzeegar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // When the dialog is null or the static home activity is finishing, nothing happens and
        // the dialog stays open.
        if (dialog != null && !MainActivity_Home_uzeegar.homeActivity.isFinishing()) {

            // Activity still exists and is valid, carry on...
            if (MainActivity_Home_uzeegar.nativeAd != null) {
                // Native ad loaded
                activity.findViewById(R.id.adFram).setVisibility(View.VISIBLE);
            } else {
                // No native ad
                activity.findViewById(R.id.adFram).setVisibility(View.GONE);
            }

            // The dialog is closed only after the ad frame visibility has been set.
            dialog.dismiss();
        }
    }
}
