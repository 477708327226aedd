/*
 * Fills every analog clock widget instance with the analog layout whenever the host asks for an
 * update.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.hihonor.deskclock.R;

/**
 * This class provide the analog clock widget.
 */
public class AnalogAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Update each of the widgets with the analog clock layout
        for (int appWidgetId : appWidgetIds) {
            // A null context or manager skips every id without an error, and an empty id array
            // updates nothing.
            if (context != null && appWidgetManager != null) {
                // A new RemoteViews is built for each id; it holds only the layout, with no
                // further view changes.
                RemoteViews layout = new RemoteViews(context.getPackageName(),
                        R.layout.analog_appwidget);
                appWidgetManager.updateAppWidget(appWidgetId, layout);
            }
        }
    }
}
