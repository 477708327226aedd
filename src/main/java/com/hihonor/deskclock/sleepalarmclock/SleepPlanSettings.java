/*
 * Mutable holder for silent, vibrate and ring duration values, which start as false, false and 0.
 */
package com.hihonor.deskclock.sleepalarmclock;

final class SleepPlanSettings {
    boolean silentEnabled;

    boolean vibrateEnabled;

    int ringDuration;

    public SleepPlanSettings() {
    }
}
