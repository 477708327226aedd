/*
 * Reacts only to navigation bar height, passing it on as bottom padding; keyboard and total height
 * reports are ignored.
 */
package com.android.deskclock.worldclock;

import com.hihonor.uikit.hnblurbasepattern.widget.BottomInsetsHeightCallback;

final class SortCityInsetsCallback implements BottomInsetsHeightCallback {
    final SortCityActivity activity;

    SortCityInsetsCallback(SortCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardHeightReceived(int height) {
    }

    @Override
    public final void onNavigationHeightReceived(int height) {
        // Bottom padding keeps the last list items above the navigation bar.
        SortCityActivity.getListContainer(activity).setPaddingRelative(0, 0, 0, height);
    }

    @Override
    public final void onTotalBottomHeightReceived(int height) {
    }
}
