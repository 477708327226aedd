// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.interpolator.SpringBaseInterpolator (not served by any registry).
package com.hihonor.dynamicanimation.interpolator;

import android.view.animation.Interpolator;

import com.hihonor.dynamicanimation.DynamicModel;
import com.hihonor.dynamicanimation.FloatProperty;
import com.hihonor.dynamicanimation.FloatValueHolder;

/**
 * Interpolator driven by a DynamicModel: the animation fraction is mapped onto the model's own
 * duration, and the model position is returned as a fraction of the travel.
 *
 * @param <T> the concrete interpolator type, returned by the fluent setters
 */
public abstract class SpringBaseInterpolator<T extends SpringBaseInterpolator<T>> implements Interpolator {
    /** Smallest change worth showing for a value running from 0 to 1. */
    private static final float MIN_VISIBLE_CHANGE = 0.001f;

    private static final float THRESHOLD_MULTIPLIER = 0.75f;

    private final FloatValueHolder holder;

    private final FloatProperty<?> property;

    private DynamicModel model;

    SpringBaseInterpolator(FloatValueHolder holder, DynamicModel model) {
        this.holder = holder;
        this.property = null;
        this.model = model;
    }

    <K> SpringBaseInterpolator(FloatProperty<K> property, DynamicModel model) {
        this.holder = null;
        this.property = property;
        this.model = model;
    }

    public DynamicModel getModel() {
        return model;
    }

    @SuppressWarnings("unchecked")
    public T setModel(DynamicModel model) {
        this.model = model;
        return (T) this;
    }

    public FloatProperty<?> getProperty() {
        return property;
    }

    public float getValueThreshold() {
        return MIN_VISIBLE_CHANGE * THRESHOLD_MULTIPLIER;
    }

    abstract T setValueThreshold(float threshold);

    /** Model duration in milliseconds. */
    public float getDuration() {
        return model == null ? 0 : model.getEstimatedDuration() * 1000.0f;
    }

    public float getEndOffset() {
        return model == null ? 0 : model.getEndPosition() - model.getStartPosition();
    }

    protected float getDeltaX() {
        return getEndOffset();
    }

    @Override
    public float getInterpolation(float input) {
        if (model == null) {
            return input;
        }
        float time = getDuration() * input / 1000.0f;
        float position = model.getPosition(time);
        if (holder != null) {
            holder.setValue(position);
        }
        float delta = getDeltaX();
        return delta == 0 ? 1.0f : (position - model.getStartPosition()) / delta;
    }
}
