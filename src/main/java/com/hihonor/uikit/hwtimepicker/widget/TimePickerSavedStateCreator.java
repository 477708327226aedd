/*
 * Creates saved-state objects from a parcel by passing it to the parcel constructor, and allocates
 * typed arrays of the requested size.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import android.os.Parcel;
import android.os.Parcelable;

class TimePickerSavedStateCreator implements Parcelable.Creator<TimePickerSavedState> {
    @Override
    public TimePickerSavedState createFromParcel(Parcel in) {
        return new TimePickerSavedState(in);
    }

    @Override
    public TimePickerSavedState[] newArray(int size) {
        return new TimePickerSavedState[size];
    }
}
