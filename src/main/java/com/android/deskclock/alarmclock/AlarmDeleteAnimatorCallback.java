/*
 * Connects the list's delete animation to the alarm fragment. getItemPosition maps an alarm object
 * to its list row, and remove closes the swipe layout at that row. notifyDataSetChanged reloads
 * the swipe adapter from the current cursor, and notifyResult clears the adapter's set of items
 * being deleted.
 */
package com.android.deskclock.alarmclock;


import android.view.View;

import app.util3.Logger2;
import com.hihonor.android.widget.ListView;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

class AlarmDeleteAnimatorCallback implements ListView.DeleteAnimatorCallback {
    final AlarmClock alarmClock;

    AlarmDeleteAnimatorCallback(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void notifyDataSetChanged() {
        Logger2.c("AlarmClock", "notifyDataSetChanged");
        if(alarmClock.mAdapter != null) {
            ((AlarmSwipeAdapter)alarmClock.mAdapter).updateData(alarmClock.getAlarmsByCursor());
        }
    }

    public void notifyResult(boolean result) {
        if(alarmClock.mAdapter != null) {
            ((AlarmSwipeAdapter)alarmClock.mAdapter).getDeletItems().clear();
        }
    }

    public void remove(Object object) {
        if(alarmClock.mAlarmsList == null) {
            return;
        }

        int pos = this.getItemPosition(object);
        Logger2.d("AlarmClock", "mListDeleteAnimatorCallback pos = " + pos);
        int visibleFrist = alarmClock.mAlarmsList.getFirstVisiblePosition();
        // getChildAt takes an index among the visible children, so the list position is offset by
        // the first visible one. For example, row 7 with row 5 at the top is child 2. A row that
        // is off screen gives null, which the instanceof check skips.
        View itemIndex = alarmClock.mAlarmsList.getChildAt(pos - visibleFrist);
        if(itemIndex instanceof HnSwipeLayout) {
            ((HnSwipeLayout)itemIndex).close(false, true);
        }

        Logger2.c("AlarmClock", "removeItem mItemCount " + alarmClock.mAdapter.getCount());
    }

    @Override  // com.hihonor.android.widget.ListView$DeleteAnimatorCallback
    public int getItemPosition(Object object) {
        if(alarmClock.mAlarmsList == null) {
            return 0;
        }

        if(alarmClock.mAdapter == null) {
            return 0;
        }

        // Header views come before the adapter rows, so the adapter index is shifted by their
        // count: one header and adapter index 3 give list position 4.
        int listViewPosition = alarmClock.mAlarmsList.getHeaderViewsCount();
        if(alarmClock.mAdapter instanceof AlarmSwipeAdapter) {
            listViewPosition += ((AlarmSwipeAdapter)alarmClock.mAdapter).getItemPosition(object);
        }

        return listViewPosition;
    }
}
