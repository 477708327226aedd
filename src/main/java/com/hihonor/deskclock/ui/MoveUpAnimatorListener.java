/*
 * Listener for the slide-up animation. When the animation ends normally, the header is pinned to
 * exactly minus the bottom height. The cancelled flag makes the end callback that follows a cancel
 * leave the position alone, and the flag is then reset.
 */
package com.hihonor.deskclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MoveUpAnimatorListener extends AnimatorListenerAdapter {
    final ClockMoveAnimator owner;
    boolean cancelled = false;

    MoveUpAnimatorListener(ClockMoveAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        cancelled = true;
        //if cancelled close to the fully moved-up position, snap to it
        ClockMoveAnimator clockMoveAnimator = this.owner;
        // Example with a bottom height of 300: a cancel at -292 is 8 pixels away, so the header
        // snaps to -300; at -280 it is 20 away and stays where the drag left it.
        if ((int) ClockMoveAnimator.getTopView(clockMoveAnimator).getTranslationY() + ClockMoveAnimator.getBottomHeight(clockMoveAnimator) > 10) {
            return;
        } else {
            ClockMoveAnimator.getTopView(clockMoveAnimator).setTranslationY(-ClockMoveAnimator.getBottomHeight(clockMoveAnimator));
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!cancelled) {

            ClockMoveAnimator clockMoveAnimator = this.owner;
            ClockMoveAnimator.getTopView(clockMoveAnimator).setTranslationY(-ClockMoveAnimator.getBottomHeight(clockMoveAnimator));
        }
        cancelled = false;
    }
}
