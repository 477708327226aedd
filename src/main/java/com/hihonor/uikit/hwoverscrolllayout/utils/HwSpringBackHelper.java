/*
 * Exposes a two-axis spring-back animator: callers start a scroll or over-fling on one axis, call
 * computeScrollOffset on each frame, then read the current positions and velocities. Each call is
 * forwarded to one of two AxisSpringBack instances, and both of them share this helper's
 * springInterpolator.
 */
package com.hihonor.uikit.hwoverscrolllayout.utils;

import android.view.View;

import com.hihonor.dynamicanimation.interpolator.e_2;

public class HwSpringBackHelper {
    public static final int DIRECTION_X = 1;
    public static final int DIRECTION_Y = 2;
    private static final String TAG = "HwSpringBackHelper";
    private static final float STIFFNESS = 228.0f;
    private static final float DAMPING = 30.0f;
    private static final float CURVE_RATE_SCALE = 0.5f;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCROLL = 1;
    private static final int STATE_FLING = 3;
    /**
     * Replaced by each AxisSpringBack.startScroll and read by both axes while a scroll updates.
     */
    e_2 springInterpolator = null;
    private AxisSpringBack xAxis = new AxisSpringBack(this);
    private AxisSpringBack yAxis = new AxisSpringBack(this);

    public void abortAnimation() {
        this.xAxis.reset();
        this.yAxis.reset();
    }

    public boolean computeScrollOffset() {
        // Both axes are updated before the results are combined, so the y axis still advances when
        // the x axis reports movement.
        boolean update = this.xAxis.update();
        boolean update2 = this.yAxis.update();
        if (update || update2) {
            return true;
        }
        return false;
    }

    public float getCurrVelocity() {
        // Magnitude of the combined velocity, e.g. 3 and 4 give 5.
        return (float) Math.hypot((double) this.xAxis.currVelocity, (double) this.yAxis.currVelocity);
    }

    public float getCurrVelocityX() {
        return this.xAxis.currVelocity;
    }

    public float getCurrVelocityY() {
        return this.yAxis.currVelocity;
    }

    public int getCurrX() {
        return this.xAxis.currPos;
    }

    public int getCurrY() {
        return this.yAxis.currPos;
    }

    public float getDynamicCurvedRateDelta(int i, float f2, float f3) {
        // Scales i by CURVE_RATE_SCALE before passing it on, e.g. 1000 becomes 500, then
        // multiplies the result for |f3| by f2.
        return new d1.a_2(((float) i) * CURVE_RATE_SCALE).a(Math.abs(f3)) * f2;
    }

    public int getFinalX() {
        return this.xAxis.finalPos;
    }

    public int getFinalY() {
        return this.yAxis.finalPos;
    }

    public boolean isFinished() {
        return this.xAxis.finished && this.yAxis.finished;
    }

    public void overFlingX(View view, int i, float f, long j2) {
        this.xAxis.startFling(view, i, f, j2);
    }

    public void overFlingY(View view, int i, float f, long j2) {
        this.yAxis.startFling(view, i, f, j2);
    }

    public void startScroll(int i, int i2, int i3) {
        // Directions other than 1 or 2 are ignored.
        if (i3 == 1) {
            this.xAxis.startScroll(i, i2, 1);
        } else if (i3 == 2) {
            this.yAxis.startScroll(i, i2, 2);
        }
    }
}
