/*
 * Tells a MetaBallPath which ball's animation has just begun, using the ball index fixed when the
 * listener was built.
 */
package com.android.deskclock.alarmclock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BallAnimatorListener extends AnimatorListenerAdapter {
    final MetaBallPath path;
    private int ballIndex;

    BallAnimatorListener(MetaBallPath path, int ballIndex) {
        this.path = path;
        this.ballIndex = ballIndex;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The adapter's start handling runs first, and only then is the path told the ball index.
        super.onAnimationStart(animator);
        this.path.onBallAnimationStart(this.ballIndex);
    }
}
