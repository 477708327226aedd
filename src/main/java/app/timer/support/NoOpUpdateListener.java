/*
 * Animator update hook that does nothing on each frame; SecondHandTransition attaches it when no
 * rotation is needed.
 */
package app.timer.support;

import android.animation.ValueAnimator;

final class NoOpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Intentionally empty animation update hook.
    }
}
