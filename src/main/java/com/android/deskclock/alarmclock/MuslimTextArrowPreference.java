package com.android.deskclock.alarmclock;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.android.preference.TextArrowPreference;

/**
 * Row of the prayer alarm settings (xml set_muslim_alarm_ring) that opens a picker and shows the
 * current choice as its detail text.
 */
public class MuslimTextArrowPreference extends TextArrowPreference {
    public MuslimTextArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
