/*
 * Page change listener for the status saver pager that holds no state and leaves all three
 * callbacks empty, so scrolls, page selections and scroll-state changes cause no action at all.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

public class StatusPageChangeListener implements ViewPager.OnPageChangeListener {


    public StatusPageChangeListener(final MainActivity_Status_Saver activity) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
