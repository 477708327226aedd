/*
 * Runs one countdown tick. It works out the remaining time from beginTime and leaveTime, re-posts
 * itself at the service's tick interval, and broadcasts the remaining time. When nothing remains
 * while counting down, it sets the page to state 3 and stores is_alert_now. It then sends message
 * 213 with the end time to the service handler, which runs the time-up sequence.
 */
package com.android.deskclock.timer;

import android.os.Message;
import android.os.SystemClock;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class TimerServiceTickTask implements Runnable {
    final TimerService service;

    TimerServiceTickTask(TimerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        TimerService service = this.service;
        // If both values are zero, the in-memory times are unset and are reloaded from
        // preferences. If they are still zero, the countdown is stopped.
        if (TimerService.getBeginTime(service) == 0 && TimerService.getLeaveTime(service) == 0) {
            TimerService.setBeginTime(service, TimerService.getPreferences(service).getLong("beginTime", 0));
            TimerService.setLeaveTime(service, TimerService.getPreferences(service).getLong("leaveTime", 0));
            if (TimerService.getBeginTime(service) == 0 && TimerService.getLeaveTime(service) == 0) {
                Logger2.info("TimerService", "begin&leave time is zero");
                TimerService.stopCountDown(service);
            }
        }
        long curTime = SystemClock.elapsedRealtime();
        DeskUtils.saveLastRealTime(service.getApplicationContext());
        // Remaining = leaveTime - (now - beginTime). For example, 60000 - (45000 - 10000) = 25000
        // ms.
        long leaveTime = TimerService.getLeaveTime(service) - (curTime - TimerService.getBeginTime(service));
        // The next tick is posted before the pause and time-up checks, so the loop keeps running
        // while paused.
        TimerService.getHandler(service).postDelayed(TimerService.getTickTask(service), (long) TimerService.getTickInterval(service));
        Logger2.debug("TimerService", "leaveTime = " + leaveTime + ", mCurLeaveTime = " + TimerService.getCurLeaveTime(service));
        if (TimerPage.getTimerState() == 2) {
            Logger2.info("TimerService", "state is pause. return.");
            return;
        }
        // At or past zero without an active countdown, the pending tick is removed and nothing is
        // broadcast.
        if (leaveTime <= 0) {
            if (!TimerService.isCountingDown(service)) {
                TimerService.getHandler(service).removeCallbacks(TimerService.getTickTask(service));
                return;
            }
            TimerService.prepareAlert(service);
            TimerPage.cancelTimer();
            TimerPage.setTimerState(3);
            Logger2.debug("TimerService", "PREF_IS_ALERT_NOW = true");
            TimerService.getEditor(service).putBoolean("is_alert_now", true);
            TimerService.getEditor(service).commit();
            Message times = TimerService.getHandler(service).obtainMessage();
            times.what = 213;
            // The end time is beginTime + leaveTime, and the message is delivered 50 ms later.
            times.obj = TimerService.getLeaveTime(service) + TimerService.getBeginTime(service);
            TimerService.getHandler(service).sendMessageDelayed(times, 50);
            TimerService.stopCountDown(service);
            // Overtime seconds come from the negative remainder. For example, -2500 ms gives 2.
            TimerService.setOvertimeSeconds(service, (-1 * leaveTime) / 1000);
        }
        // Reached on normal ticks and right after time up, so listeners get the latest value,
        // which may be zero or negative.
        TimerService.setCurLeaveTime(service, leaveTime);
        TimerService.getUpdateIntent(service).putExtra("leaveTime", TimerService.getCurLeaveTime(service));
        service.sendBroadcast(TimerService.getUpdateIntent(service), "com.hihonor.deskclock.broadcast.permission");
    }
}
