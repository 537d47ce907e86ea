/*
 * Click listener that holds the home activity and reads its drawer layout only at click time, so
 * building the listener does not depend on the drawer being set up.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Opens the home screen's navigation drawer from its start edge.
 */
public final class MenuButtonClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    public MenuButtonClickListener(MainActivity_Home_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // START depends on layout direction: the left edge in left-to-right layouts, the right
        // edge in right-to-left ones.
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
