/*
 * Keeps the deleted-media tab strip in step with the pager and resets shared selection state when
 * a page is selected. Each selection selects the matching tab and clears the status saver's count
 * and select-all flag. Page 0 then refreshes the image list and empties its selection, and page 1
 * reloads saved videos and empties theirs. Each of the two pages also stores a tab position
 * preference.
 */
package app.deleted.media;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

public class DeletedPageChangeListener implements ViewPager.OnPageChangeListener {

    public final DeletedMediaTabsFragment fragment;

    public DeletedPageChangeListener(DeletedMediaTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        try {
            // getTabAt returns null for a position with no tab, and the exception that follows is
            // caught and ignored like any other in this block, so the later resets are skipped.
            DeletedMediaTabsFragment.tabHolder.tabLayout.getTabAt(position).select();
            MainActivity_Status_Saver.selectedCount=0;
            MainActivity_Status_Saver.allSelected=false;
            MainActivity_Status_Saver.updateSelectionViews(0);
            if (position == 0) {
                DeletedMediaFragment2.refresh();

                int imageCount = DeletedMediaFragment2.ImagesState.allImages.size();
                TabLayout deletedTabLayout = MainActivity_Deleted_Media.tabLayout;
                DeletedMediaFragment2.selectedImages.clear();

                // The preference gets 3 for the images page and 4 for the videos page, not the
                // pager index itself.
                PrefsHelper.instance.putInt(this.fragment.getResources().getString(R.string.delete_tabs_position_pref), 3, this.fragment.context);
            } else if (position == 1) {
                DeletedMediaTabsFragment.tabSelected = true;
                SavedVideosFragment.reloadVideos();

                PrefsHelper.instance.putInt(this.fragment.getResources().getString(R.string.delete_tabs_position_pref), 4, this.fragment.context);
                SavedVideosFragment.selectedVideos.clear();
            }


        } catch (Exception e) {

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
