/*
 * Declares no methods; implementing it only tags a class with this type.
 */
package com.android.deskclock.alarmclock;

public interface AlarmMarkerInterface {
}
