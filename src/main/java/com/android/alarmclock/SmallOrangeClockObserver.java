/*
 * Content observer that redraws a SmallOrangeDigitalClockHourMinuteView when the URIs of a change
 * include that view's transparent-mode URI; it stores no state and only invalidates.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import java.util.Collection;

final class SmallOrangeClockObserver extends ContentObserver {

    final SmallOrangeDigitalClockHourMinuteView clockView;

    SmallOrangeClockObserver(SmallOrangeDigitalClockHourMinuteView view, Handler handler) {
        super(handler);
        this.clockView = view;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void onChange(boolean selfChange, Collection<Uri> collection, int flags) {
        super.onChange(selfChange, collection, flags);
        // API 30 collection overload; a null collection or unrelated URIs cause no redraw.
        if (collection != null && collection.contains(SmallOrangeDigitalClockHourMinuteView.getTransparentModeUri())) {
            clockView.invalidate();
        }
    }
}
