/*
 * Shared-element transition that turns the clock's second hand from its angle in the old scene to
 * its angle in the new one. captureStartValues and captureEndValues record only the rotation of
 * the view whose transition name is "secondhand". createAnimator stores start and end values for
 * the "secondhand" and "secondhandshadow" views in per-kind maps until one pair is complete, then
 * createRotationAnimator builds a 300 ms ValueAnimator with the activity's clock interpolator.
 * Both the hand and its shadow use the angles captured from the "secondhand" view.
 */
package app.timer.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import com.android.deskclock.AlarmsMainActivity;

import java.util.HashMap;
import java.util.Map;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class SecondHandTransition extends Transition {
    private AlarmsMainActivity activity;
    private float fromRotation = 0.0f;
    private float toRotation = 0.0f;
    /**
     * Maps each view kind to a small map holding its start and end TransitionValues; a kind's map
     * is removed once its animator is built, so the next pair starts empty.
     */
    private HashMap valuesByKey = new HashMap(4);

    static float getFromRotation(SecondHandTransition transition) {
        return transition.fromRotation;
    }

    public SecondHandTransition(AlarmsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        String transitionName = transitionValues.view.getTransitionName();
        if (transitionName != null && "secondhand".equals(transitionName)) {
            this.fromRotation = transitionValues.view.getRotation();
            Logger2.d("SharedTransition", "StartValues -> mFromRotation value = " + transitionValues.view.getRotation());
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        String transitionName = transitionValues.view.getTransitionName();
        if (transitionName != null) {
            Logger2.d("SharedTransition", "EndValues -> getTransitionName = " + transitionName);
            if ("secondhand".equals(transitionName)) {
                this.toRotation = transitionValues.view.getRotation();
                Logger2.d("SharedTransition", "EndValues -> mToRotation value = " + transitionValues.view.getRotation());
            }
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        ValueAnimator rotationAnimator = null;

        // Values build up across calls, and an animator is made only once one kind has both start
        // and end values; calls that complete no pair return null.
        HashMap hashMap = this.valuesByKey;
        Map secondHandValues = (Map) hashMap.get("TransitionValues_KEY_SECOND");
        Map shadowValues = (Map) hashMap.get("TransitionValues_KEY_SECOND_SHADOW");
        if (secondHandValues == null) {
            secondHandValues = new HashMap(4);
            hashMap.put("TransitionValues_KEY_SECOND", secondHandValues);
        }
        if (shadowValues == null) {
            shadowValues = new HashMap(4);
            hashMap.put("TransitionValues_KEY_SECOND_SHADOW", shadowValues);
        }
        if (startValues != null && startValues.view != null) {
            String transitionName = startValues.view.getTransitionName();
            if (!transitionName.equals("secondhandshadow")) {
                if (transitionName.equals("secondhand")) {
                    secondHandValues.put("TransitionValues_KEY_START", startValues);
                }
            } else {
                shadowValues.put("TransitionValues_KEY_START", startValues);
            }
        }
        if (endValues != null && endValues.view != null) {
            String transitionName = endValues.view.getTransitionName();
            if (!transitionName.equals("secondhandshadow")) {
                if (transitionName.equals("secondhand")) {
                    secondHandValues.put("TransitionValues_KEY_END", endValues);
                }
            } else {
                shadowValues.put("TransitionValues_KEY_END", endValues);
            }
        }
        // 0 means no complete pair, 1 means the second hand is complete and 2 means the shadow is
        // complete; the shadow test runs last, so when both are complete the shadow is animated
        // and the second-hand pair stays stored.
        int currentCount;
        if (secondHandValues.size() != 2) {
            currentCount = 0;
        } else {
            currentCount = 1;
        }
        if (shadowValues.size() == 2) {
            currentCount = 2;
        }
        Logger2.d("SharedTransition", "createAnimator -> type =" + currentCount);
        switch (currentCount) {
            case 1:
                rotationAnimator = createRotationAnimator(secondHandValues);
                hashMap.remove("TransitionValues_KEY_SECOND");
                break;
            case 2:
                rotationAnimator = createRotationAnimator(shadowValues);
                hashMap.remove("TransitionValues_KEY_SECOND_SHADOW");
                break;
            default:
                return null;
        }
        return rotationAnimator;
    }

    private ValueAnimator createRotationAnimator(Map currentValues) {
        // With no sweep, the animator runs from the angle to itself with an empty update listener,
        // so nothing is rotated.
        if (this.toRotation == this.fromRotation) {
            ValueAnimator animator = ValueAnimator.ofFloat(this.fromRotation, this.toRotation);
            animator.addUpdateListener(new NoOpUpdateListener());
            animator.setInterpolator(DeskUtils.getClockInterpolator(0, this.activity));
            animator.setDuration(300);
            return animator;
        }
        Logger2.d("SharedTransition", "mFromRotation = " + this.fromRotation + " , mToRotation = " + this.toRotation);
        float targetRotation = this.toRotation;
        // Adds whole turns until the target is not below the start, so the hand always turns
        // forward; e.g. 300 to 20 becomes 300 to 380, an 80-degree sweep.
        while (this.fromRotation > targetRotation) {
            targetRotation += 360.0f;
            Logger2.log("SharedTransition", "mFromRotation > mToRotation, + 360° = " + targetRotation);
        }
        // The rotation goes to the end view; only complete pairs reach here, so the end entry is
        // present.
        View targetView = ((TransitionValues) currentValues.get("TransitionValues_KEY_END")).view;
        // Sweeps of more than 10 degrees are written every frame through RotationUpdateListener,
        // while shorter ones, e.g. 100 to 105, go through RotationSnapListener. Both paths add
        // RotationNormalizeListener to fold angles of 360 or more back after the end.
        if (targetRotation > this.fromRotation + 10.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(this.fromRotation, targetRotation);
            animator.addUpdateListener(new RotationUpdateListener(targetView));
            animator.addListener(new RotationNormalizeListener(targetView));
            animator.setDuration(300);
            animator.setInterpolator(DeskUtils.getClockInterpolator(0, this.activity));
            return animator;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(this.fromRotation, targetRotation);
        animator.addUpdateListener(new RotationSnapListener(this, targetView, targetRotation));
        animator.addListener(new RotationNormalizeListener(targetView));
        animator.setInterpolator(DeskUtils.getClockInterpolator(0, this.activity));
        animator.setDuration(300);
        return animator;
    }

}
