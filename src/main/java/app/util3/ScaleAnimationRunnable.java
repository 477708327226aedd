/*
 * Starts a card shrink transition when run. A 450 ms animator from 1.0 to 0.9 with
 * fast-out-slow-in easing is kept in CardTransitionAnim and gets a ScaleUpdateListener and a
 * WindowScaleResetListener. A separate 200 ms animator fades the window alpha from 1.0 to 0.7.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

final class ScaleAnimationRunnable implements Runnable {

    final Window window;
    final View view;

    ScaleAnimationRunnable(Window window, View view) {
        this.window = window;
        this.view = view;
    }

    @Override
    public final void run() {
        CardTransitionAnim.setAnimator(ValueAnimator.ofFloat(1.0f, 0.9f));
        ValueAnimator valueAnimator = CardTransitionAnim.getAnimator();
        valueAnimator.setDuration(450);
        ValueAnimator valueAnimator2 = CardTransitionAnim.getAnimator();
        valueAnimator2.setInterpolator(new FastOutSlowInInterpolator());
        Window window = this.window;
        WindowManager.LayoutParams lp = window.getAttributes();
        // The fade has its own shorter animator, so it ends well before the 450 ms scale and runs
        // separately from it.
        ValueAnimator windowAlphaAnimator = ValueAnimator.ofFloat(1.0f, 0.7f);
        windowAlphaAnimator.setDuration(200L);
        windowAlphaAnimator.addUpdateListener(new WindowAlphaUpdateListener(lp, window));
        windowAlphaAnimator.start();
        ValueAnimator valueAnimator3 = CardTransitionAnim.getAnimator();
        valueAnimator3.addUpdateListener(new ScaleUpdateListener(this));
        ValueAnimator valueAnimator4 = CardTransitionAnim.getAnimator();
        valueAnimator4.addListener(new WindowScaleResetListener(this));
        ValueAnimator valueAnimator5 = CardTransitionAnim.getAnimator();
        // Started only after both listeners are attached, so they see the animation from its first
        // frame.
        valueAnimator5.start();
    }
}
