/*
 * Drives a WorldAnalogClock from its looper with two message types. Message 1 updates the time and
 * turns the hands unless either is missing or the clock is paused. It redraws only when the clock
 * is on screen or flagged visible, and otherwise retries in a second. When a refresh changes the
 * clock's last time, it replaces any pending message 2 with an immediate one. Message 2 refreshes
 * the alarm of the AlarmClock behind the clock's callback and, while the refresh rate is positive,
 * reschedules itself for the next whole minute.
 */
package com.android.alarmclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.Logger2;

import com.android.deskclock.alarmclock.AlarmClock;
import com.android.deskclock.alarmclock.SetAlarmCallback;

import java.util.Calendar;

final class WorldAnalogClockHandler extends Handler {
    final WorldAnalogClock clock;

    WorldAnalogClockHandler(WorldAnalogClock clock, Looper looper) {
        super(looper);
        this.clock = clock;
    }

    @Override
    public final void handleMessage(Message message) {
        boolean skipRedraw = true;
        int what = message.what;
        if (what == 1) {
            WorldAnalogClock.updateTime(clock);
            if (!(WorldAnalogClock.getHourHand(clock) == null || WorldAnalogClock.getMinuteHand(clock) == null
                    || WorldAnalogClock.isPaused(clock))) {
                // Both hands turn 6 degrees per unit of the seconds value plus one; a seconds
                // value of 14 gives 6 × 15 = 90 degrees.
                WorldAnalogClock.getHourHand(clock).setRotation(
                        6.0f * (WorldAnalogClock.getSecondsValue(clock) + 1.0f));
                WorldAnalogClock.getMinuteHand(clock)
                        .setPivotX(WorldAnalogClock.getHourHand(clock).getPivotX());
                // The minute hand pivots at the hour hand's pivot, moved along Y by the second
                // offset divided by 60.
                WorldAnalogClock.getMinuteHand(clock).setPivotY(
                        WorldAnalogClock.getHourHand(clock).getPivotY()
                                + (WorldAnalogClock.getSecondOffset(clock) / 60.0f));
                WorldAnalogClock.getMinuteHand(clock).setRotation(
                        6.0f * (WorldAnalogClock.getSecondsValue(clock) + 1.0f));
            }
            int[] location = new int[2];
            clock.getLocationOnScreen(location);
            int screenWidth = clock.getResources().getDisplayMetrics().widthPixels;
            int left = location[0];
            // Redraws when the left edge lies between 0 and the screen width inclusive, or when
            // isVisible is true. A clock off either side with isVisible false skips the redraw.
            if ((left >= 0 && left <= screenWidth) || WorldAnalogClock.isVisible(clock)) {
                skipRedraw = false;
            }
            if (skipRedraw) {
                Logger2.info("WorldAnalogClock", "not invalidate");
                // This path re-queues itself through sendDelayedMessage and returns before
                // super.handleMessage.
                clock.sendDelayedMessage(1000L);
                return;
            }
            if (WorldAnalogClock.isVisible(clock)) {
                long lastTime = WorldAnalogClock.getLastTime(clock);
                WorldAnalogClock.refreshDisplay(clock);
                if (WorldAnalogClock.getLastTime(clock) != lastTime) {
                    // Removing the pending message first keeps a second message 2 from being
                    // queued next to it.
                    if (hasMessages(2)) {
                        removeMessages(2);
                    }
                    sendEmptyMessage(2);
                }
            }
            clock.invalidate();
        } else if (what == 2) {
            if (WorldAnalogClock.getAlarmCallback(clock) != null) {
                AlarmClock.refreshAlarm((AlarmClock) ((SetAlarmCallback) WorldAnalogClock
                        .getAlarmCallback(clock)).owner);
                if (WorldAnalogClock.getRefreshRate(clock) > 0.0f) {
                    // This fires at the next whole minute: at second 45 the delay is 15000 ms.
                    sendEmptyMessageDelayed(2, (60L - WorldAnalogClock.getCalendar(clock).get(Calendar.SECOND))
                            * 1000L);
                } else {
                    removeMessages(2);
                }
            }
        }
        super.handleMessage(message);
    }
}
