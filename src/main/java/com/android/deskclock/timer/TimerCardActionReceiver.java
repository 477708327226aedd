/*
 * Turns pause, resume and reset actions from the quick-timing card into TimerService commands,
 * each started as a foreground service with a matching timer action. Pause stores state 2 and the
 * pause moment in the timer preferences before the service starts. Reset clears the service's data
 * first. It then broadcasts reset to the widget provider so the card redraws.
 */
package com.android.deskclock.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.android.deskclock.card.QuickTimingAppWidgetProvider;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class TimerCardActionReceiver extends BroadcastReceiver {
    final TimerService service;

    TimerCardActionReceiver(TimerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or unknown action is ignored.
        if (action != null) {
            Logger2.debug("TimerService", "mBroadcastReceiver, action: " + action);
            if (action.equals("pause")) {
                SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, "timer");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("state", 2);
                // The pause moment uses elapsedRealtime, the same clock the tick task measures the
                // countdown with, so wall-clock changes do not affect it.
                editor.putLong("pauseTime", SystemClock.elapsedRealtime());
                editor.commit();
                Intent serviceintent = new Intent(context, TimerService.class);
                serviceintent.setAction("timer.action.pause");
                // The card's addCardPause flag is forwarded and defaults to false when absent.
                boolean addCardPause = intent.getBooleanExtra("addCardPause", false);
                serviceintent.putExtra("addCardPause", addCardPause);
                context.startForegroundService(serviceintent);
            } else if (action.equals("resume")) {
                Intent resumeIntent = new Intent(context, TimerService.class);
                resumeIntent.setAction("timer.action.resume");
                // from_type tells the service that the resume came from the card.
                resumeIntent.putExtra("from_type", "from_card");
                context.startForegroundService(resumeIntent);
            } else if (action.equals("reset")) {
                TimerService.resetTimerData(service);
                Intent resetIntent = new Intent(context, TimerService.class);
                resetIntent.setAction("timer.action.reset");
                context.startForegroundService(resetIntent);

                Intent refreshWidgetIntent = new Intent(context, QuickTimingAppWidgetProvider.class);
                refreshWidgetIntent.setAction("reset");
                context.sendBroadcast(refreshWidgetIntent);
            }
        }
    }
}
