/*
 * Builds a two-page ViewPager over a child fragment manager and keeps a custom pair of left and
 * right tab halves in step with it. Tapping a half moves the pager, and the pager's page-change
 * callback recolours both halves. The pager lives in a static field of TabHolder, so the tap
 * handlers and listeners outside this class reach it without a fragment reference. onCreateView
 * builds the pager once per instance, while onViewCreated looks up the tab-half views and sets
 * their handlers on every call.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorretro.recover.messages.status.saver.R;

/**
 * Hosts the saved-status pages: saved images (DeletedMediaFragment2) at 0 and saved videos
 * (SavedVideosFragment) at 1, in the same two-half tab bar as MediaTabsFragment2.
 */
public class DeletedMediaTabsFragment extends Fragment {
    /**
     * Replaced each time an instance builds its view, so it refers to the most recent pager setup.
     */
    public static TabHolder tabHolder;
    public static boolean tabSelected = false;
    public View rootView;

    public ImageView leftTabIcon;
    public TextView leftTabText;
    public LinearLayout leftTabLayout;
    public ImageView rightTabIcon;
    public TextView rightTabText;
    public LinearLayout rightTabLayout;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            tabHolder = new TabHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.status_frag, container, false);
            // The banner slot of the shared layout is hidden on this screen.
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
            TabHolder.viewPager = rootView.findViewById(R.id.viewpager);
            // The child fragment manager makes both pages children of this fragment rather than of
            // the activity.
            tabHolder.adapter = new MediaTabsFragment2.TabPagerAdapter(getChildFragmentManager());
            tabHolder.adapter.fragments.add(new DeletedMediaFragment2());
            tabHolder.adapter.titles.add("Images");
            tabHolder.adapter.fragments.add(new SavedVideosFragment());
            tabHolder.adapter.titles.add("Videos");
            TabHolder.viewPager.setAdapter(tabHolder.adapter);
            tabHolder.tabLayout = rootView.findViewById(R.id.tablayout);
            tabHolder.tabLayout.addOnTabSelectedListener(new DeletedTabSelectedListener(this));
            TabHolder.viewPager.addOnPageChangeListener(new DeletedPageChangeListener(this));
            // This listener only recolours the halves; it relies on onViewCreated, which runs
            // before any page change, having set the six view fields.
            TabHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
                        // Resource id 0 removes the background, leaving no highlight on the
                        // inactive half.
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
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after every onCreateView, including when rootView is reused, so the fields always
        // point into the view shown now.
        leftTabText = view.findViewById(R.id.tvLeft);
        leftTabIcon = view.findViewById(R.id.image_left);
        leftTabLayout = view.findViewById(R.id.ll_left);
        rightTabText = view.findViewById(R.id.tvRight);
        rightTabIcon = view.findViewById(R.id.ImageRight);
        rightTabLayout = view.findViewById(R.id.llRight);
        // Tapping the half already shown does not change the item, and ViewPager then sends no
        // onPageSelected, so the colours stay as they are.
        leftTabLayout.setOnClickListener(v -> TabHolder.viewPager.setCurrentItem(0));
        rightTabLayout.setOnClickListener(v -> TabHolder.viewPager.setCurrentItem(1));
    }

    /**
     * Only viewPager is static; tabLayout and adapter belong to the TabHolder that the latest
     * setup created.
     */
    public static class TabHolder {
        public static ViewPager viewPager;
        public TabLayout tabLayout;
        public MediaTabsFragment2.TabPagerAdapter adapter;
    }
}
