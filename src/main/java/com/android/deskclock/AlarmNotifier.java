package com.android.deskclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.LockAlarmFullActivity;
import com.hihonor.deskclock.R;

import java.util.Calendar;

import app.util3.Logger2;

/**
 * Notifications of a ringing alarm. The alert notification (channel "alarm") is AlarmKlaxon's
 * foreground notification: its full-screen intent opens LockAlarmFullActivity over the lock screen
 * or an idle screen, and it shows as a heads-up with snooze and close while the phone is in use.
 * Snooze and missed notifications carry the alarm id as notification id.
 */
public final class AlarmNotifier {
    /** Id of the alert notification of the ringing alarm. */
    public static final int ALERT_NOTIFICATION_ID = 2147483646;

    private static final String TAG = "AlarmNotifier";

    private static volatile AlarmNotifier sInstance;

    private Alarm mAlertAlarm;

    private AlarmNotifier() {
    }

    public static AlarmNotifier getInstance() {
        if (sInstance == null) {
            synchronized (AlarmNotifier.class) {
                if (sInstance == null) {
                    sInstance = new AlarmNotifier();
                }
            }
        }
        return sInstance;
    }

    /**
     * The alert notification of the alarm that starts to ring; snooze is offered unless it is a
     * prayer alarm (those are missed, not snoozed).
     */
    public synchronized Notification buildAlertNotification(Context context, Alarm alarm) {
        mAlertAlarm = alarm;
        return build(context, alarm, true);
    }

    /**
     * Ringing was muted by turning the phone over: the alert stays, but it no longer pops up or
     * opens the alert screen.
     */
    public synchronized void notifyMuted() {
        Context context = DeskClockApplication.getInstance();
        if (context == null || mAlertAlarm == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.notify(ALERT_NOTIFICATION_ID, build(context, mAlertAlarm, false));
        }
    }

    /**
     * Removes the notifications of this alarm: its snooze or missed notification, and the alert
     * notification while it shows this alarm.
     */
    public synchronized void cancelNotification(int alarmId) {
        Logger2.d(TAG, "cancelNotification id = " + alarmId);
        cancel(alarmId);
        if (mAlertAlarm != null && mAlertAlarm.getId() == alarmId) {
            cancel(ALERT_NOTIFICATION_ID);
            mAlertAlarm = null;
        }
    }

    public void cancel(int id) {
        Context context = DeskClockApplication.getInstance();
        NotificationManager manager = context == null ? null : context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    private Notification build(Context context, Alarm alarm, boolean fullScreen) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinutes());
        Notification.Builder builder = new Notification.Builder(context, "alarm")
                .setSmallIcon(R.drawable.icsvg_public_clock_filled)
                .setContentTitle(alarm.getLabelOrDefault(context))
                .setContentText(Alarms.formatTime(context, calendar))
                .setCategory(Notification.CATEGORY_ALARM)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(!fullScreen);
        Intent screen = new Intent(context, LockAlarmFullActivity.class);
        screen.putExtra("intent.extra.alarm", alarm);
        screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent screenIntent = PendingIntent.getActivity(context, alarm.getId(), screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(screenIntent);
        if (fullScreen) {
            builder.setFullScreenIntent(screenIntent, true);
        }
        if (alarm.getAlarmType() != 1) {
            builder.addAction(new Notification.Action.Builder(null, context.getString(R.string.snooze),
                    actionIntent(context, "com.hihonor.deskclock.postpone", alarm)).build());
        }
        builder.addAction(new Notification.Action.Builder(null, context.getString(R.string.close),
                actionIntent(context, "com.hihonor.deskclock.close", alarm)).build());
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * The buttons send the same actions as AlarmHostManager, which the ringing AlarmKlaxon acts on.
     */
    private static PendingIntent actionIntent(Context context, String action, Alarm alarm) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("alarm_id", alarm.getId());
        return PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
