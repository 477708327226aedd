/*
 * Public interface that declares no methods or constants.
 */
package com.android.deskclock.alarmclock;

public interface MonthViewFactory {
}
