package com.android.deskclock.alarmclock;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The day numbers of a month page: 7 columns from the first day of the week and up to 6 rows.
 * Cells before the 1st show the last days of the month before, cells after the last day the
 * first days of the month after.
 */
final class MonthDataSource {
    private final int offset;

    private final int daysInMonth;

    private final int daysInPreviousMonth;

    /**
     * month counts from 0; firstDayOfWeek is a Calendar day (1 is Sunday). The day of the month
     * does not change the page.
     */
    MonthDataSource(int year, int month, int monthDay, int firstDayOfWeek) {
        Calendar calendar = new GregorianCalendar(year, month, 1);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Blank cells before the 1st, e.g. a month starting on Wednesday (4) with Monday (2)
        // first has 2.
        offset = Math.floorMod(calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek, 7);
        calendar.add(Calendar.MONTH, -1);
        daysInPreviousMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    int getDayAt(int row, int column) {
        int day = row * 7 + column - offset + 1;
        if (day < 1) {
            return daysInPreviousMonth + day;
        }
        if (day > daysInMonth) {
            return day - daysInMonth;
        }
        return day;
    }
}
