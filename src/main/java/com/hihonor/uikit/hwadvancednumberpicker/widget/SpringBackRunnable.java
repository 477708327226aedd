/*
 * Brings the picker back to alignment with an item. If the current offset equals the initial
 * offset, it reports that scrolling has settled; otherwise it starts a spring-back over the
 * remaining distance and requests a redraw.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * 偏移未对齐时回弹到最近的选项
 */
class SpringBackRunnable implements Runnable {
    final HwAdvancedNumberPicker picker;

    SpringBackRunnable(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.mSpringBackState = 0;
        int deltaY;
        if (picker.mInitialScrollOffset == picker.mCurrentScrollOffset) {
            picker.onScrollSettled();
            return;
        }

        deltaY = picker.mInitialScrollOffset - picker.mCurrentScrollOffset;
        // A distance of more than half an item goes to the neighbouring item instead. For example,
        // with an item height of 100, a delta of 70 becomes −30.
        if (Math.abs(deltaY) > picker.mSelectorElementHeight / 2) {
            int tmp = picker.mSelectorElementHeight;
            deltaY += (deltaY > 0) ? -tmp : tmp;
        }
        picker.mSpringBackFactor = 1.0d;
        HnLogger.info(HwAdvancedNumberPicker.TAG, "spring back, deltaY: " + deltaY);

        // The spring-back target extends one pixel past the delta: −30 springs toward −31 and 30
        // toward 31.
        if (deltaY < 0) {
            picker.mSpringBackHelper.springBack(0, 0, deltaY - 1);
        } else {
            picker.mSpringBackHelper.springBack(0, deltaY + 1, 0);
        }
        picker.invalidate();
    }
}
