/*
 * Supplies the TabLayoutMediator strategy for the Deleted Media screen: each tab takes the label
 * at its page position in the activity's mediaTypeNames array.
 */
package com.lorretro.recover.messages.status.saver.listeners;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;

/**
 * Names each tab of the Deleted Media screen after its page, from mediaTypeNames.
 */
public class TabConfigListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity_Deleted_Media activity;

    public TabConfigListener(MainActivity_Deleted_Media activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The array must have an entry for every page position, or this throws
        // ArrayIndexOutOfBoundsException.
        tab.setText(activity.mediaTypeNames[position]);
    }
}
