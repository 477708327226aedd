/*
 * Saves the picker's hour of day (0 to 23) and minute so they survive view state restoration; they
 * are written after the parent state and read back in the same order.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * TimePickerSavedState
 * <p>保存TimePicker的状态。</p>
 */
class TimePickerSavedState extends View.BaseSavedState {
    /**
     * Rebuilds instances from a parcel through the constructor that reads the parent state, the
     * hour and the minute.
     */
    public static final Parcelable.Creator<TimePickerSavedState> CREATOR =
            new TimePickerSavedStateCreator();

    /**
     * 时
     */
    int hour;

    /**
     * 分
     */
    int minute;

    private TimePickerSavedState(Parcelable superState, GregorianCalendar calendar) {
        super(superState);
        // With no calendar, both values stay 0.
        if (calendar != null) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }

    TimePickerSavedState(Parcel in) {
        super(in);
        hour = in.readInt();
        minute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }
}
