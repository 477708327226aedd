/*
 * Re-runs the alarm query through startQuery() whenever the observed content changes. The fragment
 * is held weakly, so a collected fragment ends the work with nothing done.
 */
package com.android.deskclock.alarmclock;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class AlarmClock$AlarmContentObserver extends ContentObserver {
    private WeakReference mFragment;

    public AlarmClock$AlarmContentObserver(Handler handler, WeakReference fragment) {
        super(handler);
        this.mFragment = fragment;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AlarmClock ac = (AlarmClock)this.mFragment.get();
        if(ac != null) {
            ac.startQuery();
        }
    }
}
