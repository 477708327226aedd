/*
 * Copies each animated value from a ValueAnimator onto one ball's radius. The ball is held only
 * through a weak reference, so the running animation does not keep it reachable.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;

final class BallRadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private WeakReference<MetaBallPath.Ball> ballRef;

    BallRadiusUpdateListener(WeakReference ballRef) {
        this.ballRef = ballRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator != null && this.ballRef != null) {
            MetaBallPath.Ball ball = (MetaBallPath.Ball)this.ballRef.get();
            // Once the ball has been garbage collected, later frames are ignored.
            if (ball == null) {
                return;
            }
            Object animatedValue = animator.getAnimatedValue();
            // A value that is missing or is not a Float sets the radius to 0.
            float f = 0.0f;
            if (animatedValue != null && (animatedValue instanceof Float)) {
                f = ((Float)animatedValue).floatValue();
            }
            ball.setRadius(f);
        }
    }
}
