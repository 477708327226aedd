/*
 * Default week-start hook: handleCustomWeekStartDay returns false without touching its arrays, and
 * getFirstDayOfWeekFromDB returns the day it is given.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.util.SparseBooleanArray;

public class HwCustWeekStartDayController {
    public boolean handleCustomWeekStartDay(SparseBooleanArray checkedItems, boolean[] checkedItemLogs) {
        return false;
    }

    public int getFirstDayOfWeekFromDB(Context mContext, int oldfirstday_old) {
        return oldfirstday_old;
    }
}
