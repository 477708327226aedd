/*
 * Holds the view fully opaque on every animator frame and ignores the animated value, so the view
 * stays visible throughout.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Animator update listener that keeps the view fully opaque.
 */
public final class ShowAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ShowAlphaUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // Alpha is written only when it is not already 1.
        if (view.getAlpha() != 1) {
            view.setAlpha(1);
        }
    }
}
