/*
 * Applies the side region widths reported through SideRegionListener as the left and right margins
 * of the edit activity's column layout.
 */
package com.android.alarmclock;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util3.SideRegionListener;

/**
 * Side region listener implementation
 */
final class LayoutMarginListener implements SideRegionListener {
    final MediumCardEditActivity mediumCardEditActivity;

    LayoutMarginListener(MediumCardEditActivity theMediumCardEditActivity) {
        mediumCardEditActivity = theMediumCardEditActivity;
    }

    @Override
    public void onSideRegionChanged(int left, int right) {
        ViewGroup.LayoutParams layoutParams = MediumCardEditActivity.getColumnLayout(mediumCardEditActivity).getLayoutParams();
        // Only LinearLayout params get the margins; any other params are set back unchanged.
        // Calling setLayoutParams afterwards requests a new layout, which is when the margins take
        // effect.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.leftMargin = left;
            params.rightMargin = right;
        }
        MediumCardEditActivity.getColumnLayout(mediumCardEditActivity).setLayoutParams(layoutParams);
    }
}
