/*
 * Flattens an Alarm into plain fields for a JSON reply. The two-argument constructor reads every
 * field from the Alarm, and the no-arg constructor with the setters builds an item by hand.
 * daysOfWeek is set only through setDaysOfWeek, never from an Alarm.
 */
package com.hihonor.deskclock.mcp.data;

import android.content.Context;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class McpAlarmItem {
    /**
     * Values of alarmState: 1 when the alarm is enabled, 2 when it is not.
     */
    private static final int ALARM_ENABLE = 1;
    private static final int ALARM_DISABLE = 2;
    private static final String HH_MM_SS_FORMAT = "HH:mm:ss";
    /**
     * Starts at -1, so an item built from a null alarm or context keeps -1 as its id.
     */
    private int alarmId = -1;
    private int alarmRepeat;
    private int alarmRepeatType;
    private int alarmRingDuration;
    private int alarmSnoozeDuration;
    private int alarmSnoozeTotal;
    private int alarmState;
    private long alarmSpecialTimeMillis;
    private boolean alarmVibrate;
    private boolean yoyoMediaEnabled;
    private boolean skipHoliday;
    private boolean bigWeek;
    private String alarmSound;
    private String alarmTime;
    private String alarmTitle;
    private String repeatTypeStr;
    private int daysOfWeek;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public McpAlarmItem(Context context, Alarm alarm) {
        // Either argument being null leaves every field at its default: id -1, numbers 0, booleans
        // false and strings null.
        if (alarm == null || context == null) {
            return;
        }
        this.alarmId = alarm.getId();
        // Locale.ROOT keeps the digits ASCII whatever the device language, and HH gives a 24-hour
        // clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat(HH_MM_SS_FORMAT, Locale.ROOT);
        // The calendar keeps today's date; only the time of day is replaced, and only the time
        // reaches the formatted string.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinutes());
        // Seconds are forced to 0 so the text is exact: hour 7 and minute 5 give "07:05:00".
        calendar.set(Calendar.SECOND, 0);
        this.alarmTime = dateFormat.format(calendar.getTime());
        this.alarmRepeatType = Alarms.getRealRepeatType(alarm);
        this.repeatTypeStr = McpUtils.getRepeatTypeStr(context, alarm);
        this.alarmRepeat = alarm.getDaysOfWeek().getCoded();
        // The label is read through the application instance, not the context argument.
        this.alarmTitle = alarm.getLabelOrDefault(DeskClockApplication.getInstance());
        this.alarmState = alarm.isEnabled() ? ALARM_ENABLE : ALARM_DISABLE;
        this.alarmRingDuration = alarm.getRingDuration();
        this.alarmSnoozeDuration = alarm.getSnoozeDuration();
        this.alarmSnoozeTotal = alarm.getSnoozeTimes();
        this.alarmVibrate = alarm.isVibrate();
        this.alarmSound = alarm.getAlert().toString();
        this.alarmSpecialTimeMillis = alarm.getWakeDayOfWeek();
        this.yoyoMediaEnabled = alarm.isYoYoMediaEnabled();
        this.skipHoliday = alarm.isSkipHoliday();
        // bigWeek is computed only for real repeat type 9 and otherwise stays false. It compares
        // the alarm's big/small type at the current time with Alarm.BIG_WEEK, so the same alarm
        // can give a different value in another week.
        if (Alarms.getRealRepeatType(alarm) == 9) {
            this.bigWeek = alarm.getBigAndSmallType(System.currentTimeMillis()) == Alarm.BIG_WEEK;
        }

    }

    public McpAlarmItem() {
    }

    public int getDaysOfWeek() {
        return this.daysOfWeek;
    }

    public int getAlarmRepeat() {
        return alarmRepeat;
    }

    public int getAlarmRepeatType() {
        return alarmRepeatType;
    }

    public int getAlarmRingDuration() {
        return alarmRingDuration;
    }

    public int getAlarmSnoozeDuration() {
        return alarmSnoozeDuration;
    }

    public int getAlarmSnoozeTotal() {
        return alarmSnoozeTotal;
    }

    public long getAlarmSpecialTimeMillis() {
        return alarmSpecialTimeMillis;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public String getAlarmSound() {
        return alarmSound;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getRepeatTypeStr() {
        return repeatTypeStr;
    }

    public boolean isAlarmVibrate() {
        return alarmVibrate;
    }

    public boolean isYoyoMediaEnabled() {
        return yoyoMediaEnabled;
    }

    public boolean isSkipHoliday() {
        return skipHoliday;
    }

    public boolean isBigWeek() {
        return bigWeek;
    }

    public void setAlarmRepeat(int alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }

    public void setAlarmRepeatType(int alarmRepeatType) {
        this.alarmRepeatType = alarmRepeatType;
    }

    public void setAlarmRingDuration(int alarmRingDuration) {
        this.alarmRingDuration = alarmRingDuration;
    }

    public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }

    public void setAlarmSnoozeTotal(int alarmSnoozeTotal) {
        this.alarmSnoozeTotal = alarmSnoozeTotal;
    }

    public void setAlarmSpecialTimeMillis(long alarmSpecialTimeMillis) {
        this.alarmSpecialTimeMillis = alarmSpecialTimeMillis;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setRepeatTypeStr(String repeatTypeStr) {
        this.repeatTypeStr = repeatTypeStr;
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public void setAlarmVibrate(boolean alarmVibrate) {
        this.alarmVibrate = alarmVibrate;
    }

    public void setAlarmSound(String alarmSound) {
        this.alarmSound = alarmSound;
    }

    public void setYoyoMediaEnabled(boolean yoyoMediaEnabled) {
        this.yoyoMediaEnabled = yoyoMediaEnabled;
    }


    public void setSkipHoliday(boolean skipHoliday) {
        this.skipHoliday = skipHoliday;
    }

    public void setBigWeek(boolean bigWeek) {
        this.bigWeek = bigWeek;
    }
}
