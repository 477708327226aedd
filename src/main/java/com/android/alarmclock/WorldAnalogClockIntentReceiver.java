/*
 * Broadcast receiver that passes every intent it receives to WorldAnalogClock.handleIntent for its
 * clock, and ignores the supplied context.
 */
package com.android.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WorldAnalogClockIntentReceiver extends BroadcastReceiver {
    final WorldAnalogClock clock;

    WorldAnalogClockIntentReceiver(WorldAnalogClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WorldAnalogClock.handleIntent(this.clock, intent);
    }
}
