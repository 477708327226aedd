package app.worldclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.icu.text.TimeZoneNames;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * The store of the world clock cities and their names (callers also knew it as CityStore). The
 * chosen cities are the rows of content://com.android.deskclock/locations (city_index, timezone),
 * in _id order. Names are kept by city index in the "timeZone.cfg" preferences, with a second set of
 * default names as a fallback and a memory cache in front. New cities come from the system zone
 * picker, which returns "name", "id" (the time zone) and "unique_id" (the city index, made of the
 * zone, the English city and the English country, such as "Asia/Shanghai_Beijing_China").
 */
public final class CityNameHelper {
    private static final String TAG = "CityNameHelper";

    private static final String PREFS_NAME = "timeZone.cfg";

    private static final String DEFAULT_PREFIX = "default_";

    private static final String ACTION_ZONE_PICKER = "hihonor.intent.action.ZONE_PICKER";

    private static final String[] PROJECTION = {"city_index", "timezone"};

    /**
     * Names by city index, filled by lookups and saves; clearCache empties it when memory runs low.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private CityNameHelper() {
    }

    /**
     * The picker's name as shown in the lists: trimmed, and empty instead of null.
     */
    public static String formatCityName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * The intent of the system zone picker. The arguments (request_type 2 to add a city, 10 to
     * replace one, and request_description) go along as extras; showWhenLocked lets the picker
     * open over the lock screen, as a lock screen widget's configuration needs.
     */
    public static Intent newCitySelectionIntent(Bundle args, boolean showWhenLocked) {
        Intent intent = new Intent(ACTION_ZONE_PICKER);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra("show_when_locked", showWhenLocked);
        return intent;
    }

    /**
     * Opens the zone picker for a result with the given request code; the result reaches the
     * activity's onActivityResult.
     */
    public static void startCitySelection(Activity activity, int requestCode, Bundle args,
            boolean showWhenLocked) {
        if (activity == null) {
            Logger2.e(TAG, "startCitySelection -> activity is null");
            return;
        }
        try {
            activity.startActivityForResult(newCitySelectionIntent(args, showWhenLocked), requestCode);
        } catch (ActivityNotFoundException e) {
            Logger2.e(TAG, "startCitySelection -> no zone picker");
        }
    }

    /**
     * Stores the names by city index and caches them. Null keys and values are skipped.
     */
    public static void saveCityNames(Context context, Map<String, String> names) {
        saveNames(context, names, "");
    }

    /**
     * Stores fallback names, which stay when the current names are removed.
     */
    public static void saveDefaultCityNames(Context context, Map<String, String> names) {
        saveNames(context, names, DEFAULT_PREFIX);
    }

    private static void saveNames(Context context, Map<String, String> names, String prefix) {
        if (names == null || names.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = DeskUtils.getMigratedPreferences(context, PREFS_NAME).edit();
        for (Map.Entry<String, String> entry : names.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            editor.putString(prefix + entry.getKey(), entry.getValue());
            if (prefix.isEmpty()) {
                CACHE.put(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    /**
     * The name of a city: the cached or stored name, else the default name, else the city part of
     * the index ("Asia/Shanghai_Beijing_China" gives "Beijing", a bare zone "America/New_York"
     * gives "New York").
     */
    public static String getCityName(Context context, String cityIndex) {
        if (TextUtils.isEmpty(cityIndex)) {
            return "";
        }
        String name = CACHE.get(cityIndex);
        if (name != null) {
            return name;
        }
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(context, PREFS_NAME);
        name = preferences.getString(cityIndex, null);
        if (TextUtils.isEmpty(name)) {
            name = preferences.getString(DEFAULT_PREFIX + cityIndex, null);
        }
        if (TextUtils.isEmpty(name)) {
            return nameFromIndex(cityIndex);
        }
        CACHE.put(cityIndex, name);
        return name;
    }

    /**
     * Drops the current names of the cities; their default names stay.
     */
    public static void removeCityNames(Context context, String... cityIndexes) {
        if (cityIndexes == null || cityIndexes.length == 0) {
            return;
        }
        SharedPreferences.Editor editor = DeskUtils.getMigratedPreferences(context, PREFS_NAME).edit();
        for (String cityIndex : cityIndexes) {
            if (cityIndex == null) {
                continue;
            }
            editor.remove(cityIndex);
            CACHE.remove(cityIndex);
        }
        editor.apply();
    }

    public static void clearCache() {
        CACHE.clear();
    }

    /**
     * The stored cities with their names looked up again: where the platform knows the city (its
     * English name is the zone's own city), the name comes in the current language; otherwise the
     * stored name stays.
     */
    public static ArrayList<CityInfo> loadCities(Context context) {
        ArrayList<CityInfo> cities = new ArrayList<>();
        Cursor cursor = queryLocations(context);
        if (cursor == null) {
            return cities;
        }
        TimeZoneNames englishNames = TimeZoneNames.getInstance(ULocale.ENGLISH);
        TimeZoneNames localNames = TimeZoneNames.getInstance(ULocale.forLocale(Locale.getDefault()));
        try {
            while (cursor.moveToNext()) {
                String cityIndex = cursor.getString(0);
                String timeZone = cursor.getString(1);
                String name = null;
                if (cityIndex != null && timeZone != null
                        && nameFromIndex(cityIndex).equals(englishNames.getExemplarLocationName(timeZone))) {
                    name = localNames.getExemplarLocationName(timeZone);
                }
                if (TextUtils.isEmpty(name)) {
                    name = getCityName(context, cityIndex);
                }
                cities.add(new CityInfo(cityIndex, timeZone, name));
            }
        } finally {
            cursor.close();
        }
        return cities;
    }

    /**
     * The stored cities with the names that are kept.
     */
    public static ArrayList<CityInfo> loadCachedCities(Context context) {
        ArrayList<CityInfo> cities = new ArrayList<>();
        Cursor cursor = queryLocations(context);
        if (cursor == null) {
            return cities;
        }
        try {
            while (cursor.moveToNext()) {
                cities.add(new CityInfo(context, cursor));
            }
        } finally {
            cursor.close();
        }
        return cities;
    }

    /**
     * Keeps the names of the cities and tells the observers of the locations table, so the lists
     * show them.
     */
    public static void saveCities(Context context, ArrayList<CityInfo> cities) {
        if (context == null || cities == null) {
            return;
        }
        HashMap<String, String> names = new HashMap<>(cities.size());
        for (CityInfo city : cities) {
            names.put(city.getCityIndex(), city.getCityName());
        }
        saveCityNames(context, names);
        context.getContentResolver().notifyChange(LocationColumns.CONTENT_URI, null);
    }

    private static Cursor queryLocations(Context context) {
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            return resolver.query(LocationColumns.CONTENT_URI, PROJECTION, null, null, "_id ASC");
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Logger2.e(TAG, "queryLocations failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A city index has the zone, the city and the country joined by "_"; zones may hold "_"
     * themselves, so the city is the second part from the end.
     */
    private static String nameFromIndex(String cityIndex) {
        String[] parts = cityIndex.split("_");
        if (parts.length >= 3 && !cityIndex.equals(TimeZone.getTimeZone(cityIndex).getID())) {
            return parts[parts.length - 2];
        }
        return cityIndex.substring(cityIndex.lastIndexOf('/') + 1).replace('_', ' ');
    }
}
