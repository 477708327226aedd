/*
 * Listener for the slide-down animation that acts only on cancel. When a new drag cancels it with
 * the header within 10 pixels of rest, for example at -8, the header snaps to 0; at -11 it stays.
 */
package com.hihonor.deskclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MoveDownAnimatorListener extends AnimatorListenerAdapter {
    final ClockMoveAnimator owner;

    MoveDownAnimatorListener(ClockMoveAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        //if cancelled close to the resting position, snap back to 0
        ClockMoveAnimator clockMoveAnimator = this.owner;
        if ((int) ClockMoveAnimator.getTopView(clockMoveAnimator).getTranslationY() >= -10) {
            ClockMoveAnimator.getTopView(clockMoveAnimator).setTranslationY(0f);
        }
    }

}
