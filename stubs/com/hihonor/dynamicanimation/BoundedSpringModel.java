// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.BoundedSpringModel (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * A fling slowed by friction: from a start velocity v the value coasts toward v / friction, and the
 * end is clamped to [-bound, bound]. Position follows end * (1 - e^(-friction * t)).
 */
public class BoundedSpringModel extends DynamicModel {
    private static final float DEFAULT_FRICTION = 4.2f;

    private final float bound;

    private float friction = DEFAULT_FRICTION;

    public BoundedSpringModel(float bound) {
        super(DEFAULT_VALUE_THRESHOLD);
        this.bound = Math.abs(bound);
    }

    @Override
    public BoundedSpringModel setValueThreshold(float threshold) {
        super.setValueThreshold(threshold);
        return this;
    }

    public BoundedSpringModel setVelocity(float velocity) {
        startPosition = 0;
        startVelocity = velocity;
        updateEnd();
        return this;
    }

    public BoundedSpringModel setFriction(float friction) {
        if (friction > 0) {
            this.friction = friction;
            updateEnd();
        }
        return this;
    }

    public float getFriction() {
        return friction;
    }

    private void updateEnd() {
        float end = startVelocity / friction;
        endPosition = startPosition + Math.max(-bound, Math.min(bound, end));
        invalidate();
    }

    @Override
    public float getPosition(float time) {
        return startPosition + (endPosition - startPosition) * (1 - (float) Math.exp(-friction * time));
    }

    @Override
    public float getVelocity(float time) {
        return (endPosition - startPosition) * friction * (float) Math.exp(-friction * time);
    }

    @Override
    public float getAcceleration(float time) {
        return -friction * getVelocity(time);
    }
}
