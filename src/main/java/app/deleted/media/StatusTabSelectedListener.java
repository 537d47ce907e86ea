package app.deleted.media;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class StatusTabSelectedListener implements TabLayout.d_2 {

    public StatusTabSelectedListener(MediaTabsFragment2 fragment) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        // Any exception, such as an unset list or pager, is ignored without logging.
        try {
            // Index 0 counts the image list and every other index counts the video list, so
            // select-all totals follow the chosen tab.
            if (tab.d ==0) {
                MainActivity_Status_Saver.totalSelectableCount = ImagesFragment.StatusItemStore.mediaList.size();
            } else {
                MainActivity_Status_Saver.totalSelectableCount = VideosFragment.ViewRefs.videoItems.size();
            }
            MediaTabsFragment2.PagerState.viewPager.w(tab.d, true);

        } catch (Exception e) {

        }
    }

    @Override
    public void a(TabLayout.g_2 tab) {

    }

    @Override
    public void b(TabLayout.g_2 tab) {

    }

}
