/*
 * Routes a click to the deleted-media activity's own back handling, so this view behaves like the
 * system back key on that screen.
 */
package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

public class BackPressClick implements View.OnClickListener {

    public final MainActivity_Deleted_Media activity;

    public BackPressClick(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
