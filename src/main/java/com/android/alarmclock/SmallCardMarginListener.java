/*
 * Side-region listener that applies the reported left and right insets as horizontal margins on
 * the edit activity's card container.
 */
package com.android.alarmclock;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util3.SideRegionListener;

final class SmallCardMarginListener implements SideRegionListener {

    final SmallCardEditActivity activity;

    SmallCardMarginListener(SmallCardEditActivity smallCardEditActivity) {
        this.activity = smallCardEditActivity;
    }

    @Override
    public final void onSideRegionChanged(int left, int right) {
        SmallCardEditActivity activity = this.activity;
        ViewGroup.LayoutParams lp = SmallCardEditActivity.getCardContainer(activity).getLayoutParams();
        // Margins change only when the container's parameters are LinearLayout ones; any other
        // type keeps its margins.
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.leftMargin = left;
            llp.rightMargin = right;
        }
        // Parameters are reassigned in every case, so the container is laid out again with the
        // changed margins.
        SmallCardEditActivity.getCardContainer(activity).setLayoutParams(lp);
    }

}
