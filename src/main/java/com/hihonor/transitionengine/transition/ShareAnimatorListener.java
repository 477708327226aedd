/*
 * Listener for one shared-element animation. On start it raises SharedTransition's
 * runningAnimatorCount; on cancel or end it puts the view back at its start position with scale 1,
 * its original alpha and text color, hides the state's drawable and restores the saved alphas.
 * Only end also clears the snapshot list and removes the background from the overlay, and the
 * canceled flag makes the counter drop once per run.
 */
package com.hihonor.transitionengine.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewOverlay;
import android.widget.TextView;

final class ShareAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The view's alpha before the animation, reapplied on both cancel and end.
     */
    final float originalAlpha;
    final ViewOverlay overlay;
    final SharedTransition sharedTransition;
    final SharedElementState state;
    /**
     * Set by cancel so that the end callback that follows does not decrement runningAnimatorCount
     * a second time.
     */
    private boolean canceled;

    ShareAnimatorListener(final SharedTransition sharedTransition, final ViewOverlay overlay, final SharedElementState state, final float originalAlpha) {
        this.sharedTransition = sharedTransition;
        this.overlay = overlay;
        this.state = state;
        this.originalAlpha = originalAlpha;
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
        // Cancel leaves the background and the snapshots in place; those are cleaned up in
        // onAnimationEnd, which the animator also delivers after a cancel.
        super.onAnimationCancel(animator);
        final SharedElementState state = this.state;
        state.view.setX(state.startLeft);
        this.state.view.setY(this.state.startTop);
        this.state.view.setScaleX(1.0f);
        this.state.view.setScaleY(1.0f);

        if(this.state.drawable != null){
            // Alpha 0 hides the drawable; null means this state has none.
            this.state.drawable.setAlpha(0);
        }

        final View view = this.state.view;
        if (view instanceof TextView) {
            ((TextView)view).setTextColor(this.state.textColor);
        }
        this.state.view.setAlpha(this.originalAlpha);
        this.sharedTransition.restoreViewAlphas(this.state.viewAlphas);
        this.canceled = true;
        this.sharedTransition.runningAnimatorCount--;
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // Runs on every end, canceled or not, so the snapshots and the overlay background never
        // outlive the animation.
        this.sharedTransition.snapshots.clear();
        this.sharedTransition.removeNotificationBackground(this.overlay);
        final SharedElementState state = this.state;
        state.view.setX(state.startLeft);
        this.state.view.setY(this.state.startTop);
        this.state.view.setScaleX(1.0f);
        this.state.view.setScaleY(1.0f);
        
        if(this.state.drawable != null){
            this.state.drawable.setAlpha(0);
        }

        final View view = this.state.view;
        if (view instanceof TextView) {
            ((TextView)view).setTextColor(this.state.textColor);
        }
        this.state.view.setAlpha(this.originalAlpha);

        this.sharedTransition.restoreViewAlphas(this.state.viewAlphas);
        if (!this.canceled) {
            this.sharedTransition.runningAnimatorCount--;
        }
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
        super.onAnimationStart(animator);
        // Incremented here once per start; decremented once, in onAnimationCancel or else in onAnimationEnd.
        this.canceled = false;
        this.sharedTransition.runningAnimatorCount++;
    }
}
