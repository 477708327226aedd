// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.InterpolateResult (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * One sample of a model: time in seconds, position, velocity and acceleration at that time.
 */
public class InterpolateResult {
    private final float time;
    private final float position;
    private final float velocity;
    private final float acceleration;

    public InterpolateResult(float time, float position, float velocity, float acceleration) {
        this.time = time;
        this.position = position;
        this.velocity = velocity;
        this.acceleration = acceleration;
    }

    public float getTime() {
        return time;
    }

    public float getPosition() {
        return position;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getAcceleration() {
        return acceleration;
    }

    @Override
    public String toString() {
        return "InterpolateResult{t=" + time + ", x=" + position + ", v=" + velocity + ", a=" + acceleration + "}";
    }
}
