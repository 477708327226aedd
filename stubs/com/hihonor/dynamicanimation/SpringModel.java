// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.SpringModel (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * A damped spring of unit mass, solved in closed form: x'' = -stiffness * x - damping * x', where x
 * is the distance to the end position. Under-, critically and over-damped springs are handled.
 */
public class SpringModel extends DynamicModel {
    private float stiffness;

    private float damping;

    /** Distance tolerance at rest; when not set, the value threshold is used. */
    private float displacementThreshold = -1.0f;

    public SpringModel(float stiffness, float damping, float valueThreshold) {
        super(valueThreshold);
        this.stiffness = stiffness;
        this.damping = damping;
    }

    public SpringModel(float stiffness, float damping, float valueThreshold, float displacementThreshold) {
        this(stiffness, damping, valueThreshold);
        this.displacementThreshold = Math.abs(displacementThreshold);
    }

    public float getStiffness() {
        return stiffness;
    }

    public SpringModel setStiffness(float stiffness) {
        this.stiffness = stiffness;
        invalidate();
        return this;
    }

    public float getDamping() {
        return damping;
    }

    public SpringModel setDamping(float damping) {
        this.damping = damping;
        invalidate();
        return this;
    }

    /** Puts the spring at rest at the given position. */
    public SpringModel snap(float position) {
        startPosition = position;
        endPosition = position;
        startVelocity = 0;
        invalidate();
        return this;
    }

    /**
     * Starts the spring toward a new end with the given velocity. A time of 0 or more (in ms since
     * the current start) first moves the start to the position reached at that time; a negative
     * time keeps the current start.
     */
    public SpringModel setEndPosition(float end, float velocity, long time) {
        if (time >= 0) {
            startPosition = getPosition(time / 1000.0f);
        }
        endPosition = end;
        startVelocity = velocity;
        invalidate();
        return this;
    }

    @Override
    public boolean isAtEquilibrium(float value, float velocity) {
        if (displacementThreshold < 0) {
            return super.isAtEquilibrium(value, velocity);
        }
        return Math.abs(value - endPosition) < displacementThreshold && Math.abs(velocity) < velocityThreshold;
    }

    @Override
    public float getPosition(float time) {
        return endPosition + (float) solve(time)[0];
    }

    @Override
    public float getVelocity(float time) {
        return (float) solve(time)[1];
    }

    @Override
    public float getAcceleration(float time) {
        double[] state = solve(time);
        return (float) (-stiffness * state[0] - damping * state[1]);
    }

    /**
     * Distance to the end at the first moment the spring stops (velocity changes sign), or the
     * starting distance if it never turns within the estimated duration.
     */
    public float getFirstExtremumX() {
        float duration = getEstimatedDuration();
        double previous = solve(0)[1];
        for (float time = 0.001f; time <= duration; time += 0.001f) {
            double[] state = solve(time);
            if (previous != 0 && Math.signum(state[1]) != Math.signum(previous)) {
                return (float) state[0];
            }
            previous = state[1];
        }
        return startPosition - endPosition;
    }

    /** Returns {distance to end, velocity} at the given time in seconds. */
    private double[] solve(float time) {
        double x0 = startPosition - endPosition;
        double v0 = startVelocity;
        double t = Math.max(0, time);
        double omega = Math.sqrt(Math.max(stiffness, 0));
        if (omega == 0) {
            return new double[] {x0 + v0 * t, v0};
        }
        double zeta = damping / (2 * omega);
        if (zeta < 1) {
            double omegaD = omega * Math.sqrt(1 - zeta * zeta);
            double decay = Math.exp(-zeta * omega * t);
            double b = (v0 + zeta * omega * x0) / omegaD;
            double cos = Math.cos(omegaD * t);
            double sin = Math.sin(omegaD * t);
            double x = decay * (x0 * cos + b * sin);
            double v = decay * ((b * omegaD - zeta * omega * x0) * cos - (x0 * omegaD + zeta * omega * b) * sin);
            return new double[] {x, v};
        } else if (zeta == 1) {
            double decay = Math.exp(-omega * t);
            double b = v0 + omega * x0;
            return new double[] {(x0 + b * t) * decay, (b - omega * (x0 + b * t)) * decay};
        } else {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            double c2 = x0 - c1;
            double e1 = Math.exp(r1 * t);
            double e2 = Math.exp(r2 * t);
            return new double[] {c1 * e1 + c2 * e2, c1 * r1 * e1 + c2 * r2 * e2};
        }
    }
}
