/*
 * Animator listener that hands the end of an animation to WorldAnalogClock.handleAnimationEnd for
 * the clock it was built with, and ignores the start.
 */
package com.android.alarmclock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class WorldAnalogClockAnimatorListener extends AnimatorListenerAdapter {
    final WorldAnalogClock clock;

    WorldAnalogClockAnimatorListener(WorldAnalogClock worldAnalogClock) {
        super();
        clock = worldAnalogClock;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        WorldAnalogClock.handleAnimationEnd(this.clock);
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
    }
}
