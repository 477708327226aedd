/*
 * Content observer that reacts when a change notification includes the view's transparent-mode
 * URI. It reads the current transparent mode from DeskUtils, stores it on the
 * DigitalClockScaleView and redraws the view. Callbacks run on the Handler passed to the
 * constructor.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import app.util3.DeskUtils;

import java.util.Collection;

final class DigitalClockScaleObserver extends ContentObserver {

    final DigitalClockScaleView clockView;

    DigitalClockScaleObserver(DigitalClockScaleView view, Handler handler) {
        super(handler);
        this.clockView = view;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void onChange(boolean selfChange, Collection<Uri> collection, int flags) {
        super.onChange(selfChange, collection, flags);
        // This collection overload exists only from API 30, hence the annotation; a null
        // collection or one without that URI is ignored.
        if (collection != null && collection.contains(DigitalClockScaleView.getTransparentModeUri())) {
            int mode = DeskUtils.getTransparentMode();
            // The mode is stored before invalidate so that the redraw uses the new value.
            DigitalClockScaleView.setMode(this.clockView, mode);
            this.clockView.invalidate();
        }
    }
}
