/*
 * Snaps a number picker to an item boundary after scrolling. It prepares the adjustment and
 * finishes at once if the current offset already equals the start offset. Otherwise it starts an
 * 800 ms scroll over the remaining distance and invalidates to animate it.
 */
package com.android.deskclock.timer;

final class ScrollRunnable implements Runnable {
    final AdvancedNumberPicker picker;

    ScrollRunnable(final AdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        final AdvancedNumberPicker np = this.picker;
        AdvancedNumberPicker.prepareAdjustScroll(np);
        if (AdvancedNumberPicker.getCurrentScrollOffset(np) == AdvancedNumberPicker.getStartScrollOffset(np)) {
            AdvancedNumberPicker.finishAdjustScroll(np);
            return;
        }

        int distanceY = AdvancedNumberPicker.getCurrentScrollOffset(np) - AdvancedNumberPicker.getStartScrollOffset(np);
        // Past half an item, the distance is moved one item toward zero: with item height 100, a
        // distance of 70 becomes -30, while 40 stays 40.
        if (Math.abs(distanceY) > AdvancedNumberPicker.getItemHeight(np) / 2) {
            distanceY += (distanceY > 0) ? -AdvancedNumberPicker.getItemHeight(np) : AdvancedNumberPicker.getItemHeight(np);
        }
        AdvancedNumberPicker.getScroller(np).startScroll(0, 0, 0, distanceY, 800);
        np.invalidate();
    }
}
