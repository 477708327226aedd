/*
 * Content provider used only through call(), which redraws one home-screen widget on request. The
 * method name picks the world clock, medium card or small card updater, the widget id comes from
 * the extras, and the result bundle reports success. The query, insert, update, delete and getType
 * methods hold no data: they return null or zero.
 */
package com.android.deskclock.provider;

import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.alarmclock.WorldClockAppWidgetProvider;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.android.deskclock.card.SmallCardAppWidgetProvider;

import app.util3.DeskUtils;
import app.util3.Logger2;

/***********************************************************
 ** 功能描述: 更新窗口小部件
 ***********************************************************/
public class UpdateWidgetProvider extends ContentProvider {

    private static final String TAG = "UpdWgtPvd";

    /**
     * Used both to read the widget id from the incoming extras and to echo it back in the failure
     * bundle.
     */
    private static final String WIDGET_ID = "widget_id";
    private static final String IS_UPDATE_SUCCESS = "is_update_success";

    private static final String UPDATE_WORLD_CLOCK_WIDGET = "updateWorldClockWidget";
    /**
     * This name routes to the medium card widget updater.
     */
    private static final String UPDATE_CLOCK_CARD_WIDGET = "updateMediumCardWidget";

    private static final String UPDATE_SMALL_CARD_WIDGET = "updateSmallCardWidget";

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        super.call(method, arg, extras);
        Context context = getContext();
        if (context == null) {
            // Falls back to the application instance when the provider has no context yet.
            context = DeskClockApplication.getInstance();
        }
        // A missing id in the extras gives widget id 0.
        int widgetId = DeskUtils.getIntFromBundle(0, WIDGET_ID, extras);
        Bundle bundle = new Bundle();
        // Reached only when both the provider context and the application instance are null; the
        // result then reports failure together with the widget id.
        if (context == null) {
            Logger2.warn(TAG, "context is null, can not update widget, widgetId = " + widgetId);
            bundle.putBoolean(IS_UPDATE_SUCCESS, false);
            bundle.putInt(WIDGET_ID, widgetId);
            return bundle;
        }
        Logger2.debug(TAG, "call method " + method + " widgetId= " + widgetId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The three checks are independent ifs. An unknown method name returns an empty bundle
        // with no success flag, which a Bundle.getBoolean reader sees as false.
        if (UPDATE_WORLD_CLOCK_WIDGET.equals(method)) {
            // Each updater is handed the application instance, not the context resolved above,
            // which only feeds the AppWidgetManager.
            WorldClockAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(), appWidgetManager, widgetId);
            bundle.putBoolean(IS_UPDATE_SUCCESS, true);
        }
        if (UPDATE_CLOCK_CARD_WIDGET.equals(method)) {
            MediumCardAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(), appWidgetManager, widgetId );
            bundle.putBoolean(IS_UPDATE_SUCCESS, true);
        }

        if (UPDATE_SMALL_CARD_WIDGET.equals(method)) {
            SmallCardAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(), appWidgetManager, widgetId);
            bundle.putBoolean(IS_UPDATE_SUCCESS, true);
        }
        return bundle;
    }
    @Override
    public final boolean onCreate() {
        Logger2.debug(TAG, "onCreate");
        // Does nothing else at creation; the widget managers are looked up per call.
        return false;
    }

    /**
     * Cursor queries are not served; call() is the only entry point that does work.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
