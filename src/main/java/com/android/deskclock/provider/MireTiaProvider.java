/*
 * Content provider that serves one URI, path wakeUpAlarmInfo under the MireTiaProvider authority,
 * backed by the alarms table of the alarm database. Insert and update first rewrite the incoming
 * values through normalizeWakeValues. They then write inside a transaction, notify both the given
 * URI and the alarm list URI, and reschedule the next alert, as delete also does. onCreate must
 * run before any of these, because it builds the dbHelper and preferences they read. Insert also
 * remembers the last inserted values in preferences and, when they change, hands one alarm to the
 * search provider utilities.
 */
package com.android.deskclock.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alarm.AlarmDatabase;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;

import java.util.Calendar;
import java.util.Date;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.SearchProviderUtils;

/***********************************************************
 ** 功能描述: 智慧睡眠健康 配置闹钟用的provider
 ***********************************************************/
public class MireTiaProvider extends ContentProvider {

    /**
     * Shared by getTableName and getType, so both accept exactly the same URIs.
     */
    private static final UriMatcher uriMatcher;
    private static final int WAKE_ALARM_CODE = 1;
    private static final String TAG = "MireTiaProvider";

    static {
        // With a NO_MATCH root, any URI other than the one registered below matches to -1.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 健康 注册存储闹钟数据使用的uri
        uriMatcher.addURI("com.hihonor.deskclock.provider"
                + ".MireTiaProvider", "wakeUpAlarmInfo", WAKE_ALARM_CODE);
    }

    /**
     * Maps the registered URI to the alarms table and any other URI to null, which is passed on
     * unchecked to the database calls.
     */
    private static String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match != WAKE_ALARM_CODE) {
            return null;
        }
        return "alarms";
    }

    // Day bit masks indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first)
    private static final int[] weekDayMasks = { 64, 1, 2, 4, 8, 16, 32 };

    /**
     * Rewrites values in place, and only when the caller sent a wakedayofweek timestamp in
     * milliseconds; otherwise the values are stored as given.
     */
    private static void normalizeWakeValues(ContentValues values) {
        if (values != null && values.containsKey("wakedayofweek")) {
            long time = values.getAsLong("wakedayofweek");
            int dayOfWeek = 0;
            // A zero or negative timestamp skips the calendar lookup and stores a day mask of 0.
            if (time > 0 ) {
                final Calendar c = Calendar.getInstance();
                c.setTime(new Date(time));
                dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                // Calendar numbers days from Sunday = 1, so Sunday maps to index 0 and mask 64,
                // and Wednesday (4) maps to index 3 and mask 4.
                dayOfWeek = weekDayMasks[dayOfWeek - 1];
            }
            values.put("daysofweek", dayOfWeek);
            String vibrateType = values.getAsString("daysofweekshow");
            // True only when vibrate holds the integer 1; a missing or null value, or any other
            // number, counts as off.
            boolean isOpen = Integer.valueOf(1).equals(values.getAsInteger("vibrate"));
            // A caller-supplied type that is accepted by isAlarmVibrateItem is kept as is, even
            // when vibrate is off; only a missing or unknown type is replaced.
            if (TextUtils.isEmpty(vibrateType) || !DeskUtils.isAlarmVibrateItem(vibrateType)) {
                boolean isHwVibrator = DeskUtils.isSupportHwVibrator();
                boolean isUpR = DeskUtils.isVersionUpR();
                boolean isUpgrading = DeskUtils.isVibrateProductUpgrading();
                // All three checks must hold for follow_system_ringtone; failing any one of them
                // gives standard_vibrator.
                if (isHwVibrator && isUpR && !isUpgrading) {
                    vibrateType = "follow_system_ringtone";
                } else {
                    vibrateType = "standard_vibrator";
                }
                // Vibrate off overrides whichever default was just chosen.
                if (!isOpen) {
                    vibrateType = "null_vibrator";
                }
            }
            values.put("daysofweekshow", vibrateType);
            // These three values overwrite anything the caller sent for the same columns.
            values.put("daysofweektype", 3);
            values.put("alarmtime", 0);
            values.put("volume", 3);
            String ringtone = values.getAsString("alert");
            Logger2.debug(TAG, "insert sport alarm alert is empty: " + TextUtils.isEmpty(ringtone));
            // An empty or missing alert becomes silent, so the stored row never carries an empty
            // ringtone.
            values.put("alert", TextUtils.isEmpty(ringtone) ? "silent" : ringtone);
        }
    }
    /**
     * Created in onCreate on the device-protected context on Android N and later; every data
     * method opens its writable database from it.
     */
    private AlarmDatabase dbHelper;
    private Context mContext;

    /**
     * Returns -1 without touching the table when the provider has no context.
     */
    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        Logger2.debug(TAG, "delete a alarm from health to database");
        Context context = getContext();
        if (context == null) {
            return -1;
        }
        if (selectionArgs != null && selectionArgs.length > 0) {
            // A first selection argument of "1" cancels the scheduled wake alarm before the rows
            // go; the same arguments are still bound into the delete's selection.
            if (selectionArgs[0].equals(String.valueOf(1))) {
                Alarms.cancelWakeAlarm(context);
            }
        }
        int delete = 0;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            delete = writableDatabase.delete(getTableName(uri), selection, selectionArgs);
            // Reached only if the delete did not throw; otherwise endTransaction rolls back, the
            // exception is logged, and 0 is returned.
            writableDatabase.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, "delete : can not delete");
        } catch (SQLException e) {
            Logger2.warn(TAG, "delete SQLException");
        } catch (Exception e) {
            Logger2.warn(TAG, "delete Exception");
        } finally {
            writableDatabase.endTransaction();
        }

        // Observers are notified and the next alert recomputed even when no row was deleted.
        context.getContentResolver().notifyChange(uri, null, ContentResolver.NOTIFY_DELETE);
        context.getContentResolver().notifyChange(Alarm.Columns.CONTENT_URI, null);
        Alarms.setNextAlert(context);
        return delete;
    }

    @Override
    @Nullable
    public final String getType(@NonNull Uri uri) {
        int match = uriMatcher.match(uri);
        if (match != WAKE_ALARM_CODE) {
            return null;
        }
        // A directory MIME type for the one registered URI; any other URI has no type.
        return "vnd.android.cursor.dir/wakeUpAlarmInfo";
    }

    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Logger2.debug(TAG, "insert a alarm from health to database");
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // Done before the write so that the normalized values are what is stored and what is later
        // compared in preferences.
        normalizeWakeValues(values);
        Uri newUri = null;
        try {
            writableDatabase.beginTransaction();
            String tableName = getTableName(uri);
            // "sleep" is the null-column hack: if values is null or empty, a row is still inserted
            // with sleep set to NULL.
            long rowId = writableDatabase.insert(
                tableName, "sleep", values);
            writableDatabase.setTransactionSuccessful();
            // insert returns -1 on failure; on success, row 5 yields a URI ending in
            // wakeUpAlarmInfo/5.
            if (rowId != -1) {
                newUri = ContentUris.withAppendedId(uri, rowId);
            }
        } catch (IllegalStateException e) {
            Logger2.error(TAG, "insert : can not insert");
        } catch (SQLException e) {
            Logger2.warn(TAG, "insert SQLException");
        } catch (Exception e) {
            Logger2.warn(TAG, "insert Exception");
        } finally {
            writableDatabase.endTransaction();
        }
        // A failed or thrown insert returns null with no notifications, alarm rescheduling, or
        // preference update.
        if (newUri == null) {
            return null;
        }
        mContext.getContentResolver().notifyChange(uri, null, ContentResolver.NOTIFY_INSERT);
        // The rows are the alarm store's: its observers (the alarm list, widgets) read them again.
        mContext.getContentResolver().notifyChange(Alarm.Columns.CONTENT_URI, null);
        Context context = getContext();
        if (context != null) {
            // Recomputes the next alert so the new row is taken into account, then tells the
            // in-process alarm list to reload.
            Alarms.setNextAlert(context);
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.android.deskclock.updatealarmlist"));
        }
        if (values != null) {
            // Compares the full normalized values string with the one stored by the previous
            // insert; inserting the same values again skips the search update below.
            String localValues = preferences.getString("wake_alarm_key", null);
            if (!TextUtils.equals(localValues, values.toString())) {
                preferences.edit().putString("wake_alarm_key", values.toString()).apply();
                boolean supportVr = DeskUtils.vrSupported;
                Alarm alarm = null;
                Cursor alarmsCursor = Alarms.getAlarmsCursor(mContext.getContentResolver());
                // An empty, closed or missing cursor leaves alarm null, so no search update is
                // sent.
                if (alarmsCursor != null && !alarmsCursor.isClosed() && alarmsCursor.getCount() != 0) {
                    alarmsCursor.moveToFirst();
                    // Take the first alarm with a positive value in column 20
                    do {
                        try {
                            // Rows with fewer than 21 columns are skipped; an exception while
                            // reading a row is logged and the scan moves to the next row.
                            if (alarmsCursor.getColumnCount() > 20 && alarmsCursor.getInt(20) > 0) {
                                alarm = new Alarm(alarmsCursor);
                                break;
                            }
                        } catch (Exception e) {
                            Logger2.error("locald_digit", "mCursor.getInt exception: " + e);
                        }
                    } while (alarmsCursor.moveToNext());
                }
                if (alarmsCursor != null) {
                    // Closed whether or not a matching alarm was found.
                    alarmsCursor.close();
                }
                if (alarm != null) {
                    SearchProviderUtils.updateAlarmsAsync(mContext, null, alarm, false);
                }
            }

        }
        return newUri;
    }

    /**
     * Set in onCreate from the migrated AlarmClock preferences; insert keeps the last inserted
     * values under wake_alarm_key here.
     */
    SharedPreferences preferences;

    @Override
    public final boolean onCreate() {
        mContext = getContext();
        boolean supportVr = DeskUtils.vrSupported;
        Context storageContext;
        // On Android N and later, timer and stopwatch preferences are cleared. The database and
        // two preference files are then moved into device-protected storage, which the platform
        // allows to be read before the user unlocks the device.
        if (BuildCompat.isAtLeastN()) {
            DeskUtils.clearTimerSharedPref(mContext);
            // Clear stopwatch preferences
            Logger2.debug("clear", "clearStopWatchPref");
            SharedPreferences stopWatchPreferences = DeskUtils.getDefaultPreferences(mContext);
            // The stopwatch file is wiped completely, but only when it holds the
            // swring_current_degree key.
            if (stopWatchPreferences.contains("swring_current_degree")) {
                SharedPreferences.Editor editor = stopWatchPreferences.edit();
                editor.clear();
                editor.apply();
            }
            // Move data into device protected storage
            storageContext = mContext.createDeviceProtectedStorageContext();
            // A failed move is only logged; the helper below still opens alarms.db from the
            // device-protected context.
            if (!storageContext.moveDatabaseFrom(mContext, "alarms.db")) {
                Logger2.debug(TAG, "Failed to migrate database");
            }
            if (!storageContext.moveSharedPreferencesFrom(mContext, "setting_activity")) {
                Logger2.debug(TAG, "Failed to migrate shared preferences");
            }
            if(!storageContext.moveSharedPreferencesFrom(mContext, "timeZone.cfg")){
                Logger2.debug(TAG, "Failed to migrate shared preferences");
            }

        } else {
            storageContext = mContext;
        }
        dbHelper = new AlarmDatabase(storageContext);
        // Read through mContext rather than the device-protected storage context.
        preferences = DeskUtils.getMigratedPreferences(mContext, "AlarmClock");
        return false;
    }

    @Override
    @Nullable
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection,
            @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        // Unknown URIs reach the query with a null table name, as in the write methods.
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor query = writableDatabase
                .query(getTableName(uri), projection, selection, selectionArgs, null, null,
                        sortOrder, null);
        if (query != null) {
            // Ties the cursor to the request URI, so the notifyChange calls in insert, update and
            // delete tell its holders to query again.
            query.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return query;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        int update = 0;
        // Applies the same rewrite as insert, so an update carrying wakedayofweek also resets
        // type, alarm time, volume and an empty alert.
        normalizeWakeValues(values);
        try {
            writableDatabase.beginTransaction();
            update = writableDatabase.update(getTableName(uri), values, selection, selectionArgs);
            // If the update throws, the transaction rolls back, the error is logged, and 0 rows
            // are reported.
            writableDatabase.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, "update : can not update");
        } catch (SQLException e) {
            Logger2.warn(TAG, "update SQLException");
        } catch (Exception e) {
            Logger2.warn(TAG, "update Exception");
        } finally {
            writableDatabase.endTransaction();
        }
        Context context = getContext();
        // Without a context the row count is returned with no notifications and no alert
        // rescheduling.
        if (context == null) {
            return update;
        }
        context.getContentResolver().notifyChange(uri, null, ContentResolver.NOTIFY_UPDATE);
        context.getContentResolver().notifyChange(Alarm.Columns.CONTENT_URI, null);
        Alarms.setNextAlert(context);
        return update;
    }
}
