/*
 * Declares one readiness check, isReady, for implementing classes to answer.
 */
package com.android.deskclock.alarmclock;

public interface ScrollableChild {
    boolean isReady();
}
