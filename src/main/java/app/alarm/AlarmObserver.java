/*
 * Re-runs the alarm query each time the observed content changes, filtering rows by the alarm type
 * last given to setAlarmType. The same AsyncQueryHandler delivers change notifications and runs
 * the query, so results arrive through its own callbacks.
 */
package app.alarm;

import android.content.AsyncQueryHandler;
import android.database.ContentObserver;

import com.android.deskclock.alarmclock.Alarm;

public final class AlarmObserver extends ContentObserver {
    private final AsyncQueryHandler handler;
    private int alarmType = 0;
    public AlarmObserver(AsyncQueryHandler asyncQueryHandler) {
        super(asyncQueryHandler);
        this.handler = asyncQueryHandler;
    }

    public final void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (this.handler != null) {
            // Query token 100 identifies this query in the handler's callbacks. Type 1 is left in
            // provider order, and any other type is sorted by hour and then minutes, ascending.
            this.handler.startQuery(100, null, Alarm.Columns.CONTENT_URI, null, "alarmtype = ?", new String[]{String.valueOf(this.alarmType)}, this.alarmType == 1 ? null : "hour, minutes ASC");
        }
    }
}
