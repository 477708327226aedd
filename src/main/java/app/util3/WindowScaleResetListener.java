/*
 * Returns the card view to scale 1.0 when the scale animator ends or is cancelled. On either path
 * it starts CardTransitionAnim's window animation from the window's current alpha, so the fade is
 * carried on from wherever it stopped.
 */
package app.util3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

final class WindowScaleResetListener extends AnimatorListenerAdapter {

    final ScaleAnimationRunnable owner;

    /**
     * Needed because an Animator also calls onAnimationEnd after onAnimationCancel; the flag makes
     * that following end skip a second window animation.
     */
    private boolean windowAnimStartedOnCancel;

    WindowScaleResetListener(ScaleAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.view.setScaleX(1.0f);
        owner.view.setScaleY(1.0f);
        WindowManager.LayoutParams lp = owner.window.getAttributes();
        windowAnimStartedOnCancel = true;
        CardTransitionAnim.startWindowAnimation(owner.window, lp.alpha);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.view.setScaleX(1.0f);
        owner.view.setScaleY(1.0f);
        WindowManager.LayoutParams lp = owner.window.getAttributes();
        if (windowAnimStartedOnCancel) {
            // Cleared here so that a later plain end starts the window animation again.
            windowAnimStartedOnCancel = false;
            return;
        }
        CardTransitionAnim.startWindowAnimation(owner.window, lp.alpha);
    }
}
