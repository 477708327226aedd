/*
 * Keeps a view and the fade transition's buttons in step with a fade animation. At start it hides
 * the view and shows the primary button; at end it shows the view again, hides the primary button
 * and removes the secondary button from the layout. While ClockFadeTransition reports a pending
 * reset for this transition, the view and the primary button keep their visibility, but
 * clickability still toggles. The buttons and the reset flag are read through
 * ClockFadeTransition's static accessors at each callback, so a change between start and end is
 * picked up.
 */
package app.timer.support;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * An Animator listener that makes the view unclickable while the animation runs and switches the
 * visibility of the view and of the transition's buttons at its start and end.
 */
final class FadeAnimatorListener implements Animator.AnimatorListener {
    final ClockFadeTransition transition;
    final View view;

    FadeAnimatorListener(ClockFadeTransition transition, View view) {
        this.transition = transition;
        this.view = view;
    }


    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        if(view.getVisibility() == View.VISIBLE && !ClockFadeTransition.isResetRequested(transition)) {
            view.setVisibility(View.INVISIBLE);
        }
        if (ClockFadeTransition.getPrimaryButton(transition) != null) {
            if (ClockFadeTransition.getPrimaryButton(transition).getVisibility() != View.VISIBLE &&
                    !ClockFadeTransition.isResetRequested(transition)) {
                ClockFadeTransition.getPrimaryButton(transition).setVisibility(View.VISIBLE);
            }
        }
        // Clickability is turned off whatever the reset state, so taps cannot land on the view
        // mid-animation; onAnimationEnd or onAnimationCancel turns it back on.
        view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        if (view.getVisibility() != View.VISIBLE && !ClockFadeTransition.isResetRequested(transition)) {
            view.setVisibility(View.VISIBLE);
        }
        if (ClockFadeTransition.getPrimaryButton(transition) != null) {
            if (ClockFadeTransition.getPrimaryButton(transition).getVisibility() == View.VISIBLE &&
                    !ClockFadeTransition.isResetRequested(transition)) {
                ClockFadeTransition.getPrimaryButton(transition).setVisibility(View.INVISIBLE);
            }
        }
        // Unlike the other two views, the secondary button is set to GONE even when a reset is
        // pending.
        if(ClockFadeTransition.getSecondaryButton(transition) != null &&
                ClockFadeTransition.getSecondaryButton(transition).getVisibility() != View.GONE) {
            ClockFadeTransition.getSecondaryButton(transition).setVisibility(View.GONE);
        }
        view.setClickable(true);
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        if (view != null) {
            view.setClickable(true);
        }
    }


    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
