/*
 * Content observer that asks WidgetManager to refresh the widgets, using the provider's context,
 * whenever an observed setting changes. The changed URI is not inspected.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.os.Handler;

import widget.WidgetManager;

final class MuslimSettingsObserver extends ContentObserver {
    MuslimSettingsObserver(MuslimAppWidgetProviderLite providerLite, Handler handler) {
        super(handler);
        this.providerLite = providerLite;
    }

    final MuslimAppWidgetProviderLite providerLite;
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        WidgetManager.getInstance().sendRefresh(MuslimAppWidgetProviderLite.getContext(providerLite));
    }
}
