/*
 * Builds analytics payloads for alarm, ringtone, volume, sleep-plan and card events and sends them
 * through HiViewEx. Report methods turn their arguments into JSON text, either with String.format
 * templates or by filling a Gson JsonObject, and then call sendReport. sendReport drops everything
 * while reportEnabled is false; otherwise it adds a fixed base to the event id. fillAlarmParams
 * and buildSleepPlanParams only build JSON for a caller. The two SimpleDateFormat instances are
 * shared statics, so each use locks on the instance.
 */
package app.util3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.LockAlarmFullActivity;
import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;
import com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity;
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class AlarmReporter {
    /**
     * Shared across threads, and SimpleDateFormat keeps mutable state, so formatDateTime locks on
     * this instance and any other user of the public field needs the same lock; Locale.ENGLISH
     * keeps the digits ASCII.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Used only inside reportAlarmProcess under its own lock; it renders hour and minute, e.g. 7
     * and 5 as "07:05".
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * Set once at class load from DeskUtils.isVersionUpR(); while it is false, sendReport returns
     * before building any event, so every report call becomes a no-op.
     */
    private static boolean reportEnabled = false;

    /**
     * Read and written only through getScale and setScale; nothing else in this class uses it.
     */
    private static float scale;

    static {
        reportEnabled = DeskUtils.isVersionUpR();
    }

    /**
     * Copies the alarm's settings into params under fixed keys. A null alarm leaves params
     * untouched, and the nullable parts (days of week, alert, vibrate type, repeat period) are
     * skipped when absent. Callers add their own keys first, so a key written here would replace a
     * caller key of the same name.
     */
    public static void fillAlarmParams(Context context, Alarm alarm, JsonObject params) {
        if (alarm == null) {
            return;
        }
        // Created once and reused for every shift entry below; only hour and minute are set, so
        // each entry keeps today's date and the current seconds.
        Calendar calendar = Calendar.getInstance();
        params.addProperty("Hour", alarm.getHour());
        params.addProperty("Minute", alarm.getMinutes());
        params.addProperty("AlarmId", alarm.getId());
        if (alarm.getDaysOfWeek() != null) {
            params.addProperty("daysofweek", alarm.getDaysOfWeek().getCoded());
        }
        params.addProperty("enabled", alarm.isEnabled() ? 1 : 0);
        params.addProperty("vibrate", alarm.isVibrate() ? 1 : 0);
        if (alarm.getAlert() != null) {
            params.addProperty("alert", alarm.getAlert().toString());
            // RingType is the ringtone's display title looked up through DeskUtils, alongside the
            // raw URI string in alert.
            params.addProperty("RingType", DeskUtils.getRingtoneTitle(context, alarm.getAlert()));
        }
        params.addProperty("daysofweektype", alarm.getDaysOfWeekType());
        if (alarm.getVibrateType() != null) {
            params.addProperty("VibratorType", alarm.getVibrateType());
        }
        params.addProperty("alarmtype", alarm.getAlarmType());
        params.addProperty("ringduration", alarm.getRingDuration());
        params.addProperty("snoozeduration", alarm.getSnoozeDuration());
        params.addProperty("snoozetimes", alarm.getSnoozeTimes());
        params.addProperty("advanceremindduration", alarm.getAdvanceRemindDuration());
        params.addProperty("iswakealarm", alarm.getIsWakeAlarm() ? 1 : 0);
        params.addProperty("wakedayofweek", String.valueOf(alarm.getWakeDayOfWeek()));
        params.addProperty("repeattype", alarm.getRepeatType());
        // Built even when there is no repeat period, so ShiftAlarmArray is always written, as "[]"
        // when there are no shift times.
        JsonArray shiftAlarmArray = new JsonArray();
        if (alarm.getAlarmRepeatPeriod() != null) {
            params.addProperty("shiftstartdate", String.valueOf(alarm.getAlarmRepeatPeriod().getStartDate()));
            params.addProperty("shiftperiod", alarm.getAlarmRepeatPeriod().getRepeatPeriod());
            if (alarm.getAlarmRepeatPeriod().getAlarmTimes() != null
                && !alarm.getAlarmRepeatPeriod().getAlarmTimes().isEmpty()) {
                // One entry per shift slot, and period_date is the slot index: a 3-slot period
                // yields entries 0, 1 and 2. Each entry holds that slot's hour and minute on
                // today's date, with state 1 when the slot is open.
                for (int i = 0; i < alarm.getAlarmRepeatPeriod().getAlarmTimes().size(); i++) {
                    AlarmRepeatPeriod.AlarmTime alarmTime =
                            (AlarmRepeatPeriod.AlarmTime) alarm.getAlarmRepeatPeriod().getAlarmTimes().get(i);
                    calendar.set(Calendar.HOUR_OF_DAY, alarmTime.mHour);
                    calendar.set(Calendar.MINUTE, alarmTime.mMinute);
                    JsonObject shiftPeriodAlarmTime = new JsonObject();
                    shiftPeriodAlarmTime.addProperty("period_date", i);
                    shiftPeriodAlarmTime.addProperty("ShiftAlarmTime", formatDateTime(calendar.getTimeInMillis()));
                    shiftPeriodAlarmTime.addProperty("state", alarmTime.mIsOpen ? 1 : 0);
                    shiftAlarmArray.add(shiftPeriodAlarmTime);
                }
            }
        }
        params.addProperty("skipholiday", alarm.isSkipHoliday() ? 1 : 0);
        params.addProperty("bigweekstart",  String.valueOf(alarm.getBigWeekStart()));
        params.addProperty("modifyringtone", alarm.isModifyRingtone() ? 1 : 0);
        params.addProperty("yoyomediaenabled", alarm.isYoYoMediaEnabled() ? 1 : 0);
        params.addProperty("isautodelete", alarm.isAutoDelete() ? 1 : 0);
        // The array is stored as its JSON text in a string property, not as a nested JSON array.
        params.addProperty("ShiftAlarmArray", shiftAlarmArray.toString());
    }

    public static float getScale() {
        return scale;
    }

    /**
     * Sends event 128 with the failure reason first, then the alarm fields. A null context returns
     * before anything is built, while a null alarm still sends just Reason.
     */
    public static void reportAlarmAlertFail(Context context, Alarm alarm, String result) {
        if (context == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("Reason", result);
        fillAlarmParams(context, alarm, params);
        report(context, 128, params);
        Logger2.debug("ClockReporter", "alarmAlertFail, " + params);
    }

    /**
     * Event 133 with Action "AlarmAlert"; step and msg become the Step and Msg fields.
     */
    public static void reportAlarmAlert(Context context, String step, String msg, Alarm alarm) {
        reportAlarmProcess(context, 133, "AlarmAlert", step, msg, alarm);
    }

    /**
     * Event 127, with alarmKlaxon serving as the Context both for the ringtone title lookup and
     * for sending. The three timing values are added only when alarm is non-null; for a null alarm
     * fillAlarmParams adds nothing either, leaving only Type.
     */
    public static void reportAlarmAlertSuccess(AlarmKlaxon alarmKlaxon, String type, Alarm alarm) {
        JsonObject params = new JsonObject();
        params.addProperty("Type", type);
        if (alarm != null) {
            params.addProperty("ReceiveTime", alarm.getReceiveTime());
            params.addProperty("AlarmAlertTime", alarm.getAlarmAlertTime());
            params.addProperty("StartCommandTime", alarm.getStartCommandTime());
        }
        fillAlarmParams(alarmKlaxon, alarm, params);
        report(alarmKlaxon, 127, params);
        Logger2.debug("ClockReporter", "alarmAlertSuccess, " + params);
    }

    /**
     * formatStr is a String.format pattern that must produce JSON; Locale.ENGLISH keeps numbers in
     * ASCII digits with a dot as decimal separator.
     */
    public static void reportJson(Context context, int eventId, String formatStr, Object... args) {
        if (context == null) {
            return;
        }

        sendReport(context, String.format(Locale.ENGLISH, formatStr, args), eventId);
    }

    /**
     * The event sent is always 33, and the caller's eventId goes into the CLOSE field. For
     * example, eventId 5, volume 7 and ratio 0.5 give
     * {"CLOSE":"5","VolumeLevel":"7","Ratio":"0.500000"}.
     */
    public static void reportCloseVolume(Context context, int eventId, int volume, float ratio) {
        sendReport(context, String.format(Locale.ENGLISH, "{\"CLOSE\":\"%d\",\"VolumeLevel\":\"%d\",\"Ratio\":\"%f\"}", eventId, volume, ratio),
                33);
    }

    /**
     * name becomes the JSON key inside the pattern and only the %d is filled, e.g. name "time"
     * with 250 gives {"time":"250"}. The number is quoted, so it arrives as a string, and an empty
     * name sends nothing.
     */
    public static void reportIntField(Context context, int eventId, String name, int time) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String fmt = "{\"" + name + "\":\"%d\"}";
        sendReport(context, String.format(Locale.ENGLISH, fmt, time), eventId);
    }

    /**
     * Same shape as reportIntField but with %s; an empty name or an empty value sends nothing.
     */
    public static void reportStringField(Context context, int eventId, String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }

        String fmt = "{\"" + name + "\":\"%s\"}";
        sendReport(context, String.format(Locale.ENGLISH, fmt, value), eventId);
    }

    public static void reportEmpty(int eventId, Context context) {
        String event = "";
        if (TextUtils.isEmpty(event)) {
            // ignore
        }
        // An empty payload makes sendReport build a bare HiEventEx with only the event id.
        sendReport(context, "", eventId);
    }

    public static void report(Context context, int eventId, Object params) {
        // params is a JsonObject or a json.ReportData; its toString() is the payload. A null params
        // sends a bare event with no payload.
        sendReport(context, params == null ? "" : params.toString(), eventId);
    }

    /**
     * Reports the milliseconds elapsed since startTime, cast to int: type 1 sends event 100, type
     * 2 sends event 101, and any other type sends nothing.
     */
    public static void reportTimeCost(Context context, int type, long startTime) {
        switch(type) {
            case 1:
                reportIntField(context, 100, "time",
                        (int) (System.currentTimeMillis() - startTime));
                break;
            case 2:
                reportIntField(context, 101, "time",
                        (int) (System.currentTimeMillis() - startTime));
                break;
            default:
                break;
        }
    }

    /**
     * Fixed event 84, with the activity serving as the Context.
     */
    public static void reportLockVolume(LockAlarmFullActivity activity, int volume, float ratio) {
        sendReport(activity, String.format(Locale.ENGLISH, "{\"VolumeLevel\":\"%d\",\"Ratio\":\"%f\"}", volume, ratio),
                84);
    }

    /**
     * Event 130; unlike most templates here the value is unquoted, so it stays a JSON number.
     */
    public static void reportSituationalSwitch(int enable, Context context) {
        if (context == null) {
            return;
        }

        String params = String.format(Locale.ENGLISH, "{\"situationalAlarmSwitch\":%d}", enable);
        sendReport(context, params, 130);
    }

    /**
     * Event 129; returns silently when opType, actionName or context is missing, and triggerCon
     * goes out unquoted as result.
     */
    public static void reportOpAction(Context context, int triggerCon, String opType, String actionName) {
        if (TextUtils.isEmpty(opType) || TextUtils.isEmpty(actionName)) {
            return;
        }

        if (context == null) {
            return;
        }

        String params = String.format(Locale.ENGLISH,
                "{\"opType\":\"%s\",\"actionName\":\"%s\",\"result\":%d}", opType, actionName, triggerCon);
        sendReport(context, params, 129);
    }

    /**
     * Event 131, with actionName fixed to TASK_CHANGE_RINGTONE and situationalCheck always 0.
     */
    public static void reportChangeRingtone(Context context, String oldOptType) {
        if (TextUtils.isEmpty(oldOptType) || TextUtils.isEmpty("TASK_CHANGE_RINGTONE")) {
            return;
        }

        if (context == null) {
            return;
        }

        String params = String.format(Locale.ENGLISH,
                "{\"opType\":\"%s\",\"actionName\":\"%s\",\"situationalCheck\":0}", oldOptType, "TASK_CHANGE_RINGTONE");
        sendReport(context, params, 131);
    }

    /**
     * Event 125; ringtoneType is inserted as-is between quotes.
     */
    public static void reportRingAndVibrate(AlarmClockSettingActivity activity, String ringtoneType, int vibrateType) {
        String message = String.format(Locale.ENGLISH, "{\"RingType\":\"%s\",\"VibratorType\":\"%d\"}", ringtoneType, vibrateType);
        sendReport(activity, message, 125);
    }

    /**
     * Event 134 with Action "SetNextAlarm".
     */
    public static void reportSetNextAlarm(Context context, String step, String message, Alarm alarm) {
        reportAlarmProcess(context, 134, "SetNextAlarm", step, message, alarm);
    }

    /**
     * Mirrors reportCloseVolume: always event 32, with eventId written into the SNOOZE field.
     */
    public static void reportSnoozeVolume(Context context, int eventId, int volume, float ratio) {
        sendReport(context, String.format(Locale.ENGLISH, "{\"SNOOZE\":\"%d\",\"VolumeLevel\":\"%d\",\"Ratio\":\"%f\"}", eventId, volume, ratio),
                32);
    }

    /**
     * Builds the sleep-plan payload without sending it, and returns null for a null period, so the
     * caller must check before reporting. SleepTime and WakeTime go through the shared date-time
     * format. alert is written either way, but RingToneTitle is looked up only when the alarm URI
     * string is non-empty.
     */
    @Nullable
    public static JsonObject buildSleepPlanParams(SleepPlanEditActivity context, SleepPlanPeriod period, int sleepGoal) {
        if (period == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("SleepTime", formatDateTime(period.getSleepTime()));
        params.addProperty("WakeTime", formatDateTime(period.getWakeTime()));
        params.addProperty("daysofweek", period.getDayOfWeek());
        params.addProperty("SleepGoal", sleepGoal);
        params.addProperty("WakeupAlarmSwitch", period.getWakeupAlarmSwitch());
        params.addProperty("alert", period.getAlarmUri());
        if (!TextUtils.isEmpty(period.getAlarmUri())) {
            params.addProperty("RingToneTitle", DeskUtils.getRingtoneTitle(context, Uri.parse(period.getAlarmUri())));
        }
        params.addProperty("VibrateType", period.getAlarmVibrateType());
        params.addProperty("ringduration", period.getAlarmDuration());
        params.addProperty("snoozeduration", period.getAlarmGapDuration());
        params.addProperty("snoozetimes", period.getAlarmRepeatTimes());
        params.addProperty("skipholiday", period.getSkipHolidaySwitch());
        return params;
    }

    /**
     * Turns payload text into a HiEventEx: empty text makes a bare event, and anything else is
     * parsed by HiViewEx.byJson, e.g. eventId 128 becomes 990160128. The context supplies the app
     * info attached before HiViewEx.report.
     */
    private static void sendReport(Context context, String parms, int eventId) {
        if (!reportEnabled) {
            return;
        }

        // 事件 ID 以 990160000 为基数
        int eventIdNew = 990160000 + eventId;
        HiEventEx event;
        if (TextUtils.isEmpty(parms)) {
            event = new HiEventEx(eventIdNew);
        } else {
            event = HiViewEx.byJson(eventIdNew, parms);
        }

        HiViewEx.report(event.putAppInfo(context));
    }

    /**
     * Shared body of reportAlarmAlert and reportSetNextAlarm. A null context sends nothing, while
     * a null alarm still sends Action, Step and Msg.
     */
    private static void reportAlarmProcess(Context context, int eventId, String action, String stepResult, String msg, Alarm alarm) {
        if (context == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("Action", action);
        params.addProperty("Step", stepResult);
        params.addProperty("Msg", msg);
        if (alarm != null) {
            params.addProperty("AlarmId", alarm.getId());
            Calendar calendar = Calendar.getInstance();
            // Hour and minute are set on today's calendar; only HH:mm is formatted, so the date
            // does not matter.
            calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            calendar.set(Calendar.MINUTE, alarm.getMinutes());
            synchronized (timeFormat) {
                params.addProperty("AlarmTime", timeFormat.format(calendar.getTimeInMillis()));
            }
            // Computed by Alarms.getRealRepeatType from the whole alarm rather than read from a
            // single alarm field.
            params.addProperty("RealRepeatType", Alarms.getRealRepeatType(alarm));
        }
        report(context, eventId, params);
        Logger2.debug("ClockReporter", "reporterAlarmProcess, " + params);
    }

    public static void setScale(float scale) {
        AlarmReporter.scale = scale;
    }

    /**
     * Accepts whatever SimpleDateFormat.format(Object) takes, such as a millisecond Number or a
     * Date; the lock serialises use of the shared instance.
     */
    private static String formatDateTime(Object time) {
        synchronized (dateTimeFormat) {
            return dateTimeFormat.format(time);
        }
    }
}
