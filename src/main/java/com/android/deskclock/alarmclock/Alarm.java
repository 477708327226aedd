package com.android.deskclock.alarmclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.sceneclock.data.Scene;

import alarmclock.util.AsyncHandler;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * One alarm: a row of the alarms table held in memory. Alarm(Cursor) reads a row by column name,
 * createContentValues() writes it back, and the Parcelable form carries it in the
 * "intent.extra.alarm" extras. The repeat kind is split in two columns: daysofweektype holds the
 * real repeat type up to 5 and 6 beyond, repeattype holds the rest (real type = sum).
 */
public class Alarm implements Parcelable {

    /** Value of getBigAndSmallType for a week that rests two days. */
    public static final int BIG_WEEK = 1;

    /** Value of getBigAndSmallType for a week that rests on Sunday only. */
    public static final int SMALL_WEEK = 2;

    private static final String TAG = "Alarm";

    private static final String SILENT = "silent";

    private static final String DEFAULT_ALERT = "content://settings/system/alarm_alert";

    /** Real repeat types above this are kept as daysofweektype 6 plus a repeattype offset. */
    private static final int MAX_DAYS_OF_WEEK_TYPE = 6;

    /** Notification id of a missed prayer alarm; MuslimNotificationService cancels it. */
    private static final int MUSLIM_MISS_NOTIFICATION_ID = 2185;

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    private int mId = -1;
    private int mHour;
    private int mMinutes;
    private DaysOfWeek mDaysOfWeek = new DaysOfWeek(0);
    private long mTime;
    private boolean mEnabled = true;
    private boolean mVibrate = true;
    private String mLabel = "";
    private int mVolume = 3;
    private Uri mAlert = Uri.parse(DEFAULT_ALERT);
    private int mDaysOfWeekType;
    private String mVibrateType;
    private int mAlarmType;
    private int mRingDuration = 5;
    private int mSnoozeDuration = 10;
    private int mSnoozeTimes = 3;
    private int mAdvanceRemindDuration;
    private boolean mSkipHoliday;
    private int mRepeatType;
    private int mSleep;
    private boolean mIsWakeAlarm;
    private long mWakeDayOfWeek;
    private AlarmRepeatPeriod mAlarmRepeatPeriod = new AlarmRepeatPeriod();
    private long mBigWeekStart;
    private boolean mModifyRingtone;
    private boolean mYoYoMediaEnabled;
    private boolean mAutoDelete;
    private boolean mCloseOnce;
    private String mBusinessType;
    private String mBusinessId;
    private int mRingTimes = 1;

    // Set on the way to the alert screen only; never stored.
    private long mReceiveTime;
    private long mAlarmAlertTime;
    private long mStartCommandTime;
    private final Set<Scene> mScenes = new LinkedHashSet<>();

    /**
     * A new, unsaved alarm (id -1) at the current hour and minute.
     */
    public Alarm() {
        Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinutes = calendar.get(Calendar.MINUTE);
        Context context = DeskClockApplication.getInstance();
        if (context != null) {
            // The vibration type chosen in the settings screen is the default of new alarms.
            String vibrateType = DeskUtils.getMigratedPreferences(context, "vibrate_type")
                    .getString("alarm_vibrate_type", null);
            mVibrateType = TextUtils.isEmpty(vibrateType) ? null : vibrateType;
        }
    }

    /**
     * Reads the row the cursor stands on. Columns are looked up by name, so any projection
     * works; a missing column keeps the default of a new alarm.
     */
    public Alarm(Cursor c) {
        mId = getInt(c, Columns._ID, -1);
        mHour = getInt(c, Columns.HOUR, 0);
        mMinutes = getInt(c, Columns.MINUTES, 0);
        mDaysOfWeek = new DaysOfWeek(getInt(c, Columns.DAYS_OF_WEEK, 0));
        mTime = getLong(c, Columns.ALARM_TIME, 0L);
        mEnabled = getInt(c, Columns.ENABLED, 0) == 1;
        mVibrate = getInt(c, Columns.VIBRATE, 1) == 1;
        mLabel = getString(c, Columns.MESSAGE, "");
        mVolume = getInt(c, Columns.VOLUME, 3);
        String alert = getString(c, Columns.ALERT, null);
        mAlert = TextUtils.isEmpty(alert) ? Uri.parse(DEFAULT_ALERT) : Uri.parse(alert);
        mDaysOfWeekType = getInt(c, Columns.DAYS_OF_WEEK_TYPE, 0);
        mVibrateType = getString(c, Columns.VIBRATE_TYPE, null);
        mAlarmType = getInt(c, Columns.ALARM_TYPE, 0);
        mRingDuration = getInt(c, Columns.RING_DURATION, 5);
        mSnoozeDuration = getInt(c, Columns.SNOOZE_DURATION, 10);
        mSnoozeTimes = getInt(c, Columns.SNOOZE_TIMES, 3);
        mAdvanceRemindDuration = getInt(c, Columns.ADVANCE_REMIND_DURATION, 0);
        mSkipHoliday = getInt(c, Columns.SKIP_HOLIDAY, 0) > 0;
        mRepeatType = getInt(c, Columns.REPEAT_TYPE, 0);
        mSleep = getInt(c, Columns.SLEEP, 0);
        mIsWakeAlarm = getInt(c, Columns.IS_WAKE_ALARM, 0) > 0;
        mWakeDayOfWeek = getLong(c, Columns.WAKE_DAY_OF_WEEK, 0L);
        mAlarmRepeatPeriod.setStartDate(getLong(c, Columns.SHIFT_START_DATE,
                mAlarmRepeatPeriod.getStartDate()));
        mAlarmRepeatPeriod.setRepeatPeriod(getInt(c, Columns.SHIFT_PERIOD,
                mAlarmRepeatPeriod.getRepeatPeriod()));
        mBigWeekStart = getLong(c, Columns.BIG_WEEK_START, 0L);
        mModifyRingtone = getInt(c, Columns.MODIFY_RINGTONE, 0) > 0;
        mYoYoMediaEnabled = getInt(c, Columns.YOYO_MEDIA_ENABLED, 0) > 0;
        mAutoDelete = getInt(c, Columns.IS_AUTO_DELETE, 0) > 0;
        mCloseOnce = getInt(c, Columns.CLOSE_ONCE, 0) > 0;
        mBusinessType = getString(c, Columns.BUSINESS_TYPE, null);
        mBusinessId = getString(c, Columns.BUSINESS_ID, null);
        mRingTimes = getInt(c, Columns.RING_TIMES, 1);
    }

    private Alarm(Parcel in) {
        mId = in.readInt();
        mHour = in.readInt();
        mMinutes = in.readInt();
        mDaysOfWeek = new DaysOfWeek(in.readInt());
        mTime = in.readLong();
        mEnabled = in.readInt() == 1;
        mVibrate = in.readInt() == 1;
        mLabel = in.readString();
        mVolume = in.readInt();
        String alert = in.readString();
        mAlert = alert == null ? null : Uri.parse(alert);
        mDaysOfWeekType = in.readInt();
        mVibrateType = in.readString();
        mAlarmType = in.readInt();
        mRingDuration = in.readInt();
        mSnoozeDuration = in.readInt();
        mSnoozeTimes = in.readInt();
        mAdvanceRemindDuration = in.readInt();
        mSkipHoliday = in.readInt() == 1;
        mRepeatType = in.readInt();
        mSleep = in.readInt();
        mIsWakeAlarm = in.readInt() == 1;
        mWakeDayOfWeek = in.readLong();
        mAlarmRepeatPeriod = in.readParcelable(AlarmRepeatPeriod.class.getClassLoader());
        if (mAlarmRepeatPeriod == null) {
            mAlarmRepeatPeriod = new AlarmRepeatPeriod();
        }
        mBigWeekStart = in.readLong();
        mModifyRingtone = in.readInt() == 1;
        mYoYoMediaEnabled = in.readInt() == 1;
        mAutoDelete = in.readInt() == 1;
        mCloseOnce = in.readInt() == 1;
        mBusinessType = in.readString();
        mBusinessId = in.readString();
        mRingTimes = in.readInt();
        mReceiveTime = in.readLong();
        mAlarmAlertTime = in.readLong();
        mStartCommandTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeInt(mHour);
        out.writeInt(mMinutes);
        out.writeInt(mDaysOfWeek.getCoded());
        out.writeLong(mTime);
        out.writeInt(mEnabled ? 1 : 0);
        out.writeInt(mVibrate ? 1 : 0);
        out.writeString(mLabel);
        out.writeInt(mVolume);
        out.writeString(mAlert == null ? null : mAlert.toString());
        out.writeInt(mDaysOfWeekType);
        out.writeString(mVibrateType);
        out.writeInt(mAlarmType);
        out.writeInt(mRingDuration);
        out.writeInt(mSnoozeDuration);
        out.writeInt(mSnoozeTimes);
        out.writeInt(mAdvanceRemindDuration);
        out.writeInt(mSkipHoliday ? 1 : 0);
        out.writeInt(mRepeatType);
        out.writeInt(mSleep);
        out.writeInt(mIsWakeAlarm ? 1 : 0);
        out.writeLong(mWakeDayOfWeek);
        out.writeParcelable(mAlarmRepeatPeriod, flags);
        out.writeLong(mBigWeekStart);
        out.writeInt(mModifyRingtone ? 1 : 0);
        out.writeInt(mYoYoMediaEnabled ? 1 : 0);
        out.writeInt(mAutoDelete ? 1 : 0);
        out.writeInt(mCloseOnce ? 1 : 0);
        out.writeString(mBusinessType);
        out.writeString(mBusinessId);
        out.writeInt(mRingTimes);
        out.writeLong(mReceiveTime);
        out.writeLong(mAlarmAlertTime);
        out.writeLong(mStartCommandTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static int getInt(Cursor c, String column, int def) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? def : c.getInt(index);
    }

    private static long getLong(Cursor c, String column, long def) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? def : c.getLong(index);
    }

    private static String getString(Cursor c, String column, String def) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? def : c.getString(index);
    }

    /**
     * All stored columns except _id; alarmtime is written as held (see Alarms.addAlarm).
     */
    public ContentValues createContentValues() {
        ContentValues values = new ContentValues();
        values.put(Columns.HOUR, mHour);
        values.put(Columns.MINUTES, mMinutes);
        values.put(Columns.DAYS_OF_WEEK, mDaysOfWeek.getCoded());
        values.put(Columns.ALARM_TIME, mTime);
        values.put(Columns.ENABLED, mEnabled ? 1 : 0);
        values.put(Columns.VIBRATE, mVibrate ? 1 : 0);
        values.put(Columns.MESSAGE, mLabel == null ? "" : mLabel);
        values.put(Columns.VOLUME, mVolume);
        values.put(Columns.ALERT, mAlert == null ? SILENT : mAlert.toString());
        values.put(Columns.DAYS_OF_WEEK_TYPE, mDaysOfWeekType);
        values.put(Columns.VIBRATE_TYPE, mVibrateType);
        values.put(Columns.ALARM_TYPE, mAlarmType);
        values.put(Columns.RING_DURATION, mRingDuration);
        values.put(Columns.SNOOZE_DURATION, mSnoozeDuration);
        values.put(Columns.SNOOZE_TIMES, mSnoozeTimes);
        values.put(Columns.ADVANCE_REMIND_DURATION, mAdvanceRemindDuration);
        values.put(Columns.SKIP_HOLIDAY, mSkipHoliday ? 1 : 0);
        values.put(Columns.REPEAT_TYPE, mRepeatType);
        values.put(Columns.SLEEP, mSleep);
        values.put(Columns.IS_WAKE_ALARM, mIsWakeAlarm ? 1 : 0);
        values.put(Columns.WAKE_DAY_OF_WEEK, mWakeDayOfWeek);
        if (mAlarmRepeatPeriod != null) {
            values.put(Columns.SHIFT_START_DATE, mAlarmRepeatPeriod.getStartDate());
            values.put(Columns.SHIFT_PERIOD, mAlarmRepeatPeriod.getRepeatPeriod());
        }
        values.put(Columns.BIG_WEEK_START, mBigWeekStart);
        values.put(Columns.MODIFY_RINGTONE, mModifyRingtone ? 1 : 0);
        values.put(Columns.YOYO_MEDIA_ENABLED, mYoYoMediaEnabled ? 1 : 0);
        values.put(Columns.IS_AUTO_DELETE, mAutoDelete ? 1 : 0);
        values.put(Columns.CLOSE_ONCE, mCloseOnce ? 1 : 0);
        values.put(Columns.BUSINESS_TYPE, mBusinessType);
        values.put(Columns.BUSINESS_ID, mBusinessId);
        values.put(Columns.RING_TIMES, mRingTimes);
        return values;
    }

    /**
     * Inserts this alarm as a new row and takes the new id. Scheduling is left to the caller.
     */
    public void insertDatabase(Context context) {
        if (context == null) {
            return;
        }
        Uri uri = context.getContentResolver().insert(Columns.CONTENT_URI, createContentValues());
        if (uri != null) {
            mId = (int) ContentUris.parseId(uri);
        }
        Logger2.d(TAG, "insertDatabase id = " + mId);
    }

    /**
     * Writes every column of this alarm to its row.
     */
    public void updateDatabase(Context context) {
        updateAlarmDatabase(context, createContentValues());
    }

    /**
     * Writes the given values to this alarm's row; an unsaved alarm (id -1) is not written.
     */
    public void updateAlarmDatabase(Context context, ContentValues values) {
        if (context == null || values == null || mId == -1) {
            return;
        }
        int rows = context.getContentResolver().update(
                ContentUris.withAppendedId(Columns.CONTENT_URI, mId), values, null, null);
        Logger2.d(TAG, "updateAlarmDatabase id = " + mId + " rows = " + rows);
    }

    /**
     * Posts the missed-alarm notification on channel "alarm_other". A prayer alarm shows its prayer's
     * name and uses the fixed id that MuslimNotificationService cancels; any other alarm its own id.
     *
     * @param silent true posts it without sound or vibration
     */
    public void showMissNotification(Context context, boolean silent) {
        if (context == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        boolean isPrayer = mAlarmType == 1;
        int notificationId = isPrayer ? MUSLIM_MISS_NOTIFICATION_ID : mId;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinutes);
        String time = DateFormat.getTimeFormat(context).format(calendar.getTime());
        Notification.Builder builder = new Notification.Builder(context, "alarm_other")
                .setSmallIcon(R.drawable.icsvg_public_clock_filled)
                .setContentTitle(context.getString(R.string.alarm_notify_miss_label,
                        isPrayer ? MuslimUtils.getPrayerDisplayName(context, mLabel) : getLabelOrDefault(context)))
                .setContentText(time)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_ALARM);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (isPrayer) {
            Intent close = new Intent(context, MuslimNotificationService.class);
            close.setAction("com.hihonor.deskclock.miss_notification_close");
            close.putExtra("intent.extra.alarm", this);
            builder.setDeleteIntent(PendingIntent.getService(context, notificationId, close,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (silent) {
            builder.setSilent(true);
        }
        manager.notify(notificationId, builder.build());
        Logger2.d(TAG, "showMissNotification id = " + mId);
    }

    /**
     * Points every alarm that keeps the default ringtone (modifyringtone 0, not a prayer alarm)
     * at the new default. Runs on the AsyncHandler thread.
     */
    public static void updateDefaultRingtone(String alert) {
        updateDefaultColumn(Columns.ALERT, TextUtils.isEmpty(alert) ? SILENT : alert);
    }

    /**
     * Gives every alarm that keeps the default ringtone the vibration type picked with it.
     */
    public static void updateDefaultVibrateType(String vibrateType) {
        updateDefaultColumn(Columns.VIBRATE_TYPE, vibrateType);
    }

    private static void updateDefaultColumn(String column, String value) {
        Context context = DeskClockApplication.getInstance();
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        AsyncHandler.post(() -> {
            ContentValues values = new ContentValues();
            values.put(column, value);
            try {
                int rows = resolver.update(Columns.CONTENT_URI, values,
                        Columns.MODIFY_RINGTONE + "=? AND " + Columns.ALARM_TYPE + "=?",
                        new String[]{"0", "0"});
                Logger2.d(TAG, "updateDefault " + column + " rows = " + rows);
            } catch (RuntimeException e) {
                Logger2.e(TAG, "updateDefault " + column + " failed: " + e.getClass());
            }
        });
    }

    /**
     * True for the real repeat types that ring on one day only: 0 (once) and 5 (a set date).
     */
    public static boolean isOnlySoundOnce(int realRepeatType) {
        return realRepeatType == 0 || realRepeatType == 5;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * True for an alarm not stored yet.
     */
    public boolean isDefaultAlarm() {
        return mId == -1;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getMinutes() {
        return mMinutes;
    }

    public void setMinutes(int minutes) {
        mMinutes = minutes;
    }

    public DaysOfWeek getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        mDaysOfWeek = daysOfWeek == null ? new DaysOfWeek(0) : daysOfWeek;
    }

    /**
     * The stored time: for a one-day alarm its ring time, for a closed-once alarm the skipped
     * ring, for an alarm handed to the receiver the time it was armed for; otherwise 0.
     */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isVibrate() {
        return mVibrate;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * The label, or the default alarm name when it is empty.
     */
    public String getLabelOrDefault(Context context) {
        if (TextUtils.isEmpty(mLabel)) {
            return context.getString(R.string.default_label);
        }
        return mLabel;
    }

    public Uri getAlert() {
        return mAlert;
    }

    public void setAlert(Uri alert) {
        mAlert = alert;
    }

    /**
     * True when the alarm has no ringtone or the "silent" one.
     */
    public boolean isSilent() {
        return mAlert == null || SILENT.equals(mAlert.toString());
    }

    public int getDaysOfWeekType() {
        return mDaysOfWeekType;
    }

    public void setDaysOfWeekType(int daysOfWeekType) {
        mDaysOfWeekType = daysOfWeekType;
    }

    public int getRepeatType() {
        return mRepeatType;
    }

    public void setRepeatType(int repeatType) {
        mRepeatType = repeatType;
    }

    /**
     * Splits a real repeat type into the two stored columns: types up to 5 go to daysofweektype
     * alone, higher types are daysofweektype 6 plus repeattype (8 is 6 + 2).
     */
    public void setRealRepeatType(int realRepeatType) {
        if (realRepeatType < MAX_DAYS_OF_WEEK_TYPE) {
            mDaysOfWeekType = realRepeatType;
            mRepeatType = 0;
        } else {
            mDaysOfWeekType = MAX_DAYS_OF_WEEK_TYPE;
            mRepeatType = realRepeatType - MAX_DAYS_OF_WEEK_TYPE;
        }
    }

    public String getVibrateType() {
        return mVibrateType;
    }

    public void setVibrateType(String vibrateType) {
        mVibrateType = vibrateType;
    }

    /**
     * 0 for a normal alarm, 1 for a prayer alarm.
     */
    public int getAlarmType() {
        return mAlarmType;
    }

    public void saveType(int alarmType) {
        mAlarmType = alarmType;
    }

    /**
     * Minutes the alarm rings before it stops by itself.
     */
    public int getRingDuration() {
        return mRingDuration;
    }

    public void saveRingDuration(int ringDuration) {
        mRingDuration = ringDuration;
    }

    /**
     * Minutes between the snooze and the next ring.
     */
    public int getSnoozeDuration() {
        return mSnoozeDuration;
    }

    public void saveSnoozeDuration(int snoozeDuration) {
        mSnoozeDuration = snoozeDuration;
    }

    /**
     * How many times the alarm may be snoozed.
     */
    public int getSnoozeTimes() {
        return mSnoozeTimes;
    }

    public void saveSnoozeTimes(int snoozeTimes) {
        mSnoozeTimes = snoozeTimes;
    }

    /**
     * Minutes before the ring at which a prayer alarm's reminder shows; 0 is none.
     */
    public int getAdvanceRemindDuration() {
        return mAdvanceRemindDuration;
    }

    public void saveAdvanceRemindDuration(int advanceRemindDuration) {
        mAdvanceRemindDuration = advanceRemindDuration;
    }

    /**
     * How many times a prayer alarm plays its call (1 to 3).
     */
    public int queryAlarmRingTimes() {
        return mRingTimes;
    }

    public void setRingTimes(int ringTimes) {
        mRingTimes = ringTimes;
    }

    public boolean isSkipHoliday() {
        return mSkipHoliday;
    }

    public void setIsSkipHoliday(boolean skipHoliday) {
        mSkipHoliday = skipHoliday;
    }

    /**
     * True for an alarm the health app set through MireTiaProvider.
     */
    public boolean getIsWakeAlarm() {
        return mIsWakeAlarm;
    }

    /**
     * The date (epoch ms) a type 5 alarm rings on.
     */
    public long getWakeDayOfWeek() {
        return mWakeDayOfWeek;
    }

    public void setSpecialDateTime(long specialDateTime) {
        mWakeDayOfWeek = specialDateTime;
    }

    public AlarmRepeatPeriod getAlarmRepeatPeriod() {
        return mAlarmRepeatPeriod;
    }

    public void setAlarmRepeatPeriod(AlarmRepeatPeriod alarmRepeatPeriod) {
        mAlarmRepeatPeriod = alarmRepeatPeriod;
    }

    /**
     * Monday (epoch ms) of a week that is a big week.
     */
    public long getBigWeekStart() {
        return mBigWeekStart;
    }

    public void setBigWeekStart(long bigWeekStart) {
        mBigWeekStart = bigWeekStart;
    }

    /**
     * BIG_WEEK when whole weeks between the big-week start and the given day are even, else
     * SMALL_WEEK. Without a start every week is big.
     */
    public int getBigAndSmallType(long timeMillis) {
        if (mBigWeekStart <= 0) {
            return BIG_WEEK;
        }
        long weeks = Math.floorDiv(toEpochDay(timeMillis) - toEpochDay(mBigWeekStart), 7L);
        return Math.floorMod(weeks, 2L) == 0 ? BIG_WEEK : SMALL_WEEK;
    }

    private static long toEpochDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    public boolean isModifyRingtone() {
        return mModifyRingtone;
    }

    public void setIsModifyRingtone(boolean modifyRingtone) {
        mModifyRingtone = modifyRingtone;
    }

    public boolean isYoYoMediaEnabled() {
        return mYoYoMediaEnabled;
    }

    public void setYoYoMediaEnabled(boolean yoYoMediaEnabled) {
        mYoYoMediaEnabled = yoYoMediaEnabled;
    }

    public boolean isAutoDelete() {
        return mAutoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        mAutoDelete = autoDelete;
    }

    /**
     * True when the next ring of a repeating alarm is skipped.
     */
    public boolean isCloseOnce() {
        return mCloseOnce;
    }

    public void setCloseOnce(boolean closeOnce) {
        mCloseOnce = closeOnce;
    }

    public String getBusinessType() {
        return mBusinessType;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        mReceiveTime = receiveTime;
    }

    public long getAlarmAlertTime() {
        return mAlarmAlertTime;
    }

    public void setAlarmAlertTime(long alarmAlertTime) {
        mAlarmAlertTime = alarmAlertTime;
    }

    public long getStartCommandTime() {
        return mStartCommandTime;
    }

    public void setStartCommandTime(long startCommandTime) {
        mStartCommandTime = startCommandTime;
    }

    /**
     * Scene tasks attached for this ring by SceneManager; not stored.
     */
    public Set<Scene> getScenes() {
        return mScenes;
    }

    public void addScene(Scene scene) {
        if (scene != null) {
            mScenes.add(scene);
        }
    }

    @Override
    public String toString() {
        return "Alarm{id=" + mId + ", " + mHour + ":" + mMinutes + ", enabled=" + mEnabled
                + ", days=" + mDaysOfWeek.getCoded() + ", type=" + mDaysOfWeekType + "+" + mRepeatType
                + ", alarmType=" + mAlarmType + "}";
    }

    /**
     * The alarms table: content URI and column names, in table order.
     */
    public static final class Columns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.android.deskclock/alarms");

        static final String HOUR = "hour";
        static final String MINUTES = "minutes";
        static final String DAYS_OF_WEEK = "daysofweek";
        static final String ALARM_TIME = "alarmtime";
        static final String ENABLED = "enabled";
        static final String VIBRATE = "vibrate";
        static final String MESSAGE = "message";
        static final String VOLUME = "volume";
        static final String ALERT = "alert";
        static final String DAYS_OF_WEEK_TYPE = "daysofweektype";
        static final String VIBRATE_TYPE = "daysofweekshow";
        static final String ALARM_TYPE = "alarmtype";
        static final String RING_DURATION = "ringduration";
        static final String SNOOZE_DURATION = "snoozeduration";
        static final String SNOOZE_TIMES = "snoozetimes";
        static final String ADVANCE_REMIND_DURATION = "advanceremindduration";
        static final String SKIP_HOLIDAY = "skipholiday";
        static final String REPEAT_TYPE = "repeattype";
        static final String SLEEP = "sleep";
        static final String IS_WAKE_ALARM = "iswakealarm";
        static final String WAKE_DAY_OF_WEEK = "wakedayofweek";
        static final String SHIFT_START_DATE = "shiftstartdate";
        static final String SHIFT_PERIOD = "shiftperiod";
        static final String BIG_WEEK_START = "bigweekstart";
        static final String MODIFY_RINGTONE = "modifyringtone";
        static final String YOYO_MEDIA_ENABLED = "yoyomediaenabled";
        static final String IS_AUTO_DELETE = "isautodelete";
        static final String CLOSE_ONCE = "closeonce";
        static final String BUSINESS_TYPE = "businesstype";
        static final String BUSINESS_ID = "businessid";
        static final String RING_TIMES = "ringtimes";

        private Columns() {
        }
    }

    /**
     * The shiftalarm table: one row per day of a shift alarm's cycle.
     */
    public static final class ShiftColumns implements BaseColumns {
        public static final Uri SHIFT_ALARM_URI = Uri.parse("content://com.android.deskclock/shiftalarm");

        static final String ALARM_ID = "alarm_id";
        static final String PERIOD_DATE = "period_date";
        static final String HOUR = "hour";
        static final String MINUTES = "minutes";
        static final String STATE = "state";

        private ShiftColumns() {
        }
    }

    /**
     * Ring days as a bit mask: bit 0 is Monday ... bit 6 is Sunday (31 = Monday to Friday,
     * 127 = every day).
     */
    public static final class DaysOfWeek {
        private final int mDays;

        public DaysOfWeek(int days) {
            mDays = days & 0x7f;
        }

        public int getCoded() {
            return mDays;
        }

        /**
         * Seven flags, Monday first.
         */
        public boolean[] getBooleanArray() {
            boolean[] days = new boolean[7];
            for (int i = 0; i < 7; i++) {
                days[i] = isSet(i);
            }
            return days;
        }

        boolean isSet(int dayIndex) {
            return (mDays & (1 << dayIndex)) != 0;
        }

        /**
         * Whether the day of the calendar (DAY_OF_WEEK) is a ring day.
         */
        boolean isSet(Calendar calendar) {
            return isSet((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
    }
}
