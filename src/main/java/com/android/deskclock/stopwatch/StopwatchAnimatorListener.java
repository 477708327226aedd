/*
 * Resets a CircleStopWatch when an animation finishes. Its tick, progress, total and interval
 * counters are reset, the stopwatch is stopped, and then it is refreshed. The start and repeat
 * callbacks do nothing.
 */
package com.android.deskclock.stopwatch;

import android.animation.Animator;

final class StopwatchAnimatorListener implements Animator.AnimatorListener {
    final CircleStopWatch stopWatch;

    StopwatchAnimatorListener(CircleStopWatch stopWatch) {
        this.stopWatch = stopWatch;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CircleStopWatch stopWatch = this.stopWatch;
        CircleStopWatch.resetTickMillis(stopWatch);
        CircleStopWatch.resetMinuteProgress(stopWatch);
        CircleStopWatch.resetTotalTime(stopWatch);
        CircleStopWatch.resetIntervalTime(stopWatch);
        stopWatch.stop();
        // Refreshing comes last so the view shows the reset, stopped state.
        CircleStopWatch.refresh(stopWatch);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
