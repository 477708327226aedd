/*
 * Replaces the default fade with custom 300 ms animators for certain views, picked by view id and
 * by boolean switches that must be set through the public setters before the framework calls
 * createAnimator. createAnimator tries an ordered series of cases: second hand, ring and dial
 * views, reset and select buttons, and the empty-alarm view. The first matching case builds a
 * ValueAnimator whose update callback drives alpha, translationX or rotation. If nothing matches,
 * views in the button id table get a fade-in or an empty animator, and every other view falls
 * through to Fade.
 */
package app.timer.support;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.transition.Fade;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import app.util3.Logger2;

import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.MyFloatingActionButton;

public final class ClockFadeTransition extends Fade {
    public static final int NONE = 0;
    /**
     * Both button-table loops in createAnimator walk this array with a literal bound of 5, equal
     * to its current length.
     */
    private static final int[] buttonIds = new int[]{R.id.float_add, R.id.timer_btn_start, R.id.stopwatch_start_tv_btn, R.id.stopwatch_stop_tv_btn, R.id.timer_btn_pause};
    private MyFloatingActionButton primaryButton;
    private MyFloatingActionButton secondaryButton;
    /**
     * These ids route views to updateOtherButtonReset; the clear methods set them to -1
     * (View.NO_ID), which switches those branches off.
     */
    private int timesButtonId = R.id.times_btn;
    private int selectButtonId = R.id.select_btn;
    /**
     * Set by requestReset and read only through the static isResetRequested accessor.
     */
    private boolean resetRequested;
    /**
     * These switches start true and pick the alpha curve and slide direction in the button
     * callbacks; several are shared, e.g. timerResetEnabled and timerAlphaCurve drive both the
     * timer reset button and the stopwatch reset text button.
     */
    private boolean timerResetEnabled = true;
    private boolean stopwatchResetEnabled = true;
    private boolean alarmBtnEnabled = true;
    private boolean stopwatchMoveEnabled = true;
    private boolean stopwatchMoveForward = true;
    private boolean alarmMoveForward = true;
    private boolean alphaFull = true;
    private boolean stopwatchAlphaFull = true;
    private boolean timerAlphaEnabled = true;
    private boolean alarmAlpha = true;
    private boolean timerAlphaCurve = true;
    private boolean otherBtnEnabled = true;
    private boolean otherBtnFullAlpha = true;
    private boolean alarmAlphaCurve = true;
    private boolean stopwatchAlphaCurve = true;
    /**
     * These start false, and each one enables a group of cases in createAnimator.
     */
    private boolean ringAnimEnabled = false;
    private boolean secondHandAnim = false;
    private boolean alarmDialAnimEnabled = false;
    private boolean buttonAnimSkipped = false;
    /**
     * Second-hand angles, reduced modulo 360 by their setters and interpolated in
     * updateSecondHandRotation.
     */
    private float startRotation = 0.0f;
    private float endRotation = 0.0f;

    /**
     * Runs on each frame of a 1-to-0 animator, so progress starts at 1 and remaining rises from 0
     * to 1. With timerResetEnabled, alpha is either remaining (0 to 1) or a curve that stays 0
     * until progress drops below 0.5 and then climbs to 0.3, e.g. progress 0.25 gives 0.15.
     * Otherwise alpha stays within 0.3 to 1, e.g. alphaFull at progress 0.5 gives 0.65.
     */
    private void updateTimerResetButton(View view, ValueAnimator animation) {
        float floatValue;
        Object animatedValue = animation.getAnimatedValue();
        if (animatedValue instanceof Float) {
            floatValue = ((Float) animatedValue).floatValue();
        } else {
            floatValue = 0.0f;
        }
        float progress = floatValue;
        float remaining = 1.0f - progress;
        float alpha = this.timerResetEnabled ? this.timerAlphaCurve ? remaining : (0.5f - (progress < 0.5f ? progress : 0.5f)) * 2.0f * 0.3f : (float) ((this.alphaFull ? (double) remaining : progress) * 0.7d + 0.3d);
        if (this.timerResetEnabled) {
            // The slide runs from 100 px to 0 when stopwatchMoveEnabled is set, or from 0 to 100
            // otherwise.
            float move = this.stopwatchMoveEnabled ? progress * 100.0f : remaining * 100.0f;
            // This reads the alpha left from the previous frame, because alpha is written below,
            // so a view that is still invisible is moved only when the offset is 0.
            if (view.getAlpha() != 0.0f || move == 0.0f) {
                view.setTranslationX(move);
            }
            Logger2.log("FadeTransition", "TIMER_BTN_RESET -> move = " + move);
        }
        // Alpha is written only when it differs from the current value by more than 0.0001.
        if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Uses the same 1-to-0 progress and alpha curves as the timer reset button but with the alarm
     * switches; when alarmBtnEnabled is false, alarmAlpha picks a 0.3-to-1 fade (true) or a
     * 1-to-0.3 fade (false).
     */
    private void updateSelectRingtoneButton(View view, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        float floatValue = animatedValue instanceof Float ? ((Float) animatedValue).floatValue() : 0.0f;
        float remaining = 1.0f - floatValue;
        float alpha = this.alarmBtnEnabled ? this.alarmAlphaCurve ? remaining : (0.5f - (floatValue < 0.5f ? floatValue : 0.5f)) * 2.0f * 0.3f : this.alarmAlpha ? (remaining * 0.7f) + 0.3f : (floatValue * 0.7f) + 0.3f;
        if (this.alarmBtnEnabled) {
            // Slides from -100 to 0 when alarmMoveForward is set, otherwise from 0 to -100, and
            // unlike the timer button it moves the view whatever its current alpha.
            view.setTranslationX(this.alarmMoveForward ? (-floatValue) * 100.0f : (floatValue - 1.0f) * 100.0f);
        }
        if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Follows the same scheme with the stopwatch switches; when stopwatchResetEnabled and
     * stopwatchAlphaFull are both false, alpha only rises from 0.15 to 0.3, otherwise
     * timerAlphaEnabled picks a rising or a falling 0.3-to-1 fade.
     */
    private void updateStopwatchResetButton(View view, ValueAnimator animation) {
        float floatValue;
        Object animatedValue = animation.getAnimatedValue();
        if (animatedValue instanceof Float) {
            floatValue = ((Float) animatedValue).floatValue();
        } else {
            floatValue = 0.0f;
        }
        float progress = floatValue;
        float remaining = 1.0f - progress;
        float alpha = this.stopwatchResetEnabled ? this.stopwatchAlphaCurve ? remaining : (0.5f - (progress < 0.5f ? progress : 0.5f)) * 2.0f * 0.3f : !this.stopwatchAlphaFull ? (remaining * 0.15f) + 0.15f : this.timerAlphaEnabled ? (remaining * 0.7f) + 0.3f : (progress * 0.7f) + 0.3f;
        if (this.stopwatchResetEnabled) {
            // The offset runs from -100 to 0 when moving forward, and from 0 to -100 otherwise.
            float move = this.stopwatchMoveForward ? (-progress) * 100.0f : (progress - 1.0f) * 100.0f;
            if (view.getAlpha() != 0.0f || move == 0.0f) {
                view.setTranslationX(move);
            }
            Logger2.log("FadeTransition", "STOPWATCH_BTN_RESET -> move = " + move);
        }
        if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Reads the same timer switches as updateTimerResetButton and computes the same alpha and
     * slide for the stopwatch reset text button, logging the alpha on every frame.
     */
    private void updateStopwatchResetTextButton(View view, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        float floatValue = animatedValue instanceof Float ? ((Float) animatedValue).floatValue() : 0.0f;
        float remaining = 1.0f - floatValue;
        float alpha = this.timerResetEnabled ? this.timerAlphaCurve ? remaining : (0.5f - (floatValue < 0.5f ? floatValue : 0.5f)) * 2.0f * 0.3f : this.alphaFull ? (remaining * 0.7f) + 0.3f : (floatValue * 0.7f) + 0.3f;
        if (this.timerResetEnabled) {
            float move = this.stopwatchMoveEnabled ? floatValue * 100.0f : remaining * 100.0f;
            if (view.getAlpha() != 0.0f || move == 0.0f) {
                view.setTranslationX(move);
            }
        }
        if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
            view.setAlpha(alpha);
        }
        Logger2.log("FadeTransition", "STOPWATCH_BTN_RESET -> alpha = " + alpha);
    }

    /**
     * The animator runs from 1 to 0, so (1 - progress) goes from 0 to 1 and the rotation moves
     * from startRotation on the first frame to endRotation on the last.
     */
    private void updateSecondHandRotation(View view, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        float progress = animatedValue instanceof Float ? ((Float) animatedValue).floatValue() : 0.0f;
        float fromRotation = this.startRotation;
        float toRotation = this.endRotation;
        // Move the end angle past the start angle before interpolating
        if (fromRotation > toRotation) {
            // This writes the field, so from the second frame on the test no longer fires and the
            // 360 is added only once; e.g. start 350 and end 10 become a 20-degree sweep from 350
            // to 370.
            this.endRotation = toRotation + 360.0f;
        }
        float rotation = (1.0f - progress) * (this.endRotation - fromRotation) + fromRotation;
        if (Math.abs(rotation - view.getRotation()) > 1.0E-4d) {
            view.setRotation(rotation);
        }
    }

    /**
     * While stopwatchMoveEnabled is true the view is just held at alpha 0. Otherwise alpha falls
     * from 1 (or from 0.3 when alphaFull is false) to 0 during the first half and stays 0 after
     * that, e.g. value 0.75 gives 0.5, and the view slides from 0 to 100 while it is still
     * visible.
     */
    private void updateAlarmClockResetButton(View view, ValueAnimator animation) {
        if (!this.stopwatchMoveEnabled) {
            Object animatedValue = animation.getAnimatedValue();
            float floatValue = animatedValue instanceof Float ? ((Float) animatedValue).floatValue() : 0.0f;
            Logger2.d("FadeTransition", "ALARM_CLOCK_BTN_RESET -> value = " + floatValue);
            float alpha = ((floatValue > 0.5f ? floatValue : 0.5f) - 0.5f) * 2.0f * (this.alphaFull ? 1.0f : 0.3f);
            if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
                view.setAlpha(alpha);
                Logger2.d("FadeTransition", "ALARM_CLOCK_BTN_RESET -> alpha = " + alpha);
            }
            float move = (1.0f - floatValue) * 100.0f;
            // This is checked after the alpha write, so once alpha reaches 0 at value 0.5 the last
            // applied offset stays.
            if (view.getAlpha() != 0.0f) {
                view.setTranslationX(move);
                Logger2.d("FadeTransition", "ALARM_CLOCK_BTN_RESET -> move = " + move);
                return;
            }
            return;
        }
        if (view.getAlpha() != 0.0f) {
            view.setAlpha(0.0f);
        }
    }

    /**
     * Same half-duration fade as the alarm reset button, gated by otherBtnEnabled and scaled by
     * otherBtnFullAlpha, but the view slides from 0 toward -100; used for the times and select
     * button ids.
     */
    private void updateOtherButtonReset(View view, ValueAnimator animation) {
        if (!this.otherBtnEnabled) {
            Object animatedValue = animation.getAnimatedValue();
            float floatValue = animatedValue instanceof Float ? ((Float) animatedValue).floatValue() : 0.0f;
            float alpha = ((floatValue > 0.5f ? floatValue : 0.5f) - 0.5f) * 2.0f * (this.otherBtnFullAlpha ? 1.0f : 0.3f);
            if (Math.abs(alpha - view.getAlpha()) > 1.0E-4d) {
                view.setAlpha(alpha);
            }
            Logger2.log("FadeTransition", "otherBtnTimes -> alpha = " + alpha);
            float move = (floatValue - 1.0f) * 100.0f;
            if (view.getAlpha() != 0.0f) {
                view.setTranslationX(move);
            }
            Logger2.log("FadeTransition", "otherBtnTimes -> move = " + move);
            return;
        }
        if (view.getAlpha() != 0.0f) {
            view.setAlpha(0.0f);
        }
    }

    public void clearSelectButtonId() {
        this.selectButtonId = -1;
    }

    public void clearTimesButtonId() {
        this.timesButtonId = -1;
    }

    /**
     * Java's % keeps the sign, so 370 becomes 10 while -30 stays -30.
     */
    public void setStartRotation(float rotation) {
        this.startRotation = rotation % 360.0f;
    }

    public void setEndRotation(float rotation) {
        this.endRotation = rotation % 360.0f;
    }

    /**
     * The buttons are stored only for the static accessors at the end of the class.
     */
    public void setPrimaryButton(MyFloatingActionButton button) {
        this.primaryButton = button;
    }

    public void setSecondaryButton(MyFloatingActionButton button) {
        this.secondaryButton = button;
    }

    public void setAlarmDialAnimEnabled(boolean enabled) {
        this.alarmDialAnimEnabled = enabled;
    }

    public void enableSecondHandAnim() {
        this.secondHandAnim = true;
    }

    public void setRingAnimEnabled(boolean enable) {
        this.ringAnimEnabled = enable;
    }

    public void disableStopwatchMove() {
        this.stopwatchMoveEnabled = false;
    }

    public void disableTimerReset() {
        this.timerResetEnabled = false;
    }

    public void setAlphaFull(boolean alphaFull) {
        this.alphaFull = alphaFull;
    }

    public void disableAlarmMoveForward() {
        this.alarmMoveForward = false;
    }

    public void disableAlarmBtn() {
        this.alarmBtnEnabled = false;
    }

    public void setAlarmAlpha(boolean alarmAlpha) {
        this.alarmAlpha = alarmAlpha;
    }

    public void setTimerAlphaEnabled(boolean timerAlphaEnabled) {
        this.timerAlphaEnabled = timerAlphaEnabled;
    }

    public void setStopwatchAlphaFull(boolean stopwatchAlphaFull) {
        this.stopwatchAlphaFull = stopwatchAlphaFull;
    }

    public void disableStopwatchReset() {
        this.stopwatchResetEnabled = false;
    }

    public void disableOtherBtn() {
        this.otherBtnEnabled = false;
    }

    public void setOtherBtnFullAlpha(boolean otherBtnFullAlpha) {
        this.otherBtnFullAlpha = otherBtnFullAlpha;
    }

    public void disableStopwatchMoveForward() {
        this.stopwatchMoveForward = false;
    }

    public void requestReset() {
        this.resetRequested = true;
    }

    /**
     * Turns off the empty animator that createAnimator otherwise returns for starting views found
     * in the button table.
     */
    public void skipButtonAnim() {
        this.buttonAnimSkipped = true;
    }

    public void setTimerAlphaCurve(boolean timerAlphaCurve) {
        this.timerAlphaCurve = timerAlphaCurve;
    }

    public void setAlarmAlphaCurve(boolean alarmAlphaCurve) {
        this.alarmAlphaCurve = alarmAlphaCurve;
    }

    public void setStopwatchAlphaCurve(boolean stopwatchAlphaCurve) {
        this.stopwatchAlphaCurve = stopwatchAlphaCurve;
    }

    /**
     * The cases are tried in order and the first one that builds an animator wins; e.g. when
     * secondHandAnim is set the second hand gets the rotation sweep even if ringAnimEnabled is
     * also on.
     */
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Logger2.log("FadeTransition", "startValues = " + startValues);
        Logger2.log("FadeTransition", "endValues = " + endValues);
        View startView = startValues != null ? startValues.view : null;
        // A view with no start values gets Fade's own animator, set to 300 ms.
        if (startView == null) {
            Animator baseAnimator = super.createAnimator(sceneRoot, startValues, endValues);
            if (baseAnimator == null) {
                return null;
            }
            return baseAnimator.setDuration(300L);
        }
        ValueAnimator animator = null;

        if (this.secondHandAnim && animator == null && startView.getId() == R.id.secondhand) {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.addUpdateListener(animation -> updateSecondHandRotation(startView, animation));
            animator.setDuration(300L);
        }

        // The shadow gets this animator only while alarmDialAnimEnabled is off; with that switch
        // on, the shadow falls into the dial group below.
        if (!this.alarmDialAnimEnabled && animator == null && startView.getId() == R.id.secondhand_shadow) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new FadeShadowUpdater(this, startView));
            animator.setDuration(300L);
        }

        if (this.ringAnimEnabled && animator == null) {
            if (startView.getId() == R.id.stopwatch_ring_view
                    || startView.getId() == R.id.analog_clock
                    || startView.getId() == R.id.black_circle
                    || startView.getId() == R.id.alarm_time
                    || startView.getId() == R.id.stopwatch_ring_parent) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(new HideAlphaUpdater(startView));
                animator.setDuration(300L);
            }
        }

        // This case is reached only when secondHandAnim is off, because the first case would
        // otherwise have taken the second hand.
        if (this.ringAnimEnabled && animator == null && startView.getId() == R.id.secondhand) {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.addUpdateListener(new HideAlphaUpdater(startView));
            animator.setDuration(300L);
        }

        if (this.alarmDialAnimEnabled && animator == null) {
            if (startView.getId() == R.id.time_show
                    || startView.getId() == R.id.world_clock_head_item
                    || startView.getId() == R.id.analog_clock
                    || startView.getId() == R.id.digital_clock
                    || startView.getId() == R.id.secondhand
                    || startView.getId() == R.id.secondhand_shadow
                    || startView.getId() == R.id.black_circle) {
                Logger2.log("FadeTransition", "ALARM_CLOCK_DIAL_PARENT startView = " + startView);
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(new ShowAlphaUpdater(startView));
                animator.setDuration(300L);
            }
        }

        if (animator == null) {
            if (startView.getId() == R.id.timer_btn_reset) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateTimerResetButton(startView, animation));
                animator.setDuration(300L);
            } else if (startView.getId() == R.id.stopwatch_reset_tv_btn) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateStopwatchResetTextButton(startView, animation));
                animator.setDuration(300L);
            } else if (startView.getId() == R.id.alarmclock_reset_btn) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateAlarmClockResetButton(startView, animation));
                animator.setDuration(300L);
            } else if (startView.getId() == R.id.stopwatch_meter_times_tv_btn) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateStopwatchResetButton(startView, animation));
                animator.setDuration(300L);
            } else if (startView.getId() == R.id.timer_select_ringtone) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateSelectRingtoneButton(startView, animation));
                animator.setDuration(300L);
            } else if (this.timesButtonId != View.NO_ID && startView.getId() == this.timesButtonId) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateOtherButtonReset(startView, animation));
                animator.setDuration(300L);
            } else if (this.selectButtonId != View.NO_ID && startView.getId() == this.selectButtonId) {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.addUpdateListener(animation -> updateOtherButtonReset(startView, animation));
                animator.setDuration(300L);
            } else if (startView.getId() == R.id.no_alarm) {
                // This is the only per-view case here that runs from 0 to 1.
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new AlphaClampUpdater(startView));
                animator.setDuration(300L);
            }
        }

        if (animator != null) {
            return animator;
        }

        // A button that is present in the end scene gets a 0-to-1 animator with a
        // FadeAnimatorListener, which receives this transition, and that return skips the
        // start-view checks below.
        boolean handled = false;
        if (endValues != null && endValues.view != null) {
            int viewId = endValues.view.getId();
            for (int i = 0; i < 5; i++) {
                if (buttonIds[i] == viewId) {
                    handled = true;
                    break;
                }
            }
            if (handled) {
                View endView = endValues.view;
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addListener(new FadeAnimatorListener(this, endView));
                animator.setDuration(300L);
                return animator;
            }
        }

        // Unless skipButtonAnim was called, a starting view in the button table gets an animator
        // with an empty update listener and ValueAnimator's default duration.
        if (!this.buttonAnimSkipped) {
            int startViewId = startView.getId();
            for (int i = 0; i < 5; i++) {
                if (buttonIds[i] == startViewId) {
                    handled = true;
                    break;
                }
            }
            if (handled) {
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new EmptyAnimationUpdater());
                return animator;
            }
        }

        // For the three shadow ids, onDisappear runs before Fade's animator is built, which adds a
        // ResetTransitionAlphaListener for that view to this transition.
        int viewId = startView.getId();
        switch (viewId) {
            case R.id.shadow_1:
            case R.id.shadow_2:
            case R.id.shadow_3:
                onDisappear(sceneRoot, startView, startValues, endValues);
                break;
        }

        Animator baseAnimator = super.createAnimator(sceneRoot, startValues, endValues);
        if (baseAnimator == null) {
            return null;
        }
        return baseAnimator.setDuration(300L);
    }

    /**
     * Overrides Fade's disappear hook, so Fade's fallback path in createAnimator also uses it for
     * disappearing views; it animates transitionAlpha to 0, with DimOnStartListener on the
     * animator and ResetTransitionAlphaListener on the transition.
     */
    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "transitionAlpha", new float[]{0.0f});
        animator.addListener(new DimOnStartListener(view));
        addListener(new ResetTransitionAlphaListener(view));
        return animator;
    }

    /**
     * These static accessors give other classes in this package read access to private state of a
     * given transition.
     */
    static boolean isResetRequested(ClockFadeTransition transition) {
        return transition.resetRequested;
    }

    static MyFloatingActionButton getPrimaryButton(ClockFadeTransition transition) {
        return transition.primaryButton;
    }

    static MyFloatingActionButton getSecondaryButton(ClockFadeTransition transition) {
        return transition.secondaryButton;
    }
}
