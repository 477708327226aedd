/*
 * Plays an entrance effect when run. The view grows from 90% to full size, while a parallel
 * animator feeds values from 0.7 to 1.0 into a WindowAlphaTrackListener that holds the window's
 * layout params.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;

final class ViewScaleAnimator implements Runnable {

    final View view;

    final Window window;

    ViewScaleAnimator(Window window, View view) {
        this.view = view;
        this.window = window;
    }

    @Override
    public final void run() {
        // The pivot is in absolute pixel coordinates taken from CardTransitionAnim. Fill-before
        // shows the 0.9 scale from the first frame, and clearAnimation first cancels any animation
        // already running.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, CardTransitionAnim.getCenterX(),
                        CardTransitionAnim.getCenterY());
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f));
        view.clearAnimation();
        view.startAnimation(scaleAnimation);
        Window window1 = window;
        WindowManager.LayoutParams layoutParams = window1.getAttributes();
        // It uses the same 350 ms duration as the scale animation, so both run in step.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.7f, 1.0f);
        ofFloat.setDuration(350);
        ofFloat.addUpdateListener(new WindowAlphaTrackListener(layoutParams, window1));
        ofFloat.start();
    }

}
