/*
 * Steps a spring from a start value toward an end value through inherited methods. It works in
 * coordinates relative to the start, so the spring begins at zero. step samples position and
 * velocity at the time elapsed since startTime and snaps to the end once the spring is at
 * equilibrium.
 */
package com.hihonor.uikit.hwoverscrolllayout.utils;

import android.view.animation.AnimationUtils;

import com.hihonor.dynamicanimation.v0_2;

class SpringFlingSimulation extends v0_2 {
    private static final float SPRING_ACCURACY = 0.001f;
    private static final float VALUE_THRESHOLD = 1.0f;
    private static final float MILLIS_PER_SECOND = 1000.0f;
    private static final long NO_DURATION = -1;
    private long startTime;
    private float offset;
    private float position;
    private float velocity;

    public void setStartTime(long elapsedMillis) {
        // This backdates the start by elapsedMillis ms, so the first step already covers that
        // elapsed time.
        this.startTime = AnimationUtils.currentAnimationTimeMillis() - elapsedMillis;
    }

    float getCurrentPosition() {
        return this.position;
    }

    SpringFlingSimulation(float stiffness, float damping, float startValue, float endValue, float startVelocity) {
        super(stiffness, damping, SPRING_ACCURACY);
        this.offset = startValue;
        this.position = startValue;
        this.velocity = startVelocity;
        setValueThreshold_2(VALUE_THRESHOLD);
        // Positions are kept relative to offset, e.g. a startValue of 50 and an endValue of 0 give
        // a relative target of -50.
        snap(0.0f);
        setEndPosition(endValue - this.offset, startVelocity, NO_DURATION);
    }

    float getCurrentVelocity() {
        return this.velocity;
    }

    /** Advances the spring to the current time; returns true once it has settled. */
    public boolean step() {
        // Converts milliseconds to seconds, e.g. 250 ms becomes 0.25. startTime stays zero until
        // setStartTime is called, so callers set it before stepping.
        float elapsedSeconds = ((float) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)) / MILLIS_PER_SECOND;
        this.velocity = getVelocity(elapsedSeconds);
        this.position = getPosition(elapsedSeconds) + this.offset;
        if (!isAtEquilibrium(this.position - this.offset, this.velocity)) {
            return false;
        }
        // Snaps to the exact target, offset plus the relative end, e.g. 50 + (-50) = 0.
        this.position = this.offset + getEndPosition();
        this.velocity = 0.0f;
        return true;
    }
}
