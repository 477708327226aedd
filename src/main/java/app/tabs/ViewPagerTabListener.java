/*
 * Forwards each tab selection to a ViewPager by passing the result of the tab's e() call to
 * setCurrentItem.
 */
package app.tabs;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.g_2;

public final class ViewPagerTabListener implements TabSelectedListener {
    private final ViewPager viewPager;

    public ViewPagerTabListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onTabSelected(g_2 tab) {
        viewPager.setCurrentItem(tab.e());
    }
}
