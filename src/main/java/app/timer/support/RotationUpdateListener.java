/*
 * Update listener that copies each Float animated value into the target view's rotation and logs
 * it; SecondHandTransition uses it for sweeps of more than 10 degrees.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

import app.util3.Logger2;

public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View target;

    public RotationUpdateListener(View target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator != null) {
            Object animatedValue = animator.getAnimatedValue();
            if (animatedValue instanceof Float) {
                float rotation = ((Float) animatedValue).floatValue();
                View view = this.target;
                // The write and the log are skipped when the view is null or already has that
                // angle; values that are not Float are ignored.
                if (view != null && rotation != view.getRotation()) {
                    view.setRotation(rotation);
                    Logger2.log("SharedTransition", "setRotation -> value = " + rotation);
                }
            }
        }
    }
}
