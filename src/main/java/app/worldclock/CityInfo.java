/*
 * Holds one world-clock city as an index, a time-zone ID and a display name, built either from
 * given values or from the current cursor row's city_index and timezone columns.
 */
package app.worldclock;

import android.content.Context;
import android.database.Cursor;

public final class CityInfo {

    private String cityIndex;

    private String timeZone;

    private String cityName;

    public CityInfo(String index, String zoneId, String city) {
        cityIndex = index;
        timeZone = zoneId;
        cityName = city;
    }

    /**
     * When context or cursor is null all three fields stay null; a null index gives an empty name
     * and skips the name lookup.
     */
    public CityInfo(Context context, Cursor cursor) {
        if (context != null && cursor != null) {
            cityIndex = cursor.getString(cursor.getColumnIndex("city_index"));
            timeZone = cursor.getString(cursor.getColumnIndex("timezone"));
            if (cityIndex == null) {
                cityName = "";
            } else {
                cityName = CityNameHelper.getCityName(context, cityIndex);
            }
        }
    }

    public String getCityIndex() {
        return cityIndex;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
