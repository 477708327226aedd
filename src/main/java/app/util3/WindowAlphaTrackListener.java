/*
 * Applies each animated float to the window as its alpha. The value is written into the stored
 * layout params and then pushed back with setAttributes, because changing the params object alone
 * does not update the window.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

final class WindowAlphaTrackListener implements ValueAnimator.AnimatorUpdateListener {

    final WindowManager.LayoutParams params;
    final Window window;

    WindowAlphaTrackListener(WindowManager.LayoutParams params, Window window) {
        this.params = params;
        this.window = window;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The animator must produce Float values, otherwise this cast fails.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        WindowManager.LayoutParams active = this.params;
        active.alpha = alpha;
        window.setAttributes(active);
    }
}
