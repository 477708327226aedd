/*
 * Applies rotation frames for short second-hand sweeps. Frames at the start angle, read from the
 * owning SecondHandTransition, or at the target are always applied and reset the counter. Between
 * those two ends the first frame is applied, and after that only alternate frames are, which gives
 * a stepped motion.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

final class RotationSnapListener implements ValueAnimator.AnimatorUpdateListener {
    final View targetView;
    final float targetRotation;
    private boolean isFirstUpdate;
    /**
     * This counter only ever holds 0 or 1.
     */
    private int consecutiveEqualUpdates;
    final SecondHandTransition owner;

    RotationSnapListener(SecondHandTransition owner, View targetView, float targetRotation) {
        this.owner = owner;
        this.targetView = targetView;
        this.targetRotation = targetRotation;
        consecutiveEqualUpdates = 0;
        isFirstUpdate = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View view = targetView;
        if (view == null) {
            return;
        }
        Float animatedRotation = null;
        if (animator.getAnimatedValue() instanceof Float) {
            animatedRotation = (Float) animator.getAnimatedValue();
        }
        if (animatedRotation == null) {
            return;
        }
        float rotation = animatedRotation;
        // A value within 1e-7 of either end counts as an end point.
        if (Math.abs(rotation - SecondHandTransition.getFromRotation(this.owner)) < 1.0E-7 || Math.abs(rotation - targetRotation) < 1.0E-7) {
            if (Math.abs(view.getRotation() - rotation) > 1.0E-7) {
                view.setRotation(rotation);
            }
            consecutiveEqualUpdates = 0;
        } else if (consecutiveEqualUpdates == 1) {
            // Between the end points only every other frame is applied
            if (view.getRotation() != rotation) {
                view.setRotation(rotation);
            }
            consecutiveEqualUpdates = 0;
        } else {
            // Trace of in-between frames: apply (first), apply, skip, apply, skip, with the
            // counter going 1, 0, 1, 0.
            if (isFirstUpdate && Math.abs(view.getRotation() - rotation) > 1.0E-7) {
                view.setRotation(rotation);
                isFirstUpdate = false;
            }
            consecutiveEqualUpdates += 1;
        }
    }
}
