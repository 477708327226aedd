/*
 * Handles the service's runtime broadcasts. These silence the alert, resume or pause the tick
 * loop, close the alert on conflict, stop playback, and pause the timer. Each branch works on
 * TimerService state through its static accessors, with the shared handler and tick task driving
 * the countdown. Intents without an action are logged and dropped.
 */
package com.android.deskclock.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class TimerServiceActionReceiver extends BroadcastReceiver {
    final TimerService service;

    TimerServiceActionReceiver(TimerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Logger2.error("TimerService", "the mIntent is null or the action is null.");
            return;
        }
        String action = intent.getAction();
        Logger2.debug("TimerService", "onReceive : action = " + action);
        if ("action_type_timer_silent".equals(action)) {
            TimerService.silenceAlert(service);
            // Focus is abandoned only when an AudioManager exists, using the same listener that
            // requested it.
            if (TimerService.getAudioManager(service) != null) {
                TimerService.getAudioManager(service).abandonAudioFocus(TimerService.getAudioFocusListener(service));
            }
        } else if ("android.intent.action.timer_resume".equals(action)) {
            // Removing before posting leaves a single pending tick, so repeated resumes do not
            // start parallel tick loops.
            TimerService.getHandler(service).removeCallbacks(TimerService.getTickTask(service));
            TimerService.getHandler(service).post(TimerService.getTickTask(service));
        } else if ("android.intent.action.timer_pause".equals(action)) {
            // Remaining time is leaveTime minus the time since beginTime. For example, leave
            // 60000, begin 10000 and now 40000 gives 30000. Ticks are removed only when more than
            // 5000 ms remain, so a pause near the end keeps the loop running.
            long checkTime = TimerService.getLeaveTime(service) - (SystemClock.elapsedRealtime() - TimerService.getBeginTime(service));
            if (checkTime > 5000) {
                StringBuilder sb = new StringBuilder();
                sb.append("onReceive : removeCallbacks by ACTION_TIMER_PAUSE leaveTime = ");
                sb.append(checkTime);
                Logger2.debug("TimerService", sb.toString());
                TimerService.getHandler(service).removeCallbacks(TimerService.getTickTask(service));
            }
        } else if ("hihonor.deskclock.ALARM_ALERT_CONFLICT".equals(action)) {
            // Only an alert in state 3 is closed. The service is first marked to stop itself,
            // removed from the foreground, and is_alert_now is cleared.
            if (TimerService.getState(service) == 3) {
                TimerService.setStopSelf(service, true);
                service.stopForeground(true);
                TimerService.getEditor(service).putBoolean("is_alert_now", false);
                TimerService.getEditor(service).commit();
                TimerService.closeAlert(service);
            }
        } else if ("com.android.timerservice.stoppaly".equals(action)) {
            TimerService.stopPlay(service);
            // service_stopself defaults to true when the extra is absent.
            TimerService.setStopSelf(service, DeskUtils.getBooleanExtra(intent, "service_stopself", true));
            service.stopForeground(true);
        } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_CLOSE_ALERT".equals(action)) {
            if (TimerService.getState(service) == 3) {
                TimerService.setStopSelf(service, true);
                service.stopForeground(true);
                TimerService.getEditor(service).putBoolean("is_alert_now", false);
                TimerService.getEditor(service).commit();
                TimerService.closeAlert(service);
            }
        } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE".equals(action)) {
            Logger2.debug("TimerService", "HnUtils.ACTION_PELRIVEX_TIMER_PAUSE ");
            // The countdown is paused before the paused state is recorded.
            TimerService.pauseTimer(service);
            TimerService.updatePausedState(service);
        } else {
            Logger2.error("TimerService", "onReceive : other action = " + action);
        }
    }
}
