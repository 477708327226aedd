package com.android.deskclock.alarmclock;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;

import alarmclock.util.AppSystemUtils;
import alarmclock.util.ClockUtils;

import app.alarm.voice.SceneManager;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.SearchProviderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static alarm API: reads and writes alarms through the provider, computes when an alarm rings
 * next from its real repeat type (getRealRepeatType), and arms the earliest one with
 * AlarmManager as a {@code com.android.deskclock.ALARM_ALERT} broadcast to AlarmReceiver.
 * Snoozes live in the "AlarmClock" preferences ("snooze_ids" plus one time per id); the armed
 * alarm's id and time in the default preferences ("AlarmId", "AlarmTime").
 */
public final class Alarms {

    private static final String TAG = "Alarms";

    /** Action of the broadcast that makes an alarm ring. */
    private static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";

    /** Action of the reminder shown before an alarm rings. */
    private static final String ADVANCE_REMIND_ACTION = "com.android.deskclock.ALARM_ADVANCE_REMIND";

    /** Request codes of the reminders; 0 is taken by the prayer-alarm reminder in MuslimUtils. */
    private static final int IMMINENT_REMIND_REQUEST = 1;
    private static final int SCENARIO_REMIND_REQUEST = 2;

    private static final String ALARM_CLOCK_PREFERENCES = "AlarmClock";
    private static final String PREF_SNOOZE_IDS = "snooze_ids";
    private static final String PREF_SNOOZE_TIME = "snooze_time_";
    private static final String PREF_NEXT_ALARM_ID = "AlarmId";
    private static final String PREF_NEXT_ALARM_TIME = "AlarmTime";
    private static final String PREF_POWER_OFF_ALARM_ID = "is_power_off_alarm_id";
    private static final String PREF_ALERT_STATUS = "is_alarm_alerting";

    private static final String DEFAULT_SORT_ORDER = "hour, minutes ASC";

    private static final String ID_SELECTION = Alarm.Columns._ID + "=?";

    /** Days searched for the next ring before an alarm counts as never ringing. */
    private static final int MAX_SEARCH_DAYS = 2 * 366;

    private static volatile boolean sSnoozeOffAlarm;

    private Alarms() {
    }

    // ---------------------------------------------------------------- queries

    /**
     * Every alarm, ordered by time of day. The column order of the alarms table holds.
     */
    public static Cursor getAlarmsCursor(ContentResolver resolver) {
        return resolver.query(Alarm.Columns.CONTENT_URI, null, null, null, DEFAULT_SORT_ORDER);
    }

    /**
     * Every shift day, grouped by alarm and in cycle order; hand it to updateShiftAlarm.
     */
    public static Cursor getShiftAlarmsCursor(ContentResolver resolver) {
        return resolver.query(Alarm.ShiftColumns.SHIFT_ALARM_URI, null, null, null,
                Alarm.ShiftColumns.ALARM_ID + " ASC, " + Alarm.ShiftColumns.PERIOD_DATE + " ASC");
    }

    public static List<Alarm> getAlarms(ContentResolver resolver, String[] projection, String selection,
            String[] selectionArgs) {
        return getAlarms(resolver, projection, selection, selectionArgs, null);
    }

    /**
     * The matching alarms with their shift days filled in; an empty list when none match or the
     * query fails.
     */
    public static List<Alarm> getAlarms(ContentResolver resolver, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        List<Alarm> alarms = new ArrayList<>();
        if (resolver == null) {
            return alarms;
        }
        try (Cursor cursor = resolver.query(Alarm.Columns.CONTENT_URI, projection, selection,
                selectionArgs, sortOrder)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    alarms.add(new Alarm(cursor));
                }
            }
        } catch (SQLException | IllegalStateException e) {
            Logger2.e(TAG, "getAlarms failed: " + e.getClass());
            return alarms;
        }
        if (hasShiftAlarm(alarms)) {
            updateShiftAlarm(getShiftAlarmsCursor(resolver), alarms);
        }
        return alarms;
    }

    /**
     * The alarm with this id, or null.
     */
    public static Alarm getAlarm(ContentResolver resolver, int alarmId) {
        if (resolver == null || alarmId == -1) {
            return null;
        }
        List<Alarm> alarms = getAlarms(resolver, null, ID_SELECTION,
                new String[]{String.valueOf(alarmId)});
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public static boolean isExistInDB(Context context, int alarmId) {
        return context != null && getAlarm(context.getContentResolver(), alarmId) != null;
    }

    /**
     * Gives each shift alarm of the list its days from the cursor (rows of other alarms are
     * skipped) and closes the cursor.
     */
    public static void updateShiftAlarm(Cursor cursor, List<Alarm> alarms) {
        if (cursor == null) {
            return;
        }
        try {
            if (alarms == null || alarms.isEmpty()) {
                return;
            }
            SparseArray<List<AlarmRepeatPeriod.AlarmTime>> daysById = new SparseArray<>();
            int idIndex = cursor.getColumnIndex(Alarm.ShiftColumns.ALARM_ID);
            int dateIndex = cursor.getColumnIndex(Alarm.ShiftColumns.PERIOD_DATE);
            int hourIndex = cursor.getColumnIndex(Alarm.ShiftColumns.HOUR);
            int minuteIndex = cursor.getColumnIndex(Alarm.ShiftColumns.MINUTES);
            int stateIndex = cursor.getColumnIndex(Alarm.ShiftColumns.STATE);
            int subIdIndex = cursor.getColumnIndex(Alarm.ShiftColumns._ID);
            while (cursor.moveToNext()) {
                int alarmId = cursor.getInt(idIndex);
                List<AlarmRepeatPeriod.AlarmTime> days = daysById.get(alarmId);
                if (days == null) {
                    days = new ArrayList<>();
                    daysById.put(alarmId, days);
                }
                AlarmRepeatPeriod.AlarmTime day = new AlarmRepeatPeriod.AlarmTime(
                        cursor.getInt(hourIndex), cursor.getInt(minuteIndex), cursor.getInt(stateIndex) == 1);
                day.mPeriodDate = cursor.getInt(dateIndex);
                day.mSubId = cursor.getInt(subIdIndex);
                days.add(day);
            }
            for (Alarm alarm : alarms) {
                List<AlarmRepeatPeriod.AlarmTime> days = daysById.get(alarm.getId());
                if (days == null || getRealRepeatType(alarm) != 7) {
                    continue;
                }
                AlarmRepeatPeriod period = alarm.getAlarmRepeatPeriod();
                if (period == null) {
                    period = new AlarmRepeatPeriod();
                    alarm.setAlarmRepeatPeriod(period);
                }
                period.setAlarmTimes(days);
            }
        } catch (SQLException | IllegalStateException e) {
            Logger2.e(TAG, "updateShiftAlarm failed: " + e.getClass());
        } finally {
            cursor.close();
        }
    }

    private static boolean hasShiftAlarm(List<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            if (getRealRepeatType(alarm) == 7) {
                return true;
            }
        }
        return false;
    }

    public static String getBusinessTypeById(Context context, int alarmId) {
        Alarm alarm = context == null ? null : getAlarm(context.getContentResolver(), alarmId);
        return alarm == null ? null : alarm.getBusinessType();
    }

    public static String getBusinessIdById(Context context, int alarmId) {
        Alarm alarm = context == null ? null : getAlarm(context.getContentResolver(), alarmId);
        return alarm == null ? null : alarm.getBusinessId();
    }

    // ---------------------------------------------------------------- repeat types

    /**
     * The repeat type the screens use: daysofweektype + repeattype. 0 once, 1 Monday to Friday,
     * 2 every day, 3 chosen days, 4 legal working days, 5 one date, 7 shift, 8 rest days and
     * weekends, 9 big and small weeks, 10 single rest day, 11 every day.
     */
    public static int getRealRepeatType(Alarm alarm) {
        return alarm.getDaysOfWeekType() + alarm.getRepeatType();
    }

    /**
     * The repeat type of a Monday-first day mask: every day 2, Monday to Friday 1, no day once (0),
     * other days 3.
     */
    public static int getRepeatTypeOfDays(int coded) {
        if (coded == 127) {
            return 2;
        }
        if (coded == 31) {
            return 1;
        }
        return coded == 0 ? 0 : 3;
    }

    /**
     * A shift alarm whose cycle has its days.
     */
    public static boolean isShiftAlarm(Alarm alarm) {
        return alarm != null && getRealRepeatType(alarm) == 7 && alarm.getAlarmRepeatPeriod() != null
                && !alarm.getAlarmRepeatPeriod().getAlarmTimes().isEmpty();
    }

    private static boolean isRepeating(Alarm alarm) {
        return !Alarm.isOnlySoundOnce(getRealRepeatType(alarm));
    }

    private static boolean needsHolidayData(Alarm alarm) {
        int type = getRealRepeatType(alarm);
        return alarm.isSkipHoliday() || type == 4 || type == 8;
    }

    private static void ensureHolidayData(Context context) {
        if (context != null && !DayOfWeekRepeatUtil.isHasWorkDayFn()) {
            DayOfWeekRepeatUtil.initGetRestWork(context);
        }
    }

    /**
     * The repeat text of the edit screen: the repeat kind, with the skip-holiday note where it
     * applies.
     */
    public static String getRepeatMessage(Context context, Alarm alarm) {
        int type = getRealRepeatType(alarm);
        String skipHolidays = context.getString(R.string.skip_holidays);
        String message;
        switch (type) {
            case 5:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.getWakeDayOfWeek());
                // Monday-first weekday index: Sunday (1) becomes 6.
                int dayIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                String[] weekdays = context.getResources().getStringArray(R.array.alarm_set_select_mult_dialog_items);
                message = String.format(Locale.getDefault(),
                        context.getResources().getStringArray(R.array.alarmclock_special_set_toast)[1], "",
                        DateUtils.formatDateTime(context, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR),
                        weekdays[dayIndex]);
                return message;
            case 7:
                return AlarmSetDialogManager.getRepeatStringOfShiftAlarm(context, alarm);
            case 4:
                return AlarmSetDialogManager.getRepeatStringAlarm(context, alarm,
                        context.getString(R.string.type_working_days));
            case 8:
                return AlarmSetDialogManager.getRepeatStringAlarm(context, alarm,
                        context.getString(R.string.type_holiday_and_weekend));
            case 9:
                return AlarmSetDialogManager.getRepeatStringAlarm(context, alarm,
                        context.getString(R.string.type_double_week_repeat));
            case 10:
                return AlarmSetDialogManager.getRepeatStringAlarm(context, alarm,
                        context.getString(R.string.type_single_weekend));
            case 11:
                message = context.getString(R.string.type_every_day);
                break;
            case 3:
                message = AlarmSetDialogManager.toGlobalString(context, alarm.getDaysOfWeek(), false);
                break;
            default:
                message = AlarmSetDialogManager.getRepeatTypeOfChina(context, alarm.getDaysOfWeekType());
                break;
        }
        if (alarm.isSkipHoliday() && type != 0) {
            message = context.getString(R.string.name_repeat, message, skipHolidays);
        }
        return message;
    }

    // ---------------------------------------------------------------- ring time

    /**
     * When the alarm rings next, in epoch ms; 0 when it never does. A one-date alarm gives its
     * date even when past; a closed-once alarm skips the ring held in getTime().
     */
    public static long calculateAlarm(Alarm alarm) {
        long now = System.currentTimeMillis();
        if (needsHolidayData(alarm)) {
            ensureHolidayData(DeskClockApplication.getInstance());
        }
        long next = nextRingAfter(alarm, now);
        if (alarm.isCloseOnce() && isRepeating(alarm) && next > 0) {
            long skipped = alarm.getTime() > now ? alarm.getTime() : next;
            if (next <= skipped) {
                next = nextRingAfter(alarm, skipped);
            }
        }
        return next;
    }

    /**
     * The first ring strictly after the given time, by the rules of the real repeat type.
     */
    private static long nextRingAfter(Alarm alarm, long fromMillis) {
        int type = getRealRepeatType(alarm);
        Calendar ring = Calendar.getInstance();
        if (type == 5) {
            ring.setTimeInMillis(alarm.getWakeDayOfWeek());
            setTimeOfDay(ring, alarm.getHour(), alarm.getMinutes());
            return ring.getTimeInMillis();
        }
        if (type == 7) {
            AlarmRepeatPeriod period = alarm.getAlarmRepeatPeriod();
            Calendar next = period == null ? null : period.getNextAlertDay(fromMillis + 1);
            return next == null ? 0 : next.getTimeInMillis();
        }
        ring.setTimeInMillis(fromMillis);
        setTimeOfDay(ring, alarm.getHour(), alarm.getMinutes());
        if (ring.getTimeInMillis() <= fromMillis) {
            ring.add(Calendar.DAY_OF_YEAR, 1);
            setTimeOfDay(ring, alarm.getHour(), alarm.getMinutes());
        }
        for (int i = 0; i < MAX_SEARCH_DAYS; i++) {
            if (ringsOn(alarm, type, ring)) {
                return ring.getTimeInMillis();
            }
            ring.add(Calendar.DAY_OF_YEAR, 1);
            setTimeOfDay(ring, alarm.getHour(), alarm.getMinutes());
        }
        return 0;
    }

    private static void setTimeOfDay(Calendar calendar, int hour, int minutes) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Whether the alarm rings on the calendar's day. Holiday kinds come from
     * DayOfWeekRepeatUtil: 1 is a make-up working day, 2 a rest day.
     */
    private static boolean ringsOn(Alarm alarm, int type, Calendar day) {
        // Monday 0 ... Sunday 6, the bit order of DaysOfWeek.
        int dayIndex = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        boolean skipHoliday = alarm.isSkipHoliday();
        int dayKind = skipHoliday || type == 4 || type == 8
                ? DayOfWeekRepeatUtil.getFreeAndWorkDay(day.get(Calendar.YEAR), day.get(Calendar.DAY_OF_YEAR))
                : 0;
        switch (type) {
            case 0:
                return true;
            case 2:
            case 11:
                return !(skipHoliday && dayKind == 2);
            case 4:
                return dayKind == 1 || (dayKind != 2 && dayIndex < 5);
            case 8:
                return dayKind != 1 && (dayKind == 2 || dayIndex >= 5);
            case 9:
            case 10:
                // A big week rings Monday to Friday, a small week and type 10 Monday to Saturday.
                boolean bigWeek = type == 9
                        && alarm.getBigAndSmallType(day.getTimeInMillis()) == Alarm.BIG_WEEK;
                int lastRingDay = bigWeek ? 4 : 5;
                if (skipHoliday) {
                    return dayKind != 2 && (dayKind == 1 || dayIndex <= lastRingDay);
                }
                return dayIndex <= lastRingDay;
            default:
                Alarm.DaysOfWeek days = alarm.getDaysOfWeek();
                if (days == null || days.getCoded() == 0) {
                    return true;
                }
                if (skipHoliday && dayKind == 2) {
                    return false;
                }
                return days.isSet(dayIndex);
        }
    }

    // ---------------------------------------------------------------- writes

    /**
     * Stores a new alarm (the alarm takes the new id), re-arms and returns when it rings next, or
     * 0 when it is off.
     */
    public static long addAlarm(Context context, Alarm alarm) {
        if (context == null || alarm == null) {
            return 0;
        }
        pinTime(alarm);
        Uri uri = context.getContentResolver().insert(Alarm.Columns.CONTENT_URI, alarm.createContentValues());
        if (uri == null) {
            Logger2.e(TAG, "addAlarm: insert failed");
            return 0;
        }
        alarm.setId((int) ContentUris.parseId(uri));
        writeShiftDays(context.getContentResolver(), alarm);
        Logger2.d(TAG, "addAlarm " + alarm);
        setNextAlert(context);
        SearchProviderUtils.updateAlarmsAsync(context, null, alarm, false);
        return alarm.isEnabled() ? calculateAlarm(alarm) : 0;
    }

    /**
     * Stores an edited alarm, drops its snooze, re-arms and returns when it rings next, or 0 when
     * it is off.
     */
    public static long setAlarm(Context context, Alarm alarm) {
        if (context == null || alarm == null) {
            return 0;
        }
        pinTime(alarm);
        ContentResolver resolver = context.getContentResolver();
        resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.getId()),
                alarm.createContentValues(), null, null);
        writeShiftDays(resolver, alarm);
        clearSnooze(context, alarm.getId());
        Logger2.d(TAG, "setAlarm " + alarm);
        setNextAlert(context);
        SearchProviderUtils.updateAlarmsAsync(context, null, alarm, false);
        return alarm.isEnabled() ? calculateAlarm(alarm) : 0;
    }

    /**
     * Fixes the time a one-day alarm rings at, and the ring a closed-once alarm skips; any other
     * alarm keeps no time.
     */
    private static void pinTime(Alarm alarm) {
        long now = System.currentTimeMillis();
        if (!isRepeating(alarm)) {
            alarm.setTime(alarm.isEnabled() ? nextRingAfter(alarm, now) : 0);
        } else if (alarm.isCloseOnce()) {
            if (alarm.getTime() <= now) {
                alarm.setTime(nextRingAfter(alarm, now));
            }
        } else {
            alarm.setTime(0);
        }
    }

    /**
     * Replaces the shiftalarm rows of a shift alarm with its current days.
     */
    private static void writeShiftDays(ContentResolver resolver, Alarm alarm) {
        String[] idArg = {String.valueOf(alarm.getId())};
        resolver.delete(Alarm.ShiftColumns.SHIFT_ALARM_URI, Alarm.ShiftColumns.ALARM_ID + "=?", idArg);
        if (!isShiftAlarm(alarm)) {
            return;
        }
        List<AlarmRepeatPeriod.AlarmTime> days = alarm.getAlarmRepeatPeriod().getAlarmTimes();
        for (int i = 0; i < days.size(); i++) {
            AlarmRepeatPeriod.AlarmTime day = days.get(i);
            day.mPeriodDate = i;
            ContentValues values = new ContentValues();
            values.put(Alarm.ShiftColumns.ALARM_ID, alarm.getId());
            values.put(Alarm.ShiftColumns.PERIOD_DATE, i);
            values.put(Alarm.ShiftColumns.HOUR, day.mHour);
            values.put(Alarm.ShiftColumns.MINUTES, day.mMinute);
            values.put(Alarm.ShiftColumns.STATE, day.mIsOpen ? 1 : 0);
            Uri uri = resolver.insert(Alarm.ShiftColumns.SHIFT_ALARM_URI, values);
            if (uri != null) {
                day.mSubId = (int) ContentUris.parseId(uri);
            }
        }
    }

    /**
     * Switches an alarm on or off. Switching on fixes a one-day alarm's time; switching off drops
     * its snooze. Re-arming is left to the caller.
     */
    public static void enableAlarmInternal(Context context, int alarmId, boolean enabled) {
        if (context == null) {
            return;
        }
        Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
        if (alarm == null) {
            return;
        }
        alarm.setEnabled(enabled);
        ContentValues values = new ContentValues();
        values.put(Alarm.Columns.ENABLED, enabled ? 1 : 0);
        if (!isRepeating(alarm)) {
            pinTime(alarm);
            values.put(Alarm.Columns.ALARM_TIME, alarm.getTime());
        }
        if (!enabled) {
            clearSnooze(context, alarmId);
        }
        alarm.updateAlarmDatabase(context, values);
        SearchProviderUtils.updateAlarmsAsync(context, null, alarm, true);
    }

    public static void enableAlarmYoYoMedia(Context context, int alarmId, boolean enabled) {
        if (context == null) {
            return;
        }
        Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
        if (alarm == null) {
            return;
        }
        alarm.setYoYoMediaEnabled(enabled);
        ContentValues values = new ContentValues();
        values.put(Alarm.Columns.YOYO_MEDIA_ENABLED, enabled ? 1 : 0);
        alarm.updateAlarmDatabase(context, values);
    }

    /**
     * Sets the stored repeat type (repeattype back to 0), e.g. a rung one-date alarm becomes a
     * once alarm.
     */
    public static void updateAlarmRepeatType(ContentResolver resolver, int daysOfWeekType, int alarmId) {
        ContentValues values = new ContentValues();
        values.put(Alarm.Columns.DAYS_OF_WEEK_TYPE, daysOfWeekType);
        values.put(Alarm.Columns.REPEAT_TYPE, 0);
        resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId), values, null, null);
    }

    public static void deleteAlarm(Context context, Alarm alarm) {
        if (alarm != null) {
            deleteAlarm(context, alarm.getId());
        }
    }

    /**
     * Deletes an alarm with its shift days and snooze, removes it from search and re-arms.
     */
    public static void deleteAlarm(Context context, int alarmId) {
        if (context == null || alarmId == -1) {
            return;
        }
        deleteRows(context, alarmId);
        SearchProviderUtils.deleteAlarmIndexAsync(alarmId, context);
        setNextAlert(context);
        notifyDeleted(context, new int[]{alarmId});
    }

    public static void deleteAlarmList(Context context, ArrayList<Alarm> alarms) {
        if (context == null || alarms == null || alarms.isEmpty()) {
            return;
        }
        int[] alarmIds = new int[alarms.size()];
        for (int i = 0; i < alarmIds.length; i++) {
            alarmIds[i] = alarms.get(i).getId();
            deleteRows(context, alarmIds[i]);
        }
        SearchProviderUtils.deleteAlarmsAsync(context, alarms);
        setNextAlert(context);
        notifyDeleted(context, alarmIds);
    }

    /**
     * Tells an alert screen that shows one of these alarms that it is gone.
     */
    private static void notifyDeleted(Context context, int[] alarmIds) {
        Intent intent = new Intent("com.android.deskclock.ALARM_DELETE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("delete_alarm_id", alarmIds);
        context.sendBroadcast(intent, "com.hihonor.deskclock.broadcast.permission");
    }

    private static void deleteRows(Context context, int alarmId) {
        ContentResolver resolver = context.getContentResolver();
        String[] idArg = {String.valueOf(alarmId)};
        resolver.delete(Alarm.ShiftColumns.SHIFT_ALARM_URI, Alarm.ShiftColumns.ALARM_ID + "=?", idArg);
        resolver.delete(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId), null, null);
        clearSnooze(context, alarmId);
        clearAutoSilent(context, alarmId);
        Logger2.d(TAG, "deleteAlarm id = " + alarmId);
    }

    // ---------------------------------------------------------------- snooze

    /**
     * Makes the alarm ring again at the given time and re-arms. Id -1 drops every snooze.
     */
    public static void saveSnoozeAlert(Context context, int alarmId, long time) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, ALARM_CLOCK_PREFERENCES);
        if (alarmId == -1) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String id : prefs.getStringSet(PREF_SNOOZE_IDS, new HashSet<>())) {
                editor.remove(PREF_SNOOZE_TIME + id);
            }
            editor.remove(PREF_SNOOZE_IDS).apply();
        } else {
            Set<String> ids = new HashSet<>(prefs.getStringSet(PREF_SNOOZE_IDS, new HashSet<>()));
            ids.add(String.valueOf(alarmId));
            prefs.edit().putStringSet(PREF_SNOOZE_IDS, ids)
                    .putLong(PREF_SNOOZE_TIME + alarmId, time).apply();
        }
        setNextAlert(context);
    }

    public static boolean hasAlarmBeenSnoozed(SharedPreferences prefs, int alarmId) {
        Set<String> ids = prefs.getStringSet(PREF_SNOOZE_IDS, null);
        return ids != null && ids.contains(String.valueOf(alarmId));
    }

    private static long getSnoozeTime(SharedPreferences prefs, int alarmId) {
        return hasAlarmBeenSnoozed(prefs, alarmId) ? prefs.getLong(PREF_SNOOZE_TIME + alarmId, 0) : 0;
    }

    /**
     * Drops the snooze of this alarm; re-arming is left to the caller.
     */
    public static void clearSnooze(Context context, int alarmId) {
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, ALARM_CLOCK_PREFERENCES);
        if (!hasAlarmBeenSnoozed(prefs, alarmId)) {
            return;
        }
        Set<String> ids = new HashSet<>(prefs.getStringSet(PREF_SNOOZE_IDS, new HashSet<>()));
        ids.remove(String.valueOf(alarmId));
        prefs.edit().putStringSet(PREF_SNOOZE_IDS, ids).remove(PREF_SNOOZE_TIME + alarmId).apply();
    }

    /**
     * Forgets how often the alarm went silent by itself (default preferences, key = the id).
     */
    public static void clearAutoSilent(Context context, int alarmId) {
        if (context == null) {
            return;
        }
        DeskUtils.getDefaultPreferences(context).edit().remove(String.valueOf(alarmId)).apply();
    }

    public static void setSnoozeOffAlarm(boolean snoozeOffAlarm) {
        sSnoozeOffAlarm = snoozeOffAlarm;
    }

    public static boolean isSnoozeOffAlarm() {
        return sSnoozeOffAlarm;
    }

    // ---------------------------------------------------------------- scheduling

    /**
     * Finds the alarm that rings first (snoozed ones at their snooze time), turns off one-day
     * alarms whose time is over, ends skips that are over, arms the winner with AlarmManager and
     * records it in "AlarmId"/"AlarmTime"; with none, the armed alarm is cancelled.
     */
    public static void setNextAlert(Context context) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        SharedPreferences snoozePrefs = DeskUtils.getMigratedPreferences(context, ALARM_CLOCK_PREFERENCES);
        List<Alarm> alarms = getAlarms(resolver, null, Alarm.Columns.ENABLED + "=?", new String[]{"1"});
        Set<String> snoozedIds = snoozePrefs.getStringSet(PREF_SNOOZE_IDS, new HashSet<>());
        for (String snoozedId : snoozedIds) {
            // A snoozed once alarm is already switched off; it still rings at its snooze time.
            Alarm snoozed = getAlarm(resolver, Integer.parseInt(snoozedId));
            if (snoozed != null && !snoozed.isEnabled()) {
                alarms.add(snoozed);
            }
        }
        Alarm next = null;
        long nextTime = Long.MAX_VALUE;
        for (Alarm alarm : alarms) {
            long time = ringTimeForSchedule(context, alarm, snoozePrefs, now);
            if (time > 0 && time < nextTime) {
                nextTime = time;
                next = alarm;
            }
        }
        SharedPreferences prefs = DeskUtils.getDefaultPreferences(context);
        if (next == null) {
            cancelAlert(context);
            prefs.edit().putInt(PREF_NEXT_ALARM_ID, -1).putLong(PREF_NEXT_ALARM_TIME, 0L).apply();
            Logger2.d(TAG, "setNextAlert: no alarm");
        } else {
            next.setTime(nextTime);
            armAlert(context, next, nextTime);
            prefs.edit().putInt(PREF_NEXT_ALARM_ID, next.getId())
                    .putLong(PREF_NEXT_ALARM_TIME, nextTime)
                    .putInt(PREF_POWER_OFF_ALARM_ID, next.getId()).apply();
            Logger2.d(TAG, "setNextAlert: id = " + next.getId() + " at " + formatDate(nextTime));
        }
        reminderInAdvance(context);
    }

    /**
     * The time the alarm takes part in scheduling with, or 0 when it does not ring. Expired
     * one-day alarms are turned off, expired snoozes and skips are dropped on the way.
     */
    private static long ringTimeForSchedule(Context context, Alarm alarm, SharedPreferences snoozePrefs,
            long now) {
        long snoozeTime = getSnoozeTime(snoozePrefs, alarm.getId());
        if (snoozeTime > now) {
            return snoozeTime;
        }
        if (snoozeTime > 0) {
            clearSnooze(context, alarm.getId());
        }
        if (!alarm.isEnabled()) {
            return 0;
        }
        if (needsHolidayData(alarm)) {
            ensureHolidayData(context);
        }
        if (!isRepeating(alarm)) {
            if (alarm.getTime() <= 0) {
                // Rows written without a time (health app, prayer alarms) get it fixed now, so
                // that the alarm is known as over once it has rung.
                alarm.setTime(nextRingAfter(alarm, now));
                ContentValues values = new ContentValues();
                values.put(Alarm.Columns.ALARM_TIME, alarm.getTime());
                alarm.updateAlarmDatabase(context, values);
            }
            if (alarm.getTime() <= now) {
                Logger2.d(TAG, "disable expired alarm " + alarm.getId());
                enableAlarmInternal(context, alarm.getId(), false);
                return 0;
            }
            return alarm.getTime();
        }
        if (alarm.isCloseOnce() && alarm.getTime() > 0 && alarm.getTime() <= now) {
            alarm.setCloseOnce(false);
            alarm.setTime(0);
            ContentValues values = new ContentValues();
            values.put(Alarm.Columns.CLOSE_ONCE, 0);
            values.put(Alarm.Columns.ALARM_TIME, 0L);
            alarm.updateAlarmDatabase(context, values);
        }
        return calculateAlarm(alarm);
    }

    private static PendingIntent alertIntent(Context context, Alarm alarm, int flags) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ALERT_ACTION);
        if (alarm != null) {
            intent.putExtra("intent.extra.alarm", alarm);
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void armAlert(Context context, Alarm alarm, long time) {
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        if (manager == null) {
            return;
        }
        PendingIntent operation = alertIntent(context, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent show = null;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            show = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        manager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, show), operation);
    }

    private static void cancelAlert(Context context) {
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        if (manager != null) {
            manager.cancel(alertIntent(context, null, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Before wake alarms of the health app are deleted: drops their snoozes and search entries
     * and disarms the one that is armed.
     */
    public static void cancelWakeAlarm(Context context) {
        if (context == null) {
            return;
        }
        List<Alarm> wakeAlarms = getAlarms(context.getContentResolver(), null,
                Alarm.Columns.IS_WAKE_ALARM + ">?", new String[]{"0"});
        int armedId = DeskUtils.getDefaultPreferences(context).getInt(PREF_NEXT_ALARM_ID, -1);
        for (Alarm alarm : wakeAlarms) {
            clearSnooze(context, alarm.getId());
            clearAutoSilent(context, alarm.getId());
            SearchProviderUtils.deleteAlarmIndexAsync(alarm.getId(), context);
            if (alarm.getId() == armedId) {
                cancelAlert(context);
                DeskUtils.getDefaultPreferences(context).edit().putInt(PREF_NEXT_ALARM_ID, -1)
                        .putLong(PREF_NEXT_ALARM_TIME, 0L).apply();
            }
        }
    }

    /**
     * Arms the imminent-ringing reminder ("imminent_ringing_time" ms, default 30 min, before the
     * armed alarm) as an ALARM_ADVANCE_REMIND broadcast to AlarmReceiver; nothing while the
     * reminder channel is off or the time is already past.
     */
    public static void reminderInAdvance(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        if (manager == null) {
            return;
        }
        Intent cancelIntent = new Intent(context, AlarmReceiver.class);
        cancelIntent.setAction(ADVANCE_REMIND_ACTION);
        manager.cancel(PendingIntent.getBroadcast(context, IMMINENT_REMIND_REQUEST, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = notificationManager == null ? null
                : notificationManager.getNotificationChannel("channel_reminder_in_advance");
        if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            return;
        }
        long alarmTime = getNowAlarmTime(context);
        Alarm alarm = getAlarm(context.getContentResolver(),
                DeskUtils.getDefaultPreferences(context).getInt(PREF_NEXT_ALARM_ID, -1));
        if (alarmTime <= 0 || alarm == null) {
            return;
        }
        long lead = CardTransitionAnim.getPrefs(context, "imminent_ringing")
                .getLong("imminent_ringing_time", 1800 * 1000L);
        scheduleReminder(context, manager, alarm, alarmTime, alarmTime - lead, IMMINENT_REMIND_REQUEST, null);
    }

    private static void scheduleReminder(Context context, AlarmManager manager, Alarm alarm, long alarmTime,
            long remindTime, int requestCode, String text) {
        if (remindTime <= System.currentTimeMillis()) {
            return;
        }
        alarm.setTime(alarmTime);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ADVANCE_REMIND_ACTION);
        intent.putExtra("intent.extra.alarm", alarm);
        if (text != null) {
            intent.putExtra("reminder_text", text);
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, remindTime, pending);
        } catch (SecurityException e) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, remindTime, pending);
        }
        Logger2.d(TAG, "reminder " + requestCode + " for alarm " + alarm.getId() + " at " + formatDate(remindTime));
    }

    /**
     * After a scene task is saved: attaches the valid scenes to the alarm (null: the armed one)
     * and arms the scene's pre-notification at its trigger time ("yyyy-MM-dd HH:mm:ss", or a time
     * of day on the ring day) as an ALARM_ADVANCE_REMIND broadcast carrying "reminder_text".
     */
    public static void handleScenarioReminder(Context context, Alarm alarm, long now) {
        if (context == null || !SceneManager.isFeatureOpen()) {
            return;
        }
        Alarm target = alarm != null ? alarm : getAlarm(context.getContentResolver(),
                DeskUtils.getDefaultPreferences(context).getInt(PREF_NEXT_ALARM_ID, -1));
        if (target == null) {
            Logger2.d(TAG, "handleScenarioReminder: no alarm");
            return;
        }
        long alarmTime = target.getTime() > now ? target.getTime() : calculateAlarm(target);
        if (alarmTime <= now) {
            return;
        }
        target.setTime(alarmTime);
        SceneManager.getInstance(context).attachValidScenes(target);
        String text = SceneManager.getReminderText(target);
        long remindTime = parseTriggerTime(SceneManager.getReminderTriggerTime(target), alarmTime);
        if (TextUtils.isEmpty(text) || remindTime <= 0 || remindTime >= alarmTime) {
            return;
        }
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        if (manager != null) {
            scheduleReminder(context, manager, target, alarmTime, remindTime, SCENARIO_REMIND_REQUEST, text);
        }
    }

    private static long parseTriggerTime(String triggerTime, long alarmTime) {
        if (TextUtils.isEmpty(triggerTime)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "HH:mm"};
        for (String pattern : patterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(triggerTime);
                if (date == null) {
                    continue;
                }
                if (pattern.startsWith("yyyy")) {
                    return date.getTime();
                }
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(date);
                Calendar remind = Calendar.getInstance();
                remind.setTimeInMillis(alarmTime);
                setTimeOfDay(remind, parsed.get(Calendar.HOUR_OF_DAY), parsed.get(Calendar.MINUTE));
                if (remind.getTimeInMillis() >= alarmTime) {
                    remind.add(Calendar.DAY_OF_YEAR, -1);
                }
                return remind.getTimeInMillis();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- after ringing

    /**
     * Updates the search entry of a rung alarm: 3 a once alarm that is over (it is switched off),
     * 1 a repeating alarm closed, 4 a snoozed one.
     */
    public static void updateAlarmAppSearchStatus(ContentResolver resolver, int status, int alarmId) {
        Alarm alarm = getAlarm(resolver, alarmId);
        Context context = DeskClockApplication.getInstance();
        if (alarm == null || context == null) {
            return;
        }
        if (status == 3 && alarm.isEnabled()) {
            alarm.setEnabled(false);
            ContentValues values = new ContentValues();
            values.put(Alarm.Columns.ENABLED, 0);
            alarm.updateAlarmDatabase(context, values);
        }
        SearchProviderUtils.updateAlarmsAsync(context, null, alarm, true);
    }

    public static void updateAlarmAppSearchData(Context context, int alarmId) {
        if (context == null) {
            return;
        }
        Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
        if (alarm != null) {
            SearchProviderUtils.updateAlarmsAsync(context, null, alarm, false);
        }
    }

    /**
     * Tells the voice assistant service that the alarms changed.
     */
    public static void sendAlarmChangeToPelriVex(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("hihonor.deskclock.ACTION_PELRIVEX_ALARM_CHANGE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, "com.hihonor.deskclock.broadcast.permission");
    }

    /**
     * After the alert screen closed the alarm: a scenario alarm plays its scene voice first, then
     * (through AlarmsScenarioVoiceListener) its YoYo media; any other alarm plays the media at once.
     *
     * @param closedState how the screen was closed (logged)
     * @param isDismissed true when the user dismissed the alarm
     */
    public static void processAfterAlarmClosed(LockAlarmFullActivity activity, int closedState,
            boolean isDismissed) {
        if (activity == null) {
            return;
        }
        Alarm alarm = LockAlarmFullActivity.getAlarm(activity);
        if (alarm == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        Logger2.d(TAG, "processAfterAlarmClosed id = " + alarm.getId() + " state = " + closedState);
        SceneManager sceneManager = SceneManager.getInstance(context);
        if (isDismissed && SceneManager.isFeatureOpen()
                && sceneManager.isScenarioAlarm(SceneManager.getActionType(2, alarm), alarm)) {
            sceneManager.initVoiceAudio(alarm);
            sceneManager.playScenarioVoice(alarm, new AlarmsScenarioVoiceListener(context));
        } else if (alarm.isYoYoMediaEnabled()) {
            AppSystemUtils.startMediaActionService(alarm.getId(), context);
        }
    }

    // ---------------------------------------------------------------- state

    /**
     * Whether an alarm is alerting now; cleared when the process starts.
     */
    public static void saveAlertStatus(Context context, boolean alerting) {
        if (context == null) {
            return;
        }
        DeskUtils.getMigratedPreferences(context, ALARM_CLOCK_PREFERENCES).edit()
                .putBoolean(PREF_ALERT_STATUS, alerting).apply();
    }

    /**
     * True when the device was powered on by an alarm (boot reason rtc/alarm).
     */
    public static boolean isPowerOnReasonForAlarm() {
        String reason = SystemPropertiesEx.get("sys.boot.reason", "");
        return reason.contains("rtc") || reason.contains("alarm");
    }

    /**
     * Whether the ringing alarm is one that powered the device on.
     */
    public static boolean getPowerOffAlarmState() {
        return isPowerOnReasonForAlarm();
    }

    /**
     * Epoch ms of the armed alarm, 0 when none is armed.
     */
    public static long getNowAlarmTime(Context context) {
        if (context == null) {
            return 0;
        }
        return DeskUtils.getDefaultPreferences(context).getLong(PREF_NEXT_ALARM_TIME, 0L);
    }

    /**
     * The armed alarm's date and time, or null when none is armed.
     */
    public static String getNowAlarmFormatTime(Context context) {
        long time = getNowAlarmTime(context);
        if (time <= 0) {
            return null;
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * The armed alarm, or null when none is armed or it is gone.
     */
    public static Alarm getNowAlertAlarmId() {
        Context context = DeskClockApplication.getInstance();
        if (context == null) {
            return null;
        }
        int alarmId = DeskUtils.getDefaultPreferences(context).getInt(PREF_NEXT_ALARM_ID, -1);
        return getAlarm(context.getContentResolver(), alarmId);
    }

    // ---------------------------------------------------------------- formatting

    /**
     * How long until the armed alarm (or its date when a week or more away); "" when none.
     */
    public static String formatNextAlarmTime() {
        DeskClockApplication application = DeskClockApplication.getInstance();
        long time = getNowAlarmTime(application);
        if (time <= 0) {
            return "";
        }
        return ClockUtils.formatDateLabel(application, time);
    }

    /**
     * Hour and minute of the calendar in the user's 12/24-hour form.
     */
    public static String formatTime(Context context, Calendar calendar) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        return DateFormat.format(pattern, calendar).toString();
    }

    /**
     * Full date and time with milliseconds, for logs.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(timeMillis));
    }
}
