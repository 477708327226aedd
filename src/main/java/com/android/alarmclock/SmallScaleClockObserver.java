/*
 * Content observer that redraws a SmallScaleDigitalClockHourMinuteView when the URIs of a change
 * include that view's transparent-mode URI; nothing is stored, the view is only invalidated.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import java.util.Collection;

final class SmallScaleClockObserver extends ContentObserver {

    final SmallScaleDigitalClockHourMinuteView clockView;

    SmallScaleClockObserver(SmallScaleDigitalClockHourMinuteView view, Handler handler) {
        super(handler);
        this.clockView = view;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void onChange(boolean selfChange, Collection<Uri> collection, int flags) {
        super.onChange(selfChange, collection, flags);
        // API 30 collection overload; a null collection or unrelated URIs leave the view
        // untouched.
        if (collection != null && collection.contains(SmallScaleDigitalClockHourMinuteView.getTransparentModeUri())) {
            clockView.invalidate();
        }
    }
}
