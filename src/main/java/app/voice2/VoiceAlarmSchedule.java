/*
 * Reads a voice request's schedule from JSON and decides whether an existing Alarm matches it. The
 * request is either a single time point ("time") or a period ("timeStart" and "timeEnd"). Each
 * string is split on "T" into a date part and a time part. The alarm's hour and minute are
 * compared with the time part, and the date part then goes to checkRepeat, which tests the alarm's
 * repeat type and day mask. The fields are set only in the constructor, so matchesAlarmTime can be
 * called any number of times with the same result for the same alarm.
 */
package app.voice2;

import android.text.TextUtils;

import com.android.deskclock.alarmclock.Alarm;
import com.android.util.DayOfWeekRepeatUtil;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.util3.Logger2;

public final class VoiceAlarmSchedule {
    private String endTime;
    private String startTime;
    private String timePoint;
    private int repeatType;
    private int repeatValue;

    /**
     * Absent keys keep JSONObject defaults, since optString gives "" and optInt gives 0, so an
     * empty "time" selects period mode. A null object leaves the strings null, which
     * TextUtils.isEmpty also treats as empty.
     */
    public VoiceAlarmSchedule(JSONObject jsonObject) {
        if (jsonObject != null) {
            startTime = jsonObject.optString("timeStart");
            endTime = jsonObject.optString("timeEnd");
            jsonObject.optString("alarmTitle");
            timePoint = jsonObject.optString("time");
            repeatType = jsonObject.optInt("timeRepeatType");
            repeatValue = jsonObject.optInt("timeRepeat");
            jsonObject.optBoolean("skipHoliday");
        }
    }

    /**
     * ymd is a yyyy-MM-dd date or empty; an empty date fails parsing below and counts as a match.
     */
    private boolean checkRepeat(Alarm alarm, String ymd) {
        Logger2.debug("PelriVexParseJson", "checkRepeat: ymd: " + ymd);
        // Type 0 accepts any date without looking at the repeat mask.
        if (alarm.getDaysOfWeekType() == 0) {
            return true;
        }
        // Type 5 matches only when ymd falls on the same calendar day as the alarm's wake time,
        // which is read as milliseconds through Calendar. An empty or malformed ymd throws
        // ParseException and is accepted.
        if (alarm.getDaysOfWeekType() == 5) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date then = format.parse(ymd);
                if (then == null) {
                    Logger2.info("PelriVexParseJson", "parse startDate is null!");
                    return false;
                }
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(then);
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH) + 1;
                int startDay = startCal.get(Calendar.DAY_OF_YEAR);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.getWakeDayOfWeek());
                int wakeYear = calendar.get(Calendar.YEAR);
                int wakeMonth = calendar.get(Calendar.MONTH) + 1;
                int wakeDay = calendar.get(Calendar.DAY_OF_YEAR);
                return startYear == wakeYear && startMonth == wakeMonth && startDay == wakeDay;
            } catch (ParseException e) {
                Logger2.info("PelriVexParseJson", "parse yyyy-MM-dd error!");
                return true;
            }
        }
        // Type 4 asks DayOfWeekRepeatUtil whether the date is a free day or a workday. Any other
        // result falls through to the mask test below.
        if (alarm.getDaysOfWeekType() == 4) {
            if (TextUtils.isEmpty(ymd)) {
                Logger2.debug("PelriVexParseJson", "ymd is empty, return intelligent alarm");
                return true;
            }
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            int dayKind;
            try {
                Date then = format.parse(ymd);
                if (then == null) {
                    Logger2.info("PelriVexParseJson", "parse startDate is null! ymd is " + ymd);
                    return true;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(then);
                dayKind = DayOfWeekRepeatUtil.getFreeAndWorkDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
            } catch (ParseException e) {
                Logger2.info("PelriVexParseJson", "parse yyyy-MM-dd error! ymd is " + ymd);
                return true;
            }
            if (dayKind == DayOfWeekRepeatUtil.FREE_DAY) {
                return false;
            }
            if (dayKind == DayOfWeekRepeatUtil.WORKDAY) {
                return true;
            }
        }
        // Repeat types 1 and 4 use day bits 0-4, type 2 all seven day bits, others the given repeat mask
        int alarmRepeat = (repeatType == 1 || repeatType == 4) ? 31 : (repeatType == 2 ? 127 : repeatValue);
        // One shared bit is enough. With repeatType 1 the mask is 31, so a coded value of 96 gives
        // 31 & 96 = 0 and fails, while 97 gives 1 and passes.
        int coded = alarm.getDaysOfWeek().getCoded();
        if ((alarmRepeat & coded) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Uses period mode when timePoint is empty and exact time-point mode otherwise. In both modes
     * the date part before "T" is handed to checkRepeat for the repeat rules.
     */
    public final boolean matchesAlarmTime(Alarm alarm) {
        boolean sameTime = false;
        if (TextUtils.isEmpty(timePoint)) {
            Logger2.info("PelriVexParseJson", "checkTimePeriod");
            // With no start time, only the repeat rules are checked, using an empty date.
            if (TextUtils.isEmpty(startTime)) {
                return checkRepeat(alarm, "");
            }
            String[] timeStart = startTime.split("T");
            // A string such as "T" splits into zero parts, and more than one "T" gives three or
            // more parts; both are rejected. A date-only start, which is one part, skips the clock
            // window.
            if (timeStart.length <= 0 || timeStart.length > 2) {
                return false;
            }
            if (timeStart.length == 2) {
                String HHmmss = timeStart[1];
                // endTime is split only when the start has a time part. A missing timeEnd reads as
                // "", splits into one part and fails here.
                String[] timeEnd = endTime.split("T");
                if (timeEnd.length != 2) {
                    Logger2.info("PelriVexParseJson", "endTime has no time part");
                    return false;
                }
                String endHHmmss = timeEnd[1];
                int nowHour = alarm.getHour();
                int nowMinute = alarm.getMinutes();
                try {
                    DateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date startDate = format.parse(HHmmss);
                    Date endDate = format.parse(endHHmmss);
                    if (startDate == null || endDate == null) {
                        Logger2.info("PelriVexParseJson", MessageFormat.format("startDate or endDate is null, startDate = {0}, endDate = {1}", HHmmss, endHHmmss));
                        return false;
                    }
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(startDate);
                    int startHour = startCal.get(Calendar.HOUR_OF_DAY);
                    int startMinute = startCal.get(Calendar.MINUTE);
                    // Only hours and minutes are compared, with seconds dropped, and both bounds
                    // are inclusive: for 07:00-09:00 an alarm at 09:00 still counts as before the
                    // end.
                    boolean afterStart = !(nowHour < startHour || (nowHour == startHour && nowMinute < startMinute));
                    startCal.setTime(endDate);
                    int endHour = startCal.get(Calendar.HOUR_OF_DAY);
                    int endMinute = startCal.get(Calendar.MINUTE);
                    boolean beforeEnd = !(nowHour > endHour || (nowHour == endHour && nowMinute > endMinute));
                    // An end earlier than the start means the window spans midnight.
                    boolean wraps = endHour < startHour || (endHour == startHour && endMinute < startMinute);
                    // For a 07:00-09:00 window, an alarm at 08:15 has both flags true and passes.
                    // A 22:00-06:00 window wraps, so an alarm at 23:30 passes on afterStart alone,
                    // while 12:00 fails both flags.
                    if (wraps ? !(afterStart || beforeEnd) : !(afterStart && beforeEnd)) {
                        return false;
                    }
                } catch (ParseException e) {
                    Logger2.info("PelriVexParseJson", "parse HH:mm:ss startTime or endTime error");
                    return false;
                }
            }
            // The date part of the start, in yyyy-MM-dd form, feeds the type 5 and type 4 checks.
            return checkRepeat(alarm, timeStart[0]);
        }
        Logger2.info("PelriVexParseJson", "checkTimePoint");
        if (!TextUtils.isEmpty(timePoint)) {
            String[] timePointParts = this.timePoint.split("T");
            if (timePointParts.length != 2) {
                Logger2.info("PelriVexParseJson", "invaild timePoint : " + this.timePoint);
                // A time point without exactly one "T" is accepted as a match, unlike a malformed
                // period start.
                return true;
            }
            String HHmmss = timePointParts[1];
            int nowHour = alarm.getHour();
            int nowMinute = alarm.getMinutes();
            try {
                Date date = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(HHmmss);
                if (date == null) {
                    throw new ParseException("parse time to date is null", 0);
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                Logger2.debug("PelriVexParseJson", "inner equalTimePoint: hour" + hour + " " + nowHour + " minute" + minute + " " + nowMinute);
                // Hour and minute must equal the alarm's exactly, and seconds are ignored, so a
                // time part of 07:30:45 matches an alarm at 07:30.
                if (hour == nowHour && minute == nowMinute) {
                    sameTime = true;
                }
                if (!sameTime) {
                    return false;
                }
            } catch (ParseException e) {
                Logger2.info("PelriVexParseJson", "parse HH:mm:ss time error, timePoint is " + this.timePoint);
                return false;
            }
            return checkRepeat(alarm, timePointParts[0]);
        }
        return false;
    }
}
