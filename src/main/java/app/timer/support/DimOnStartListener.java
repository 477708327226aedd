package app.timer.support;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A listener that can be used to attach to a dimming animation so that the reference provided to
 * this listener is dimmed out once the animation starts.
 */
final class DimOnStartListener implements Animator.AnimatorListener {
    final View view;

    DimOnStartListener(View view) {
        this.view = view;
    }


    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        // Alpha jumps to 0.2 once at start rather than animating; end and cancel leave it dimmed.
        final float dimmedAlpha = 0.2f;
        view.setAlpha(dimmedAlpha);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }

}
