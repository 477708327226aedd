/*
 * Gives SingleMonthView's day cells to accessibility services through ExploreByTouchHelper. Hit
 * testing, node contents and clicks all look days up in SingleMonthView, by position or by virtual
 * id. A day reads as checked when its id equals the selected calendar's Julian day. The position
 * of a successful touch lookup is stored back on the view.
 */
package com.android.deskclock.alarmclock;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes each DayItem of SingleMonthView as a virtual accessibility node whose id is the cell id.
 */
final class MonthViewAccessibilityHelper extends ExploreByTouchHelper {
    final SingleMonthView monthView;

    /**
     * monthView is queried for days. host is the view that ExploreByTouchHelper attaches to.
     */
    public MonthViewAccessibilityHelper(SingleMonthView monthView, SingleMonthView host) {
        super(host);
        this.monthView = monthView;
    }

    @Override
    protected final int getVirtualViewAt(float x, float y) {
        DayItem day = SingleMonthView.findDayAtPosition(this.monthView, x, y);
        // Integer.MIN_VALUE is ExploreByTouchHelper's invalid id, meaning no cell is under the
        // point. The touch position is stored only on a hit.
        if (day == null) {
            return Integer.MIN_VALUE;
        }
        SingleMonthView.setTouchX(this.monthView, x);
        SingleMonthView.setTouchY(this.monthView, y);
        return day.getVirtualId();
    }

    @Override
    protected final void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // Each day in the view's list is reported, in list order.
        ArrayList days = SingleMonthView.getVirtualViews(this.monthView);
        for (int i = 0; i < days.size(); i++) {
            virtualViewIds.add(Integer.valueOf(((DayItem) days.get(i)).getVirtualId()));
        }
    }

    @Override
    protected final void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {
        DayItem day = SingleMonthView.findDayById(this.monthView, virtualViewId);
        if (day != null) {
            event.getText().add(day.getDescription());
        } else {
            // An unknown id still gets a single space as its text.
            event.getText().add(" ");
        }
    }

    @Override
    protected final void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        DayItem day = SingleMonthView.findDayById(this.monthView, virtualViewId);
        if (day != null) {
            node.setText(day.getDescription());
            node.setBoundsInParent(day.getBounds());
            // SELECT is offered, but onPerformActionForVirtualView acts only on clicks.
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
            node.setCheckable(true);
            boolean checked = true;
            // For example, a cell with id 2460000 is checked only while the selected calendar's
            // Julian day is 2460000.
            if (SingleMonthView.getSelectedCalendar(this.monthView).getJulianDay() != day.getVirtualId()) {
                checked = false;
            }
            node.setChecked(checked);
            return;
        }
        // An unknown id still receives text and empty bounds, because ExploreByTouchHelper rejects
        // a node whose parent bounds were never set.
        node.setText(" ");
        node.setBoundsInParent(new Rect(0, 0, 0, 0));
    }

    @Override
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        // Only clicks (ACTION_CLICK) on ids above 0 are handled. Returning false reports every
        // other action as not handled.
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK || SingleMonthView.getVirtualViews(this.monthView) == null || virtualViewId <= 0) {
            return false;
        }
        DayItem day = SingleMonthView.findDayById(this.monthView, virtualViewId);
        if (day == null) {
            return false;
        }
        // The click goes to the view's own day-click handling and is reported as handled.
        SingleMonthView.performDayClick(this.monthView, day);
        return true;
    }
}
