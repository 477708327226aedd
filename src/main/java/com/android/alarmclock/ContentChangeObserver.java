/*
 * Relays content-change notifications to one of two targets, chosen by kind. With kind 1 the
 * target is a MuslimAppWidgetProvider, and the one-argument onChange asks MuslimClockService to
 * update the Muslim widget layout. With kind 0 the target is a DigitalClockColonView, and the
 * multi-Uri onChange redraws it when the transparent-mode Uri is reported. Every other pairing of
 * kind and callback only calls the superclass.
 */
package com.android.alarmclock;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import app.util3.Logger2;

import com.android.deskclock.alarmclock.MuslimUtils;

import java.util.Collection;

final class ContentChangeObserver extends ContentObserver {
    /**
     * Selects the branch in both onChange methods; it must match the runtime class of target, or
     * the cast in that branch throws ClassCastException.
     */
    public final int kind;
    final Object target;

    @Override
    public void onChange(boolean selfChange) {
        switch (this.kind) {
            case 1:
                super.onChange(selfChange);
                Logger2.debug("MuslimAppWidgetProvider", "MuslimAppWidget update.");
                MuslimAppWidgetProvider muslimAppWidgetProvider = (MuslimAppWidgetProvider) this.target;
                Intent intent =
                        new Intent(MuslimAppWidgetProvider.getContext(muslimAppWidgetProvider),
                                MuslimClockService.class);
                intent.setAction("com.hihonor.deskclock.muslim_widget_update_layout");
                // The Intent carries only the update-layout action; it is started through
                // MuslimUtils with the provider's context, so any widget work happens in
                // MuslimClockService.
                MuslimUtils.startForegroundServiceSafely(
                        MuslimAppWidgetProvider.getContext(muslimAppWidgetProvider), intent);
                return;
            default:
                super.onChange(selfChange);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange, Collection uris, int flags) {
        switch (this.kind) {
            case 0:
                // The superclass's default multi-Uri handler forwards each Uri to the single-Uri
                // overloads and on to the one-argument onChange, which for kind 0 reaches only its
                // default branch.
                super.onChange(selfChange, uris, flags);
                // The uris collection may be null; only a change to the transparent-mode Uri redraws.
                if (uris != null && uris
                        .contains(DigitalClockColonView.getTransparentModeUri())) {
                    ((DigitalClockColonView) this.target).invalidate();
                    return;
                }
                return;
            default:
                super.onChange(selfChange, uris, flags);
                return;
        }
    }

    public ContentChangeObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
    }
}
