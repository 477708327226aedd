package app.timer.support;

import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A listener that restores the view's transition alpha once the transition ends and then
 * unregisters itself.
 */
final class ResetTransitionAlphaListener extends TransitionListenerAdapter {
    final View view;

    ResetTransitionAlphaListener(View view) {
        this.view = view;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        view.setTransitionAlpha(1);
        // Removing itself makes the reset run once; later runs of this transition leave the view
        // alone.
        transition.removeListener(this);
    }
}
