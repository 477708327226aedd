/*
 * Cancels advance-remind notifications for the entries of an alarm-id-to-time map, taking one key
 * and value per accept call, as Map.forEach passes them. With removeAll set, every entry is
 * cancelled; otherwise only entries whose time is at or before the cutoff are cancelled, so a
 * cutoff of 1000 cancels 900 and 1000 but not 1001.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;

import java.util.function.BiConsumer;

public final class AlarmCutoffConsumer implements BiConsumer {

    public final Context context;
    public final boolean removeAll;
    public final long cutoffTimeMillis;

    public AlarmCutoffConsumer(Context context, long cutoffTimeMillis, boolean removeAll) {
        this.removeAll = removeAll;
        this.context = context;
        this.cutoffTimeMillis = cutoffTimeMillis;
    }

    @Override
    public void accept(Object key, Object value) {
        // Keys must parse as decimal ints, or Integer.parseInt throws NumberFormatException.
        String alarmId = (String) key;
        Long timeMillis = (Long) value;
        if (this.removeAll) {
            MuslimUtils.cancelAdvanceRemindNotification(Integer.parseInt(alarmId), this.context);
        } else if (this.cutoffTimeMillis >= timeMillis.longValue()) {
            MuslimUtils.cancelAdvanceRemindNotification(Integer.parseInt(alarmId), this.context);
        }
    }
}
