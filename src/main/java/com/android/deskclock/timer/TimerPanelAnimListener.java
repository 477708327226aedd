/*
 * Animator listener that hides the panel's start ring as soon as an animation begins; end, cancel
 * and repeat events do nothing, so nothing here shows the ring again.
 */
package com.android.deskclock.timer;

import android.animation.Animator;

final class TimerPanelAnimListener implements Animator.AnimatorListener {
    final TimerPanel panel;

    TimerPanelAnimListener(final TimerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        TimerPanel.hideStartRing(this.panel);
    }
}
