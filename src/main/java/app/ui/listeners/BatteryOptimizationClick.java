/*
 * Opens the screen that explains how to turn off battery optimization, using an explicit intent
 * built from the home activity stored at construction.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.how_to_disable_battery_optimization;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

public final class BatteryOptimizationClick implements View.OnClickListener {
    public final MainActivity_Home_uzeegar activity;

    @Override
    public final void onClick(View v) {
        MainActivity_Home_uzeegar mainactivity_home_uzeegar = this.activity;
        // The stored activity is both the launching context and the intent's source, and no flags
        // are set, so the new screen simply stacks on top of Home.
        mainactivity_home_uzeegar.startActivity(new Intent(mainactivity_home_uzeegar, how_to_disable_battery_optimization.class));
    }

    public BatteryOptimizationClick(MainActivity_Home_uzeegar mainactivity_home_uzeegar) {
        this.activity = mainactivity_home_uzeegar;
    }
}
