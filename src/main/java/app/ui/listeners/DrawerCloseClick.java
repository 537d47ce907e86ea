/*
 * Click listener that slides the home activity's drawer shut from its start edge. It holds the
 * activity and reads the drawer layout through it only when clicked, so construction does not
 * depend on the drawer being set up.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

/**
 * Closes the home screen's navigation drawer (the header's close button).
 */
public final class DrawerCloseClick implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    @Override
    public final void onClick(View v) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public DrawerCloseClick(MainActivity_Home_uzeegar mainactivity_home_uzeegar) {
        this.activity = mainactivity_home_uzeegar;
    }
}
