package com.android.alarmclock;

import android.content.Context;

import app.worldclock.WidgetColumns;

import java.util.ArrayList;

/**
 * Lookups over the medium card widgets.
 */
public final class AlarmWidgetUtils {
    private AlarmWidgetUtils() {
    }

    /**
     * The ids of the medium cards that have stored cities (mediumwidgetcard rows).
     */
    public static ArrayList<Integer> getMediumWidgetIds(Context context) {
        return WidgetConfigStore.getWidgetIds(context, WidgetColumns.MEDIUM_WIDGET_URI);
    }
}
