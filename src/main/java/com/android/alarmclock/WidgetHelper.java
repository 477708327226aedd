package com.android.alarmclock;

import android.content.Context;

import app.worldclock.WidgetColumns;

import java.util.ArrayList;

/**
 * Lookups over the small card widgets.
 */
public final class WidgetHelper {
    private WidgetHelper() {
    }

    /**
     * The ids of the small cards that have a stored city (smallwidgetcard rows).
     */
    public static ArrayList<Integer> getSmallWidgetIds(Context context) {
        return WidgetConfigStore.getWidgetIds(context, WidgetColumns.SMALL_WIDGET_URI);
    }
}
