// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.SpringConstants (not served by any registry).
package com.hihonor.dynamicanimation;

import android.view.Choreographer;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A float value moved by a SpringModel, one step per display frame (call from a looper thread).
 * Every new value, set directly or reached by the spring, goes to the update listeners.
 */
public class SpringConstants implements Choreographer.FrameCallback {
    /** Property used when an interpolator animates no particular object. */
    public static final FloatProperty<FloatValueHolder> DEFAULT_PROPERTY = new FloatProperty<FloatValueHolder>("default") {
        @Override
        public float getValue(FloatValueHolder object) {
            return object == null ? 0 : object.getValue();
        }

        @Override
        public void setValue(FloatValueHolder object, float value) {
            if (object != null) {
                object.setValue(value);
            }
        }
    };

    public static final float DEFAULT_STIFFNESS = 228.0f;

    public static final float DEFAULT_DAMPING = 30.0f;

    private static final float VALUE_THRESHOLD = 0.5f;

    private final List<AnimationUpdateListener> listeners = new ArrayList<>();

    private float value;

    private float velocity;

    private float stiffness = DEFAULT_STIFFNESS;

    private float damping = DEFAULT_DAMPING;

    private SpringModel model;

    private long startTime;

    private boolean running;

    public float getValue() {
        return value;
    }

    public float getVelocity() {
        return velocity;
    }

    public boolean isRunning() {
        return running;
    }

    public float getStiffness() {
        return stiffness;
    }

    public SpringConstants setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public float getDamping() {
        return damping;
    }

    public SpringConstants setDamping(float damping) {
        this.damping = damping;
        return this;
    }

    public void addUpdateListener(AnimationUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUpdateListener(AnimationUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Stops any running spring and jumps to the value; listeners are told. */
    public void setValue(float value) {
        cancel();
        this.value = value;
        this.velocity = 0;
        notifyUpdate();
    }

    /** Springs from the current value to the destination, starting with the given velocity. */
    public void animateTo(float destination, float startVelocity) {
        model = new SpringModel(stiffness, damping, VALUE_THRESHOLD);
        model.snap(value);
        model.setEndPosition(destination, startVelocity, -1);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        if (!running) {
            running = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void cancel() {
        if (running) {
            running = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running || model == null) {
            return;
        }
        float time = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000.0f;
        value = model.getPosition(time);
        velocity = model.getVelocity(time);
        if (model.isAtEquilibrium(value, velocity)) {
            value = model.getEndPosition();
            velocity = 0;
            running = false;
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
        notifyUpdate();
    }

    private void notifyUpdate() {
        // A copy, because a listener may remove itself while being told.
        for (AnimationUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
    }
}
