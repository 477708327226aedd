package app.timer.support;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator update listener that applies the animated value to the view's alpha when it differs
 * noticeably from the current one.
 */
public final class AlphaClampUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AlphaClampUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value;
        Object animatedValue = valueAnimator.getAnimatedValue();
        // A non-Float value, including null, counts as 0 and hides the view.
        if (animatedValue instanceof Float) {
            value = (float) animatedValue;
        } else {
            value = 0;
        }
        // Changes under 0.0001 are skipped: 0.50005 against 0.5 leaves alpha as is.
        if (Math.abs(value - view.getAlpha()) > 0.0001) {
            view.setAlpha(value);
        }
    }
}
