/*
 * Lifecycle listener for the ValueAnimator built by WidgetClockTransition. While the animation
 * runs, it swaps the clock's number type. When the animation ends or is cancelled, it restores the
 * dial, the number type and the shared view's translation, scale and alpha, and takes the snapshot
 * drawable out of the decor overlay. It reads and writes the transition's state through that
 * class's package-level static accessors.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewOverlay;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.android.alarmclock.WorldAnalogClock;

import app.util3.Logger2;

final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    final WidgetClockTransition transition;
    final WorldAnalogClock clock;
    final View view;
    final ViewOverlay overlay;

    TransitionAnimatorListener(
            WidgetClockTransition transition,
            WorldAnalogClock clock,
            View view,
            ViewOverlay overlay
    ) {
        super();
        this.transition = transition;
        this.clock = clock;
        this.view = view;
        this.overlay = overlay;
    }

    /**
     * Saves the clock's current number type in the transition before forcing type 5, so
     * onAnimationEnd or onAnimationCancel can put the saved value back.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        int numberType = this.clock.getNumberType();
        WidgetClockTransition.setNumberType(this.transition, numberType);
        this.clock.setNumberType(5);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A true result from resetDial triggers a redraw of the shared view; the saved number type
        // is restored afterwards either way.
        if (this.clock.resetDial()) {
            Logger2.d("AnalogClockWidgetTransition", "onAnimationEnd: invalidate .");
            this.view.invalidate();
        }
        this.clock.setNumberType(WidgetClockTransition.getNumberType(this.transition));
        // Only the end path empties the snapshot and widget-drawable collections; cancel leaves
        // them as they are.
        this.transition.snapshots.clear();
        this.transition.widgetDrawables.clear();
        // Returns the shared view to identity transform and full opacity, undoing what updateFrame
        // and the fade in updateAnimation set on each frame.
        WidgetClockTransition.getData(this.transition).view.setTranslationX(0.0F);
        WidgetClockTransition.getData(this.transition).view.setTranslationY(0.0F);
        WidgetClockTransition.getData(this.transition).view.setScaleX(1.0F);
        WidgetClockTransition.getData(this.transition).view.setScaleY(1.0F);
        WidgetClockTransition.getData(this.transition).view.setAlpha(1.0F);
        Logger2.d("AnalogClockWidgetTransition",
                "onAnimationEnd data.drawable： " + WidgetClockTransition.getData(this.transition).snapshotDrawable + "; " +
                        "name: " + WidgetClockTransition.getData(this.transition).view.getTransitionName());
        // When entering, the widget background and snapshot leave the overlay here; on return both
        // are left in place.
        if (!this.transition.isReturn) {
            this.transition.removeWidgetBackground(this.overlay);
            if (WidgetClockTransition.getData(this.transition).snapshotDrawable != null) {
                this.overlay.remove(WidgetClockTransition.getData(this.transition).snapshotDrawable);
                // Nulling the field stops clearBackground from removing the same drawable a second
                // time.
                WidgetClockTransition.getData(this.transition).snapshotDrawable = null;
            }
        }
    }


    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (this.clock.resetDial()) {
            Logger2.d("AnalogClockWidgetTransition", "onAnimationCancel: invalidate .");
            this.view.invalidate();
        }
        this.clock.setNumberType(WidgetClockTransition.getNumberType(this.transition));
        WidgetClockTransition.getData(this.transition).view.setTranslationX(0.0F);
        WidgetClockTransition.getData(this.transition).view.setTranslationY(0.0F);
        WidgetClockTransition.getData(this.transition).view.setScaleX(1.0F);
        WidgetClockTransition.getData(this.transition).view.setScaleY(1.0F);
        WidgetClockTransition.getData(this.transition).view.setAlpha(1.0F);
        Logger2.d("AnalogClockWidgetTransition",
                "onAnimationCancel remove data.drawable： " + WidgetClockTransition.getData(this.transition).snapshotDrawable + "; " +
                        "name: " + WidgetClockTransition.getData(this.transition).view.getTransitionName());
        // Unlike the end path, cancel removes the snapshot in both directions and leaves the
        // widget background alone.
        if (WidgetClockTransition.getData(this.transition).snapshotDrawable != null) {
            RoundedBitmapDrawable snapshotDrawable = WidgetClockTransition.getData(this.transition).snapshotDrawable;
            this.overlay.remove(snapshotDrawable);
            WidgetClockTransition.getData(this.transition).snapshotDrawable = null;
        }
    }
}
