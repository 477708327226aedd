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

/**
 * Loads alarms for the outside-screen clock list and keeps the adapter and the empty-state view in
 * step with each result.
 */
final class AlarmQueryHandler extends AsyncQueryHandler {
    /**
     * Held weakly so the handler does not keep the activity alive. It supplies the adapter context
     * and starts activities.
     */
    private final WeakReference<Activity> activityRef;
    final OutsideScreenClockActivity activity;
    private AlarmSwipeAdapter adapter;
    private final HwTextView noAlarmView;

    @Override
    protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
        // Only results for token 100 are handled, and all others are ignored.
        if (i == 100) {
            ArrayList arrayList;
            View view = this.noAlarmView;
            // A null or closed cursor only shows the empty view, and the adapter keeps its
            // previous rows.
            if (cursor == null || cursor.isClosed()) {
                Logger2.debug("OutsideScreenClockActivity", "alarm cursor is null.");
                view.setVisibility(0);
            } else {
                arrayList = new ArrayList();
                // moveToFirst comes before the do-while so the first row is read. An empty cursor
                // skips the loop and yields an empty list.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        arrayList.add(new Alarm(cursor));
                    } while (cursor.moveToNext());
                }
                // Closed before the shift-alarm update, which reads its own cursor into the same
                // list.
                cursor.close();
                Alarms.updateShiftAlarm(Alarms.getShiftAlarmsCursor(DeskClockApplication.getInstance().getContentResolver()), arrayList);
                // Checked after updateShiftAlarm so the count reflects its changes. 0 is
                // View.VISIBLE and 8 is View.GONE.
                if (arrayList.size() == 0) {
                    view.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
                // The adapter is created on the first result only. Later results either animate
                // pending deletions or replace the data directly.
                if (this.adapter == null) {
                    Context context = this.activityRef.get();
                    AlarmItemClickListener alarmItemClickListener = new AlarmItemClickListener(this);
                    boolean z = OutsideScreenClockActivity.getAlarmType(this.activity) == 1;
                    this.adapter = new AlarmSwipeAdapter(context, arrayList, R.layout.alarm_item_out_screen, null, alarmItemClickListener, null, z);
                    OutsideScreenClockActivity.getListView().setAdapter(this.adapter);
                } else if (this.adapter.getDeleteFlag()) {
                    // The new list reaches the adapter through
                    // AlarmDeleteCallback.notifyDataSetChanged during the animation.
                    OutsideScreenClockActivity.getListView().deleteItemsWithAnimator(this.adapter.getDeletItems(), new AlarmDeleteCallback(this, arrayList));
                } else {
                    this.adapter.updateData(arrayList, OutsideScreenClockActivity.getAlarmType(this.activity) == 1);
                }
                OutsideScreenClockActivity.updateNextAlarmTime();
            }
        }
    }

    /**
     * The first activity is held strongly for type and controller lookups. The second is held
     * weakly and supplies the empty view.
     */
    AlarmQueryHandler(OutsideScreenClockActivity outsideScreenClockActivity, ContentResolver contentResolver, OutsideScreenClockActivity outsideScreenClockActivity2) {
        super(contentResolver);
        this.activity = outsideScreenClockActivity;
        this.activityRef = new WeakReference(outsideScreenClockActivity2);
        this.noAlarmView = (HwTextView) outsideScreenClockActivity2.findViewById(R.id.no_alarm_view);
    }

    public static void handleItemClick(AlarmQueryHandler alarmQueryHandler, Alarm alarm, int i) {
        boolean z;
        // Type 1 opens the prayer alarm settings with the position. Other types open
        // OutsideScreenAlarmActivity with the alarm in the "intent.extra.alarm" extra.
        if (OutsideScreenClockActivity.getAlarmType(alarmQueryHandler.activity) == 1) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            Intent intent = new Intent(alarmQueryHandler.activityRef.get(), OutsideScreenAlarmActivity.class);
            intent.putExtra("intent.extra.alarm", alarm);
            ((Activity) alarmQueryHandler.activityRef.get()).startActivity(intent);
            return;
        }
        MuslimAlarmController.startMuslimAlarmRingActivity(alarm, i, (Activity) alarmQueryHandler.activityRef.get());
    }

    static AlarmSwipeAdapter getAdapter(AlarmQueryHandler alarmQueryHandler) {
        return alarmQueryHandler.adapter;
    }
}
