/*
 * Ticks once a second for as long as the fragment is alive. Each run first reposts itself on
 * mHandler, then recomputes the next alarm with calculatorTime(). Only when mNextAlarmTime has
 * changed does it replace any queued message 2 with a fresh one. The clock text is redrawn on
 * every tick.
 */
package com.android.deskclock.alarmclock;

import java.lang.ref.WeakReference;

final class AlarmClock$AlarmClockRunnable implements Runnable {
    private WeakReference mAlarmClock;

    AlarmClock$AlarmClockRunnable(WeakReference alarmClockRef) {
        super();
        this.mAlarmClock = alarmClockRef;
    }

    public void run() {
        AlarmClock alarmClock = (AlarmClock)this.mAlarmClock.get();
        // The fragment is held weakly. Once it is collected, nothing reposts this runnable, so the
        // one-second chain ends.
        if(alarmClock == null) {
            return;
        }

        if(alarmClock.mHandler == null) {
            return;
        }

        alarmClock.mHandler.postDelayed(((Runnable)this), 1000L);
        if(alarmClock.mFullTime != null) {
            long nextAlarmTime = alarmClock.mNextAlarmTime;
            alarmClock.calculatorTime();
            if(alarmClock.mNextAlarmTime != nextAlarmTime) {
                if(alarmClock.mHandler.hasMessages(2)) {
                    alarmClock.mHandler.removeMessages(2);
                }

                alarmClock.mHandler.sendEmptyMessage(2);
            }

            alarmClock.updateFormatTimeView(alarmClock.mFullTime, false);
        }
    }
}
