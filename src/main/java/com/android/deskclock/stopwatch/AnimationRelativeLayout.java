/*
 * A relative layout that links itself to any ListSlideAnimation it runs. Setting such an animation
 * passes this layout to it through setListLayout, and detaching from the window passes null to the
 * current one. Any other animation goes through unchanged, and drawing only delegates.
 */
package com.android.deskclock.stopwatch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import stopwatch.ListSlideAnimation;

public class AnimationRelativeLayout
        extends RelativeLayout {
    public AnimationRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public AnimationRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The link is cut before super runs, while getAnimation still returns the animation, so it
        // no longer points at a detached layout.
        if ((getAnimation() instanceof ListSlideAnimation)) {
            ((ListSlideAnimation) getAnimation()).setListLayout(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
    }

    @Override
    public final void setAnimation(Animation paramAnimation) {
        // The layout is handed over before super stores the animation, so the animation already
        // knows its target when the parent takes it.
        if ((paramAnimation instanceof ListSlideAnimation)) {
            ((ListSlideAnimation) paramAnimation).setListLayout(this);
        }
        super.setAnimation(paramAnimation);
    }
}
