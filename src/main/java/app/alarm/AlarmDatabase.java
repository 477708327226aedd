package app.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

import app.util3.Logger2;

/**
 * Opens alarms.db (version 35, the version DeskClockCloneProvider reports). Tables: alarms (the
 * column order is read by index: 0 _id, 9 alert, 10 daysofweektype, 20 iswakealarm,
 * 21 wakedayofweek), shiftalarm (_id, alarm_id, period_date, hour, minutes, state, read by index
 * too), scene (SceneManager), and the world-clock tables locations, widgets, mediumwidgetcard and
 * smallwidgetcard. An upgrade from any older version adds what is missing.
 */
public class AlarmDatabase extends SQLiteOpenHelper {

    private static final String TAG = "AlarmDatabase";

    private static final String DATABASE_NAME = "alarms.db";

    private static final int DATABASE_VERSION = 35;

    /**
     * Element 1 of every TABLES row. createTable writes it out, while onUpgrade starts past it,
     * since SQLite does not allow a PRIMARY KEY column to be added with ALTER TABLE.
     */
    private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT";

    /** Table name, then one "name TYPE" per column in table order. */
    private static final String[][] TABLES = {
        {"alarms", ID,
            "hour INTEGER", "minutes INTEGER", "daysofweek INTEGER", "alarmtime INTEGER",
            "enabled INTEGER", "vibrate INTEGER", "message TEXT", "volume INTEGER", "alert TEXT",
            "daysofweektype INTEGER DEFAULT 0", "daysofweekshow TEXT", "alarmtype INTEGER DEFAULT 0",
            "ringduration INTEGER DEFAULT 5", "snoozeduration INTEGER DEFAULT 10",
            "snoozetimes INTEGER DEFAULT 3", "advanceremindduration INTEGER DEFAULT 0",
            "skipholiday INTEGER DEFAULT 0", "repeattype INTEGER DEFAULT 0", "sleep INTEGER DEFAULT 0",
            "iswakealarm INTEGER DEFAULT 0", "wakedayofweek INTEGER DEFAULT 0",
            "shiftstartdate INTEGER DEFAULT 0", "shiftperiod INTEGER DEFAULT 4",
            "bigweekstart INTEGER DEFAULT 0", "modifyringtone INTEGER DEFAULT 0",
            "yoyomediaenabled INTEGER DEFAULT 0", "isautodelete INTEGER DEFAULT 0",
            "closeonce INTEGER DEFAULT 0", "businesstype TEXT", "businessid TEXT",
            "ringtimes INTEGER DEFAULT 1"},
        {"shiftalarm", ID,
            "alarm_id INTEGER", "period_date INTEGER", "hour INTEGER", "minutes INTEGER",
            "state INTEGER DEFAULT 1"},
        {"scene", ID,
            "op_type TEXT", "action_id TEXT", "trigger_date TEXT", "end_date_time TEXT",
            "task_type INTEGER", "op_action TEXT", "status INTEGER DEFAULT 0", "expired TEXT",
            "receive_task_time INTEGER DEFAULT 0"},
        {"locations", ID,
            "city_index TEXT", "timezone TEXT"},
        {"widgets", ID,
            "widget_id INTEGER", "first_timezone TEXT", "first_index TEXT", "second_timezone TEXT",
            "second_index TEXT"},
        {"mediumwidgetcard", ID,
            "widget_id INTEGER", "first_timezone TEXT", "first_index TEXT", "second_timezone TEXT",
            "second_index TEXT", "third_timezone TEXT", "third_index TEXT", "fourth_timezone TEXT",
            "fourth_index TEXT"},
        {"smallwidgetcard", ID,
            "widget_id INTEGER", "first_timezone TEXT", "first_index TEXT"},
    };

    public AlarmDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        for (String[] table : TABLES) {
            createTable(db, table);
        }
        Logger2.d(TAG, "alarms database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.d(TAG, "upgrade alarms database " + oldVersion + " -> " + newVersion);
        for (String[] table : TABLES) {
            Set<String> columns = getColumns(db, table[0]);
            if (columns.isEmpty()) {
                createTable(db, table);
                continue;
            }
            // Index 0 is the table name and index 1 the _id column, so only the later columns are
            // checked.
            for (int i = 2; i < table.length; i++) {
                // The column name is the text before the first space, e.g. "daysofweektype INTEGER
                // DEFAULT 0" gives "daysofweektype". Every entry must contain a space, or indexOf
                // returns -1 and substring throws.
                String column = table[i].substring(0, table[i].indexOf(' '));
                if (!columns.contains(column)) {
                    // An added column goes to the end of the table, and existing rows take its
                    // DEFAULT, or NULL without one. New columns must therefore be appended at the
                    // end of a TABLES row, or the index-based reads of upgraded and fresh
                    // databases will disagree.
                    db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
                }
            }
        }
    }

    private static void createTable(SQLiteDatabase db, String[] table) {
        // IF NOT EXISTS keeps the call harmless for a table that is already there. For
        // smallwidgetcard it yields "CREATE TABLE IF NOT EXISTS smallwidgetcard (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, widget_id INTEGER, first_timezone TEXT, first_index TEXT)".
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
        for (int i = 1; i < table.length; i++) {
            if (i > 1) {
                sql.append(", ");
            }
            sql.append(table[i]);
        }
        db.execSQL(sql.append(')').toString());
    }

    private static Set<String> getColumns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        // The try-with-resources block closes the cursor even if reading a row throws.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        return columns;
    }
}
