/*
 * Keeps either a list of alarms or a weak reference to one alarm in a single untyped field, and
 * exposes a lazily created shared instance.
 */
package app.util3;

import com.android.deskclock.alarmclock.Alarm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import loader.AlarmLoadResult;
import util.readonly.AlarmListUtils;

public final class AlarmReferenceHolder {
    private static AlarmReferenceHolder instance;

    // holds a list for builder instances and a weak alarm reference for the singleton
    private Object alarmRef;

    public AlarmReferenceHolder() {
        alarmRef = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls create only one instance. That instance comes from
     * the int constructor, so its field stays null until setAlarm runs.
     */
    public static synchronized AlarmReferenceHolder getInstance() {
        if (instance == null) {
            instance = new AlarmReferenceHolder(0);
        }
        return instance;
    }

    public AlarmLoadResult loadAlarms() {
        return new AlarmLoadResult(AlarmListUtils.readOnlyCopy((ArrayList) alarmRef), null);
    }

    public Alarm getAlarm() {
        WeakReference<Alarm> alarmWeakRef = (WeakReference<Alarm>) alarmRef;
        // Returns null before setAlarm is called and after the alarm has been garbage collected.
        return alarmWeakRef != null ? alarmWeakRef.get() : null;
    }

    public void setAlarm(WeakReference<Alarm> alarm) {
        alarmRef = alarm;
    }

    public AlarmReferenceHolder(int unused) {
    }
}
