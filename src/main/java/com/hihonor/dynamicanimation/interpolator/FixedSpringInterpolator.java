/*
 * Wraps a bounded spring model under the default property so a caller can sample the spring's
 * state at any fraction of the duration. Thresholds set later are scaled by 0.75 before they reach
 * the model, while the constructor passes the base threshold unscaled.
 */
package com.hihonor.dynamicanimation.interpolator;

import com.hihonor.dynamicanimation.SpringConstants;
import com.hihonor.dynamicanimation.BoundedSpringModel;
import com.hihonor.dynamicanimation.InterpolateResult;

public final class FixedSpringInterpolator extends SpringBaseInterpolator {

    public FixedSpringInterpolator(float f) {
        super(SpringConstants.DEFAULT_PROPERTY, new BoundedSpringModel(f));
        ((BoundedSpringModel) getModel()).setValueThreshold(getValueThreshold());
    }

    @Override
    protected final float getDeltaX() {
        return getEndOffset();
    }

    public final InterpolateResult getInterpolateData(float f) {
        // The fraction of the duration in milliseconds is converted to seconds for the model; for
        // example, duration 600 and f 0.5 give 0.3.
        float duration = (getDuration() * f) / 1000.0f;
        float position = getModel().getPosition(duration);
        float velocity = getModel().getVelocity(duration);
        float acceleration = getModel().getAcceleration(duration);
        return new InterpolateResult(duration, position, velocity, acceleration);
    }

    @Override
    final SpringBaseInterpolator setValueThreshold(float f) {
        getModel().setValueThreshold(f * 0.75f);
        return this;
    }
}
