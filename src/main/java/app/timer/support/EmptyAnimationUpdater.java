package app.timer.support;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Holds no view, so frames pass without any visible change.
 */
public final class EmptyAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // Reads ClockFadeTransition's static state; the value is not used.
        int state = ClockFadeTransition.NONE;
    }
}
