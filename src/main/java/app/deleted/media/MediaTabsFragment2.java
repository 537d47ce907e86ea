/*
 * Hosts an images page and a videos page in a pager with a tab strip and a pair of custom left and
 * right tab buttons. The root view, pager adapter and listeners are built only on the first
 * onCreateView, with the pager and pager state kept in static fields that the status listeners
 * read; later calls return the cached root. A colouring listener paints the active button white
 * with a rounded background and the other grey, and tapping a button moves the pager to its page.
 */
package app.deleted.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;
import java.util.List;

public class MediaTabsFragment2 extends Fragment {
    /**
     * Static, so the status listeners reach the tab layout through the class rather than an
     * instance; it is replaced whenever a fragment builds its root view for the first time.
     */
    public static PagerState pagerState;
    /**
     * Set true by StatusPageChangeListener when page 1 is selected.
     */
    public static boolean videosTabSelected = false;
    public View rootView;

    public ImageView leftTabIcon;
    public TextView leftTabText;
    public LinearLayout leftTabLayout;
    public ImageView rightTabIcon;
    public TextView rightTabText;
    public LinearLayout rightTabLayout;
    public Context context;
    /** The tab-bar colouring listener this fragment last added to the pager. */
    public ViewPager.OnPageChangeListener tabColourListener;

    static {
        new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The null check makes the setup below run once per fragment instance; on later calls the
        // existing view tree, pager and listeners are kept.
        if (rootView == null) {
            pagerState = new PagerState();
            rootView = LayoutInflater.from(context).inflate(R.layout.status_frag, container, false);
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
            PagerState.viewPager = rootView.findViewById(R.id.viewpager);
            pagerState.adapter = new TabPagerAdapter(getChildFragmentManager());
            // The order of adding fixes the indexes used elsewhere: 0 is images and 1 is videos,
            // matching the position checks in the listeners and the button clicks.
            pagerState.adapter.fragments.add(new ImagesFragment());
            pagerState.adapter.titles.add("Images");
            pagerState.adapter.fragments.add(new VideosFragment());
            pagerState.adapter.titles.add("Videos");
            PagerState.viewPager.setAdapter(pagerState.adapter);
            pagerState.tabLayout = rootView.findViewById(R.id.tablayout);
            TabLayout tabLayout = pagerState.tabLayout;
            StatusTabSelectedListener statusTabSelectedListener = new StatusTabSelectedListener(this);
            tabLayout.addOnTabSelectedListener(statusTabSelectedListener);
            PagerState.viewPager.addOnPageChangeListener(new StatusPageChangeListener(this));
        }
        // This sits outside the once-only block, so it is registered on every call, including when
        // rootView is reused; the one from the call before is removed first.
        PagerState.viewPager.removeOnPageChangeListener(tabColourListener);
        PagerState.viewPager.addOnPageChangeListener(tabColourListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    leftTabText.setTextColor(Color.WHITE);
                    leftTabIcon.setColorFilter(Color.WHITE);
                    leftTabLayout.setBackgroundResource(R.drawable.round_tabs_left);
                    rightTabText.setTextColor(Color.GRAY);
                    rightTabIcon.setColorFilter(Color.GRAY);
                    // Passing 0 to setBackgroundResource clears the background, so only the active
                    // button keeps its rounded shape.
                    rightTabLayout.setBackgroundResource(0);
                } else if (position == 1) {
                    leftTabText.setTextColor(Color.GRAY);
                    leftTabIcon.setColorFilter(Color.GRAY);
                    leftTabLayout.setBackgroundResource(0);
                    rightTabText.setTextColor(Color.WHITE);
                    rightTabIcon.setColorFilter(Color.WHITE);
                    rightTabLayout.setBackgroundResource(R.drawable.round_tabs_right);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups run on every onViewCreated, so when the root is reused the fields and
        // click listeners are set again on the same views.
        leftTabText = view.findViewById(R.id.tvLeft);
        leftTabIcon = view.findViewById(R.id.image_left);
        leftTabLayout = view.findViewById(R.id.ll_left);

        rightTabText = view.findViewById(R.id.tvRight);
        rightTabIcon = view.findViewById(R.id.ImageRight);
        rightTabLayout = view.findViewById(R.id.llRight);

        leftTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Changing the page fires the registered page change listeners, which recolour the
                // buttons and select the matching tab.
                PagerState.viewPager.setCurrentItem(0);
            }
        });

        rightTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PagerState.viewPager.setCurrentItem(1);
            }
        });

    }


    /**
     * Holds the tab layout and adapter per instance, while the pager itself is a class-wide
     * static, so every PagerState shares one pager reference.
     */
    public static class PagerState {
        public static ViewPager viewPager;

        static {
            new ArrayList<>();
        }

        public TabLayout tabLayout;
        public TabPagerAdapter adapter;
    }

    /**
     * Serves pages and titles from two parallel lists filled by index, so both must get entries in
     * the same order, since getItem and getPageTitle look them up by the same position.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
