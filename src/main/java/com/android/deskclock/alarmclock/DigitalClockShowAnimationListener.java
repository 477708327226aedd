/*
 * Shows the digital clock when its show animation ends, but only while mIsHonor is false.
 * Otherwise the view keeps the visibility it already had.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.view.animation.Animation;

import com.hihonor.deskclock.ui.AnimationListenerAdapter;

class DigitalClockShowAnimationListener extends AnimationListenerAdapter {
    final AlarmClock alarmClock;

    DigitalClockShowAnimationListener(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void onAnimationEnd(Animation animation) {
        if(!alarmClock.mIsHonor) {
            alarmClock.mDigitalClock.setVisibility(View.VISIBLE);
        }
    }
}
