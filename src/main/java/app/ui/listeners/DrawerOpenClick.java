package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Opens the home screen's navigation drawer from its start edge.
 */
public final class DrawerOpenClick implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    @Override
    public final void onClick(View v) {
        // 8388611 is Gravity.START
        activity.drawerLayout.b(8388611);
    }

    public DrawerOpenClick(MainActivity_Home_uzeegar mainactivity_home_uzeegar) {
        this.activity = mainactivity_home_uzeegar;
    }
}
