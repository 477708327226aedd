/*
 * Copies each animated value straight onto the view's alpha, with no clamping or change check.
 */
package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.deskclock.timer.TimerCardActivity;

/**
 * Animator update listener that applies the animated value to the view's alpha.
 */
public final class ViewAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewAlphaUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        ValueAnimator fadeAnimator = TimerCardActivity.mFadeAnimator;
        // The animator must produce Float values, or the cast throws. A value outside 0 to 1
        // reaches setAlpha unchanged.
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        view.setAlpha(animatedValue);
    }
}
