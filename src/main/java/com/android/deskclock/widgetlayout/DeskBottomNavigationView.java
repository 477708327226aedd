/*
 * Picks the bottom navigation bar's layout style once, at inflation: a non-portrait layout on a
 * fully unfolded foldable or a tablet in landscape, and the portrait layout otherwise.
 */
package com.android.deskclock.widgetlayout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import app.util3.DeskUtils;

public class DeskBottomNavigationView extends HwBottomNavigationView {
    public DeskBottomNavigationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DeskBottomNavigationView(
            Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Only defers to the parent; the layout choice made at inflation is not reapplied here.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Either condition alone selects the non-portrait layout.
        if (DeskUtils.isFoldableDeviceFull() || DeskUtils.isTabletLandscape(getContext())) {
            setPortLayout(false);
        } else {
            setPortLayout(true);
        }
    }
}
