package com.android.deskclock;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.android.deskclock.timer.TimerService;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.holiday.HolidayTask;

import java.util.Calendar;

import alarmutil.AlarmHostManager;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Receives what AlarmManager and the assistants send about alarms: an alarm's ring time
 * ("com.android.deskclock.ALARM_ALERT", from Alarms.setNextAlert) starts AlarmKlaxon and arms the
 * next alarm; the voice assistant and the MCP service snooze or close the ringing alarm; reminders
 * before a ring ("com.android.deskclock.ALARM_ADVANCE_REMIND": prayer reminder, imminent ring,
 * scene pre-notification with "reminder_text") are shown; the timer's backup alarm restarts
 * TimerService; the holiday download alarm starts the holiday update.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";

    private static final String EXTRA_ALARM = "intent.extra.alarm";

    /** A reminder this close to its computed time is taken as the prayer reminder. */
    private static final long REMIND_TOLERANCE = 2 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Logger2.i(TAG, "onReceive " + action);
        switch (action) {
            case "com.android.deskclock.ALARM_ALERT":
                onAlarmAlert(context, intent);
                break;
            case "hihonor.deskclock.ACTION_PELRIVEX_ALARM_SNOOZE_ALERT":
                onRingingAction(intent, "com.hihonor.deskclock.postpone");
                break;
            case "hihonor.deskclock.ACTION_PELRIVEX_ALARM_CLOSE_ALERT":
                onRingingAction(intent, "com.hihonor.deskclock.close");
                break;
            case "com.android.deskclock.ALARM_ADVANCE_REMIND":
                onAdvanceRemind(context, intent);
                break;
            case "hihonor.deskclock.action.timer_alert":
                Intent timer = new Intent(context, TimerService.class);
                timer.setAction("com.android.timerservice.resume");
                try {
                    context.startForegroundService(timer);
                } catch (ForegroundServiceStartNotAllowedException e) {
                    Logger2.w(TAG, "timer_alert: " + e.getMessage());
                }
                break;
            case "hihonor.deskclock.action.download_holiday":
                if (DeskUtils.getBooleanExtra(intent, "is_update_worker", false)) {
                    HolidayTask.getInstance().createOneTimeTask(context, true);
                } else {
                    DayOfWeekRepeatUtil.downloadHolidayDataDirection(context, false);
                }
                break;
            default:
                Logger2.w(TAG, "unknown action " + action);
                break;
        }
    }

    /**
     * The armed alarm is due: it rings (with the ring time it was armed for) and the next one is
     * armed. The alarm is read again from the database so that edits since arming count.
     */
    private static void onAlarmAlert(Context context, Intent intent) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        if (powerManager != null) {
            // Held until AlarmKlaxon takes its own; released by the timeout.
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeskClock:AlarmReceiver").acquire(10000L);
        }
        // Without a readable extra the alarm recorded as armed is the one due.
        Alarm armed = DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        long ringTime = armed != null && armed.getTime() > 0 ? armed.getTime() : Alarms.getNowAlarmTime(context);
        Alarm alarm = armed != null ? Alarms.getAlarm(context.getContentResolver(), armed.getId())
                : Alarms.getNowAlertAlarmId();
        int alarmId = alarm != null ? alarm.getId() : armed != null ? armed.getId() : -1;
        if (alarm == null) {
            Logger2.e(TAG, "onAlarmAlert: alarm " + alarmId + " is gone");
            AlarmReporter.reportAlarmAlertFail(context, armed, "alarm is gone");
            Alarms.setNextAlert(context);
            return;
        }
        if (!alarm.isEnabled() && !Alarms.hasAlarmBeenSnoozed(
                DeskUtils.getMigratedPreferences(context, "AlarmClock"), alarm.getId())) {
            Logger2.w(TAG, "onAlarmAlert: alarm " + alarmId + " was switched off");
            Alarms.setNextAlert(context);
            return;
        }
        alarm.setTime(ringTime > 0 ? ringTime : System.currentTimeMillis());
        alarm.setReceiveTime(System.currentTimeMillis());
        AlarmReporter.reportAlarmAlert(context, "receive", "ok", alarm);
        Intent klaxon = new Intent("com.android.deskclock.ALARM_ALERT");
        klaxon.setClass(context, AlarmKlaxon.class);
        klaxon.putExtra(EXTRA_ALARM, alarm);
        try {
            context.startForegroundService(klaxon);
        } catch (IllegalStateException e) {
            Logger2.e(TAG, "onAlarmAlert: " + e.getMessage());
            AlarmReporter.reportAlarmAlertFail(context, alarm, "start service failed");
        }
        // The ring that is due now drops out: its snooze ends and a one-day alarm switches off.
        Alarms.setNextAlert(context);
    }

    /**
     * Snooze or close asked for by an assistant; only the alarm that is ringing now is concerned.
     * AlarmKlaxon does the work when the action reaches it.
     */
    private static void onRingingAction(Intent intent, String hostAction) {
        Alarm alarm = DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        AlarmHostManager host = AlarmHostManager.getInstance();
        if (alarm == null || host.getState() != 1 || host.getCurrentAlarmId() != alarm.getId()) {
            Logger2.w(TAG, "onRingingAction: alarm is not ringing");
            return;
        }
        host.sendAction(hostAction);
    }

    /**
     * Stops the alarm if it is the ringing one, removes its notifications and tells its alert
     * screen to close ("action_notify_finish_alert").
     */
    public static void closeAlarmNotification(Context context, AlarmHostManager host, Alarm alarm) {
        if (context == null || alarm == null) {
            return;
        }
        if (host != null && host.getCurrentAlarmId() == alarm.getId() && host.getState() == 1) {
            Intent klaxon = new Intent("com.android.deskclock.ALARM_ALERT");
            klaxon.setClass(context, AlarmKlaxon.class);
            context.stopService(klaxon);
        }
        AlarmNotifier.getInstance().cancelNotification(alarm.getId());
        Intent finish = new Intent("action_notify_finish_alert");
        finish.setPackage(context.getPackageName());
        finish.putExtra(EXTRA_ALARM, alarm);
        context.sendBroadcast(finish, PERMISSION);
    }

    /**
     * A full-screen alert (the timer's) must not cover the alarm that is ringing.
     */
    public static boolean shouldSuppressFullScreen(Context context) {
        boolean alarmRinging = AlarmHostManager.getInstance().getState() == 1 && AlarmKlaxon.getCurrentAlarm() != null;
        Logger2.d(TAG, "shouldSuppressFullScreen = " + alarmRinging);
        return alarmRinging;
    }

    private static void onAdvanceRemind(Context context, Intent intent) {
        Alarm alarm = DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        if (alarm == null) {
            Logger2.w(TAG, "onAdvanceRemind: no alarm");
            return;
        }
        String text = DeskUtils.getStringExtra(intent, "reminder_text");
        if (!TextUtils.isEmpty(text)) {
            showReminder(context, alarm, alarm.getTime(), text);
            return;
        }
        long prayerTime = todayAt(alarm.getHour(), alarm.getMinutes());
        long prayerRemind = prayerTime - alarm.getAdvanceRemindDuration() * 60000L;
        if (alarm.getAlarmType() == 1 && alarm.getAdvanceRemindDuration() > 0
                && Math.abs(System.currentTimeMillis() - prayerRemind) <= REMIND_TOLERANCE) {
            showReminder(context, alarm, prayerTime, MuslimUtils.formatRemainTime(context, prayerTime));
            // Kept until the prayer time; MuslimUtils clears the expired ones.
            DeskUtils.getMigratedPreferences(context, "AdvanceRemindNotification").edit()
                    .putLong(String.valueOf(alarm.getId()), prayerTime).apply();
            MuslimUtils.updateAdvanceRemindAlarm(context);
            return;
        }
        // The imminent-ring reminder counts only while that ring is still the armed one.
        Alarm armed = Alarms.getNowAlertAlarmId();
        if (armed == null || armed.getId() != alarm.getId() || Alarms.getNowAlarmTime(context) != alarm.getTime()) {
            Logger2.d(TAG, "onAdvanceRemind: ring " + alarm.getId() + " is no longer armed");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());
        showReminder(context, alarm, alarm.getTime(), Alarms.formatTime(context, calendar));
    }

    /**
     * The reminder has the alarm id as notification id, so the ring replaces it; it also times out
     * at the ring.
     */
    private static void showReminder(Context context, Alarm alarm, long ringTime, String text) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context, "channel_reminder_in_advance")
                .setSmallIcon(R.drawable.icsvg_public_clock_filled)
                .setContentTitle(alarm.getLabelOrDefault(context))
                .setContentText(text)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setShowWhen(false);
        long untilRing = ringTime - System.currentTimeMillis();
        if (untilRing > 0) {
            builder.setTimeoutAfter(untilRing);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, alarm.getId(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(alarm.getId(), builder.build());
        Logger2.d(TAG, "showReminder id = " + alarm.getId());
    }

    private static long todayAt(int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
