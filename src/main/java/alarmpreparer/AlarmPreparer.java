package alarmpreparer;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;

/**
 * Readies an alarm before it is handed to another component (a connected device, a local
 * broadcast): an alarm kept without a time (repeating alarms) gets its next ring time.
 */
public final class AlarmPreparer {
    private AlarmPreparer() {
    }

    public static void prepare(Alarm alarm) {
        if (alarm != null && alarm.getTime() == 0L) {
            alarm.setTime(Alarms.calculateAlarm(alarm));
        }
    }
}
