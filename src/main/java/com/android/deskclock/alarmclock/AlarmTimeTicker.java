/*
 * Refreshes SetAlarm's time display and reposts itself on SetAlarm's handler, so that it runs
 * again at the next minute boundary.
 */
package com.android.deskclock.alarmclock;

import java.util.Calendar;

final class AlarmTimeTicker implements Runnable {

    final SetAlarm setAlarm;

    AlarmTimeTicker(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public final void run() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // For example, with second 12 and millis 250 the delay is 1000 - 250 + (59 - 12) * 1000 =
        // 47750 ms.
        int second = calendar.get(13);
        int millis = calendar.get(14);
        SetAlarm setAlarm = this.setAlarm;
        // Runs again at the start of the next minute
        SetAlarm.getHandler(setAlarm).postDelayed(setAlarm.tickRunnable, 1000 - millis + (59 - second) * 1000);
        SetAlarm.updateTimeDisplay(setAlarm, setAlarm.getHourValue(), setAlarm.getMinuteValue());
    }
}
