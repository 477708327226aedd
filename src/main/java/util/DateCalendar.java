package util;

import java.util.Calendar;

/**
 * The date a month page of the alarm date picker stands for, in the default time zone. Moving to
 * another month keeps the day inside that month (31 January one month on is 28 or 29 February),
 * and the time of day is kept.
 */
public final class DateCalendar {
    private static final int RANGE_YEARS = 2;

    private final Calendar calendar = Calendar.getInstance();

    public DateCalendar() {
    }

    public void setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month counting from 0.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * -1 is December of the year before and 12 January of the year after.
     */
    public void setMonth(int month) {
        setDate(calendar.get(Calendar.DAY_OF_MONTH), month, calendar.get(Calendar.YEAR));
    }

    public void setDayOfMonth(int monthDay) {
        calendar.set(Calendar.DAY_OF_MONTH,
                Math.max(1, Math.min(monthDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    /**
     * The month may be out of range and rolls the year; the day is cut to the month's length.
     */
    public void setDate(int monthDay, int month, int year) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.getTimeInMillis();
        setDayOfMonth(monthDay);
    }

    /**
     * Keeps the time within what the picker offers: from now to the same time two years on.
     */
    public void clampToRange() {
        long now = System.currentTimeMillis();
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(now);
        max.add(Calendar.YEAR, RANGE_YEARS);
        if (calendar.getTimeInMillis() < now) {
            calendar.setTimeInMillis(now);
        } else if (calendar.getTimeInMillis() > max.getTimeInMillis()) {
            calendar.setTimeInMillis(max.getTimeInMillis());
        }
    }

    /**
     * Now, time of day included.
     */
    public void resetToToday() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }
}
