/*
 * Applies the navigation bar height that the blur pattern reports as that pattern's own bottom
 * padding. Keyboard and total bottom heights are ignored.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hnblurbasepattern.widget.BottomInsetsHeightCallback;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;

final class NavigationHeightListener implements BottomInsetsHeightCallback {
    final HnBlurBasePattern blurPattern;

    NavigationHeightListener(HnBlurBasePattern hnBlurBasePattern) {
        this.blurPattern = hnBlurBasePattern;
    }

    @Override
    public final void onKeyboardHeightReceived(int i) {
    }

    @Override
    public final void onNavigationHeightReceived(int i) {
        HnBlurBasePattern hnBlurBasePattern = this.blurPattern;
        if (hnBlurBasePattern != null) {
            // Start, top and end padding are forced to 0 on each call, replacing any padding set
            // elsewhere.
            hnBlurBasePattern.setPaddingRelative(0, 0, 0, i);
        }
    }

    @Override
    public final void onTotalBottomHeightReceived(int i) {
    }
}
