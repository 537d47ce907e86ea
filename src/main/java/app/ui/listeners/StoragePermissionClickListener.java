/*
 * Sends the user from the home activity to a storage permission screen chosen by API level:
 * Storage_permission_android11 on Android 11 (API 30) and above, and Storage_permission_uzeegar
 * below it. Both intents carry the extra HomeAct with the value Home_Sample.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_android11;
import com.lorretro.recover.messages.status.saver.Activities.Storage_permission_uzeegar;

import java.util.Objects;

public final class StoragePermissionClickListener
   implements View.OnClickListener {


   public final MainActivity_Home_uzeegar activity;

   @Override
   public final void onClick(View it) {
      Intent intent;
      MainActivity_Home_uzeegar activity = this.activity;
      // requireNonNull throws NullPointerException before any intent is built if the listener was
      // constructed with a null activity.
      Objects.requireNonNull(activity);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         // The cast to Context only picks the Intent(Context, Class) constructor; the activity is
         // already a Context, so the cast changes nothing at run time.
         intent = new Intent((Context)activity, Storage_permission_android11.class).putExtra("HomeAct","Home_Sample");
         activity.startActivity(intent);

      } else {
         intent = new Intent((Context)activity, Storage_permission_uzeegar.class).putExtra("HomeAct","Home_Sample");
         activity.startActivity(intent);
      }


   }

   public StoragePermissionClickListener(MainActivity_Home_uzeegar activity) {
      this.activity = activity;
   }
}
