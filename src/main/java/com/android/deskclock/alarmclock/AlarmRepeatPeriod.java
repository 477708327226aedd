package com.android.deskclock.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The cycle of a shift alarm (real repeat type 7): a start date and one AlarmTime per day of a
 * cycle of getRepeatPeriod() days. Day n of the cycle falls n days after the start date, again
 * every period; a closed day is a rest day.
 */
public class AlarmRepeatPeriod implements Parcelable {

    private static final int DEFAULT_REPEAT_PERIOD = 4;

    public static final Creator<AlarmRepeatPeriod> CREATOR = new Creator<AlarmRepeatPeriod>() {
        @Override
        public AlarmRepeatPeriod createFromParcel(Parcel in) {
            return new AlarmRepeatPeriod(in);
        }

        @Override
        public AlarmRepeatPeriod[] newArray(int size) {
            return new AlarmRepeatPeriod[size];
        }
    };

    private long mStartDate;
    private int mRepeatPeriod = DEFAULT_REPEAT_PERIOD;
    private List<AlarmTime> mAlarmTimes = new ArrayList<>();
    private AlarmTime mOriginAlarmTime;

    /**
     * A cycle of 4 days starting today, with no alarm times yet.
     */
    public AlarmRepeatPeriod() {
        mStartDate = truncateToDay(System.currentTimeMillis());
    }

    private AlarmRepeatPeriod(Parcel in) {
        mStartDate = in.readLong();
        mRepeatPeriod = in.readInt();
        mAlarmTimes = in.createTypedArrayList(AlarmTime.CREATOR);
        mOriginAlarmTime = in.readParcelable(AlarmTime.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mStartDate);
        out.writeInt(mRepeatPeriod);
        ParcelWriter.writeTypedList(flags, out, mAlarmTimes);
        out.writeParcelable(mOriginAlarmTime, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AlarmTime> getAlarmTimes() {
        return mAlarmTimes;
    }

    /**
     * Replaces the day list; a non-empty list also sets the cycle length to its size.
     */
    public void setAlarmTimes(List<AlarmTime> alarmTimes) {
        mAlarmTimes = alarmTimes == null ? new ArrayList<>() : alarmTimes;
        if (!mAlarmTimes.isEmpty()) {
            mRepeatPeriod = mAlarmTimes.size();
        }
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    public int getRepeatPeriod() {
        return mRepeatPeriod;
    }

    /**
     * Sets the cycle length. When an origin time was given, the day list is cut or filled up to
     * the new length, new days taking a copy of the origin time.
     */
    public void setRepeatPeriod(int repeatPeriod) {
        if (repeatPeriod <= 0) {
            return;
        }
        mRepeatPeriod = repeatPeriod;
        if (mOriginAlarmTime == null) {
            return;
        }
        List<AlarmTime> times = new ArrayList<>(repeatPeriod);
        for (int i = 0; i < repeatPeriod; i++) {
            AlarmTime time = i < mAlarmTimes.size() ? mAlarmTimes.get(i) : copyOf(mOriginAlarmTime);
            time.mPeriodDate = i;
            times.add(time);
        }
        mAlarmTimes = times;
    }

    /**
     * Makes every day of the cycle ring at the given time.
     */
    public void setOriginAlarmTime(AlarmTime originAlarmTime) {
        mOriginAlarmTime = originAlarmTime;
        if (originAlarmTime == null) {
            return;
        }
        List<AlarmTime> times = new ArrayList<>(mRepeatPeriod);
        for (int i = 0; i < mRepeatPeriod; i++) {
            AlarmTime time = copyOf(originAlarmTime);
            time.mPeriodDate = i;
            if (i < mAlarmTimes.size()) {
                time.mSubId = mAlarmTimes.get(i).mSubId;
            }
            times.add(time);
        }
        mAlarmTimes = times;
    }

    private static AlarmTime copyOf(AlarmTime source) {
        return new AlarmTime(source.mHour, source.mMinute, source.mIsOpen);
    }

    /**
     * True when every day of the cycle is a rest day (or there are none).
     */
    public boolean isAllAlarmClosed() {
        return mAlarmTimes.stream().noneMatch(new AlarmTimeFirstFilter());
    }

    /**
     * The first ring at or after the given time, or null when every day rests.
     */
    public Calendar getNextAlertDay(long fromMillis) {
        if (mAlarmTimes.isEmpty() || mAlarmTimes.stream().noneMatch(new AlarmTimeSecondFilter())) {
            return null;
        }
        int period = mAlarmTimes.size();
        long startDay = toEpochDay(mStartDate);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(fromMillis);
        for (int i = 0; i <= period; i++) {
            int index = (int) Math.floorMod(toEpochDay(day.getTimeInMillis()) - startDay, (long) period);
            AlarmTime time = mAlarmTimes.get(index);
            if (isAlarmTimeOpen(time)) {
                Calendar ring = (Calendar) day.clone();
                ring.set(Calendar.HOUR_OF_DAY, time.mHour);
                ring.set(Calendar.MINUTE, time.mMinute);
                ring.set(Calendar.SECOND, 0);
                ring.set(Calendar.MILLISECOND, 0);
                if (ring.getTimeInMillis() >= fromMillis) {
                    return ring;
                }
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
        return null;
    }

    public static boolean isAlarmTimeOpen(AlarmTime alarmTime) {
        return alarmTime != null && alarmTime.mIsOpen;
    }

    /**
     * Local midnight of the day the time falls on.
     */
    public static long truncateToDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long toEpochDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    /**
     * One day of a shift cycle: its ring time, whether it rings, its place in the cycle and the
     * id of its shiftalarm row (-1 while unsaved).
     */
    public static class AlarmTime implements Parcelable {

        public static final Creator<AlarmTime> CREATOR = new Creator<AlarmTime>() {
            @Override
            public AlarmTime createFromParcel(Parcel in) {
                return new AlarmTime(in);
            }

            @Override
            public AlarmTime[] newArray(int size) {
                return new AlarmTime[size];
            }
        };

        public int mHour;
        public int mMinute;
        public int mPeriodDate;
        public int mSubId = -1;
        public boolean mIsOpen;

        public AlarmTime() {
        }

        public AlarmTime(int hour, int minute, boolean isOpen) {
            mHour = hour;
            mMinute = minute;
            mIsOpen = isOpen;
        }

        private AlarmTime(Parcel in) {
            mHour = in.readInt();
            mMinute = in.readInt();
            mPeriodDate = in.readInt();
            mSubId = in.readInt();
            mIsOpen = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mHour);
            out.writeInt(mMinute);
            out.writeInt(mPeriodDate);
            out.writeInt(mSubId);
            out.writeInt(mIsOpen ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
