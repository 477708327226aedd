/*
 * Loads the alarm list asynchronously and keeps the list view of OutsideScreenClockActivity in
 * step with it. When the query with token 100 completes, the rows become Alarm objects, shift
 * alarms are merged in, and the empty-state view is toggled. The adapter is then created, animated
 * through AlarmDeleteCallback, or refreshed. Row clicks come back through AlarmItemClickListener
 * to handleItemClick, and AlarmDeleteCallback reads the adapter through getAdapter.
 */
package com.android.outscreen.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmSwipeAdapter;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.MuslimAlarmController;
import com.hihonor.android.widget.HwTextView;
import com.hihonor.deskclock.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util3.Logger2;

final class AlarmQueryHandler extends AsyncQueryHandler {
    /**
     * Held weakly; the context for the adapter and for starting activities comes from here.
     */
    private final WeakReference<Activity> activityRef;
    final OutsideScreenClockActivity activity;
    /**
     * Null until the first successful query; whether it is set decides if later results build the
     * adapter or update it.
     */
    private AlarmSwipeAdapter adapter;
    private final HwTextView noAlarmView;

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Results for any other token are ignored.
        if (token == 100) {
            ArrayList alarms;
            // A null or closed cursor only shows the empty view; the adapter and the next alarm
            // time are left as they were.
            if (cursor == null || cursor.isClosed()) {
                Logger2.debug("OutsideScreenClockActivity", "alarm cursor is null.");
                this.noAlarmView.setVisibility(View.VISIBLE);
            } else {
                alarms = new ArrayList();
                // moveToFirst runs only when rows exist, so the do-while never reads from an empty
                // cursor.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        alarms.add(new Alarm(cursor));
                    } while (cursor.moveToNext());
                }
                // Closed here because every Alarm has already been built from it.
                cursor.close();
                Alarms.updateShiftAlarm(Alarms.getShiftAlarmsCursor(DeskClockApplication.getInstance().getContentResolver()), alarms);
                // Checked after updateShiftAlarm so the count reflects its changes.
                if (alarms.size() == 0) {
                    this.noAlarmView.setVisibility(View.VISIBLE);
                } else {
                    this.noAlarmView.setVisibility(View.GONE);
                }
                if (this.adapter == null) {
                    Context context = this.activityRef.get();
                    AlarmItemClickListener alarmItemClickListener = new AlarmItemClickListener(this);
                    boolean isMuslim = OutsideScreenClockActivity.getAlarmType(this.activity) == 1;
                    this.adapter = new AlarmSwipeAdapter(context, alarms, R.layout.alarm_item_out_screen, null, alarmItemClickListener, null, isMuslim);
                    OutsideScreenClockActivity.getListView().setAdapter(this.adapter);
                } else if (this.adapter.getDeleteFlag()) {
                    OutsideScreenClockActivity.getListView().deleteItemsWithAnimator(this.adapter.getDeletItems(), new AlarmDeleteCallback(this, alarms));
                } else {
                    this.adapter.updateData(alarms, OutsideScreenClockActivity.getAlarmType(this.activity) == 1);
                }
                OutsideScreenClockActivity.updateNextAlarmTime();
            }
        }
    }

    AlarmQueryHandler(OutsideScreenClockActivity activity, ContentResolver contentResolver, OutsideScreenClockActivity viewActivity) {
        super(contentResolver);
        this.activity = activity;
        this.activityRef = new WeakReference(viewActivity);
        // viewActivity's layout must already be set, because the empty view is used later without
        // a null check.
        this.noAlarmView = (HwTextView) viewActivity.findViewById(R.id.no_alarm_view);
    }

    public static void handleItemClick(AlarmQueryHandler handler, Alarm alarm, int position) {
        boolean isMuslim;
        // Type 1 opens the prayer alarm settings with the position. Other types open
        // OutsideScreenAlarmActivity with the alarm in the "intent.extra.alarm" extra.
        if (OutsideScreenClockActivity.getAlarmType(handler.activity) == 1) {
            isMuslim = true;
        } else {
            isMuslim = false;
        }
        if (!isMuslim) {
            Intent intent = new Intent(handler.activityRef.get(), OutsideScreenAlarmActivity.class);
            intent.putExtra("intent.extra.alarm", alarm);
            handler.activityRef.get().startActivity(intent);
            return;
        }
        MuslimAlarmController.startMuslimAlarmRingActivity(alarm, position, handler.activityRef.get());
    }

    /**
     * Static accessor used by AlarmDeleteCallback; returns null before the first result.
     */
    static AlarmSwipeAdapter getAdapter(AlarmQueryHandler handler) {
        return handler.adapter;
    }
}
