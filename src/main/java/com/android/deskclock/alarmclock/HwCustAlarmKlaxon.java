/*
 * Default hook that never vibrates: vibrate ignores both arguments and returns false.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.os.Vibrator;

public class HwCustAlarmKlaxon {
    public boolean vibrate(Context context, Vibrator vibrator) {
        return false;
    }
}
