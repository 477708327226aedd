package app.util3;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date and time in one time zone with the field API of android.text.format.Time: months count
 * from 0, week days from 0 (Sunday), and Julian days are counted as Time counts them (local day
 * number plus 2440588 for 1 January 1970). Field setters are lenient, so a day or month out of
 * range rolls into the next or previous month or year.
 */
public final class HwCalendar {
    /**
     * The zone in which a wall-clock time shifted by its GMT offset reads as that same wall-clock
     * time.
     */
    public static final String BASE_TIMEZONE = "UTC";

    /**
     * Julian day of 1 January 1970.
     */
    private static final int EPOCH_JULIAN_DAY = 2440588;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final GregorianCalendar calendar;

    /**
     * Now, in the default time zone.
     */
    public HwCalendar() {
        this(TimeZone.getDefault().getID());
    }

    /**
     * Now, in the named time zone (an unknown name gives GMT).
     */
    public HwCalendar(String timezone) {
        calendar = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        calendar.setLenient(true);
    }

    /**
     * Julian day of a date; month counts from 1 here, unlike getMonth.
     */
    public static int toJulianDay(int year, int month, int monthDay) {
        return (int) (LocalDate.of(year, month, monthDay).toEpochDay() + EPOCH_JULIAN_DAY);
    }

    public void setMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public long toMillis() {
        return calendar.getTimeInMillis();
    }

    /**
     * Brings fields set out of range back into range.
     */
    public void normalize() {
        calendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * Midnight of the given date; month counts from 0 and may be out of range.
     */
    public void setDate(int monthDay, int month, int year) {
        calendar.clear();
        calendar.set(year, month, monthDay, 0, 0, 0);
        normalize();
    }

    public void setMonthDay(int monthDay) {
        calendar.set(Calendar.DAY_OF_MONTH, monthDay);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getMonthDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    public int getWeekDay() {
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public int getDaysInMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Offset of the zone from GMT at the held time, in milliseconds (daylight saving included).
     */
    public int getGmtOffset() {
        return calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
    }

    public int getJulianDay() {
        long localMillis = calendar.getTimeInMillis() + getGmtOffset();
        return (int) (Math.floorDiv(localMillis, DAY_MILLIS) + EPOCH_JULIAN_DAY);
    }

    /**
     * Midnight of the day with that Julian day number.
     */
    public void setJulianDay(int julianDay) {
        LocalDate date = LocalDate.ofEpochDay((long) julianDay - EPOCH_JULIAN_DAY);
        setDate(date.getDayOfMonth(), date.getMonthValue() - 1, date.getYear());
    }
}
