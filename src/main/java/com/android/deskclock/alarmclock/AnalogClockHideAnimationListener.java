/*
 * When the hide animation ends, the analog clock becomes invisible but keeps its layout space, so
 * the views around it do not shift.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.animation.Animation;

import com.hihonor.deskclock.ui.AnimationListenerAdapter;

class AnalogClockHideAnimationListener extends AnimationListenerAdapter {
    final AlarmClock alarmClock;

    AnalogClockHideAnimationListener(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void onAnimationEnd(Animation animation) {
        this.alarmClock.mAnalogClock.setVisibility(View.INVISIBLE);
    }
}
