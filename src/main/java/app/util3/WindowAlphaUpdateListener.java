/*
 * On every animation frame, copies the current animated float into the stored window params' alpha
 * and reapplies them with setAttributes. ScaleAnimationRunnable uses it to fade the window from
 * 1.0 to 0.7.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

final class WindowAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final WindowManager.LayoutParams params;
    final Window window;

    WindowAlphaUpdateListener(WindowManager.LayoutParams params, Window window) {
        this.params = params;
        this.window = window;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // Throws ClassCastException if the animator does not produce Float values.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        WindowManager.LayoutParams active = this.params;
        active.alpha = alpha;
        window.setAttributes(active);
    }
}
