/*
 * Bottom navigation listener that reports tab changes and passes them to the host. On a selection
 * it logs the owner's tab-unclick flag. Unless that flag is set or the tab is already current, it
 * reports a code for the tab, tells the host the old and new index, then stores the new index.
 * Reselect and unselect do nothing.
 */
package com.hihonor.deskclock.ui;

import android.view.MenuItem;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import alarmclock.util.LogUtils;

import app.util3.AlarmReporter;

final class NavigationBarListener implements HwBottomNavigationView.BottomNavListener {
    final DragCallback owner;

    NavigationBarListener(DragCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onBottomNavItemSelected(MenuItem menuitem, int i) {
        StringBuilder builder = new StringBuilder("MyTabListener onTabSelected, mIsTabUnClick: ");
        DragCallback onBottomNavItemSelected = this.owner;
        LogUtils.appendAndLog(builder, DragCallback.isTabUnClick(onBottomNavItemSelected),
                "NavigationBarAdapter");
        // Choosing the tab that is already current reports nothing.
        if (!DragCallback.isTabUnClick(onBottomNavItemSelected)
                       && DragCallback.getCurrentIndex(onBottomNavItemSelected) != i) {
            int st;
            // Tab 0 maps to 4, 1 to 5, 2 to 7, 3 to 6, and any other index to 0.
            switch (i) {
                case 0:
                    st = 4;
                    break;
                case 1:
                    st = 5;
                    break;
                case 2:
                    st = 7;
                    break;
                case 3:
                    st = 6;
                    break;
                default:
                    st = 0;
            }
            AlarmReporter.reportEmpty(st, DragCallback.getContext(onBottomNavItemSelected));
            // The host must be an AlarmsMainActivity or the cast fails; it gets the old index,
            // because the stored index changes only afterwards.
            if (DragCallback.getNavigationHost(onBottomNavItemSelected) != null) {
                NavigationHost host = DragCallback.getNavigationHost(onBottomNavItemSelected);
                int currentIndex = DragCallback.getCurrentIndex(onBottomNavItemSelected);
                ((AlarmsMainActivity) host).onNavigationTabChanged(currentIndex, i);
            }

            DragCallback.setCurrentIndex(onBottomNavItemSelected, i);
        }
    }

    @Override
    public final void onBottomNavItemReselected(MenuItem menuitem, int index) {
    }

    @Override
    public final void onBottomNavItemUnselected(MenuItem menuitem, int index) {
    }
}
