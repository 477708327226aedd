/*
 * Broadcast receiver that passes every intent it receives to WorldAnalogClock.handleIntent for the
 * clock it was created with, and ignores the supplied context.
 */
package com.android.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WorldAnalogClockBroadcastReceiver extends BroadcastReceiver {
    final WorldAnalogClock clock;

    WorldAnalogClockBroadcastReceiver(WorldAnalogClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WorldAnalogClock.handleIntent(clock, intent);
    }
}
