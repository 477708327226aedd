/*
 * Watches content changes through the multi-Uri callback. When the reported Uris include
 * WorldAnalogClock's content Uri, it reloads the clock's transparent mode from DeskUtils, tells
 * the clock the time changed, and redraws it.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import app.util3.DeskUtils;

import java.util.Collection;

final class WorldAnalogClockObserver extends ContentObserver {
    final WorldAnalogClock clock;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void onChange(boolean selfChange, Collection<Uri> collection, int flags) {
        super.onChange(selfChange, collection, flags);
        // A null collection, or one without that Uri, leaves the clock untouched; the superclass
        // call still runs first.
        if (collection != null && collection.contains(WorldAnalogClock.getContentUri())) {
            WorldAnalogClock.setTransparentMode(this.clock, DeskUtils.getTransparentMode());
            this.clock.onTimeChanged();
            this.clock.invalidate();
        }
    }

    WorldAnalogClockObserver(WorldAnalogClock clock, Handler handler) {
        super(handler);
        this.clock = clock;
    }
}
