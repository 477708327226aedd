/*
 * Pairs an alarm with a label string. Both values are set once in the constructor and have no
 * setters, so they are only read afterwards.
 */
package com.android.deskclock.alarmclock;

public final class AlarmLabelPair {
    private Alarm alarm;
    private String label;

    public AlarmLabelPair(Alarm alarm, String label) {
        this.alarm = alarm;
        this.label = label;
    }

    public final Alarm getAlarm() {
        return this.alarm;
    }

    public final String getLabel() {
        return this.label;
    }
}
