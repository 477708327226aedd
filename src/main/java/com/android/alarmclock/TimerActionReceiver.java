/*
 * Applies timer broadcasts to a CustomViewRelativeLayout. Each intent first copies its extras into
 * the layout: total duration, state, remaining time and start time, each 0 when absent. The action
 * then decides what changes. Start and resume post the save and update tasks to the timer handler,
 * pause and stop remove them, and timeout clears the stored timer preferences and disables the
 * controls. An intent with any other action still overwrites the four values.
 */
package com.android.alarmclock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util3.DeskUtils;

final class TimerActionReceiver extends BroadcastReceiver {
    final CustomViewRelativeLayout view;

    TimerActionReceiver(CustomViewRelativeLayout layout) {
        this.view = layout;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onReceive(Context context, Intent intent) {
        CustomViewRelativeLayout layout = this.view;
        // The editor is opened for every intent but committed only on timeout.
        SharedPreferences.Editor edit = DeskUtils.getMigratedPreferences(
                CustomViewRelativeLayout.getLayoutContext(layout), "timer").edit();
        String action = intent.getAction();
        layout.totalDuration = intent.getLongExtra("time", 0);
        layout.timerState = intent.getIntExtra("state", 0);
        CustomViewRelativeLayout.setRemainingTime(layout, intent.getLongExtra("mLeaveTime", 0));
        CustomViewRelativeLayout.setStartTime(layout, intent.getLongExtra("mBeginTime", 0));
        if ("timeout".equals(action)) {
            // Removes the same five keys that TimerTickRunnable removes at expiry. commit writes
            // them synchronously before the buttons change.
            edit.remove("beginTime");
            edit.remove("leaveTime");
            edit.remove("pauseTime");
            edit.remove("state");
            edit.remove("time");
            edit.commit();
            // 8 and 0 are View.GONE and View.VISIBLE. The start button is hidden, and the pause
            // button stays visible but disabled and dimmed, which matches TimerTickRunnable's
            // expiry state.
            CustomViewRelativeLayout.getStartButton(layout).setVisibility(8);
            CustomViewRelativeLayout.getPauseButton(layout).setVisibility(0);
            CustomViewRelativeLayout.getPauseButton(layout).setEnabled(false);
            CustomViewRelativeLayout.getPauseButton(layout).setImageAlpha(97);
            CustomViewRelativeLayout.applyButtonEnabled(layout,
                    CustomViewRelativeLayout.getResetButton(layout), false);
        } else if ("resume".equals(action)) {
            // The save task is posted before the update task, so it runs first from the handler's
            // queue.
            CustomViewRelativeLayout.getTimerHandler(layout).post(CustomViewRelativeLayout.getSaveTask(layout));
            CustomViewRelativeLayout.getTimerHandler(layout).post(CustomViewRelativeLayout.getUpdateTask(layout));
            CustomViewRelativeLayout.getStartButton(layout).setVisibility(0);
            CustomViewRelativeLayout.getPauseButton(layout).setVisibility(8);
        } else if ("stop".equals(action)) {
            // Stop also empties the ring view; pause only drops the two tasks.
            CustomViewRelativeLayout.getTimerHandler(layout)
                    .removeCallbacks(CustomViewRelativeLayout.getSaveTask(layout));
            CustomViewRelativeLayout.getTimerHandler(layout)
                    .removeCallbacks(CustomViewRelativeLayout.getUpdateTask(layout));
            CustomViewRelativeLayout.getRingView(layout).reset();
        } else if ("pause".equals(action)) {
            CustomViewRelativeLayout.getTimerHandler(layout)
                    .removeCallbacks(CustomViewRelativeLayout.getSaveTask(layout));
            CustomViewRelativeLayout.getTimerHandler(layout)
                    .removeCallbacks(CustomViewRelativeLayout.getUpdateTask(layout));
            // Pause and timeout show the pause button and hide start; start and resume do the
            // reverse.
            CustomViewRelativeLayout.getStartButton(layout).setVisibility(8);
            CustomViewRelativeLayout.getPauseButton(layout).setVisibility(0);
        } else if ("start".equals(action)) {
            CustomViewRelativeLayout.getTimerHandler(layout).post(CustomViewRelativeLayout.getSaveTask(layout));
            CustomViewRelativeLayout.getTimerHandler(layout).post(CustomViewRelativeLayout.getUpdateTask(layout));
            CustomViewRelativeLayout.getStartButton(layout).setVisibility(0);
            CustomViewRelativeLayout.getPauseButton(layout).setVisibility(8);
        }
    }
}
