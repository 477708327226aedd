/*
 * On each frame of one ball's animator, notifies the path's CircleLineWidthListener if there is
 * one, then calls onBallAnimationStart with this ball's index.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;

final class MetaBallAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final MetaBallPath metaBallPath;
    final int ballIndex;

    MetaBallAnimatorUpdater(MetaBallPath metaBallPath, int ballIndex) {
        this.metaBallPath = metaBallPath;
        this.ballIndex = ballIndex;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        MetaBallPath metaBallPath = this.metaBallPath;
        CircleLineWidthListener circleLineWidthListener = metaBallPath.mCallback;
        // The callback is read again on every frame. When it is null, only the ball update runs.
        if (circleLineWidthListener != null) {
            circleLineWidthListener.onUpdate();
        }
        metaBallPath.onBallAnimationStart(ballIndex);
    }
}
