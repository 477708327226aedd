/*
 * Helpers that connect incoming MCP requests to alarm objects. They pick a PendingIntent for a
 * command list, render an alarm's repeat rule as display text, and apply a JSON parameter string
 * to an alarm. updateAlarm is the central path: it sets the repeat type first so later branches
 * see it, then hands the clock time to setAlarmTime, week anchoring to saveBigWeekStartTime and
 * the skip-holiday rule to isValidSkipHoliday. All methods are static and keep no state of their
 * own; they change only the Alarm passed in.
 */
package com.hihonor.deskclock.mcp.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.AlarmSetDialogManager;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

public class McpUtils {
    /**
     * Same string as the action set on the setIntent path of getActionIntent.
     */
    public static final String ACTION_SET_ALARM_FROM_MCP = "fromMcpSetAlarm";
    public static final String HH_MM_SS_FORMAT = "HH:mm:ss";
    public static final String DELIMITER_T = "T";
    private static final String TAG = "McpUtils";
    private static final String TIME = "time";
    private static final String TITLE = "title";
    private static final String REAL_REPEAT_TYPE = "realRepeatType";
    private static final String SPECIAL_TIME_MILLIS = "specialTimeMillis";
    private static final String SKIP_HOLIDAY = "skipHoliday";
    private static final String SHIFT_ALARM_PARAM = "shiftAlarmParam";
    private static final String SHIFT_PERIOD = "shiftPeriod";
    private static final String BIG_WEEK_PARAM = "bigWeek";
    /**
     * Days to step back from a Sunday to reach the Monday of its week, because Calendar numbers
     * Sunday as the first day of the week.
     */
    private static final int SUNDAY = 6;

    /**
     * Only the first command with a non-empty destination action type decides the result. A
     * destination id of shiftIntent or setIntent yields an entry keyed by that id, whose
     * PendingIntent opens AlarmsMainActivity on tab 0 carrying the alarm. Any other id ends the
     * search. A null list, an empty list, or a list where every type is empty gives null.
     */
    @Nullable
    public static Map.Entry<String, PendingIntent> getActionIntent(List<Command> commands, Alarm alarm) {
        if (commands == null) {
            return null;
        }
        for (Command command : commands) {
            if (TextUtils.isEmpty(command.getDstActionType())) {
                continue;
            }
            // The two branches differ only in the extra key that carries the alarm (mcpAlarm
            // versus intent.extra.alarm) and in the intent action (fromPendingIntent versus
            // fromMcpSetAlarm).
            if (TextUtils.equals(command.getDstActionPdId(), "shiftIntent")) {
                Intent intent = new Intent(DeskClockApplication.getInstance(), AlarmsMainActivity.class);
                intent.putExtra("deskclock.select.tab", 0);
                intent.putExtra("mcpAlarm", alarm);
                intent.setAction("fromPendingIntent");
                return new AbstractMap.SimpleEntry<>("shiftIntent", PendingIntent.getActivity(DeskClockApplication.getInstance(), 2, intent, 201326592));

            } else if (TextUtils.equals(command.getDstActionPdId(), "setIntent")) {
                Intent intent = new Intent(DeskClockApplication.getInstance(), AlarmsMainActivity.class);
                intent.putExtra("deskclock.select.tab", 0);
                intent.putExtra("intent.extra.alarm", alarm);
                intent.setAction("fromMcpSetAlarm");
                return new AbstractMap.SimpleEntry<>("setIntent", PendingIntent.getActivity(DeskClockApplication.getInstance(), 2, intent, 201326592));
            } else {
                // An unrecognised destination id stops the loop instead of moving on to later
                // commands.
                break;
            }
        }
        return null;
    }

    /**
     * Text shown when the alarm is closed once: the label plus the date of the next trigger
     * computed by Alarms.calculateAlarm.
     */
    private static String getCloseDateFormat(Context context, Alarm alarm) {
        return context.getResources().getString(R.string.list_close_once_date_description, alarm.getLabelOrDefault(context),
                DateUtils.formatDateTime(context, Alarms.calculateAlarm(alarm), 4096));
    }

    /**
     * Lowercases only the first character when the default language is Polish or Bulgarian,
     * because the text is placed after the label in getRepeatTypeStr. For example "Abc" becomes
     * "abc" under pl. Null and strings of length 0 or 1 pass through unchanged.
     */
    private static String getFormatRepeatTime(String repeatTime) {
        if (repeatTime != null && repeatTime.length() > 1) {
            String language = Locale.getDefault().getLanguage();
            if ("pl".equals(language) || "bg".equals(language)) {
                repeatTime = new StringBuilder(repeatTime.substring(0, 1).toLowerCase(Locale.getDefault())).append(repeatTime.substring(1)).toString();
            }
        }
        return repeatTime;
    }

    /**
     * Picks the repeat text by the value of Alarms.getRealRepeatType. Several branches append the
     * skip-holidays string through name_repeat when the alarm skips holidays. For alarm type 0 the
     * text is then prefixed with the label, unless the alarm is closed once, in which case the
     * close-date text replaces it entirely. Returns null when either argument is null.
     */
    @Nullable
    public static String getRepeatTypeStr(Context context, Alarm alarm) {
        if (alarm == null || context == null) {
            return null;
        }
        String label = alarm.getLabelOrDefault(DeskClockApplication.getInstance());
        String repeatTypeOfChina;
        int alarmRepeatType = Alarms.getRealRepeatType(alarm);
        String skipHolidayStr = context.getResources().getString(R.string.skip_holidays);
        if (alarmRepeatType == 5) {
            // Converts Calendar's Sunday-first numbering to Monday-first 1..7, so that dayOfWeek -
            // 1 indexes the weekday array from Monday. A wake time on Sunday gives 1 - 1 = 0,
            // remapped to 7, which is index 6. On Wednesday it gives 4 - 1 = 3, which is index 2.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarm.getWakeDayOfWeek());
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }
            String[] alarmSetDlgWeekdays = context.getResources().getStringArray(R.array.alarm_set_select_mult_dialog_items);
            repeatTypeOfChina = String.format(Locale.getDefault(), context.getResources().getStringArray(R.array.alarmclock_special_set_toast)[1], "", DateUtils.formatDateTime(context, calendar.getTimeInMillis(), 4), alarmSetDlgWeekdays[dayOfWeek - 1]);
        } else if (alarmRepeatType == 7) {
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatStringOfShiftAlarm(context, alarm);
        } else if (alarmRepeatType == 11) {
            repeatTypeOfChina = context.getResources().getString(R.string.type_every_day);
            if (alarm.isSkipHoliday()) {
                repeatTypeOfChina = context.getResources().getString(R.string.name_repeat, repeatTypeOfChina, skipHolidayStr);
            }
        } else if (alarmRepeatType == 4) {
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatStringAlarm(context, alarm, context.getResources().getString(R.string.type_working_days));
        } else if (alarmRepeatType == 8) {
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatStringAlarm(context, alarm, context.getResources().getString(R.string.type_holiday_and_weekend));
        } else if (alarmRepeatType == 10) {
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatStringAlarm(context, alarm, context.getResources().getString(R.string.type_single_weekend));
        } else if (alarmRepeatType == 9) {
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatStringAlarm(context, alarm, context.getResources().getString(R.string.type_double_week_repeat));
        } else if (alarmRepeatType == 3) {
            repeatTypeOfChina = AlarmSetDialogManager.toGlobalString(DeskClockApplication.getInstance(), alarm.getDaysOfWeek(), false);
            if (alarm.isSkipHoliday()) {
                repeatTypeOfChina = context.getResources().getString(R.string.name_repeat, repeatTypeOfChina, skipHolidayStr);
            }
        } else {
            // Remaining types use the generic name for the days-of-week type. Skip holidays is
            // appended only when Alarm.isOnlySoundOnce holds for the type.
            repeatTypeOfChina = AlarmSetDialogManager.getRepeatTypeOfChina(DeskClockApplication.getInstance(), alarm.getDaysOfWeekType());
            if (Alarm.isOnlySoundOnce(alarmRepeatType) && alarm.isSkipHoliday()) {
                repeatTypeOfChina = context.getResources().getString(R.string.name_repeat, repeatTypeOfChina, skipHolidayStr);
            }
        }

        // A close-once alarm returns the close-date text and discards the repeat text computed
        // above.
        if (alarm.getAlarmType() == 0) {
            if (alarm.isCloseOnce()) {
                return getCloseDateFormat(context, alarm);
            }
            repeatTypeOfChina = context.getResources().getString(R.string.name_repeat, label, getFormatRepeatTime(repeatTypeOfChina));
        }

        return repeatTypeOfChina;
    }

    /**
     * Skip holidays is allowed for every repeat type except 0, 5 and 8. updateAlarm forces the
     * flag off for those three.
     */
    public static boolean isValidSkipHoliday(int repeatType) {
        return repeatType != 8 && repeatType != 5 && repeatType != 0;
    }

    /**
     * Anchors the alarm's big-week start to a Monday at the start of the day: the Monday of the
     * current week for BIG_WEEK, otherwise the Monday one week earlier. On a Wednesday
     * (DAY_OF_WEEK 4) the shift is MONDAY 2 - 4 = -2. On a Sunday it is -6, so Sunday counts as
     * the last day of the week that began six days before.
     */
    public static void saveBigWeekStartTime(int bigOrSmallWeek, Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AlarmRepeatPeriod.truncateToDay(System.currentTimeMillis()));
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        int adjustDay = today == Calendar.SUNDAY ? -SUNDAY : Calendar.MONDAY - today;
        if (bigOrSmallWeek == Alarm.BIG_WEEK) {
            calendar.add(Calendar.DAY_OF_YEAR, adjustDay);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, adjustDay - 7);
        }
        alarm.setBigWeekStart(calendar.getTimeInMillis());
    }

    /**
     * Removes every T, parses the rest as HH:mm:ss and copies only the hour and minute into the
     * alarm. For example "T07:30:00" gives hour 7, minute 30. Empty or null input, a null parse
     * result, or a ParseException returns false and leaves the alarm unchanged.
     */
    public static boolean setAlarmTime(Alarm alarm, String alarmTime) {
        if (TextUtils.isEmpty(alarmTime)) {
            Logger2.error(TAG, "alarmTime is empty!");
            return false;
        }
        try {
            DateFormat df = new SimpleDateFormat(HH_MM_SS_FORMAT, Locale.getDefault());
            Calendar c = Calendar.getInstance(Locale.getDefault());
            Date parseDate = df.parse(alarmTime.replace(DELIMITER_T, ""));
            if (parseDate == null) {
                Logger2.error(TAG, "parse alarmTime to date is null");
                return false;
            }
            c.setTime(parseDate);
            alarm.setHour(c.get(Calendar.HOUR_OF_DAY));
            alarm.setMinutes(c.get(Calendar.MINUTE));
            return true;
        } catch (ParseException e) {
            Logger2.error(TAG, "parse alarmTime error!");
            return false;
        }
    }

    /**
     * Applies a JSON parameter object to the alarm. Returns true only on the shift-alarm path when
     * a time key or a shiftPeriod is present, and in that case the time value itself is not
     * applied here; every other path returns false. Malformed JSON or a key of the wrong type
     * throws JSONException, and any keys read before the failure stay applied.
     */
    public static boolean updateAlarm(Alarm alarm, String params) throws JSONException {
        boolean hasAlarmTimeParams;

        JSONObject jsonParams = new JSONObject(params);
        if (jsonParams.has(TITLE)) {
            alarm.setLabel(jsonParams.getString(TITLE));
        }

        // Set before any branch below, because isShiftAlarm, getRealRepeatType and
        // isValidSkipHoliday then read the updated type.
        if (jsonParams.has(REAL_REPEAT_TYPE)) {
            alarm.setRealRepeatType(jsonParams.getInt(REAL_REPEAT_TYPE));
        }

        // For an alarm Alarms.isShiftAlarm accepts, the time string is only noted, not parsed. A
        // shiftPeriod records the current hour and minute as the origin time and sets the period;
        // optInt falls back to 4 when the value is not an integer.
        if (Alarms.isShiftAlarm(alarm)) {
            AlarmRepeatPeriod alarmRepeatPeriod = alarm.getAlarmRepeatPeriod();
            hasAlarmTimeParams = jsonParams.has(TIME);
            if (jsonParams.has(SHIFT_ALARM_PARAM)) {
                JSONObject shiftAlarmJSON = jsonParams.getJSONObject(SHIFT_ALARM_PARAM);
                if (shiftAlarmJSON.has(SHIFT_PERIOD)) {
                    int shiftPeriod = shiftAlarmJSON.optInt(SHIFT_PERIOD, 4);
                    alarmRepeatPeriod.setOriginAlarmTime(new AlarmRepeatPeriod.AlarmTime(alarm.getHour(), alarm.getMinutes(), true));
                    alarmRepeatPeriod.setRepeatPeriod(shiftPeriod);
                    hasAlarmTimeParams = true;
                }
            }
            alarm.setAlarmRepeatPeriod(alarmRepeatPeriod);
        } else {
            // Not a shift alarm but real repeat type 7. The start date is reset to now, and the
            // time is applied before the origin time is captured, so the origin carries the new
            // hour and minute. The period comes from shiftPeriod, or is 4 when shiftAlarmParam is
            // absent. A shiftAlarmParam without shiftPeriod leaves the period as it was.
            if (Alarms.getRealRepeatType(alarm) == 7) {
                AlarmRepeatPeriod alarmRepeatPeriod = alarm.getAlarmRepeatPeriod();
                Calendar calendar = Calendar.getInstance();
                alarmRepeatPeriod.setStartDate(calendar.getTimeInMillis());
                if (jsonParams.has(TIME)) {
                    // The boolean result is ignored, so an unparseable time keeps the previous
                    // hour and minute.
                    setAlarmTime(alarm, jsonParams.getString(TIME));
                }
                alarmRepeatPeriod.setOriginAlarmTime(new AlarmRepeatPeriod.AlarmTime(alarm.getHour(), alarm.getMinutes(), true));
                if (jsonParams.has(SHIFT_ALARM_PARAM)) {
                    JSONObject shiftAlarmJSON = jsonParams.getJSONObject(SHIFT_ALARM_PARAM);
                    if (shiftAlarmJSON.has(SHIFT_PERIOD)) {
                        alarmRepeatPeriod.setRepeatPeriod(shiftAlarmJSON.optInt(SHIFT_PERIOD, 4));
                    }
                } else {
                    alarmRepeatPeriod.setRepeatPeriod(4);
                }
                alarm.setAlarmRepeatPeriod(alarmRepeatPeriod);
            } else if (jsonParams.has(TIME)) {
                setAlarmTime(alarm, jsonParams.getString(TIME));
            }
            hasAlarmTimeParams = false;
        }

        if (jsonParams.has("daysofweek")) {
            alarm.setDaysOfWeek(new Alarm.DaysOfWeek(jsonParams.getInt("daysofweek")));
        }

        if (jsonParams.has(SPECIAL_TIME_MILLIS)) {
            alarm.setSpecialDateTime(jsonParams.getLong(SPECIAL_TIME_MILLIS));
        }

        // For types that reject skip holidays, the flag is cleared even if the JSON sets it to
        // true.
        if (isValidSkipHoliday(Alarms.getRealRepeatType(alarm))) {
            if (jsonParams.has(SKIP_HOLIDAY)) {
                alarm.setIsSkipHoliday(jsonParams.getBoolean(SKIP_HOLIDAY));
            }
        } else {
            alarm.setIsSkipHoliday(false);
        }
        // bigWeek true anchors to this week's Monday, false to the Monday one week earlier.
        if (Alarms.getRealRepeatType(alarm) == 9 && jsonParams.has(BIG_WEEK_PARAM)) {
            boolean isBigWeek = jsonParams.getBoolean(BIG_WEEK_PARAM);
            saveBigWeekStartTime(isBigWeek ? Alarm.BIG_WEEK : Alarm.SMALL_WEEK, alarm);
        }
        return hasAlarmTimeParams;
    }
}
