/*
 * Broadcast receiver that serves two owners, chosen by mode. Mode 0 forwards TIME_TICK broadcasts
 * to SetAlarm.onTimeTick on the target. Any other mode cancels a snooze on the target
 * SnoozeNotificationService when a "snooze_cancel" action arrives. Other actions are ignored in
 * both modes, and the target is cast without a check, so it must be the type its mode expects.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.util3.Logger2;

final class AlarmBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    final ContextWrapper target;

    public AlarmBroadcastReceiver(ContextWrapper target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Mode 0 drops the broadcast silently when the intent or the context is null.
                if (intent != null && context != null) {
                    if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                        SetAlarm.onTimeTick((SetAlarm) target);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (intent != null && intent.getAction() != null) {
                    if ("snooze_cancel".equals(intent.getAction())) {
                        // When the broadcast carries no snooze_id extra, -1 is passed to
                        // cancelSnooze unchanged.
                        int intExtra = intent.getIntExtra("snooze_id", -1);
                        Logger2.d("SnoozeNotificationService", "cancel snooze alarm, id: " + intExtra);
                        ((SnoozeNotificationService) target).cancelSnooze(intExtra);
                        return;
                    }
                    return;
                }
                Logger2.d("SnoozeNotificationService",
                    "broadcastReceiver->OnReceive : maybe intent is null or action is null.");
                return;
        }
    }
}
