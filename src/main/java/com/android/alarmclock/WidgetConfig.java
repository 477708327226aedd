/*
 * Holds one widget's settings: its id and its first timezone and index. It is built either from
 * values or from the current row of a cursor with widget_id, first_timezone and first_index
 * columns, and toContentValues turns the timezone and index back into columns for writing.
 */
package com.android.alarmclock;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public final class WidgetConfig {
    private String firstIndex;
    private String firstTimezone;
    private int widgetId;

    /**
     * Puts first_timezone and first_index only when firstTimezone is non-empty, so a null or empty
     * timezone yields an empty ContentValues. widgetId is never included.
     */
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(this.firstTimezone)) {
            contentValues.put("first_timezone", this.firstTimezone);
            contentValues.put("first_index", this.firstIndex);
        }
        return contentValues;
    }

    public final String getFirstIndex() {
        return this.firstIndex;
    }

    public final String getFirstTimezone() {
        return this.firstTimezone;
    }

    public final int getWidgetId() {
        return this.widgetId;
    }

    public WidgetConfig(int widgetId, String firstTimezone, String firstIndex) {
        this.widgetId = widgetId;
        this.firstTimezone = firstTimezone;
        this.firstIndex = firstIndex;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must move the cursor to a row first.
     */
    public WidgetConfig(Cursor cursor) {
        this.widgetId = cursor.getInt(cursor.getColumnIndex("widget_id"));
        this.firstTimezone = cursor.getString(cursor.getColumnIndex("first_timezone"));
        this.firstIndex = cursor.getString(cursor.getColumnIndex("first_index"));
    }
}
