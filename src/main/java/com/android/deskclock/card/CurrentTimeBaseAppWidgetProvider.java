/*
 * Widget provider that gives every placed clock widget the same tap action: it opens the app's
 * MAIN activity with an isClockWidget extra set to true. Subclasses choose the layout, the
 * clickable view and the log tag through three overridable getters. onUpdate reads these getters
 * for each widget id.
 */
package com.android.deskclock.card;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

public class CurrentTimeBaseAppWidgetProvider extends AppWidgetProvider {
    /**
     * Default log tag; subclasses can return their own through getLogTag.
     */
    protected String widgetTag = "CurrentTimeBaseAppWidgetProvider";

    protected int getClickViewId() {
        return R.id.mini_card;
    }

    protected int getLayoutId() {
        return R.layout.minicard_appwidget;
    }

    protected String getLogTag() {
        return widgetTag;
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger2.debug(getLogTag(), "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            Logger2.d(getLogTag(), " updateAppWidget appWidgetId " + appWidgetId);
            // A null context or manager skips that widget instead of throwing.
            if (context != null && appWidgetManager != null) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setFlags(0x10000000);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("isClockWidget", true);
                    // With request code 0 and FLAG_UPDATE_CURRENT, all widgets share one
                    // PendingIntent, and each update refreshes its extras. FLAG_IMMUTABLE stops
                    // the holder from filling in the intent.
                    PendingIntent activity = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(getClickViewId(), activity);
                } catch (ActivityNotFoundException unused) {
                    Logger2.error(getLogTag(), "initOnClick ActivityNotFoundException");
                }
                // The update is sent even when the click setup failed, so the layout still
                // appears, only without a tap action.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}
