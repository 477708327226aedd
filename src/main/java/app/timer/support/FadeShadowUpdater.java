/*
 * Switches a shadow view between fully hidden and fully shown as a fade animator runs, and logs
 * each value and change.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

import app.util3.Logger2;

/**
 * Animator update listener that shows the shadow view only when the animated value reaches one.
 */
public final class FadeShadowUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ClockFadeTransition fadeTransition;
    public final View view;

    public FadeShadowUpdater(ClockFadeTransition fadeTransition, View view) {
        this.fadeTransition = fadeTransition;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        Float value;
        if (animatedValue instanceof Float) {
            value = (Float) animatedValue;
        } else {
            // Non-Float values leave the view untouched.
            value = null;
        }
        if (value != null) {
            float f = value;
            Logger2.info("FadeTransition", "playSecondShadowAnim -> value = " + f);
            // Only an exact 1 shows the shadow. For example, 0.99 gives alpha 0 and 1.0 gives
            // alpha 1.
            float alpha = f == 1.0F ? 1.0F : 0.0F;
            View view1 = view;
            // The tolerance check skips the write and its log line when the alpha is already at
            // the target.
            if (Math.abs(alpha - view1.getAlpha()) > 0.0001) {
                view1.setAlpha(alpha);
                Logger2.info("FadeTransition", "playSecondShadowAnim -> alpha = " + alpha);
            }
        }
    }
}
