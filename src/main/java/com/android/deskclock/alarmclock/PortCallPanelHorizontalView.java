/*
 * Draws nothing itself: onDraw hands the canvas to a PortMetaBallPath animator. onSizeChanged
 * places the animated path as a horizontal segment across the vertical center. The animator is
 * created with this view as its listener and calls onUpdate, which redraws the view. The animator
 * starts when the window gains focus.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.util3.DeskUtils;

public class PortCallPanelHorizontalView extends View
        implements CircleLineWidthListener {
    /**
     * Package-visible so the horizontal ball frame can start and stop the animation directly.
     */
    PortMetaBallPath animator = new PortMetaBallPath(getContext(), this);
    private float strokeWidth = 1;
    private float offset = 24;

    public PortCallPanelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults in pixels are 1 dp stroke and 24 dp offset; setOffset replaces the offset.
        final float density = getResources().getDisplayMetrics().density;
        strokeWidth = 1 * density;
        offset = 24 * density;
    }

    final void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public final void onCircleLineWidthChange(float lineWidth) {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        animator.draw(canvas, true);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The segment always ends at the right edge w, and offset is passed as the radius in both
        // cases. In RTL it starts at offset + stroke; otherwise it starts at w - offset - stroke.
        // Example: w 1000, offset 72, stroke 3 gives 925 for LTR and 75 for RTL.
        boolean rtl = DeskUtils.isRtlLanguage();
        float strokeWidth = this.strokeWidth;
        if (rtl) {
            float radius = offset;
            float yOffset = 0.5f * h;
            float[] pathArr = new float[]{radius + strokeWidth, yOffset, w, yOffset};
            PortMetaBallPath animator1 = animator;
            animator1.setPosition(pathArr, radius, strokeWidth);
        } else {
            float xOffset = w - offset - strokeWidth;
            float yOffset = 0.5f * h;
            float[] pathArr = new float[]{xOffset, yOffset, w, yOffset};
            PortMetaBallPath animator2 = animator;
            animator2.setPosition(pathArr, offset, strokeWidth);
        }
    }

    @Override
    public final void onUpdate() {
        invalidate();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only starts here; the hosting frame stops the animator when focus is lost.
        if (hasWindowFocus) {
            animator.start();
        }
    }
}
