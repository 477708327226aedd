/*
 * Rebuilds MonthPicker$HwSavedState from a Parcel through its Parcel constructor, and allocates
 * arrays of it as Parcelable.Creator requires. newArray returns an array of size entries, all
 * null.
 */
package com.android.deskclock.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public MonthPicker$HwSavedState createFromParcel(Parcel parcel) {
        return new MonthPicker$HwSavedState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public MonthPicker$HwSavedState[] newArray(int size) {
        return new MonthPicker$HwSavedState[size];
    }
}
