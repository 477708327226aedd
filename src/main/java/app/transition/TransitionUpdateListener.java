/*
 * Per-frame adapter holding the values fixed in createAnimator and handing them, with each frame,
 * to WidgetClockTransition.updateAnimation. These values are the decor overlay, the animator, the
 * start progress offset, the shortened duration, both dial number radii and the shared view.
 */
package app.transition;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewOverlay;

public final class TransitionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WidgetClockTransition transition;
    public final ViewOverlay overlay;
    /**
     * Kept so updateAnimation can strip this animator's listeners if the widget callback reports
     * recycled while entering.
     */
    public final ValueAnimator animator;
    /**
     * Share of the remote duration that had already elapsed when the animator was created, used as
     * the spring's start offset.
     */
    public final float progress;
    public final long duration;
    public final int widgetNumberRadius;
    public final int viewNumberRadius;
    public final View view;

    public TransitionUpdateListener(
            WidgetClockTransition transition,
            ViewOverlay overlay,
            ValueAnimator animator,
            float progress,
            long duration,
            int widgetNumberRadius,
            int viewNumberRadius,
            View view
    ) {
        this.transition = transition;
        this.overlay = overlay;
        this.animator = animator;
        this.progress = progress;
        this.duration = duration;
        this.widgetNumberRadius = widgetNumberRadius;
        this.viewNumberRadius = viewNumberRadius;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        WidgetClockTransition.updateAnimation(this.transition, this.overlay, this.animator, this.progress, this.duration, this.widgetNumberRadius, this.viewNumberRadius, this.view, animation);
    }
}
