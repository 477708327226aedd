// Stand-in for the health service app's sleep plan provider (authority com.hihonor.fitness.healthservice.provider.SleepPlanProvider), which no registry serves.
package com.hihonor.fitness.healthservice.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one sleep plan in a database of its own. The plan arrives whole as the JSON text
 * "sleep_plan_data" inserted into table_sleep_plan_config and replaces the stored config, periods
 * and do-not-disturb row; the tables are then read back row by row. Holiday data is kept as the
 * JSON text it was sent as. A failed insert answers null (delete -1), and table_get_error_code then
 * gives the reason; -1 means none.
 */
public class SleepPlanProvider extends ContentProvider {

    private static final String AUTHORITY = "com.hihonor.fitness.healthservice.provider.SleepPlanProvider";

    private static final String CONFIG = "table_sleep_plan_config";
    private static final String PERIOD = "table_sleep_plan_period";
    private static final String SYSTEM_ABILITY = "table_system_ability";
    private static final String NOT_DISTURB = "table_not_disturb_config";
    private static final String ERROR_CODE = "table_get_error_code";
    private static final String HOLIDAY = "table_holiday_data";

    /** Error codes of this stand-in: the JSON text was missing or could not be read. */
    private static final int ERROR_BAD_DATA = 1021;

    private static final String[] TABLES = {CONFIG, PERIOD, SYSTEM_ABILITY, NOT_DISTURB, ERROR_CODE, HOLIDAY};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private HostDatabase database;

    private volatile int lastError = -1;

    @Override
    public boolean onCreate() {
        database = new HostDatabase(getContext());
        return true;
    }

    private static String table(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[code];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = table(uri);
        if (ERROR_CODE.equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"error_code"});
            cursor.addRow(new Object[]{lastError});
            return cursor;
        }
        if (SYSTEM_ABILITY.equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"support_do_not_disturb",
                "support_circadian_night_display", "support_sleep_screen_show", "support_desk_clock"});
            cursor.addRow(new Object[]{1, 1, 1, 1});
            return cursor;
        }
        SQLiteDatabase db = database.getReadableDatabase();
        if (NOT_DISTURB.equals(table)) {
            Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            if (cursor.getCount() > 0) {
                return cursor;
            }
            cursor.close();
            // Nothing sent yet: the system's own setting, calls allowed and repeated calls off.
            MatrixCursor defaults = new MatrixCursor(new String[]{"allow_interruptions_calls_config",
                "repeated_call_switch"});
            defaults.addRow(new Object[]{1, 0});
            return defaults;
        }
        return db.query(table, projection, selection, selectionArgs, null, null,
                sortOrder != null || !PERIOD.equals(table) ? sortOrder : "day_of_week ASC");
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        try {
            if (CONFIG.equals(table)) {
                savePlan(new JSONObject(values.getAsString("sleep_plan_data")));
            } else if (HOLIDAY.equals(table)) {
                String holidays = new JSONArray(values.getAsString("holiday_data")).toString();
                SQLiteDatabase db = database.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.delete(HOLIDAY, null, null);
                    ContentValues row = new ContentValues();
                    row.put("holiday_data", holidays);
                    db.insert(HOLIDAY, null, row);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                throw new IllegalArgumentException("Read-only URI " + uri);
            }
        } catch (JSONException | NullPointerException e) {
            lastError = ERROR_BAD_DATA;
            return null;
        }
        lastError = -1;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, 1);
    }

    private void savePlan(JSONObject plan) throws JSONException {
        JSONObject config = plan.getJSONObject("sleepPlanConfigData");
        JSONArray periods = plan.optJSONArray("sleepPlanPeriodData");
        JSONObject notDisturb = plan.optJSONObject("notDisturbCfg");
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(CONFIG, null, null);
            db.delete(PERIOD, null, null);
            db.delete(NOT_DISTURB, null, null);
            ContentValues row = new ContentValues();
            row.put("update_time", config.optLong("updateTime", System.currentTimeMillis()));
            row.put("data_source_from", config.optInt("dataSourceFrom"));
            row.put("sleep_aid_duration", config.optInt("sleepAidDuration"));
            row.put("sleep_plan_switch", config.optInt("sleepPlanSwitch"));
            row.put("sleep_goal", config.optInt("sleepGoal", 30));
            row.put("sleep_music_id", config.optString("sleepMusicIds", ""));
            row.put("sleep_reminder_switch", config.optInt("sleepReminderSwitch"));
            row.put("associated_do_not_disturb_switch", config.optInt("associatedDoNotDisturbSwitch"));
            row.put("associated_circadian_night_display_switch",
                    config.optInt("associatedCircadianNightDisplaySwitch"));
            row.put("associated_sleep_screen_show_switch", config.optInt("associatedSleepScreenShowSwitch"));
            db.insert(CONFIG, null, row);
            for (int i = 0; periods != null && i < periods.length(); i++) {
                JSONObject period = periods.getJSONObject(i);
                row = new ContentValues();
                row.put("day_of_week", period.optInt("dayOfWeek"));
                row.put("sleep_name", period.optLong("sleepTime"));
                row.put("wake_time", period.optLong("wakeTime"));
                row.put("wake_up_alarm_switch", period.optInt("wakeupAlarmSwitch"));
                row.put("alarm_uri", period.optString("alarmUri", ""));
                row.put("alarm_duration", period.optInt("alarmDuration", 1));
                row.put("alarm_repeat_times", period.optInt("alarmRepeatTimes", 1));
                row.put("alarm_gap_duration", period.optInt("alarmGapDuration", 5));
                row.put("alarm_vibrate_type", period.optString("alarmVibrateType", ""));
                row.put("skip_holiday_switch", period.optInt("skipHolidaySwitch"));
                db.insert(PERIOD, null, row);
            }
            if (notDisturb != null) {
                row = new ContentValues();
                row.put("allow_interruptions_calls_config", notDisturb.optInt("allowInterruptionsCallsConfig", 1));
                row.put("repeated_call_switch", notDisturb.optInt("repeatedCallSwitch"));
                db.insert(NOT_DISTURB, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deleting the config removes the whole plan and answers how many configs were removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!CONFIG.equals(table(uri))) {
            return -1;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        int rows;
        db.beginTransaction();
        try {
            rows = db.delete(CONFIG, null, null);
            db.delete(PERIOD, null, null);
            db.delete(NOT_DISTURB, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        lastError = -1;
        notifyChange(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /** The host's own database: the plan's tables under the provider's table names. */
    private static final class HostDatabase extends SQLiteOpenHelper {
        HostDatabase(Context context) {
            super(context, "health_sleep_plan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + CONFIG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " update_time INTEGER, data_source_from INTEGER, sleep_aid_duration INTEGER,"
                    + " sleep_plan_switch INTEGER, sleep_goal INTEGER, sleep_music_id TEXT,"
                    + " sleep_reminder_switch INTEGER, associated_do_not_disturb_switch INTEGER,"
                    + " associated_circadian_night_display_switch INTEGER,"
                    + " associated_sleep_screen_show_switch INTEGER)");
            db.execSQL("CREATE TABLE " + PERIOD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " day_of_week INTEGER, sleep_name INTEGER, wake_time INTEGER,"
                    + " wake_up_alarm_switch INTEGER, alarm_uri TEXT, alarm_duration INTEGER,"
                    + " alarm_repeat_times INTEGER, alarm_gap_duration INTEGER, alarm_vibrate_type TEXT,"
                    + " skip_holiday_switch INTEGER)");
            db.execSQL("CREATE TABLE " + NOT_DISTURB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " allow_interruptions_calls_config INTEGER, repeated_call_switch INTEGER)");
            db.execSQL("CREATE TABLE " + HOLIDAY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " holiday_data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
