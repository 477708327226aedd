/*
 * Lowers the picker's scroll offset adjustment by 1.5, clears its offset-adjusting flag and
 * requests a redraw.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

/**
 * 更新偏移量并重绘
 */
class ScrollOffsetAdjuster implements Runnable {
    final HwAdvancedNumberPicker picker;

    ScrollOffsetAdjuster(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.mScrollOffsetAdjustment -= 1.5f;
        picker.mIsOffsetAdjusting = false;
        picker.invalidate();
    }
}
