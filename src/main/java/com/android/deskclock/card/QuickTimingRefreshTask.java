package com.android.deskclock.card;

import android.content.Context;
import android.content.SharedPreferences;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Starts the timer that the quick timer widget asked for, after onReceive has switched the widget
 * to its controls. Actions 1 to 3 are the widget's three quick timers (stored in seconds, 60, 300
 * and 900 by default); action 4 is a start sent by the timer screens, which have already stored
 * the duration as leaveTime.
 */
final class QuickTimingRefreshTask implements Runnable {
    final QuickTimingAppWidgetProvider provider;

    QuickTimingRefreshTask(QuickTimingAppWidgetProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        QuickTimingAppWidgetProvider provider = this.provider;
        Context context = QuickTimingAppWidgetProvider.getContext(provider);
        if (context == null) {
            return;
        }
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(context, "timer");
        long millis;
        switch (provider.pendingAction) {
            case 1:
                millis = preferences.getLong("quick_timer_one", 60L) * 1000L;
                break;
            case 2:
                millis = preferences.getLong("quick_timer_two", 300L) * 1000L;
                break;
            case 3:
                millis = preferences.getLong("quick_timer_three", 900L) * 1000L;
                break;
            case 4:
                millis = preferences.getLong("leaveTime", 0L);
                break;
            default:
                return;
        }
        Logger2.debug("QTimAppWgtPvd", "refresh task: action = " + provider.pendingAction
                + ", fromCard = " + QuickTimingAppWidgetProvider.isStartedFromCard(provider) + ", time = " + millis);
        provider.pendingAction = 0;
        if (millis > 0L) {
            QuickTimingAppWidgetProvider.startQuickTimer(provider, context, millis);
        }
    }
}
