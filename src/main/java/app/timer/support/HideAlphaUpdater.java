/*
 * Holds the view's alpha at 0 on every animator frame, whatever the animated value is, so the view
 * stays invisible while the animation runs.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Animator update listener that keeps the view's alpha at zero.
 */
public final class HideAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public HideAlphaUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // Alpha is written only when it differs.
        if (view.getAlpha() != 0F) {
            view.setAlpha(0F);
        }
    }
}
