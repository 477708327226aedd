// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.DynamicModel (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * A one-dimensional physical model: position, velocity and acceleration as functions of the time
 * in seconds since the start. The model is at rest once it is within the value threshold of its end
 * position and slower than the velocity threshold (62.5 times the value threshold).
 */
public abstract class DynamicModel {
    /** Threshold for a travel of 1; callers scale it by the distance. */
    public static final float DEFAULT_VALUE_THRESHOLD = 0.001f;

    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 62.5f;

    private static final float MAX_DURATION = 10.0f;

    private static final float TIME_STEP = 0.001f;

    protected float startPosition;

    protected float endPosition;

    protected float startVelocity;

    protected float valueThreshold;

    protected float velocityThreshold;

    private float cachedDuration = -1.0f;

    protected DynamicModel(float valueThreshold) {
        setValueThreshold(valueThreshold);
    }

    public abstract float getPosition(float time);

    public abstract float getVelocity(float time);

    public abstract float getAcceleration(float time);

    public float getStartPosition() {
        return startPosition;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public float getStartVelocity() {
        return startVelocity;
    }

    public DynamicModel setValueThreshold(float threshold) {
        valueThreshold = Math.abs(threshold);
        velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
        invalidate();
        return this;
    }

    public float getValueThreshold() {
        return valueThreshold;
    }

    public boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(value - endPosition) < valueThreshold && Math.abs(velocity) < velocityThreshold;
    }

    public boolean isAtEquilibrium(float time) {
        return isAtEquilibrium(getPosition(time), getVelocity(time));
    }

    /**
     * Seconds until the model first comes to rest, found by stepping 1 ms at a time (at most 10 s).
     */
    public float getEstimatedDuration() {
        if (cachedDuration < 0) {
            float time = 0;
            while (time < MAX_DURATION && !isAtEquilibrium(time)) {
                time += TIME_STEP;
            }
            cachedDuration = Math.min(time, MAX_DURATION);
        }
        return cachedDuration;
    }

    /** Called whenever a parameter changes, so the cached duration is computed again. */
    protected void invalidate() {
        cachedDuration = -1.0f;
    }
}
