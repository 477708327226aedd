/*
 * Starts MetaBallPath.mAnimatorSet again each time the animation it is attached to ends. If it is
 * attached to that set itself, the set repeats without end.
 */
package com.android.deskclock.alarmclock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util3.Logger2;

final class MetaBallAnimatorEndListener extends AnimatorListenerAdapter {
    final MetaBallPath metaBallPath;

    MetaBallAnimatorEndListener(MetaBallPath metaBallPath) {
        super();
        this.metaBallPath = metaBallPath;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Logger2.d("PortMetaBallPath", " PortMetaBallPath onAnimationEnd ");
        super.onAnimationEnd(animator);
        metaBallPath.mAnimatorSet.start();
    }
}
