/*
 * Serves six tables through one UriMatcher whose code holds both the table and whether one row is
 * meant. Every operation decodes code / 2 for the table and code % 2 for the row form. Row URIs
 * add "_id=?" to the caller's selection, and the id parsed from the URI is appended to the args.
 * Inserts refuse row URIs. Writes that change rows notify observers of the URI they came in on.
 */
package com.android.deskclock.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.deskclock.alarmclock.Alarm;

import app.alarm.AlarmDatabase;
import app.util3.Logger2;

/***********************************************************
 ** 功能描述: content://com.android.deskclock, the tables of alarms.db in device-protected
 ** storage: alarms, shiftalarm, locations, widgets, mediumwidgetcard, smallwidgetcard; each as
 ** /table and /table/#. The database opens on first use, after MireTiaProvider has moved it.
 ***********************************************************/
public class AlarmProvider extends ContentProvider {

    private static final String TAG = "AlarmProvider";

    private static final String AUTHORITY = "com.android.deskclock";

    /**
     * The index in this array is the table part of every match code. Names go into SQL as they
     * stand through setTables and insert.
     */
    private static final String[] TABLES = {
        "alarms", "shiftalarm", "locations", "widgets", "mediumwidgetcard", "smallwidgetcard"
    };

    /** Codes: 2 * table index for the table, plus 1 for one row of it. */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // For example, "smallwidgetcard" has index 5, so /smallwidgetcard matches 10 and
            // /smallwidgetcard/7 matches 11. Then 11 / 2 = 5 picks the table, and 11 % 2 = 1 marks
            // the row form.
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], 2 * i);
            URI_MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    private AlarmDatabase dbHelper;

    @Override
    public boolean onCreate() {
        // Nothing is opened here, so startup does no disk work.
        return true;
    }

    /**
     * synchronized so concurrent calls build at most one helper. The device-protected context puts
     * the file in storage that is readable before the user unlocks.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            Context context = getContext();
            dbHelper = new AlarmDatabase(context.createDeviceProtectedStorageContext());
        }
        // Reads use the writable database too.
        return dbHelper.getWritableDatabase();
    }

    private static int match(Uri uri) {
        int code = URI_MATCHER.match(uri);
        // NO_MATCH is -1, so an unknown URI throws instead of returning an empty result.
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return code;
    }

    private static String selectionFor(int code, String selection) {
        // Even codes pass the selection through untouched. Odd codes AND the id onto it, so
        // "enabled=1" becomes "(enabled=1) AND (_id=?)", and a null selection becomes just
        // "_id=?".
        return code % 2 == 0 ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
    }

    private static String[] argsFor(int code, Uri uri, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        // The id goes after the caller's args so it fills the last "?", in the same order as the
        // clause from selectionFor. For example, args {"1"} on /alarms/7 become {"1", "7"}.
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int code = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLES[code / 2]);
        Cursor cursor = builder.query(getDatabase(), projection, selectionFor(code, selection),
                argsFor(code, uri, selectionArgs), null, null, sortOrder);
        if (cursor != null) {
            // The cursor is tied to the requested URI, so the notifyChange calls below tell its
            // observers when rows change.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        int code = match(uri);
        // For example, /alarms/3 gives code 1, so the type is "vnd.android.cursor.item/alarms".
        return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + TABLES[code / 2];
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int code = match(uri);
        if (code % 2 != 0) {
            throw new IllegalArgumentException("Cannot insert into URL " + uri);
        }
        String table = TABLES[code / 2];
        // "sleep" and "_id" are nullable, so an empty row can still be inserted.
        long rowId = getDatabase().insert(table, "alarms".equals(table) ? "sleep" : "_id",
                values == null ? new ContentValues() : values);
        // insert returns -1 when the row could not be written. The caller then gets null, and no
        // one is notified.
        if (rowId < 0) {
            Logger2.e(TAG, "insert into " + table + " failed");
            return null;
        }
        // The returned URI is the table URI plus the new row id, while observers hear the table
        // URI.
        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        notifyChange(uri, ContentResolver.NOTIFY_INSERT);
        return newUri;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        int code = match(uri);
        int count = getDatabase().update(TABLES[code / 2], values, selectionFor(code, selection),
                argsFor(code, uri, selectionArgs));
        // Observers hear nothing when no row matched.
        if (count > 0) {
            notifyChange(uri, ContentResolver.NOTIFY_UPDATE);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int code = match(uri);
        int count = getDatabase().delete(TABLES[code / 2], selectionFor(code, selection),
                argsFor(code, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri, ContentResolver.NOTIFY_DELETE);
        }
        return count;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int code = match(uri);
        if (code % 2 != 0) {
            throw new IllegalArgumentException("Cannot insert into URL " + uri);
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // One transaction writes all rows together. A row whose insert returns -1 only goes
        // uncounted and does not stop the others.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(TABLES[code / 2], "_id", row) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            // The whole batch sends a single notification.
            notifyChange(uri, ContentResolver.NOTIFY_INSERT);
        }
        return count;
    }

    /**
     * Shift days belong to their alarm, so observers of the alarms list hear of them too.
     */
    private void notifyChange(Uri uri, int flags) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null, flags);
        // Segment 0 is the table name for both the table and row forms.
        if (uri.getPathSegments().get(0).equals("shiftalarm")) {
            resolver.notifyChange(Alarm.Columns.CONTENT_URI, null, flags);
        }
    }
}
