/*
 * Animates one axis of a spring-back effect in one of two modes, and callers poll it through
 * update. startScroll moves currPos from a start to a final position using the interpolator stored
 * on the helper, timed by AnimationUtils' clock. startFling builds a SpringFlingSimulation seeded
 * from the attached view's offset. Both modes write currPos, currVelocity and finished, which the
 * helper reads directly, and reset returns the axis to idle.
 */
package com.hihonor.uikit.hwoverscrolllayout.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.hihonor.dynamicanimation.a0_2;
import com.hihonor.dynamicanimation.c0_2;
import com.hihonor.dynamicanimation.interpolator.e_2;
import com.hihonor.uikit.hnlogger.widget.HnLogger;

class AxisSpringBack {
    /**
     * Set from the interpolator's getDuration as a float; a value of zero or less ends the scroll
     * on the next update.
     */
    private float duration;
    final HwSpringBackHelper helper;
    int currPos = 0;
    float currVelocity = 0.0f;
    int finalPos = 0;
    boolean finished = true;
    private SpringFlingSimulation flingSimulation = null;
    private c0_2 offsetProperty = new ScrollOffsetProperty(this, "overFling");
    private int startPos = 0;
    private long startTime;
    // 0: idle, 1: spring-back scroll, 3: over-fling
    private int state = 0;

    /**
     * Set only by the first startFling that passes a non-null view; while it stays set, later
     * views are ignored.
     */
    View localSpringView;

    AxisSpringBack(HwSpringBackHelper helper2) {
        this.helper = helper2;
    }

    /**
     * Returns true when the axis moved. A fling whose simulation has just settled still returns
     * true once after resetting, so its final position is reported. State 3 with no simulation
     * falls through and returns false without resetting.
     */
    final boolean update() {
        if (this.finished) {
            return false;
        }
        int i = this.state;
        if (i == 3) {
            SpringFlingSimulation springFlingSimulation = this.flingSimulation;
            if (springFlingSimulation != null) {
                this.finished = springFlingSimulation.step();
                this.currPos = (int) this.flingSimulation.getCurrentPosition();
                this.currVelocity = this.flingSimulation.getCurrentVelocity();
                if (this.finished) {
                    reset();
                }
                return true;
            }
        }
        if (i != 1 || this.helper.springInterpolator == null) {
            return false;
        }
        if (this.duration <= 0.0f) {
            reset();
            return false;
        } else if (updateScroll()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean updateScroll() {
        // Fraction of the duration elapsed, e.g. 150 elapsed against a duration of 300 gives 0.5.
        float duration2 = ((float) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)) / this.duration;
        if (duration2 <= 1.0f) {
            this.finished = false;
            // Moves from startPos toward finalPos by the interpolated fraction: startPos 100,
            // finalPos 0 and an interpolation of 0.8 give 100 - 0.8 * 100 = 20.
            this.currPos = (int) (((float) this.startPos) - (this.helper.springInterpolator.getInterpolation(duration2) * ((float) (this.startPos - this.finalPos))));
            return true;
        }
        this.currPos = this.finalPos;
        reset();
        return false;
    }

    final void startScroll(int i, int i2, int i3) {
        // Equal start and end positions start nothing and leave the current state as it was.
        if (i2 != i) {
            this.finished = false;
            this.state = 1;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.startPos = i;
            this.currPos = i;
            this.finalPos = i2;
            if (i3 == 1) {
                // Replaces the interpolator shared by both axes of the helper, so it also changes
                // what the other axis reads in update.
                this.helper.springInterpolator = new e_2(a0_2.x, 228.0f, 30.0f, i - i2);
            } else {
                this.helper.springInterpolator = new e_2(a0_2.y, 228.0f, 30.0f, i - i2);
            }
            this.duration = (long) this.helper.springInterpolator.getDuration();
        }
    }

    final void startFling(View view, int i, float f, long j) {
        this.state = 3;
        this.currPos = i;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        if (this.localSpringView == null) {
            if (view != null) {
                this.localSpringView = view;
            } else {
                HnLogger.error("HwSpringBackHelper", "overFling: the target view is null.");
                reset();
                return;
            }
        }
        // A zero velocity keeps the earlier one, but reset clears it, so a zero fling after a
        // reset stops at once.
        if (f != 0.0f) {
            this.currVelocity = f;
        }
        if (this.currVelocity == 0.0f) {
            reset();
            return;
        }
        float value = this.offsetProperty.getValue(this.localSpringView);
        // The velocity is negated for the simulation, which starts from the property's current
        // value and heads for i.
        this.flingSimulation = new SpringFlingSimulation(228.0f, 30.0f, value, i, -this.currVelocity);
        this.flingSimulation.setStartTime(j);
        this.finished = false;
    }

    final void reset() {
        this.state = 0;
        this.currVelocity = 0.0f;
        this.finished = true;
    }
}
