/*
 * Copies each animated value onto both the X and Y scale of the target's view, so the view scales
 * uniformly.
 */
package app.util3;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ScaleAnimationRunnable target;

    ScaleUpdateListener(ScaleAnimationRunnable scaleAnimationRunnable) {
        target = scaleAnimationRunnable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object value = valueAnimator.getAnimatedValue();
        // Values that are not Float, for example from an integer animator, are ignored and leave
        // the view's scale unchanged.
        if (value instanceof Float) {
            Float scale = (Float) value;
            target.view.setScaleX(scale.floatValue());
            target.view.setScaleY(scale.floatValue());
        }
    }
}
