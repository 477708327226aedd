/*
 * Loads per-year Chinese holiday tables from preferences into static lists, answers whether a day
 * of the year is a make-up workday or a holiday, and schedules refreshes of that data.
 * initGetRestWork fills sRecessInfoYear, sWorkdayList and sFreeDayList, which findFreeAndWorkDay
 * scans; both synchronize on the class, as does judgeIsFreeOrWorkDay. checkUpdateHolidayData
 * passes only when checkUpdateHolidayState finds the last update old enough and resets the state
 * flags, then either enqueues SubscriptionDownloadService at once or sets an exact alarm after a
 * random delay within the hours left in the day. Flags and timestamps for this cycle share one
 * preferences file under separate keys.
 */
package com.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.holiday.HolidayTask;
import com.hihonor.deskclock.holiday.SubscriptionDownloadService;
import com.hihonor.deskclock.holiday.SubscriptionUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.DeskUtils;
import app.util3.Logger2;

public class DayOfWeekRepeatUtil {
    private static final String TAG = "DayOfWeekRepeatUtil";

    /**
     * Name of the preferences file holding one JSON string per entry; getChineseHolidayData treats
     * a key equal to the current year as data for this year.
     */
    public static final String KEY_CHINESE_HOLIDAY_DATA = "chinese_holiday_data";

    /**
     * Lookup results: WORKDAY and FREE_DAY, with 0 meaning the day is not in any loaded table.
     */
    public static final int WORKDAY = 1;

    public static final int FREE_DAY = 2;

    private static final int CALENDAR_TO_DESKCLOCK = 1;

    /**
     * Minimum difference in day of year before checkUpdateTime allows another refresh.
     */
    private static final int UPDATE_HOLIDAY_DAY_TIME = 7;

    /**
     * Used both as the preferences file name for the refresh state and as the key of the download
     * state inside it.
     */
    private static final String KEY_HOLIDAY_UPDATE_STATE = "holiday_update_state";

    private static final String KEY_HOLIDAY_UPDATE_BROADCAST = "holiday_update_broadcast";

    private static final String KEY_HOLIDAY_UPDATE_END_TIME = "holiday_update_end_time";

    private static final String KEY_HOLIDAY_UPDATE_BROADCAST_TIME = "holiday_update_broadcast_time";

    private static final String KEY_HOLIDAY_UPDATE_BROADCAST_END_TIME = "holiday_update_broadcast_end_time";

    private static final String KEY_LAST_UPDATE_HOLIDAY = "last_update_holiday";

    private static final int ONE_WEEK = 7;

    /**
     * Five minutes in milliseconds, the age after which a scheduled broadcast is taken as not
     * received.
     */
    private static final long DEFAULT_MIN_TIME = 5 * 60 * 1000L;

    /**
     * A stored last update time of 0 means no update yet, and checkUpdateTime then reports a
     * refresh as due.
     */
    private static final long DEFAULT_LAST_UPDATE_TIME = 0;

    private static final String LAST_ONETIME_UPDATE_INDEX = "last_one_time_update";

    /**
     * Year of each parsed entry; slot i pairs with index i of sWorkdayList and sFreeDayList, and a
     * slot of 0 is unused or failed to parse.
     */
    private static int[] sRecessInfoYear;
    private static ArrayList<Set<String>> sWorkdayList;

    private static ArrayList<Set<String>> sFreeDayList;

    /**
     * Set when the stored data has a key for the current year, and cleared by initGetRestWork when
     * no sets were parsed.
     */
    private static boolean hasWorkDayFn = false;

    private static boolean isLoadDate = false;

    private DayOfWeekRepeatUtil() {
    }

    /**
     * When the broadcast state is already 2 nothing is scheduled, so it returns early. The
     * PendingIntent is built with the same action, receiver and request code 0 as in
     * setDownloadHolidayDataExact, which is what lets cancel match the alarm set there.
     */
    private static void cancelDownloadHolidayDataExact(Context context) {
        if (getHolidayUpateBroadcast(context) == 2) {
            return;
        }

        Intent intent = new Intent("hihonor.deskclock.action.download_holiday");
        intent.setClass(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
        if (alarmManager == null) {
            Logger2.e(TAG, "setDownloadHolidayDataExact alarmManager is null");
            return;
        }

        setHolidayUpateBroadcast(context, 2);
        setHolidayUpateBroadcastEndTime(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Both values come from elapsedRealtime. For example, a stored 1,000,000 ms with a current
     * 1,400,000 ms gives 400,000, above 300,000, so this returns true.
     */
    private static boolean checkHolidayUpateBroadcastTime(Context context) {
        long lastUpdateTime = getHolidayUpateBroadcastTime(context);
        long currentTime = SystemClock.elapsedRealtime();

        //如果广播发送时间跟当前的时间大于5分钟，则广播没有接收到
        return ((currentTime - lastUpdateTime) > DEFAULT_MIN_TIME);
    }

    /**
     * Runs the download now when the state is 1, or when a broadcast was scheduled more than five
     * minutes ago; otherwise it schedules the delayed alarm.
     */
    public static void checkUpdateHolidayData(Context context) {
        if (!checkUpdateHolidayState(context)) {
            return;
        }

        if (getDownloadState(context) == 1) {
            downloadHolidayDataDirection(context, false);
        } else if (getHolidayUpateBroadcast(context) == 1 && checkHolidayUpateBroadcastTime(context)) {
            downloadHolidayDataDirection(context, false);
        } else {
            downloadHolidayDataDirection(context, true);
        }
    }

    /**
     * Returns true only with a context, at least one intelligent alarm and a due refresh. On
     * success it sets the download state to 1, clears the stored ETag and marks the broadcast as
     * not scheduled, before the caller picks a branch.
     */
    public static boolean checkUpdateHolidayState(Context context) {
        if (context == null) {
            return false;
        }

        if (HolidayTask.hasNoIntelligentAlarm(context)) {
            //没有设置智能闹钟，直接返回
            Logger2.d(TAG, "no work day alarm.");
            return false;
        }

        if (!checkUpdateTime(context)) {
            Logger2.d(TAG, "no time.");
            return false;
        }

        Logger2.d(TAG, "checkUpdateHolidayState getDownloadState = " + getDownloadState(context));

        setDownloadState(context, 1);
        SubscriptionUtils.saveEtag(context, "");
        setHolidayUpateBroadcast(context, 2);

        return true;
    }

    /**
     * 检查时间，判断假期数据是否过旧
     * @param context 上下文
     * @return true有时间，false不需要检查更新时间
     */
    public static boolean checkUpdateTime(Context context) {
        if (context == null) {
            Logger2.d(TAG, "checkUpdateTime context is null.");
            return false;
        }

        // Only day-of-year values are compared, not full dates.
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DAY_OF_YEAR);
        Logger2.d(TAG, "checkUpdateTime currentDate = " + currentDate);

        long lastUpdateTime = getLastUpdateTime(context);
        calendar.setTimeInMillis(lastUpdateTime);
        int lastUpdateDay = calendar.get(Calendar.DAY_OF_YEAR);

        Logger2.d(TAG, "checkUpdateTime lastUpdateDay = " + lastUpdateDay);

        if (lastUpdateTime == DEFAULT_LAST_UPDATE_TIME) {
            return true;
        }

        // Last update on day 100: today 106 gives 6 and returns false, while 107 returns true.
        // Last update on day 360 and today day 5 gives -355, which is below 0, so the change of
        // year also counts as due.
        int dayCount = currentDate - lastUpdateDay;
        return dayCount >= UPDATE_HOLIDAY_DAY_TIME || dayCount < 0;
    }

    /**
     * Parses an object with year, workday and freeday, writes the year into slot index, then
     * appends one set to each list. Both sets are appended only after both arrays parse, so the
     * lists stay the same length.
     */
    private static void dealJsonData(String dayData, int index) {
        if (TextUtils.isEmpty(dayData)) {
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(dayData);
            int tempYear = dataJson.getInt("year");
            Logger2.d(TAG, "year = " + tempYear);
            sRecessInfoYear[index] = tempYear;

            Time time = new Time("UTC");
            time.set(0, 0, 0, 1, 0, tempYear);
            time.normalize(true);

            JSONArray workDay = dataJson.getJSONArray("workday");
            Logger2.d(TAG, "initGetRestWork workday = " + workDay);

            int workDaySize = workDay.length();
            Set<String> tempWorkday = new HashSet<>(workDaySize);
            for (int i = 0; i < workDaySize; i++) {
                tempWorkday.add(workDay.getString(i));
            }

            JSONArray freeDay = dataJson.getJSONArray("freeday");
            Logger2.d(TAG, "initGetRestWork freeDay = " + freeDay);

            int freeDaySize = freeDay.length();
            Set<String> tempFreeday = new HashSet<>(freeDaySize);
            for (int i = 0; i < freeDaySize; i++) {
                tempFreeday.add(freeDay.getString(i));
            }
            sWorkdayList.add(tempWorkday);
            sFreeDayList.add(tempFreeday);
        } catch (JSONException jsonException) {
            Logger2.w(TAG, "initGetRestWork JSONException");
            // On a parse error the slot is reset to 0 and nothing is appended, so the caller's
            // next entry reuses this slot.
            sRecessInfoYear[index] = 0;
        }
    }

    /**
     * A null context falls back to the application instance. With delayflag true an exact alarm is
     * set after getDelayTime; otherwise any pending alarm is cancelled, the service is enqueued at
     * once, and the start is recorded.
     */
    public static void downloadHolidayDataDirection(Context context, boolean delayflag) {
        Context contextGet = context;
        if (context == null) {
            contextGet = DeskClockApplication.getInstance();
        }
        Logger2.d(TAG, "downloadHolidayDataDirection delayflag = " + delayflag
                + " checkNetworkStatus = " + DeskUtils.checkNetworkStatus(contextGet));

        if (delayflag) {
            setDownloadHolidayDataExact(contextGet.getApplicationContext(), getDelayTime());
        } else {
            cancelDownloadHolidayDataExact(contextGet);
            Intent intent = new Intent();
            intent.setClass(contextGet, SubscriptionDownloadService.class);
            intent.putExtra("download_holiday_broadcast_action", "SERVICE_DOWNLOAD_DATA");
            // The job id 105 must stay the same for every enqueue of this service.
            JobIntentService.enqueueWork(contextGet.getApplicationContext(),
                    SubscriptionDownloadService.class, 105, intent);

            setHolidayUpateStartTime(contextGet);
        }
    }

    /**
     * Walks sRecessInfoYear in step with workIndex so the slot of the first matching year picks
     * the matching sets. The day is compared as its decimal string, and 0 is returned when the
     * year is absent or the tables were never initialised.
     */
    private static synchronized int findFreeAndWorkDay(int year, int day) {
        if (sRecessInfoYear == null) {
            Logger2.e(TAG, "sRecessInfoYear is null.");
            return 0;
        }

        int workIndex = 0;
        for (int index : sRecessInfoYear) {
            if (index == year) {
                int result = 0;
                if (sFreeDayList.size() > workIndex && sFreeDayList.get(workIndex) != null
                        && sFreeDayList.get(workIndex).contains(Integer.toString(day))) {
                    result = FREE_DAY;
                }

                // a workday entry takes precedence over a free day entry
                if (sWorkdayList.size() > workIndex && sWorkdayList.get(workIndex) != null
                        && sWorkdayList.get(workIndex).contains(Integer.toString(day))) {
                    result = WORKDAY;
                }
                return result;
            }
            workIndex++;
        }
        return 0;
    }

    /**
     * Returns every stored value in the map's iteration order, so slot order need not follow
     * years, or null when nothing is stored. It sets hasWorkDayFn when the current year's key
     * exists but never clears it.
     */
    private static List<String> getChineseHolidayData(Context context) {
        Logger2.d(TAG, "getChineseHolidayInfo");
        SharedPreferences chineseHolidayPref =
                DeskUtils.getMigratedPreferences(context, KEY_CHINESE_HOLIDAY_DATA);
        // Every stored value is taken to be a String.
        Map<String, String> infoMap = (Map<String, String>) chineseHolidayPref.getAll();
        if (infoMap == null) {
            Logger2.d(TAG, "infoMap is null");
            return null;
        }
        Collection<String> mapInfo = infoMap.values();

        if (mapInfo.isEmpty()) {
            Logger2.d(TAG, "mapInfo is empty");
            return null;
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (infoMap.containsKey(String.valueOf(year))) {
            hasWorkDayFn = true;
        }

        List<String> list = new ArrayList<>(1);
        list.addAll(mapInfo);

        return list;
    }

    /**
     * Returns a random number of milliseconds below the whole hours left in the day. At hour 22,
     * hourRemaining is 2 and the bound is 7,200,000. The hour is 0 to 23, so the bound runs from
     * 3,600,000 to 86,400,000, which fits in an int. Because whole hours are used, at 22:45 the
     * delay can run up to 75 minutes past midnight.
     */
    private static int getDelayTime() {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.setSeed(new Date().getTime());

        int hour = getNowHour();
        int hourRemaining = 24 - hour;
        if (hourRemaining > 0) {
            return secureRandom.nextInt(hourRemaining * 60 * 60 * 1000);
        } else {
            return 0;
        }
    }

    /**
     * 3 is returned for a null context and when no state has been stored.
     */
    public static int getDownloadState(Context context) {
        if (context == null) {
            return 3;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        return sharedPreferences.getInt(KEY_HOLIDAY_UPDATE_STATE, 3);
    }

    /**
     * 根据具体的日期查询当前日期是否为节假日或者调休
     * @param year --- 2021
     * @param day --- 2021=3 表示1.3日
     * @return 0 不知道，1 调休， 2 节假日
     */
    public static int getFreeAndWorkDay(int year, int day) {
        // The day here counts from 1, while the stored strings count from 0: a day of 3 looks up
        // "2".
        return findFreeAndWorkDay(year, day - 1);
    }

    /**
     * Returns the state of the scheduled holiday download broadcast.
     * @param context the context
     * @return 1 if a download broadcast is scheduled, 2 otherwise
     */
    public static int getHolidayUpateBroadcast(Context context) {
        if (context == null) {
            return 2;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        return sharedPreferences.getInt(KEY_HOLIDAY_UPDATE_BROADCAST, 2);
    }

    /**
     * A null context gives 2 and a missing key gives 0; both are elapsedRealtime values read by
     * checkHolidayUpateBroadcastTime.
     */
    private static long getHolidayUpateBroadcastTime(Context context) {
        if (context == null) {
            return 2;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        return sharedPreferences.getLong(KEY_HOLIDAY_UPDATE_BROADCAST_TIME, 0);
    }

    /**
     * Get the time of last onetime alarm update.
     * @param context the application's context.
     * @return time
     */
    public static long getLastOnetimeUpdate(Context context) {
        long lastOnetimeUpdate;
        if (context == null) {
            return 0L;
        }

        // Any IllegalStateException while reading the preferences gives 0, the same as no stored
        // update.
        try {
            SharedPreferences preferences = DeskUtils.getMigratedPreferences(context,
                    KEY_HOLIDAY_UPDATE_STATE);
            lastOnetimeUpdate = preferences.getLong(LAST_ONETIME_UPDATE_INDEX, 0);
        } catch (IllegalStateException e) {
            lastOnetimeUpdate = 0L;
            Logger2.w(TAG, "IllegalStateException in getLastOnetimeUpdate. return 0");
        }
        return lastOnetimeUpdate;
    }

    /**
     * Read from the default preferences, not from the refresh-state file, and written by
     * saveLastUpdateTime.
     */
    private static long getLastUpdateTime(Context context) {
        if (context == null) {
            return DEFAULT_LAST_UPDATE_TIME;
        }

        SharedPreferences prefs = DeskUtils.getDefaultPreferences(context);
        return prefs.getLong(KEY_LAST_UPDATE_HOLIDAY, DEFAULT_LAST_UPDATE_TIME);
    }

    private static int getNowHour() {
        Time time = new Time();
        // setToNow uses the default time zone, so the hour is local and runs from 0 to 23.
        time.setToNow();
        int hour = time.hour;
        Logger2.d(TAG, "getNowHour hour = " + hour);
        return hour;
    }

    /**
     * The string form is only stored as a record in preferences and is not parsed back in this
     * class.
     */
    private static String getNowTime() {
        Time time = new Time();
        time.setToNow();
        Logger2.d(TAG, "getNowTime time = " + time.toString());
        return time.toString();
    }

    /**
     * Rebuilds the tables from stored data. workIndex advances only for entries that parse, so
     * parsed years stay packed from slot 0 and unused trailing slots stay 0.
     */
    public static synchronized void initGetRestWork(Context context) {
        int recessTimes;
        Logger2.d(TAG, "initGetRestWork");
        List<String> datas = getChineseHolidayData(context);
        if (datas == null) {
            Logger2.e(TAG, "get Rest Work data wrong.");
            recessTimes = 0;
            // With no data, the year table becomes a single 0 slot and both lists keep whatever
            // they held before.
            sRecessInfoYear = new int[] {recessTimes};
        } else {
            recessTimes = datas.size();
            sRecessInfoYear = new int[recessTimes];
            sFreeDayList = new ArrayList<>(recessTimes);
            sWorkdayList = new ArrayList<>(recessTimes);
            int workIndex = 0;
            for (int i = 0; i < recessTimes; i++) {
                String dayData = datas.get(i);
                if (dayData == null) {
                    continue;
                }

                // Passing workIndex instead of i keeps parsed years packed from slot 0 when null
                // or unparseable entries are skipped.
                dealJsonData(dayData, workIndex);
                workIndex = sWorkdayList.size();
            }
        }

        if (sFreeDayList == null || sWorkdayList == null) {
            return;
        }

        // Clears the flag that getChineseHolidayData may have set, so it stays true only when at
        // least one year parsed.
        if (sFreeDayList.size() == 0 || sWorkdayList.size() == 0) {
            hasWorkDayFn = false;
        }
    }

    public static synchronized boolean isHasWorkDayFn() {
        return hasWorkDayFn;
    }

    public static boolean isLoadDate() {
        return isLoadDate;
    }

    /**
     *
     * @param day 日期
     * @param currentTime 当前时间
     * @return 0 不知道，1 调休， 2 节假日
     */
    public static synchronized int judgeIsFreeOrWorkDay(int day, long currentTime) {
        // A day of 0 returns 2 without any lookup.
        if (day == 0) {
            return 2;
        }

        if (sRecessInfoYear == null) {
            return 0;
        }

        if (sWorkdayList == null) {
            return 0;
        }

        if (sFreeDayList == null) {
            return 0;
        }

        Time time = new Time();
        time.set(currentTime);
        int year = time.year;
        Logger2.d(TAG, "judgedIsFreeOrWorkDay alarmYear = " + year);

        //查询当年的
        int result = findFreeAndWorkDay(year, day);
        if (result == 0) {
            ++year;
            // Field 8 is Time.YEAR_DAY, so this is the last zero-based day of that year: 364, or
            // 365 in a leap year.
            int allDay = time.getActualMaximum(8);
            // In a non-leap year, day 365 maps to 0 and day 366 to 1, the first and second days of
            // the next year. Day 360 maps to -5, which is still looked up; day 358 maps to -7,
            // which fails the check below and returns 0.
            int nextYearDay = day - allDay - 1;
            Logger2.d(TAG, " nextYearDay = " + nextYearDay);
            if (nextYearDay > -ONE_WEEK) {
                //查询第二年的
                result = findFreeAndWorkDay(year, nextYearDay);
            } else {
                return result;
            }
        }

        return result;
    }

    /**
     * The key is expected to be a year, as getChineseHolidayData checks. The write is skipped when
     * the stored value already matches, and apply saves it in the background.
     */
    public static void saveChineseHolidayData(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences sharedPreferences =
                DeskUtils.getMigratedPreferences(context, KEY_CHINESE_HOLIDAY_DATA);

        String saveData = sharedPreferences.getString(key, "");
        if (saveData.equals(value)) {
            Logger2.d(TAG, "chinese holiday data " + key + " is exist");
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveLastUpdateTime(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = DeskUtils.getDefaultPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as wall-clock milliseconds, which checkUpdateTime turns back into a day of the
        // year.
        editor.putLong(KEY_LAST_UPDATE_HOLIDAY, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Cancels any earlier alarm with the same PendingIntent, then sets an exact
     * ELAPSED_REALTIME_WAKEUP alarm that can fire in idle mode. The broadcast state goes to 1
     * first, and the time recorded afterwards is what checkHolidayUpateBroadcastTime measures the
     * five minutes from.
     */
    private static void setDownloadHolidayDataExact(Context context, long delayTime) {
        Logger2.d(TAG, "setDownloadHolidayDataExact delayTime = " + delayTime);

        Intent intent = new Intent("hihonor.deskclock.action.download_holiday");
        intent.setClass(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
        if (alarmManager == null) {
            Logger2.e(TAG, "setDownloadHolidayDataExact alarmManager is null");
            return;
        }

        setHolidayUpateBroadcast(context, 1);

        alarmManager.cancel(pendingIntent);

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayTime, pendingIntent);
        setHolidayUpateBroadcastTime(context, SystemClock.elapsedRealtime());
    }

    /**
     * The state shares the refresh-state file with the broadcast flags, under its own key; apply
     * saves it in the background.
     */
    public static void setDownloadState(Context context, int state) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_HOLIDAY_UPDATE_STATE, state);
        editor.apply();

        Logger2.d(TAG, "setDownloadState end state = " + state);
    }

    /**
     * 1 means a download alarm is scheduled and 2 means none, as set by
     * setDownloadHolidayDataExact and cancelDownloadHolidayDataExact.
     */
    public static void setHolidayUpateBroadcast(Context context, int value) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_HOLIDAY_UPDATE_BROADCAST, value);
        editor.apply();
    }

    /**
     * Stores the local time string when a scheduled alarm is cancelled.
     */
    public static void setHolidayUpateBroadcastEndTime(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_HOLIDAY_UPDATE_BROADCAST_END_TIME, getNowTime());
        editor.apply();
    }

    private static void setHolidayUpateBroadcastTime(Context context, long value) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_HOLIDAY_UPDATE_BROADCAST_TIME, value);
        editor.apply();
    }

    /**
     * Stores the local time string under KEY_HOLIDAY_UPDATE_END_TIME when a download is enqueued
     * at once.
     */
    public static void setHolidayUpateStartTime(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(context, KEY_HOLIDAY_UPDATE_STATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_HOLIDAY_UPDATE_END_TIME, getNowTime());
        editor.apply();
    }

    /**
     * Set the time of the most recent time up update.
     * @param context the application's context.
     */
    public static void setLastOnetimeUpdate(Context context) {
        if (context == null) {
            return;
        }
        // An IllegalStateException from the preferences is logged and the update time is left as
        // it was.
        try {
            SharedPreferences.Editor editor = DeskUtils.getMigratedPreferences(context,
                    KEY_HOLIDAY_UPDATE_STATE).edit();
            editor.putLong(LAST_ONETIME_UPDATE_INDEX, System.currentTimeMillis());
            editor.apply();
        } catch (IllegalStateException e) {
            Logger2.w(TAG, "IllegalStateException in setLastOnetimeUpdate");
        }
    }
}
