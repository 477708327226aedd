/*
 * Animator listener that, when the animation ends, folds the target view's rotation back below 360
 * if it reached 360 or more; start, repeat and cancel do nothing. SecondHandTransition adds it so
 * that a sweep from 350 to 370 leaves the hand at 10.
 */
package app.timer.support;

import android.animation.Animator;
import android.view.View;

final class RotationNormalizeListener implements Animator.AnimatorListener {
    private View targetView;

    RotationNormalizeListener(View view) {
        targetView = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = targetView;
        if (view == null) {
            return;
        }
        if (view.getRotation() >= 360.0f) {
            targetView.setRotation(targetView.getRotation() % 360.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
