package com.android.alarmclock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import app.util3.Logger2;
import app.worldclock.WidgetColumns;

import java.util.ArrayList;

/**
 * Stores the city configs of the widgets, one row per widget id, through the app's provider:
 * world clock widgets in widgets, medium cards in mediumwidgetcard and small cards in
 * smallwidgetcard. Reads return null (or empty) when the row is missing or the query fails.
 */
public final class WidgetConfigStore {
    private static final String TAG = "WidgetConfigStore";

    private static final String WHERE_WIDGET_ID = "widget_id=?";

    private WidgetConfigStore() {
    }

    private static Cursor queryRow(Context context, Uri table, int widgetId) {
        try {
            return context.getContentResolver().query(table, null, WHERE_WIDGET_ID,
                    new String[]{String.valueOf(widgetId)}, null);
        } catch (SQLException | IllegalStateException | SecurityException e) {
            Logger2.warn(TAG, "query " + table + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the widget's row: the row is updated when it exists, inserted otherwise.
     */
    private static void saveRow(Context context, Uri table, int widgetId, ContentValues values) {
        if (context == null) {
            return;
        }
        values.put("widget_id", widgetId);
        ContentResolver resolver = context.getContentResolver();
        try {
            int count = resolver.update(table, values, WHERE_WIDGET_ID,
                    new String[]{String.valueOf(widgetId)});
            if (count == 0) {
                resolver.insert(table, values);
            }
        } catch (SQLException | IllegalStateException | SecurityException e) {
            Logger2.warn(TAG, "save " + table + " failed: " + e.getMessage());
        }
    }

    /**
     * Deletes the widget's row from the table.
     */
    public static void deleteConfig(Context context, Uri table, int widgetId) {
        if (context == null) {
            return;
        }
        try {
            context.getContentResolver().delete(table, WHERE_WIDGET_ID,
                    new String[]{String.valueOf(widgetId)});
        } catch (SQLException | IllegalStateException | SecurityException e) {
            Logger2.warn(TAG, "delete " + table + " failed: " + e.getMessage());
        }
    }

    /**
     * The widget ids that have a row in the table, in row order; empty when the query fails.
     */
    public static ArrayList<Integer> getWidgetIds(Context context, Uri table) {
        ArrayList<Integer> widgetIds = new ArrayList<>(4);
        if (context == null) {
            return widgetIds;
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(table, new String[]{"widget_id"}, null,
                    null, null);
        } catch (SQLException | IllegalStateException | SecurityException e) {
            Logger2.warn(TAG, "getWidgetIds " + table + " failed: " + e.getMessage());
            return widgetIds;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    widgetIds.add(cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        return widgetIds;
    }

    /**
     * The world clock widget's two cities, or null when it has none stored.
     */
    public static WorldClockConfig getConfig(int widgetId, Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = queryRow(context, WidgetColumns.WIDGETS_URI, widgetId);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new WorldClockConfig(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The world clock widget's two city indexes, first and second; "" for each when none is
     * stored.
     */
    public static String[] getCityNames(int widgetId, Context context) {
        String[] cityNames = new String[]{"", ""};
        WorldClockConfig config = getConfig(widgetId, context);
        if (config != null) {
            cityNames[0] = config.getFirstCityName() == null ? "" : config.getFirstCityName();
            cityNames[1] = config.getSecondCityName() == null ? "" : config.getSecondCityName();
        }
        return cityNames;
    }

    /**
     * Deletes the world clock widget's row.
     */
    public static void deleteConfig(int widgetId, Context context) {
        deleteConfig(context, WidgetColumns.WIDGETS_URI, widgetId);
    }

    /**
     * Saves the medium card's four cities under its widget id.
     */
    public static void saveConfig(Context context, WidgetCityConfig config) {
        if (config != null) {
            saveRow(context, WidgetColumns.MEDIUM_WIDGET_URI, config.getWidgetId(),
                    config.toContentValues());
        }
    }

    /**
     * The medium card's four cities, or null when none are stored.
     */
    public static WidgetCityConfig loadConfig(int widgetId, Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = queryRow(context, WidgetColumns.MEDIUM_WIDGET_URI, widgetId);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new WidgetCityConfig(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the small card's city under its widget id. A config without a time zone is not
     * saved.
     */
    public static void saveConfig(Context context, WidgetConfig config) {
        if (config == null) {
            return;
        }
        ContentValues values = config.toContentValues();
        if (values.size() > 0) {
            saveRow(context, WidgetColumns.SMALL_WIDGET_URI, config.getWidgetId(), values);
        }
    }

    /**
     * The small card's city, or null when none is stored.
     */
    public static WidgetConfig loadSmallConfig(int widgetId, Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = queryRow(context, WidgetColumns.SMALL_WIDGET_URI, widgetId);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new WidgetConfig(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
