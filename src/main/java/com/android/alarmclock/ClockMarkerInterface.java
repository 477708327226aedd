/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.android.alarmclock;

public interface ClockMarkerInterface {
}
