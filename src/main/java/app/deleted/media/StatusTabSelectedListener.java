/*
 * When a status tab is tapped, sets the selectable total to the size of the images list for tab 0,
 * or of the videos list for any other tab. It then moves the pager to that tab with smooth
 * scrolling.
 */
package app.deleted.media;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class StatusTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public StatusTabSelectedListener(MediaTabsFragment2 fragment) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            if (tab.getPosition() ==0) {
                MainActivity_Status_Saver.totalSelectableCount = ImagesFragment.StatusItemStore.items.size();
            } else {
                MainActivity_Status_Saver.totalSelectableCount = VideosFragment.ViewRefs.videoItems.size();
            }
            // If computing the total throws, the catch below drops the exception and this pager
            // move is skipped.
            MediaTabsFragment2.PagerState.viewPager.setCurrentItem(tab.getPosition(), true);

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
