/*
 * Empty interface that declares no methods, so implementers take on no behaviour.
 */
package com.android.deskclock.alarmclock;

public interface AlarmSetCallback {
}
