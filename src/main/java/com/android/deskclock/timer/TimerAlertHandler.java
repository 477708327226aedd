/*
 * Drives the timer alert screen from handler messages: a once-per-second overtime update and three
 * ways of closing the alert. The activity is held weakly, so queued messages do not keep a
 * destroyed activity alive. Once the activity is gone, each message is only logged and dropped.
 */
package com.android.deskclock.timer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import alarmclock.util.LogUtils;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

import java.lang.ref.WeakReference;

final class TimerAlertHandler extends Handler {
    private final WeakReference<TimerAlertActivity> activityRef;

    TimerAlertHandler(TimerAlertActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        TimerAlertActivity activity = activityRef.get();
        if (activity == null) {
            Logger2.warn("TimerAlertActivity", "handleMessage -> activity is null");
            return;
        }
        switch (message.what) {
            case 1:
                Intent intent = activity.getIntent();
                if (intent == null) {
                    Logger2.warn("TimerAlertActivity", "handleMessage -> intent is null");
                    return;
                }
                // Overtime is now minus the intent's END_TIME. A missing extra defaults to now,
                // which gives 0. For example, END_TIME 100000 and now 103500 gives 3500 ms.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                TimerAlertActivity.updateOvertime(activity,
                        (elapsedRealtime - DeskUtils.getLongExtra(intent, "END_TIME", elapsedRealtime)));
                // Re-posts message 1 every 1000 ms, so the count keeps running until that message
                // is removed from the handler.
                TimerAlertActivity.getHandler(activity).sendEmptyMessageDelayed(1, 1000);
                break;
            case 3:
                LogUtils.appendAndLog(new StringBuilder("mHandler->handleMessage : Config.MSG_CLOSE_ALERT isResumed = "),
                        TimerAlertActivity.isActivityResumed(activity), "TimerAlertActivity");
                // Close is skipped while the activity is resumed, so a visible alert stays open.
                if (!TimerAlertActivity.isActivityResumed(activity)) {
                    TimerAlertActivity.closeAlert(activity);
                    break;
                }
                break;
            case 2:
                Logger2.warn("TimerAlertActivity", "mHandler->handleMessage : Config.MSG_LOCK_SUCESS");
                // A successful lock closes the alert, reports event 92 and finishes the screen.
                TimerAlertActivity.closeAlert(activity);
                AlarmReporter.reportEmpty(92, activity);
                activity.finish();
                break;
            case 4:
                Logger2.warn("TimerAlertActivity", "mHandler->handleMessage : TIME_OUT_CLOSE");
                TimerAlertActivity.closeAlert(activity);
                // On timeout the alert is closed before the activity's timeout handling runs, and
                // the screen finishes last.
                TimerAlertActivity.onAlertTimeout(activity);
                activity.finish();
                break;
        }
        super.handleMessage(message);
    }
}
