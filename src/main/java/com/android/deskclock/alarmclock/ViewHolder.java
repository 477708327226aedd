/*
 * Touch listener that consumes every touch while CalendarPreference.isTouchEnabled returns false.
 * Returning true stops the event, so the view gets touches only while touch is enabled.
 */
package com.android.deskclock.alarmclock;

import android.view.MotionEvent;
import android.view.View;

final class ViewHolder implements View.OnTouchListener {
    final CalendarPreference preference;

    /**
     * The view argument is ignored and not stored.
     */
    ViewHolder(CalendarPreference calendarPreference, View view) {
        this.preference = calendarPreference;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return !CalendarPreference.isTouchEnabled(this.preference);
    }
}
