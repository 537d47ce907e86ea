package app.deleted.media;

import com.google.android.material.tabs.TabLayout;

public class DeletedTabSelectedListener implements TabLayout.d_2 {

    public DeletedTabSelectedListener(DeletedMediaTabsFragment fragment) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        // Any exception is swallowed, so a missing pager leaves the tab change without effect or
        // log.
        try {
            DeletedMediaTabsFragment.TabHolder.viewPager.w(tab.d, true);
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
