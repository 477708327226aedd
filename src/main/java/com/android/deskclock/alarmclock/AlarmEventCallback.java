/*
 * Empty marker interface that declares no methods for implementers to supply.
 */
package com.android.deskclock.alarmclock;

public interface AlarmEventCallback {

}
