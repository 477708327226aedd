/*
 * Sends each animation frame to one of two handlers, chosen by a type code, so one listener class
 * serves both an alarm-list view and the timer page.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;
import android.view.View;

import com.android.deskclock.timer.TimerPage;

public final class AnimatorSwitchListener implements ValueAnimator.AnimatorUpdateListener {
    private final int type;
    public final Object target;

    public AnimatorSwitchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Type 0 casts the target to a View for AlarmClock.applyAnimatedValue. Any other value
        // casts it to TimerPage, so the target's class must match the type or the cast fails.
        switch (this.type) {
            case 0:
                AlarmClock.applyAnimatedValue((View) this.target, animation);
                break;
            default:
                TimerPage.updateAnimation((TimerPage) this.target, animation);
        }
    }
}
