/*
 * Declares two no-argument callbacks, onShow and onHide, for implementers to react to a view being
 * shown or hidden.
 */
package com.android.deskclock.alarmclock;

interface AlarmViewActions {
    void onShow();

    void onHide();
}
