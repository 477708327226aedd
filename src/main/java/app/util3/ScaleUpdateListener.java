package app.util3;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ScaleAnimationRunnable target;

    ScaleUpdateListener(ScaleAnimationRunnable scaleAnimationRunnable) {
        target = scaleAnimationRunnable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object obj = valueAnimator.getAnimatedValue();
        // Values that are not Float are ignored. Applying the same value to both axes keeps the
        // aspect ratio.
        if (obj instanceof Float) {
            Float float1 = (Float) obj;
            ScaleAnimationRunnable runnable = target;
            runnable.view.setScaleX(float1.floatValue());
            runnable.view.setScaleY(float1.floatValue());
        }
    }
}
