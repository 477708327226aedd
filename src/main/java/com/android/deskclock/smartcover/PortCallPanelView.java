package com.android.deskclock.smartcover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.android.deskclock.alarmclock.CircleLineWidthListener;
import com.android.deskclock.alarmclock.PortMetaBallPath;

public class PortCallPanelView extends View implements CircleLineWidthListener {
    private float minRadius = 4.0F;
    private float radius = 25.0F;
    private float offsetX = 39.0F;
    private PortMetaBallPath ballAnimator = new PortMetaBallPath(getContext(), this);
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public PortCallPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled to pixels. For example, at density 3.0 the radius
        // becomes 75 px and the minimum radius 12 px.
        float scale = getResources().getDisplayMetrics().density;
        this.minRadius *= scale;
        this.radius *= scale;
        this.offsetX *= scale;
    }

    public final float getRadius() {
        return radius;
    }

    /**
     * Sets the circle radius in pixels. It is used when the path is set up at the first size
     * change, so it must be set before layout.
     */
    public final void setCircleRadius(float circleRadius) {
        radius = circleRadius;
    }

    public final void startAnim() {
        ballAnimator.start();
    }

    public final void stopAnimation() {
        ballAnimator.stop();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ballAnimator.draw(canvas, true);
    }

    @Override
    public final void onCircleLineWidthChange(float lineWidth) {
    }

    /**
     * Called on each animation step to redraw the current frame.
     */
    @Override
    public final void onUpdate() {
        invalidate();
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int mCenterWidth = width / 2;
        int mCenterHeight = height / 2;
        // Start point: horizontal centre, 80% of the height down. End point: right of centre by
        // radius plus offsetX, at mid height. Only the first setup is kept by the path.
        startPoint.set(mCenterWidth, (int) (height * 0.8F));
        endPoint.set(mCenterWidth + radius + offsetX, mCenterHeight);
        ballAnimator.setPosition(new float[]{startPoint.x, startPoint.y, endPoint.x, endPoint.y},
                radius, minRadius);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Each time focus is gained the ball animation starts again. Only stopAnimation stops
            // it.
            ballAnimator.start();
        }
    }
}
