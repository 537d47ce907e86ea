/*
 * Dialog button handler that dismisses the dialog it was given, when there is one, and then
 * finishes the home activity.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

import java.util.Objects;

public final class DismissAndFinishClickListener
   implements View.OnClickListener {
   public final MainActivity_Home_uzeegar activity;
   public final AlertDialog dialog;

   @Override
   public final void onClick(View v) {
      MainActivity_Home_uzeegar activity = this.activity;
      AlertDialog dialog = this.dialog;
      Objects.requireNonNull(activity);
      // Dismiss is skipped when the dialog is null or the static homeActivity is already
      // finishing; finish() on the held activity runs in every case.
      if (dialog != null && MainActivity_Home_uzeegar.homeActivity.isFinishing()==false) {
         dialog.dismiss();
      }

      activity.finish();
   }

   public DismissAndFinishClickListener(MainActivity_Home_uzeegar activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
}
