/*
 * Empty marker interface: it declares no methods, so implementing it adds no behavior.
 */
package com.android.deskclock.alarmclock;

public interface AlarmMarker {

}
