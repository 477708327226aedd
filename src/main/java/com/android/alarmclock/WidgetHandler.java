/*
 * Handler on a given looper that passes every message to WidgetDataManager.dispatchMessage. The
 * base handleMessage called after it does nothing.
 */
package com.android.alarmclock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WidgetHandler extends Handler {
    WidgetHandler(WidgetDataManager dataManager, Looper looper) {
        super(looper);
        this.dataManager = dataManager;
    }

    final WidgetDataManager dataManager;
    @Override
    public void handleMessage(Message message) {
        dataManager.dispatchMessage(message);
        super.handleMessage(message);
    }
}
