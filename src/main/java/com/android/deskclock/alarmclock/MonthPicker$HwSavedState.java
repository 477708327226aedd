/*
 * Carries the picker's selected year, month and day through a Parcel alongside the parent view
 * state, so MonthPicker can rebuild its selection after the view is recreated. The three ints are
 * written after the superclass state and read back in that same order.
 */
package com.android.deskclock.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class MonthPicker$HwSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<MonthPicker$HwSavedState> CREATOR = new SavedStateCreator();
    private final int year;
    private final int month;
    private final int day;

    MonthPicker$HwSavedState(Parcelable parcelable, int year, int month, int day) {
        super(parcelable);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Must read in exactly the order writeToParcel writes: superclass state first, then year,
     * month and day.
     */
    MonthPicker$HwSavedState(Parcel parcel) {
        super(parcel);
        year = parcel.readInt();
        month = parcel.readInt();
        day = parcel.readInt();
    }

    /**
     * Static accessors let MonthPicker read the private fields during restore.
     */
    static int getDay(MonthPicker$HwSavedState monthPicker$HwSavedState) {
        return monthPicker$HwSavedState.day;
    }

    static int getMonth(MonthPicker$HwSavedState monthPicker$HwSavedState) {
        return monthPicker$HwSavedState.month;
    }

    static int getYear(MonthPicker$HwSavedState monthPicker$HwSavedState) {
        return monthPicker$HwSavedState.year;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        if (parcel == null) {
            return;
        }
        super.writeToParcel(parcel, i);
        parcel.writeInt(year);
        parcel.writeInt(month);
        parcel.writeInt(day);
    }
}
