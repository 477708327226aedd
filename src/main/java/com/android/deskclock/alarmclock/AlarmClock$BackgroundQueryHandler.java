/*
 * Receives the result of the asynchronous alarm query and hands it to the fragment: the cursor
 * becomes mCursor, the alarm count is reported, and updateUi() redraws the list. A cursor that
 * arrives after the fragment has lost its activity, or with a token other than 10001, is closed
 * here, since nothing else takes it.
 */
package com.android.deskclock.alarmclock;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class AlarmClock$BackgroundQueryHandler extends AsyncQueryHandler {
    final AlarmClock alarmClock;

    AlarmClock$BackgroundQueryHandler(AlarmClock clock, ContentResolver resolver) {
        super(resolver);
        alarmClock = clock;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Logger2.d("AlarmClock", "onQueryComplete......");
        if(alarmClock.getActivity() == null) {
            if(cursor != null) {
                cursor.close();
            }
            return;
        }

        if(token != 10001) {
            if(cursor != null) {
                cursor.close();
            }
            return;
        }

        // A null or closed cursor leaves mCursor unchanged, so the list keeps its previous data.
        if(cursor == null || cursor.isClosed()) {
            Logger2.d("AlarmClock", "the alarm cursor has been closed.");
            return;
        }

        alarmClock.mCursor = cursor;
        AlarmReporter.reportIntField(alarmClock.getActivity(), 64, "ALARM_COUNT", alarmClock.mCursor.getCount());
        alarmClock.updateUi();
    }
}
