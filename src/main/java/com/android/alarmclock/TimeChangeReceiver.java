/*
 * Broadcast receiver that fans each time change, minute tick or time zone broadcast out to
 * WidgetDataManager's time observers.
 */
package com.android.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

final class TimeChangeReceiver extends BroadcastReceiver {


    TimeChangeReceiver(WidgetDataManager dataManager) {
        this.dataManager = dataManager;
    }

    final WidgetDataManager dataManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each observer gets its own task posted to the manager's main-looper handler, so
        // observers run there in list order rather than inside onReceive.
        for (TimeChangeObserver observer : dataManager.getTimeObservers()) {
            Logger2.d("WidgetDataManager", "CHANGE_TIME observer = " + observer);
            dataManager.getHandler().post(new AnimationTouchHandler(observer, intent));
        }
    }
}
