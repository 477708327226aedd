/*
 * Drives a month page slide. On each animation frame, it stores the animator's current float value
 * as the switcher's scroll offset and then applies it.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;

final class MonthSwitchAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MonthViewSwitcher monthViewSwitcher;

    MonthSwitchAnimatorUpdater(MonthViewSwitcher monthViewSwitcher) {
        this.monthViewSwitcher = monthViewSwitcher;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, for example from ValueAnimator.ofFloat, or this
        // cast fails.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MonthViewSwitcher monthViewSwitcher = this.monthViewSwitcher;
        MonthViewSwitcher.setScrollOffset(monthViewSwitcher, floatValue);
        MonthViewSwitcher.applyScrollOffset(monthViewSwitcher);
    }
}
