/*
 * Holds the picker's year, month, day, hour and minute across a view state save and restore, on
 * top of the superclass's own saved state. The picker builds it from its current calendar when
 * saving and reads the fields back through the static accessors when restoring. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.android.deskclock.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CustomHwDateAndTimePicker$SavedState extends View.BaseSavedState {
    /**
     * Android rebuilds a parcelled state through this static CREATOR.
     */
    public static final Parcelable.Creator<CustomHwDateAndTimePicker$SavedState> CREATOR = new SavedStateCreator2();
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * The month is Calendar's zero-based value; a null date leaves all five fields at zero.
     */
    CustomHwDateAndTimePicker$SavedState(Parcelable superState, GregorianCalendar date) {
        super(superState);
        if (date != null) {
            this.year = date.get(Calendar.YEAR);
            this.month = date.get(Calendar.MONTH);
            this.day = date.get(Calendar.DATE);
            this.hour = date.get(Calendar.HOUR_OF_DAY);
            this.minute = date.get(Calendar.MINUTE);
        }

    }

    /**
     * Reads the superclass state first, then the five ints in the order writeToParcel writes them.
     */
    CustomHwDateAndTimePicker$SavedState(Parcel in) {
        super(in);
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
    }

    /**
     * Static accessors let the picker read the private fields when restoring.
     */
    static int getYear(CustomHwDateAndTimePicker$SavedState state) {
        return state.year;
    }

    static int getMonth(CustomHwDateAndTimePicker$SavedState state) {
        return state.month;
    }

    static int getDay(CustomHwDateAndTimePicker$SavedState state) {
        return state.day;
    }

    static int getHour(CustomHwDateAndTimePicker$SavedState state) {
        return state.hour;
    }

    static int getMinute(CustomHwDateAndTimePicker$SavedState state) {
        return state.minute;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing, not even the superclass state.
        if (dest == null) {
            return;
        }
        super.writeToParcel(dest, flags);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
    }
}
