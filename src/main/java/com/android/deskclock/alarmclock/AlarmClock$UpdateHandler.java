/*
 * Handles two messages for the alarm fragment, held weakly, on the looper of the thread that
 * created it. Message 1 opens SetAlarm for the Alarm carried in msg.obj. Message 2 refreshes the
 * next-alarm info and keeps repeating once a minute. Messages that arrive after the fragment is
 * gone are only logged.
 */
package com.android.deskclock.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.util3.Logger2;

import java.lang.ref.WeakReference;
import java.util.Calendar;

final class AlarmClock$UpdateHandler extends Handler {
    private WeakReference mContextWR;

    AlarmClock$UpdateHandler(WeakReference contextRef) {
        super();
        this.mContextWR = contextRef;
    }

    public void handleMessage(Message msg) {
        if(this.mContextWR != null && this.mContextWR.get() != null) {
            AlarmClock alarmClock = (AlarmClock)this.mContextWR.get();
            switch(msg.what) {
                case 1: {
                    // A message 1 whose obj is not an Alarm is ignored.
                    Object message = msg.obj;
                    if(message instanceof Alarm) {
                        if(alarmClock.getContext() == null) {
                            super.handleMessage(msg);
                            return;
                        }

                        try {
                            Intent intent = new Intent(alarmClock.getContext(), SetAlarm.class);
                            intent.putExtra("intent.extra.alarm", ((Alarm)message));
                            alarmClock.startActivity(intent);
                        }
                        catch(ActivityNotFoundException e) {
                            Logger2.c("AlarmClock", "cannot find SetAlarm.class");
                        }

                        break;
                    }

                    break;
                }

                case 2: {
                    // Whether to keep repeating is decided from mNextAlarmHour as it was before
                    // updateNextAlarmInfo() runs.
                    boolean showCardView = (float)alarmClock.mNextAlarmHour > 0f;
                    alarmClock.updateNextAlarmInfo();
                    if(showCardView) {
                        // Waits until the next whole minute. At 10:15:42 the SECOND field (13) is
                        // 42, so the next update comes after (60 - 42) * 1000 = 18000 ms, at
                        // 10:16:00.
                        this.sendEmptyMessageDelayed(2, ((long)(60 - Calendar.getInstance().get(13)) * 1000));
                    } else {
                        // With no next alarm hour the minute loop stops, and any queued message 2
                        // is dropped.
                        this.removeMessages(2);
                    }
                }
            }

            super.handleMessage(msg);
            return;
        }

        Logger2.c("AlarmClock", "mContextWR is null");
    }
}
