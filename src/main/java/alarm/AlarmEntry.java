/*
 * Immutable pairing of an Alarm with a long timestamp, both set only in the constructor and read
 * through two getters.
 */
package alarm;

import com.android.deskclock.alarmclock.Alarm;

public final class AlarmEntry {
    private Alarm alarm;
    private long timestamp;

    public AlarmEntry(Alarm alarm2, long timestamp) {
        this.alarm = alarm2;
        this.timestamp = timestamp;
    }

    public final Alarm getAlarm() {
        return this.alarm;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

}
