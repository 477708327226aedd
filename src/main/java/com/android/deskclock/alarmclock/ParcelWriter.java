/*
 * Writes a list to a Parcel with Parcel.writeTypedList, passing i as the parcelable write flags.
 */
package com.android.deskclock.alarmclock;

import android.os.Parcel;

import java.util.List;

public final class ParcelWriter {
    public static void writeTypedList(int i, Parcel parcel, List list) {
        parcel.writeTypedList(list, i);
    }
}
