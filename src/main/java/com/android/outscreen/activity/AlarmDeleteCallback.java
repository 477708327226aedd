/*
 * Drives the animated row removal that AlarmQueryHandler starts when the adapter has items marked
 * for deletion. It maps adapter positions to list rows and, once the animation is done, pushes the
 * newly queried alarms into the adapter.
 */
package com.android.outscreen.activity;

import android.view.View;

import com.hihonor.android.widget.ListView;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

import java.util.ArrayList;

final class AlarmDeleteCallback implements ListView.DeleteAnimatorCallback {
    final AlarmQueryHandler handler;
    final ArrayList alarms;

    AlarmDeleteCallback(AlarmQueryHandler handler, ArrayList alarms) {
        this.handler = handler;
        this.alarms = alarms;
    }

    /**
     * Adds the list's header count to the adapter position; for example, adapter position 2 with
     * one header gives list row 3.
     */
    public final int getItemPosition(Object item) {
        return AlarmQueryHandler.getAdapter(this.handler).getItemPosition(item) + OutsideScreenClockActivity.getListView().getHeaderViewsCount();
    }

    public final void notifyDataSetChanged() {
        AlarmQueryHandler.getAdapter(this.handler).updateData(this.alarms, OutsideScreenClockActivity.getAlarmType(this.handler.activity) == 1);
    }

    /**
     * Clears the pending deletions whatever the value of isSuccess.
     */
    public final void notifyResult(boolean isSuccess) {
        AlarmQueryHandler.getAdapter(this.handler).getDeletItems().clear();
    }

    public final void remove(Object item) {
        // Subtracts the first visible row to get a child index; for example, row 3 with row 1
        // first visible gives child 2. A swipe layout found there is closed.
        View childAt = OutsideScreenClockActivity.getListView().getChildAt(getItemPosition(item) - OutsideScreenClockActivity.getListView().getFirstVisiblePosition());
        if (childAt instanceof HnSwipeLayout) {
            ((HnSwipeLayout) childAt).close(false, true);
        }
    }
}
