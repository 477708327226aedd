/*
 * Routes broadcasts for the timer page by action string. Alarm conflicts, timer intents, panel
 * refresh, start, pause, reset, cancel and the external-resume cancel each call the matching
 * TimerPage methods, and any other action is logged as an error. The actions are compared in
 * order, so an intent triggers at most one branch.
 */
package com.android.deskclock.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;

final class TimerActionReceiver extends BroadcastReceiver {
    final TimerPage timerPage;

    TimerActionReceiver(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without an action is ignored, since every branch keys on the action.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        boolean equals = "hihonor.deskclock.ALARM_ALERT_CONFLICT".equals(intent.getAction());
        TimerPage timerPage = this.timerPage;
        if (equals) {
            TimerPage.onAlertConflict(timerPage);
        } else if ("com.android.deskclock.timer".equals(intent.getAction())) {
            TimerPage.handleTimerIntent(timerPage, intent);
        } else if ("hihonor.deskclock.action.refresh_timer_panel".equals(intent.getAction())) {
            Logger2.d("TimerPage", "STATE_TIMER = " + TimerPage.getTimerState());
            // The panel refreshes only when getTimerState returns 3; in other states the action is
            // only logged.
            if (TimerPage.getTimerState() == 3) {
                TimerPage.refreshTimerPanel(timerPage);
            }
        } else if ("timer.action.start".equals(intent.getAction())) {
            TimerPage.startTimer(timerPage);
        } else if ("timer.action.pause".equals(intent.getAction())) {
            TimerPage.pauseTimer(timerPage);
        } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE".equals(intent.getAction())) {
            // This second pause action logs the timer state and then pauses, the same as
            // timer.action.pause.
            Logger2.d("TimerPage", "ACTION_PELRIVEX_TIMER_PAUSE STATE_TIMER = " + TimerPage.getTimerState());
            TimerPage.pauseTimer(timerPage);
        } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_RESET".equals(intent.getAction())) {
            TimerPage.resetTimer(timerPage);
        } else if ("timer.action.cancel".equals(intent.getAction())) {
            // The audio-stop switch is set to 0 before the timer is cancelled, and the activity
            // scene status is cleared afterwards.
            CardTransitionAnim.setAudioStopPlaySwitch(0);
            TimerPage.cancelTimer(timerPage);
            DeskUtils.setActivitySceneStatus(timerPage.getActivity(), false);
        } else if ("cancel.external.resume".equals(intent.getAction())) {
            // The popup is dismissed only if one exists; the cast expects getPopupWindow to return
            // a PopupWindow.
            if (TimerPage.getPopupWindow(timerPage) != null) {
                ((PopupWindow) TimerPage.getPopupWindow(timerPage)).dismiss();
            }
            TimerPage.onExternalResumeCancelled(timerPage);
            // A missing isResume extra counts as false, which clears the scene status.
            boolean booleanExtra = intent.getBooleanExtra("isResume", false);
            DeskUtils.setActivitySceneStatus(timerPage.getActivity(), booleanExtra);
        } else {
            Logger2.e("TimerPage", "mIntentReceiver in other case, action = " + intent.getAction());
        }
    }
}
