package com.android.deskclock.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CustomHwDateAndTimePicker$SavedState; createFromParcel must read fields in the
 * order the state writes them.
 */
final class SavedStateCreator2 implements Parcelable.Creator {
    SavedStateCreator2() {
    }

    @Override // android.os.Parcelable.Creator
    public CustomHwDateAndTimePicker$SavedState createFromParcel(Parcel parcel) {
        return new CustomHwDateAndTimePicker$SavedState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public CustomHwDateAndTimePicker$SavedState[] newArray(int size) {
        return new CustomHwDateAndTimePicker$SavedState[size];
    }
}
