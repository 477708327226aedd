/*
 * Content observer that redraws a medium digital clock hour and minute view when the transparent
 * mode setting changes.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import java.util.Collection;

final class DigitalClockContentObserver extends ContentObserver {

    final MediumScaleDigitalClockHourMinuteView view;

    DigitalClockContentObserver(MediumScaleDigitalClockHourMinuteView theView, Handler handler) {
        super(handler);
        view = theView;
    }

    /**
     * Only the multi-URI overload from API 30 is overridden. The view is invalidated only when the
     * transparent mode URI is among the changed ones. Other URIs and a null collection are
     * ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
        super.onChange(selfChange, uris, flags);
        if (uris != null && uris.contains(MediumScaleDigitalClockHourMinuteView.getTransparentModeUri())) {
            view.invalidate();
        }
    }
}
