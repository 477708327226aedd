/*
 * Passes each frame value of a ValueAnimator to a ball's cx through setCx. The ball is held only
 * through a WeakReference, so the listener does not keep it alive. Once the ball has been
 * collected, or if the animator or reference is null, frames are ignored.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;

public final class BallCxUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private WeakReference<MetaBallPath.Ball> ballRef;

    BallCxUpdateListener(WeakReference weakReference) {
        this.ballRef = weakReference;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator == null) {
            return;
        }

        WeakReference<MetaBallPath.Ball> weakReference = this.ballRef;
        if (weakReference == null) {
            return;
        }

        MetaBallPath.Ball metaBallPathBall = weakReference.get();
        if (metaBallPathBall == null) {
            return;
        }

        // A null or non-Float animated value falls back to 0, so the ball is moved to cx 0 rather
        // than left where it was.
        float value = 0.0f;
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue != null && (animatedValue instanceof Float)) {
            value = ((Float) animatedValue).floatValue();
        }
        metaBallPathBall.setCx(value);
    }
}
