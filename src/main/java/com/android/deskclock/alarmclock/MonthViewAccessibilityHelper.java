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

    public MonthViewAccessibilityHelper(SingleMonthView singleMonthView, SingleMonthView parentHost) {
        super(parentHost);
        this.monthView = singleMonthView;
    }

    @Override
    protected final int getVirtualViewAt(float x, float y) {
        DayItem findDayAtTouch = SingleMonthView.findDayAtPosition(this.monthView, x, y);
        if (findDayAtTouch == null) {
            // Integer.MIN_VALUE is ExploreByTouchHelper's invalid id and means no day lies under
            // the point.
            return Integer.MIN_VALUE;
        }
        SingleMonthView singleMonthView = this.monthView;
        // The point is stored only on a hit. A miss leaves the previously stored point unchanged.
        SingleMonthView.setTouchX(singleMonthView, x);
        SingleMonthView.setTouchY(singleMonthView, y);
        return findDayAtTouch.getVirtualId();
    }

    @Override
    protected final void getVisibleVirtualViews(List<Integer> list) {
        ArrayList listVirtualViews = SingleMonthView.getVirtualViews(this.monthView);
        for (int i = 0; i < listVirtualViews.size(); i++) {
            list.add(Integer.valueOf(((DayItem) listVirtualViews.get(i)).getVirtualId()));
        }
    }

    @Override
    protected final void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {
        DayItem findVirtualViewById = SingleMonthView.findDayById(this.monthView, virtualViewId);
        if (findVirtualViewById != null) {
            event.getText().add(findVirtualViewById.getDescription());
        } else {
            // A blank string keeps the event text non-empty when the id no longer matches any
            // cell.
            event.getText().add(" ");
        }
    }

    @Override
    protected final void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        SingleMonthView singleMonthView = this.monthView;
        DayItem findDay = SingleMonthView.findDayById(singleMonthView, virtualViewId);
        if (findDay != null) {
            node.setText(findDay.getDescription());
            node.setBoundsInParent(findDay.getBounds());
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
            node.setCheckable(true);
            boolean z = true;
            // Only the currently selected day is reported as checked.
            if (SingleMonthView.getSelectedCalendar(singleMonthView).getJulianDay() != findDay.getVirtualId()) {
                z = false;
            }
            node.setChecked(z);
            return;
        }
        // ExploreByTouchHelper requires bounds on every node. Unknown ids get blank text and an
        // empty rect.
        node.setText(" ");
        node.setBoundsInParent(new Rect(0, 0, 0, 0));
    }

    @Override
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        // Only clicks (16, ACTION_CLICK) on ids above 0 are handled. Returning false reports every
        // other action as not handled.
        if (action != 16 || SingleMonthView.getVirtualViews(this.monthView) == null || virtualViewId <= 0) {
            return false;
        }
        SingleMonthView singleMonthView = this.monthView;
        DayItem findVirtualViewById = SingleMonthView.findDayById(singleMonthView, virtualViewId);
        if (findVirtualViewById == null) {
            return false;
        }
        SingleMonthView.performDayClick(singleMonthView, findVirtualViewById);
        return true;
    }
}
