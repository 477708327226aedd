package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * On/off row of the repeat screen (skip public holidays). It is not persisted; the screen reads
 * its state and writes it into the alarm.
 */
public class HwSwitchPreference extends SwitchPreference {
    public HwSwitchPreference(Context context) {
        super(context);
        setPersistent(false);
    }

    public HwSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
    }
}
