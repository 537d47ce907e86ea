/*
 * Resets selection state when the status pager settles on a page. Each selection syncs the tab
 * strip and zeroes the status saver's count and select-all flag. If that page's long-press mode
 * preference was on, it turns the mode off, clears the video selection, unchecks select-all and
 * redraws the list. Page 0 also clears ImagesFragment.mediaItems and each stored image's selected
 * flag.
 */
package app.deleted.media;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.R;

import app.prefs.PrefsHelper;

public class StatusPageChangeListener implements ViewPager.OnPageChangeListener {


    public final MediaTabsFragment2 fragment;

    public StatusPageChangeListener(MediaTabsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        try {
            Log.i("pagescroll", "" + position);

            // getTabAt returns null for a position with no tab; that exception, like any other in
            // this block, is printed and the remaining resets are skipped.
            MediaTabsFragment2.pagerState.tabLayout.getTabAt(position).select();
            MainActivity_Status_Saver.selectedCount=0;
            MainActivity_Status_Saver.allSelected=false;
            MainActivity_Status_Saver.updateSelectionViews(0);
            if (position == 0) {
                if (PrefsHelper.instance.getBoolean(fragment.getResources().getString(R.string.long_pressd_images_pref),false, fragment.context)) {
                    PrefsHelper.instance.putBoolean(fragment.getResources().getString(R.string.long_pressd_images_pref),false, fragment.context);
                    // The videos adapter's selection is cleared here too, even though this branch
                    // handles the images page.
                    VideosFragment.adapter.clearSelection();
                    ImagesFragment.mediaItems.clear();
                    MainActivity_Status_Saver.selectAllCheckBox.setChecked(false);

                    // Each stored status image is unselected in place before one full redraw of
                    // the images adapter.
                    for (int i=0;i<ImagesFragment.StatusItemStore.items.size();i++){
                        ImagesFragment.StatusItemStore.items.get(i).selected=false;
                    }
                    ImagesFragment.adapter.notifyDataSetChanged();
                }

            } else if (position == 1) {
                // Set on every visit to the videos page, before the preference check.
                MediaTabsFragment2.videosTabSelected = true;
                if (PrefsHelper.instance.getBoolean(fragment.getResources().getString(R.string.long_pressd_videos_pref),false, fragment.context)){

                    PrefsHelper.instance.putBoolean(fragment.getResources().getString(R.string.long_pressd_videos_pref),false, fragment.context);
                    VideosFragment.adapter.clearSelection();

                    MainActivity_Status_Saver.selectAllCheckBox.setChecked(false);
                    VideosFragment.adapter.notifyDataSetChanged();
                }

            }


        } catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
