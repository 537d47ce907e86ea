/*
 * Moves the deleted-media pager to the tapped tab's index with smooth scrolling; any exception
 * thrown while doing so is caught and dropped.
 */
package app.deleted.media;

import com.google.android.material.tabs.TabLayout;

public class DeletedTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public DeletedTabSelectedListener(DeletedMediaTabsFragment fragment) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            DeletedMediaTabsFragment.TabHolder.viewPager.setCurrentItem(tab.getPosition(), true);
        } catch (Exception e) {

        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
