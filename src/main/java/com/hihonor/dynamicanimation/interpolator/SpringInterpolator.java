/*
 * Turns a spring simulation into an Android Interpolator. Constructors that build their own
 * SpringModel snap it to 0 and aim it at an end position. getInterpolation maps the input fraction
 * to seconds through getDuration, reads the model's position and normalizes it by the end offset.
 * Mode 1 lengthens the duration by mCurveTailDuration and hands the last stretch to a tail
 * interpolator. Mode 2 searches for the first apex and then follows a second SpringInterpolator.
 * That search runs on the first getDuration call in mode 2 and its result is cached in three
 * fields.
 */
package com.hihonor.dynamicanimation.interpolator;

import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.hihonor.dynamicanimation.FloatProperty;
import com.hihonor.dynamicanimation.FloatValueHolder;
import com.hihonor.dynamicanimation.InterpolateResult;
import com.hihonor.dynamicanimation.DynamicModel;
import com.hihonor.dynamicanimation.SpringModel;

public class SpringInterpolator extends SpringBaseInterpolator<SpringInterpolator> {

    /**
     * Value of mOptimizeTag that makes getDuration add the tail duration and makes
     * getInterpolation reshape the late curve.
     */
    private static final int TRAIL_OPTIMIZE_TAG = 1;

    /**
     * Value of mOptimizeTag that selects the apex search and the rebound curve.
     */
    private static final int REBOUND_OPTIMIZE_TAG = 2;

    /**
     * Fallback for curveTailOptimize when no tail interpolator was supplied; it is copied into
     * mTailInterpolator on first use.
     */
    private static final PathInterpolator DEFAULT_TAIL_INTERPOLATOR = new PathInterpolator(
            0.51f, 0.86f, 0.7f, 0.93f);

    private static final String TAG = "e";

    /**
     * Serves twice: as the velocity cutoff in the apex search, and as the bound below which
     * getInterpolation treats the end offset as zero.
     */
    private static final float MIN_VELOCITY = 1e-5f;

    /**
     * Search step in seconds for getApexDuration.
     */
    private static final float MIN_TIME_SPAN = 1e-4f;

    /**
     * Time argument given to setEndPosition by every constructor here that calls it.
     */
    private static final int CURRENT_TIME = -1;

    /**
     * Durations are in milliseconds while the model takes seconds, so values are divided or
     * multiplied by this.
     */
    private static final float ONE_SECOND = 1000f;

    private Interpolator mTailInterpolator = null;

    /**
     * Milliseconds added to the base duration when mOptimizeTag is 1.
     */
    private int mCurveTailDuration = 0;

    /**
     * Only 1 and 2 change behaviour; any other value, including the default 0, leaves the plain
     * spring curve.
     */
    private int mOptimizeTag = 0;

    /**
     * Set by getApexDuration; nothing in this class clears it, so later model changes do not
     * trigger a new apex search.
     */
    private boolean mHasCalTime = false;

    /**
     * Apex time in seconds; curveReboundOptimize passes the unchanged curve through up to this
     * time.
     */
    private float mReboundTopTime = 0;

    /**
     * Apex time in milliseconds plus the rebound interpolator's duration; for example, 0.25 s and
     * 300 ms give 550.
     */
    private float mReboundTotalTime = 0;

    /**
     * Set only by the constructor that takes a rebound interpolator.
     */
    private SpringInterpolator mReboundInterpolator = null;

    /**
     * Default spring: stiffness 800, damping 15, from 0 to 1 with zero initial velocity.
     */
    public SpringInterpolator(FloatValueHolder floatValueHolder) {
        super(floatValueHolder, null);
        SpringModel springModel = new SpringModel(800f, 15f, getValueThreshold());
        // Replaces the threshold passed to the model with the default scaled by the travel
        // distance, which here is 1.
        springModel.setValueThreshold(springModel.DEFAULT_VALUE_THRESHOLD * Math.abs(1 - 0));
        // Starting at 0 makes the end offset equal to the end position.
        springModel.snap(0);
        springModel.setEndPosition(1, 0, CURRENT_TIME);
        setModel(springModel);
    }

    /**
     * Returns without effect while no model is set. Otherwise it stores 0.75 of the threshold, the
     * same scale the explicit-threshold constructors apply.
     */
    @Override
    public SpringInterpolator setValueThreshold(float threshold) {
        DynamicModel model = getModel();
        if (model == null) {
            return this;
        }
        model.setValueThreshold(threshold * 0.75f);
        return this;
    }

    public SpringInterpolator() {
        this(new FloatValueHolder());
    }

    public SpringInterpolator(FloatValueHolder floatValueHolder,
                              float stiffness,
                              float damping) {
        super(floatValueHolder, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        springModel.setValueThreshold(springModel.DEFAULT_VALUE_THRESHOLD * Math.abs(1 - 0));
        springModel.snap(0);
        springModel.setEndPosition(1, 0, CURRENT_TIME);
        setModel(springModel);
    }

    public SpringInterpolator(float stiffness, float damping) {
        this(new FloatValueHolder(), stiffness, damping);
    }

    public SpringInterpolator(FloatValueHolder floatValueHolder,
                              float stiffness,
                              float damping,
                              float endPosition) {
        super(floatValueHolder, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        // The threshold grows with the distance: endPosition 200 gives 200 times the default, and
        // endPosition 0 gives a threshold of 0.
        springModel.setValueThreshold(springModel.DEFAULT_VALUE_THRESHOLD * Math.abs(endPosition - 0));
        springModel.snap(0);
        springModel.setEndPosition(endPosition, 0, CURRENT_TIME);
        setModel(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition) {
        this(new FloatValueHolder(), stiffness, damping, endPosition);
    }

    public SpringInterpolator(FloatValueHolder floatValueHolder,
                              float stiffness,
                              float damping,
                              float endPosition,
                              float initialVelocity) {
        super(floatValueHolder, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        springModel.setValueThreshold(springModel.DEFAULT_VALUE_THRESHOLD * Math.abs(endPosition - 0));
        springModel.snap(0);
        springModel.setEndPosition(endPosition, initialVelocity, CURRENT_TIME);
        setModel(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition,
                              float initialVelocity) {
        this(new FloatValueHolder(), stiffness, damping, endPosition, initialVelocity);
    }

    public SpringInterpolator(FloatValueHolder floatValueHolder,
                              float stiffness,
                              float damping,
                              float endPosition,
                              float initialVelocity,
                              float valueThreshold) {
        super(floatValueHolder, null);
        // An explicit threshold is scaled by 0.75, instead of being derived from the distance as
        // in the shorter constructors.
        SpringModel springModel = new SpringModel(stiffness, damping, valueThreshold * 0.75f);
        springModel.snap(0);
        springModel.setEndPosition(endPosition, initialVelocity, CURRENT_TIME);
        setModel(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition,
                              float initialVelocity, float valueThreshold) {
        this(new FloatValueHolder(), stiffness, damping, endPosition, initialVelocity, valueThreshold);
    }

    /**
     * The mode fields are set after delegation. With optimizeTag 1 and curveTailDuration 100, a
     * base duration of 400 becomes 500.
     */
    public SpringInterpolator(float stiffness, float damping, float endPosition,
                              float initialVelocity, float valueThreshold, int optimizeTag,
                              Interpolator tailInterpolator, int curveTailDuration) {
        this(new FloatValueHolder(), stiffness, damping, endPosition, initialVelocity,
                valueThreshold);
        mOptimizeTag = optimizeTag;
        mTailInterpolator = tailInterpolator;
        mCurveTailDuration = curveTailDuration;
    }

    public SpringInterpolator(float stiffness, float damping, int optimizeTag,
                              Interpolator reboundInterpolator) {
        this(new FloatValueHolder(), stiffness, damping);
        mOptimizeTag = optimizeTag;
        // Any interpolator that is not a SpringInterpolator, null included, is replaced by a
        // 621/50 spring, because the rebound logic reads the model and duration of this object.
        if (reboundInterpolator instanceof SpringInterpolator) {
            mReboundInterpolator = (SpringInterpolator) reboundInterpolator;
        } else {
            mReboundInterpolator = new SpringInterpolator(621f, 50f);
        }
    }

    public SpringInterpolator(FloatValueHolder floatValueHolder,
                              float stiffness,
                              float damping,
                              float endPosition,
                              float initialVelocity,
                              float valueThreshold,
                              float displacementThreshold) {
        super(floatValueHolder, null);
        // The same as the explicit-threshold constructor, with a displacement threshold also
        // handed to the model.
        SpringModel springModel = new SpringModel(stiffness, damping, valueThreshold * 0.75f,
                displacementThreshold);
        springModel.snap(0);
        springModel.setEndPosition(endPosition, initialVelocity, CURRENT_TIME);
        setModel(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition,
                              float initialVelocity, float valueThreshold,
                              float displacementThreshold) {
        this(new FloatValueHolder(), stiffness, damping, endPosition, initialVelocity,
                valueThreshold, displacementThreshold);
    }

    public SpringInterpolator(AttributeSet attributeSet) {
        super(new FloatValueHolder(), null);
        float stiffness = 800;
        float damping = 15;
        float endPos = 1;
        float velocity = 0;
        float valueThreshold = 0;
        // Recognizes five attribute names with the same defaults as the no-argument constructor;
        // any other name is only logged.
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if ("stiffness".equals(attributeSet.getAttributeName(i))) {
                stiffness = attributeSet.getAttributeFloatValue(i, 800f);
            } else if ("damping".equals(attributeSet.getAttributeName(i))) {
                damping = attributeSet.getAttributeFloatValue(i, 15f);
            } else if ("endPos".equals(attributeSet.getAttributeName(i))) {
                endPos = attributeSet.getAttributeFloatValue(i, 1f);
            } else if ("velocity".equals(attributeSet.getAttributeName(i))) {
                velocity = attributeSet.getAttributeFloatValue(i, 0f);
            } else if ("valueThreshold".equals(attributeSet.getAttributeName(i))) {
                valueThreshold = attributeSet.getAttributeFloatValue(i, 0f);
            } else {
                Log.d(TAG, " attributeName:" + attributeSet.getAttributeName(i));
            }
        }
        Log.d(TAG, " stiffness:" + stiffness
                + " damping:" + damping
                + " endPos:" + endPos
                + " velocity:" + velocity
                + " valueThreshold:" + valueThreshold);
        // A missing or zero valueThreshold falls back to the distance-scaled default, where endPos
        // 1 gives the default itself; any other value is scaled by 0.75.
        if (valueThreshold == 0) {
            valueThreshold = SpringModel.DEFAULT_VALUE_THRESHOLD * Math.abs(endPos - 0);
        } else {
            valueThreshold = 0.75f * valueThreshold;
        }

        SpringModel springModel = new SpringModel(stiffness, damping, valueThreshold);
        springModel.snap(0);
        springModel.setEndPosition(endPos, velocity, CURRENT_TIME);
        setModel(springModel);
    }

    /**
     * The model is used as given, with no snap and no end position applied, so getEndOffset and
     * getInterpolation rely on the start and end the caller set.
     */
    public <K> SpringInterpolator(FloatValueHolder floatValueHolder, SpringModel model) {
        super(floatValueHolder, model);
        setModel(model);
    }

    /**
     * The FloatProperty constructors keep getValueThreshold() as the model threshold, without the
     * distance scaling the FloatValueHolder variants apply.
     */
    public <K> SpringInterpolator(FloatProperty<K> floatProperty) {
        super(floatProperty, null);
        SpringModel springModel = new SpringModel(800f, 15f, getValueThreshold());
        springModel.snap(0);
        springModel.setEndPosition(1, 0, CURRENT_TIME);
        setModel(springModel);
    }

    public <K> SpringInterpolator(FloatProperty<K> floatProperty,
                                  float stiffness,
                                  float damping) {
        super(floatProperty, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        springModel.snap(0);
        springModel.setEndPosition(1, 0, CURRENT_TIME);
        setModel(springModel);
    }

    public <K> SpringInterpolator(FloatProperty<K> floatProperty,
                                  float stiffness,
                                  float damping,
                                  float endPosition) {
        super(floatProperty, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        springModel.snap(0);
        springModel.setEndPosition(endPosition, 0, CURRENT_TIME);
        setModel(springModel);
    }

    public <K> SpringInterpolator(FloatProperty<K> floatProperty,
                                  float stiffness,
                                  float damping,
                                  float endPosition,
                                  float initialVelocity) {
        super(floatProperty, null);
        SpringModel springModel = new SpringModel(stiffness, damping, getValueThreshold());
        springModel.snap(0);
        springModel.setEndPosition(endPosition, initialVelocity, CURRENT_TIME);
        setModel(springModel);
    }

    public <K> SpringInterpolator(FloatProperty<K> floatProperty, SpringModel model) {
        super(floatProperty, model);
        setModel(model);
    }

    // After the apex, continue with the rebound interpolator scaled to the remaining distance.
    private float curveReboundOptimize(float ipTime, float interpValue) {
        // ipTime is in seconds, matching mReboundTopTime.
        if (ipTime <= mReboundTopTime) {
            return interpValue;
        }
        if (ipTime > mReboundTopTime) {
            // This is the spring's value at the apex. The rebound spring restarts its own clock at
            // zero there.
            float curVale = getModel().getPosition(mReboundTopTime);
            float reboundValue = mReboundInterpolator.getModel().getPosition(
                    (ipTime - mReboundTopTime));
            // Maps the rebound spring's 0 to 1 range onto the gap between the apex value and 1;
            // for example, apex 0.9 and rebound 0.5 give 0.95.
            return (1 - curVale) * reboundValue + curVale;
        }
        return interpValue;
    }

    // Replaces the tail of the curve with the tail interpolator over the extended duration.
    private float curveTailOptimize(float ratio, float ipTime) {
        // super.getDuration() is the spring's own length, while getDuration() includes the added
        // tail.
        float cutTailDuraiton = super.getDuration();
        float timeRatio = cutTailDuraiton / getDuration();
        // A tail duration of 0 gives a ratio of 1, and the curve is left unchanged.
        if (timeRatio == 1.0f) {
            return ratio;
        }
        float cutTailTime = cutTailDuraiton / 1000f;
        float curveRatio = getModel().getPosition(cutTailTime);
        if (ratio >= curveRatio) {
            // Rescales the input from the range timeRatio to 1 onto 0 to 1; for example, base 400
            // plus tail 100 gives timeRatio 0.8, so input 0.9 becomes 0.5.
            float curveRatioNew = (ipTime - timeRatio) / (1 - timeRatio);
            if (mTailInterpolator == null) {
                mTailInterpolator = DEFAULT_TAIL_INTERPOLATOR;
            }
            float optCurveRatio = mTailInterpolator.getInterpolation(curveRatioNew);
            float optRatio = 1.0f - curveRatio;
            // Fits the tail output into the range from curveRatio to 1; for example, curveRatio
            // 0.98 and tail output 0.7 give 0.994.
            float ratioNew = optCurveRatio * optRatio + curveRatio;
            return ratioNew;
        } else {
            return ratio;
        }
    }

    // Searches the time of the first apex and adds the rebound interpolator's duration to it.
    private float getApexDuration() {
        // The search is bounded by the spring's own duration, not by the extended one.
        float duration = super.getDuration();
        DynamicModel springModel = getModel();
        // The search starts at 1 ms and steps by 0.1 ms.
        float time = 0.001f;
        float vale = springModel.getPosition(time);
        float velocity = getModel().getVelocity(time);
        // The search stops once the position is at least 1 and the velocity has dropped below
        // 1e-5, or when the time limit below is hit.
        while (vale < 1.0f || velocity >= MIN_VELOCITY) {
            time += MIN_TIME_SPAN;
            vale = getModel().getPosition(time);
            velocity = getModel().getVelocity(time);
            // Without this cap, a spring that never reaches 1 would keep the loop running.
            if (time * ONE_SECOND >= duration) {
                break;
            }
        }
        mHasCalTime = true;
        mReboundTopTime = time;
        // The rebound duration is already in milliseconds, while the apex time is converted from
        // seconds.
        mReboundTotalTime = time * ONE_SECOND + mReboundInterpolator.getDuration();
        return mReboundTotalTime;
    }

    /**
     * Base spring duration plus the configured tail milliseconds.
     */
    public float curveTailCutDuraiton() {
        return super.getDuration() + mCurveTailDuration;
    }

    /**
     * Mode 2 pays for the apex search on the first call only; afterwards it returns the cached
     * total.
     */
    @Override
    public float getDuration() {
        if (mOptimizeTag == TRAIL_OPTIMIZE_TAG) {
            return curveTailCutDuraiton();
        } else if (mOptimizeTag == REBOUND_OPTIMIZE_TAG) {
            if (!mHasCalTime) {
                return getApexDuration();
            } else {
                return mReboundTotalTime;
            }
        }
        return super.getDuration();
    }

    /**
     * With the start snapped to 0, this equals the end position.
     */
    @Override
    public float getEndOffset() {
        return getModel().getEndPosition() - getModel().getStartPosition();
    }

    /**
     * Because this uses the overridden getDuration, in either mode f spans the extended duration
     * rather than the spring's own.
     */
    public InterpolateResult getInterpolateData(float f) {
        float duration = (getDuration() * f) / ONE_SECOND;
        float position = getModel().getPosition(duration);
        float velocity = getModel().getVelocity(duration);
        float acceleration = getModel().getAcceleration(duration);
        return new InterpolateResult(duration, position, velocity, acceleration);
    }

    @Override
    public float getInterpolation(float input) {
        // The base method's return value is not used.
        super.getInterpolation(input);
        // An input of exactly 1 returns 1, so the curve ends on the target whatever the spring's
        // position is at that moment.
        if (Float.compare(input, 1f) == 0) {
            return 1f;
        }
        float time = (getDuration() * input) / ONE_SECOND;
        float position = getModel().getPosition(time);
        // Only logs; the result is computed the same way either way.
        if (getModel().isAtEquilibrium(time)) {
            Log.i(TAG, "done at" + time);
        }
        float endOffset = getModel().getEndPosition() - getModel().getStartPosition();
        // The size of the first extremum, used to normalize when start and end coincide; models
        // that are not SpringModel give 0.
        float maxPosition = (getModel() instanceof SpringModel)
                ? Math.abs(((SpringModel) getModel()).getFirstExtremumX())
                : 0;
        float result;
        // Below 1e-5 the offset cannot serve as a divisor, so the position is normalized by
        // maxPosition plus the offset. For example, maxPosition 0.2, offset 0 and position -0.1
        // give 0.5.
        if (Math.abs(endOffset) < MIN_VELOCITY) {
            result = maxPosition + endOffset;
            result = (position + result) / result;
        } else {
            // For example, position 150 with an end offset of 200 gives 0.75.
            result = position / endOffset;
        }
        // Tail mode works on the input fraction, while rebound mode works on the time in seconds.
        if (mOptimizeTag == TRAIL_OPTIMIZE_TAG) {
            result = curveTailOptimize(result, input);
        } else if (mOptimizeTag == REBOUND_OPTIMIZE_TAG) {
            result = curveReboundOptimize(time, result);
        }
        return result;
    }
}
