/*
 * Finishes the switch from the digital to the analog clock when the animation ends. The digital
 * clock is hidden but keeps its space, the analog clock is shown, and the desk shadow view appears
 * if it exists.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.animation.Animation;

import com.hihonor.deskclock.ui.AnimationListenerAdapter;

class ClockToAnalogAnimationListener extends AnimationListenerAdapter {
    final AlarmClock alarmClock;

    ClockToAnalogAnimationListener(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void onAnimationEnd(Animation animation) {
        alarmClock.mDigitalClock.setVisibility(View.INVISIBLE);
        alarmClock.mAnalogClock.setVisibility(View.VISIBLE);
        if(alarmClock.mDeskShadowView != null) {
            alarmClock.mDeskShadowView.setVisibility(View.VISIBLE);
        }
    }
}
