package com.android.alarmclock;

import android.database.Cursor;

/**
 * The two cities of one world clock widget: a time zone id and a city index each, read from the
 * widgets table. A config built with no row has all four values null, which the widget shows as
 * the device zone.
 */
public final class WorldClockConfig {
    private String firstTimeZone;
    private String secondTimeZone;
    private String firstCityName;
    private String secondCityName;

    public WorldClockConfig() {
    }

    /**
     * The cursor must be positioned on a widgets row.
     */
    WorldClockConfig(Cursor cursor) {
        firstTimeZone = cursor.getString(cursor.getColumnIndex("first_timezone"));
        secondTimeZone = cursor.getString(cursor.getColumnIndex("second_timezone"));
        firstCityName = cursor.getString(cursor.getColumnIndex("first_index"));
        secondCityName = cursor.getString(cursor.getColumnIndex("second_index"));
    }

    public String getFirstTimeZone() {
        return firstTimeZone;
    }

    public String getSecondTimeZone() {
        return secondTimeZone;
    }

    /**
     * The first city's index (for example "Europe/London_London_United Kingdom"), the key under
     * which CityNameHelper keeps its display name.
     */
    public String getFirstCityName() {
        return firstCityName;
    }

    public String getSecondCityName() {
        return secondCityName;
    }
}
