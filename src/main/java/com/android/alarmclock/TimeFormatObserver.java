/*
 * Content observer shared by two owners and switched on mode. In mode 1, the single-argument
 * onChange refreshes a MuslimClockService's clocks when the 24-hour setting has flipped. In mode
 * 0, the URI-collection onChange refreshes a DigitalClockDate when its transparent-mode URI is
 * among the changes. The owner is held as Object and cast to the type that the mode implies, so an
 * owner that doesn't match its mode throws ClassCastException.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateFormat;

import java.util.Collection;

final class TimeFormatObserver extends ContentObserver {

    public final int mode;
    final Object owner;

    @Override
    public void onChange(boolean selfChange) {
        switch (mode) {
            case 1:
                MuslimClockService muslimClockService = (MuslimClockService) owner;
                boolean is24Hour = DateFormat.is24HourFormat(MuslimClockService.getAppContext(muslimClockService));
                boolean formatChanged;
                // A change counts only when prayer times are already loaded and the current
                // 24-hour setting differs from the last one recorded; with an empty list nothing
                // is refreshed.
                if (MuslimClockService.getPrayerTimes(muslimClockService).size() > 0
                        && MuslimClockService.isLast24HourFormat(muslimClockService) != is24Hour) {
                    formatChanged = true;
                } else {
                    formatChanged = false;
                }
                // Even a real format change is ignored while updates are suspended.
                if (MuslimClockService.isUpdateSuspended(muslimClockService) || !formatChanged) {
                    break;
                }
                MuslimClockService.refreshClocks(muslimClockService);
                break;
            default:
                super.onChange(selfChange);
                break;
        }
    }

    /**
     * mode picks the branch in both onChange methods: owner must be a MuslimClockService for mode
     * 1 and a DigitalClockDate for mode 0.
     */
    public TimeFormatObserver(Object owner, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
        switch (this.mode) {
            case 0:
                super.onChange(selfChange, uris, flags);
                // A null collection or one without the transparent-mode URI does nothing beyond
                // the superclass call.
                if (uris != null) {
                    if (uris.contains(DigitalClockDate.getTransparentModeUri())) {
                        DigitalClockDate.refreshDisplay((DigitalClockDate) this.owner);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onChange(selfChange, uris, flags);
                return;
        }
    }
}
