package com.android.alarmclock;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import app.util3.Logger2;

import com.android.deskclock.alarmclock.MuslimUtils;

import java.util.Collection;

/**
 * kind selects the behavior: 1 refreshes the Muslim widget layout through MuslimClockService, 0
 * redraws a DigitalClockColonView, and other values only call super.
 */
final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    final Object target;

    @Override
    public void onChange(boolean z) {
        switch (this.kind) {
            case 1:
                super.onChange(z);
                Logger2.debug("MuslimAppWidgetProvider", "MuslimAppWidget update.");
                // For kind 1, every change starts the service in the foreground with the
                // update-layout action.
                MuslimAppWidgetProvider muslimAppWidgetProvider = (MuslimAppWidgetProvider) this.target;
                Intent intent =
                        new Intent(MuslimAppWidgetProvider.getContext(muslimAppWidgetProvider),
                                MuslimClockService.class);
                intent.setAction("com.hihonor.deskclock.muslim_widget_update_layout");
                MuslimUtils.startForegroundServiceSafely(
                        MuslimAppWidgetProvider.getContext(muslimAppWidgetProvider), intent);
                return;
            default:
                super.onChange(z);
                return;
        }
    }

    @Override
    public void onChange(boolean z, Collection collection, int i) {
        switch (this.kind) {
            case 0:
                super.onChange(z, collection, i);
                // The collection may be null; only a change to the transparent-mode Uri redraws.
                if (collection != null && collection
                        .contains(DigitalClockColonView.getTransparentModeUri())) {
                    ((DigitalClockColonView) this.target).invalidate();
                    return;
                }
                return;
            default:
                super.onChange(z, collection, i);
                return;
        }
    }

    public ContentChangeObserver(Object target, Handler handler, int i) {
        super(handler);
        this.kind = i;
        this.target = target;
    }
}
