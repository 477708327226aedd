// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.SpringChain (not served by any registry).
package com.hihonor.dynamicanimation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of spring animations. The control node is moved by the caller; every other node springs
 * after its neighbour on the control side, with stiffness and damping given by the transfer curves
 * for its distance to the control node, optionally after a delay per step.
 */
public class SpringChain {
    private final List<SpringConstants> animations = new ArrayList<>();

    private final List<AnimationUpdateListener> observers = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int controlIndex = 0;

    private float controlStiffness = SpringConstants.DEFAULT_STIFFNESS;

    private float controlDamping = SpringConstants.DEFAULT_DAMPING;

    private TransferCurve<Float> stiffnessTransfer;

    private TransferCurve<Float> dampingTransfer;

    private long delay = 0;

    private boolean prepared;

    private SpringChain(int count) {
        for (int i = 0; i < count; i++) {
            animations.add(new SpringConstants());
        }
    }

    public static SpringChain create(int count) {
        return new SpringChain(Math.max(0, count));
    }

    /** Links every node to its neighbours; called once before use. */
    public SpringChain prepare() {
        if (prepared) {
            return this;
        }
        prepared = true;
        for (int i = 0; i < animations.size(); i++) {
            final int index = i;
            animations.get(i).addUpdateListener((animation, value, velocity) -> onNodeUpdate(index, value));
        }
        return this;
    }

    private void onNodeUpdate(int index, float value) {
        if (index <= controlIndex && index - 1 >= 0) {
            follow(index - 1, value);
        }
        if (index >= controlIndex && index + 1 < animations.size()) {
            follow(index + 1, value);
        }
    }

    private void follow(int index, float target) {
        SpringConstants node = animations.get(index);
        int distance = Math.abs(index - controlIndex);
        node.setStiffness(transfer(stiffnessTransfer, controlStiffness, distance));
        node.setDamping(transfer(dampingTransfer, controlDamping, distance));
        if (delay > 0) {
            handler.postDelayed(() -> node.animateTo(target, node.getVelocity()), delay);
        } else {
            node.animateTo(target, node.getVelocity());
        }
    }

    private static float transfer(TransferCurve<Float> curve, float value, int distance) {
        if (curve == null) {
            return value;
        }
        Float result = curve.transfer(value, distance);
        return result == null ? value : result;
    }

    /** The n-th observer added follows the n-th node; extra observers are ignored. */
    public SpringChain addObserver(AnimationUpdateListener observer) {
        if (observer != null && observers.size() < animations.size()) {
            animations.get(observers.size()).addUpdateListener(observer);
            observers.add(observer);
        }
        return this;
    }

    public AnimationUpdateListener getControlObserver() {
        return controlIndex < observers.size() ? observers.get(controlIndex) : null;
    }

    public SpringConstants getControlAnimation() {
        return animations.get(controlIndex);
    }

    public List<SpringConstants> getAnimations() {
        return Collections.unmodifiableList(animations);
    }

    public int getControlIndex() {
        return controlIndex;
    }

    public SpringChain setControlIndex(int index) {
        if (index >= 0 && index < animations.size()) {
            controlIndex = index;
            getControlAnimation().setStiffness(controlStiffness).setDamping(controlDamping);
        }
        return this;
    }

    public SpringChain setControlStiffness(float stiffness) {
        controlStiffness = stiffness;
        if (!animations.isEmpty()) {
            getControlAnimation().setStiffness(stiffness);
        }
        return this;
    }

    public SpringChain setControlDamping(float damping) {
        controlDamping = damping;
        if (!animations.isEmpty()) {
            getControlAnimation().setDamping(damping);
        }
        return this;
    }

    public SpringChain setStiffnessTransfer(TransferCurve<Float> transfer) {
        stiffnessTransfer = transfer;
        return this;
    }

    public SpringChain setDampingTransfer(TransferCurve<Float> transfer) {
        dampingTransfer = transfer;
        return this;
    }

    public SpringChain setDelay(long delay) {
        this.delay = Math.max(0, delay);
        return this;
    }

    /** Stops every node and drops pending delayed steps. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        for (SpringConstants animation : animations) {
            animation.cancel();
        }
    }
}
