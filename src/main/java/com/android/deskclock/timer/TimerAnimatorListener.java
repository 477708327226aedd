/*
 * Clears the card view's animating flag when an animation ends; starting an animation changes
 * nothing.
 */
package com.android.deskclock.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TimerAnimatorListener extends AnimatorListenerAdapter {
    final TimerPage timerPage;

    TimerAnimatorListener(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // Runs the same way for normal and reversed animations, because isReverse is not read.
        TimerPage.getCardView(this.timerPage).setAnimating(false);
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
    }
}
