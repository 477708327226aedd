/*
 * Queries a content provider asynchronously for alarm rows whose alarmtype matches the given
 * argument. Each row becomes a PrayerTime (label, hour, minutes), and the list goes to
 * WidgetManager as a success; a null, closed or empty cursor is reported as a query error instead.
 * queryMuslimAlarms stores the context that onQueryComplete later uses, so a second call before
 * the first completes replaces it.
 */
package app.muslim;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.alarmclock.PrayerTime;
import com.android.deskclock.alarmclock.Alarm;

import java.util.ArrayList;

import app.util3.Logger2;
import widget.WidgetManager;

public final class MuslimAlarmQueryHandler extends AsyncQueryHandler {
    private Context context;

    public final void queryMuslimAlarms(Context context, Uri uri, String[] selectionArgs) {
        this.context = context;
        // Token 1 is the only token onQueryComplete accepts. selectionArgs fills the single "?" in
        // the selection, so it needs exactly one element.
        startQuery(1, 0, uri, null, "alarmtype = ?", selectionArgs, null);
    }

    @Override // android.content.AsyncQueryHandler
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Logger2.d("MslBgQyHdl", "onQueryComplete.");
        // The lock is released on every completion, before the token check, so it is released even
        // for unknown tokens and error results.
        WidgetManager.CONTEXT_LOCK.unlock();
        if (token != 1) {
            Logger2.c("MslBgQyHdl", "onQueryComplete, unknown token: " + token);
            return;
        }
        synchronized (this) {
            Logger2.d("MslBgQyHdl", "dealMuslimInfoQueryResult.");
            // A null cursor returns before the try block, so the finally clause does not run and
            // the stored context is not cleared.
            if (cursor == null) {
                WidgetManager.getInstance().dispatchQueryError(this.context);
                return;
            }
            try {
                if (cursor.isClosed() || cursor.getCount() <= 0) {
                    WidgetManager.getInstance().dispatchQueryError(this.context);
                    return;
                }
                ArrayList prayerTimes = new ArrayList();
                while (cursor.moveToNext()) {
                    Alarm alarm = new Alarm(cursor);
                    prayerTimes.add(new PrayerTime(alarm.getLabel(), alarm.getHour(), alarm.getMinutes()));
                }
                Logger2.d("MslBgQyHdl", "muslims clocks: " + prayerTimes.toString());
                WidgetManager.getInstance().dispatchQuerySuccess(prayerTimes);
            } finally {
                // Runs on every path inside the try block, including the closed or zero-row error
                // return. For example, a cursor with 0 rows triggers dispatchQueryError, and then
                // the cursor is closed and the context is nulled.
                cursor.close();
                this.context = null;
            }
        }
    }

    public MuslimAlarmQueryHandler(ContentResolver cr) {
        super(cr);
    }
}
