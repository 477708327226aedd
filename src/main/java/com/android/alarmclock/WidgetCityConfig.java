/*
 * Holds one medium card's nine column values as immutable fields and converts them both ways. The
 * Cursor constructor reads a row by column name, and toContentValues writes the same names back,
 * so both must match the table's columns. WidgetConfigStore.saveConfig hands the values to an
 * update-or-insert keyed on widget_id, and loadConfig builds an instance from the first matching
 * row. Any field is null where the row holds null.
 */
package com.android.alarmclock;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The four cities of one medium card widget, first to fourth: a time zone id and a city index
 * each. One row of the mediumwidgetcard table.
 */
public final class WidgetCityConfig {
    /**
     * WidgetConfigStore matches this against widget_id=? when it saves the row.
     */
    private final int widgetId;
    private final String firstTimeZone;
    private final String secondTimeZone;
    private final String thirdTimeZone;
    private final String fourthTimeZone;
    /**
     * Each index pairs with the time zone of the same ordinal, but the two are kept in separate
     * columns.
     */
    private final String firstCityIndex;
    private final String secondCityIndex;
    private final String thirdCityIndex;
    private final String fourthCityIndex;

    /**
     * All four time zones come first, then all four indexes, not zone and index per city, so
     * arguments swapped between slots still compile.
     */
    public WidgetCityConfig(int widgetId, String firstTimeZone, String secondTimeZone,
            String thirdTimeZone, String fourthTimeZone, String firstCityIndex,
            String secondCityIndex, String thirdCityIndex, String fourthCityIndex) {
        this.widgetId = widgetId;
        this.firstTimeZone = firstTimeZone;
        this.secondTimeZone = secondTimeZone;
        this.thirdTimeZone = thirdTimeZone;
        this.fourthTimeZone = fourthTimeZone;
        this.firstCityIndex = firstCityIndex;
        this.secondCityIndex = secondCityIndex;
        this.thirdCityIndex = thirdCityIndex;
        this.fourthCityIndex = fourthCityIndex;
    }

    /**
     * The cursor must be positioned on a mediumwidgetcard row.
     */
    WidgetCityConfig(Cursor cursor) {
        // Lookups by column name make the table's column order irrelevant, and getString returns
        // null for a null column.
        this(cursor.getInt(cursor.getColumnIndex("widget_id")),
                cursor.getString(cursor.getColumnIndex("first_timezone")),
                cursor.getString(cursor.getColumnIndex("second_timezone")),
                cursor.getString(cursor.getColumnIndex("third_timezone")),
                cursor.getString(cursor.getColumnIndex("fourth_timezone")),
                cursor.getString(cursor.getColumnIndex("first_index")),
                cursor.getString(cursor.getColumnIndex("second_index")),
                cursor.getString(cursor.getColumnIndex("third_index")),
                cursor.getString(cursor.getColumnIndex("fourth_index")));
    }

    /**
     * All nine columns, widget_id included.
     */
    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // WidgetConfigStore.saveRow puts widget_id again with the same id before it writes.
        values.put("widget_id", widgetId);
        values.put("first_timezone", firstTimeZone);
        values.put("second_timezone", secondTimeZone);
        values.put("third_timezone", thirdTimeZone);
        values.put("fourth_timezone", fourthTimeZone);
        values.put("first_index", firstCityIndex);
        values.put("second_index", secondCityIndex);
        values.put("third_index", thirdCityIndex);
        values.put("fourth_index", fourthCityIndex);
        return values;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getFirstTimeZone() {
        return firstTimeZone;
    }

    public String getSecondTimeZone() {
        return secondTimeZone;
    }

    public String getThirdTimeZone() {
        return thirdTimeZone;
    }

    public String getFourthTimeZone() {
        return fourthTimeZone;
    }

    public String getFirstCityIndex() {
        return firstCityIndex;
    }

    public String getSecondCityIndex() {
        return secondCityIndex;
    }

    public String getThirdCityIndex() {
        return thirdCityIndex;
    }

    public String getFourthCityIndex() {
        return fourthCityIndex;
    }
}
