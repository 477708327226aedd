/*
 * Serves a device-to-device clone exchange of alarms and their preferences through call(),
 * openFile() and query(). call() answers the protocol steps: it reports ability info and versions,
 * and lists two file URIs. The peer then opens those URIs with openFile(). In "r" mode it gets the
 * live alarms.db or a fresh zip of the shared_prefs folder; in "w" mode it writes into a restore
 * database copy or a restore zip. On "backup_recover_complete", handleBackupFileRecover() points
 * dbHelper at the written copy and reads its tables back through this provider's own query(). It
 * inserts the alarms and shift rows into the live alarm provider, then unzips the preference zip
 * and applies a fixed set of preference files.
 */
package com.android.deskclock.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.OperationCanceledException;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.Alarms;

import alarmclock.util.LogConcatUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util3.Logger2;
import app.util3.DeskUtils;
import app.util3.SearchProviderUtils;
import app.util3.CardTransitionAnim;
import app.util3.BackupUtils;

public class DeskClockCloneProvider extends ContentProvider {
    private static final String TAG = "DeskClockCloneProvider";

    /**
     * Opens the restored copy, never the live alarms.db, and query() reads only through it, so
     * query() works only after handleBackupFileRecover() has assigned it.
     */
    private SQLiteOpenHelper dbHelper;

    private static final String FILE_AUTHORITY = "com.android.deskclock.clone";

    /**
     * The first code and URI_SHARED_PREFERENCES_BACKUP are served by openFile(); URI_ALARMS,
     * URI_SHIFT_ALARM and URI_LOCATIONS are served by query(), each naming the table of the same
     * name.
     */
    private static final int URI_ALARM_BACKUP = 1;
    private static final int URI_ALARMS = 2;
    private static final int URI_SHIFT_ALARM = 3;
    private static final int URI_LOCATIONS = 4;
    private static final int URI_SHARED_PREFERENCES_BACKUP = 5;

    /**
     * Reported as "version" in the backup query and recover-start bundles.
     */
    private static final int BACKUP_VERSION = 1;

    /** 恢复开始时告知对方的闹钟数据库版本 */
    private static final int ALARM_DATABASE_VERSION = 35;

    /**
     * Preference file, key and value that carry the default alarm ringtone. SILENT is stored when
     * no default URI exists.
     */
    private static final String ALARM_RINGING_PREFS_NAME = "alarm_ringing";
    private static final String ALARM_RINGING_RINGING = "alarm_ringing_name";
    private static final String SILENT = "silent";

    /** 外部应用请求打开的文件 */
    private static final String ALARMS_DB_FILE = "alarms.db";

    /** 恢复时备份文件另存的文件名 */
    private static final String ALARMS_RESTORE_DB_FILE = "alarms_restore.db";

    /** 恢复时sharedPreferences的压缩文件 */
    private static final String SHARED_PREFERENCES_RESTORE_FILE = "shared_prefs_restore.zip";

    /** 备份时sharedPreferences的压缩文件 */
    private static final String SHARED_PREFERENCES_BACKUP_FILE = "shared_prefs_backup.zip";

    /** 恢复时sharedPreferences的解压目录 */
    private static final String SHARED_PREFERENCES_RESTORE_DIR = "shared_prefs_restore";

    /** 恢复时db文件的目录，也是备份时db文件的所在目录 */
    private String dbFileDir;

    /** 备份零时存放压缩文件的目录 **/
    private String temporaryFileDir;

    /** 需要恢复的SharedPreferences文件名 */
    private static final String[] SHARED_PREF_FILE_NAMES = new String[]{
            "alarm_ringing.xml",
            "imminent_ringing.xml",
            "desk_clock_settings.xml",
            "vibrate_type.xml"};

    /**
     * Paths are matched exactly under FILE_AUTHORITY, with no wildcard segments, so any other path
     * gives NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(FILE_AUTHORITY, "alarm_backup", URI_ALARM_BACKUP);
        uriMatcher.addURI(FILE_AUTHORITY, "alarms", URI_ALARMS);
        uriMatcher.addURI(FILE_AUTHORITY, "shiftalarm", URI_SHIFT_ALARM);
        uriMatcher.addURI(FILE_AUTHORITY, "locations", URI_LOCATIONS);
        uriMatcher.addURI(FILE_AUTHORITY, "shared_prefs_backup", URI_SHARED_PREFERENCES_BACKUP);
    }

    /**
     * No database helper is created here; dbHelper stays null until a recovery sets it. Both
     * folders are in this user's device-protected storage, where alarms.db and the preferences
     * live.
     */
    @Override
    public boolean onCreate() {
        Context storageContext = getContext().createDeviceProtectedStorageContext();
        // The trailing separator matters because handleBackupFileRecover() appends the file name
        // by plain string concatenation.
        dbFileDir = storageContext.getDatabasePath(ALARMS_DB_FILE).getParent() + File.separator;
        temporaryFileDir = storageContext.getDataDir().getPath() + File.separator;
        return true;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String args, @Nullable Bundle extras) {
        // Known method names with an unexpected arg return null, while unknown method names fall
        // to the default branch and get an empty Bundle.
        Logger2.d(TAG, "call, " + method + ", arg: " + args);
        switch (method) {
            case "backup_start": {
                // With "backup" the extras hold the peer's ability info, which is only logged.
                // With "restore" this device's own ability info is returned.
                if (TextUtils.equals("backup", args)) {
                    handleBackupStart(extras);
                    return null;
                }
                if (TextUtils.equals("restore", args)) {
                    return handleRestoreStart();
                }
                Logger2.e(TAG, "handleBackupStart, invalid arg: " + args);
                return null;
            }
            // 获取备份所需各项信息：数据库version和备份文件
            case "backup_query": {
                if (TextUtils.equals("backup", args)) {
                    return handleBackupQuery();
                }
                if (TextUtils.equals("restore", args)) {
                    // The restore side is asked only for the backup version, with no file list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("version", BACKUP_VERSION);
                    return bundle;
                }
                Logger2.e(TAG, "handleBackupQuery, invalid arg: " + args);
                return null;
            }
            case "backup_complete":
                return null;
            // 恢复完成, 从备份文件还原数据
            case "backup_recover_complete":
                // Runs the whole restore synchronously on the calling thread before returning
                // null.
                handleBackupFileRecover();
                return null;
            // 恢复开始, 返回许可及需要打开的文件列表
            case "backup_recover_start": {
                // The peer's version is only logged and not compared, so "permit" is always true.
                if (extras != null) {
                    Logger2.d(TAG, "handleBackupRecoverStart version = " + extras.getInt("version"));
                }
                Bundle recoverResultBundle = new Bundle();
                recoverResultBundle.putBoolean("permit", true);
                recoverResultBundle.putInt("version", BACKUP_VERSION);
                // Same two URIs as handleBackupQuery(); the peer opens each one in "w" mode to
                // write its backup data.
                ArrayList<String> uriList = new ArrayList<>();
                uriList.add("content://" + FILE_AUTHORITY + "/alarm_backup");
                uriList.add("content://" + FILE_AUTHORITY + "/shared_prefs_backup");
                recoverResultBundle.putSerializable("openfile_uri_list", uriList);

                return recoverResultBundle;
            }
            default:
                return new Bundle();
        }
    }

    /**
     * Only files and read queries are served; insert, delete and update change nothing and report
     * no rows or URI.
     */
    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return "";
    }

    // 按uri和模式打开备份或恢复用的文件
    @Override
    @Nullable
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        LogConcatUtils.concatAndLog("openFile begin mode = ", mode, TAG);
        ParcelFileDescriptor fileDescriptor = null;
        try {
            switch (uriMatcher.match(uri)) {
                case URI_ALARM_BACKUP:
                    // "r" hands out the live alarms.db for backup; if the file does not exist, the
                    // descriptor stays null.
                    if (TextUtils.equals("r", mode)) {
                        File backupAlarmDbFile = new File(dbFileDir, ALARMS_DB_FILE);
                        if (backupAlarmDbFile.exists()) {
                            fileDescriptor = ParcelFileDescriptor.open(backupAlarmDbFile,
                                    ParcelFileDescriptor.MODE_READ_WRITE);
                        }
                    } else if (TextUtils.equals("w", mode)) {
                        // "w" gives the peer a separate restore file so the live database is not
                        // overwritten; handleBackupFileRecover() reads it and then deletes it.
                        File restoreFile = new File(dbFileDir, ALARMS_RESTORE_DB_FILE);
                        if (!restoreFile.exists()) {
                            Logger2.d(TAG, "the restore db file is created ? "
                                    + restoreFile.createNewFile());
                        }
                        fileDescriptor = ParcelFileDescriptor.open(restoreFile,
                                ParcelFileDescriptor.MODE_READ_WRITE);
                    }
                    break;
                case URI_SHARED_PREFERENCES_BACKUP:
                    if (TextUtils.equals("r", mode)) {
                        // Derives the sibling preferences folder from the database folder, e.g.
                        // ".../databases/" becomes ".../shared_prefs/".
                        File folder = new File(dbFileDir.replace("databases", "shared_prefs"));
                        File targetFile = new File(temporaryFileDir,
                                SHARED_PREFERENCES_BACKUP_FILE);
                        // The zip is rebuilt on every read open, replacing the content of the
                        // previous request.
                        BackupUtils.zipFolder(folder, targetFile);

                        if (targetFile.exists()) {
                            fileDescriptor = ParcelFileDescriptor.open(targetFile,
                                    ParcelFileDescriptor.MODE_READ_WRITE);
                            // The file is unlinked right after opening; the already open
                            // descriptor can still read the zip, and nothing is left behind in the
                            // data folder.
                            Logger2.d(TAG, "the backup shared prefs file is deleted ? "
                                    + targetFile.delete());
                        }
                    } else if (TextUtils.equals("w", mode)) {
                        // The peer writes the preference zip here; recovery unzips it only if this
                        // file exists.
                        File targetFile = new File(temporaryFileDir,
                                SHARED_PREFERENCES_RESTORE_FILE);
                        if (!targetFile.exists()) {
                            Logger2.d(TAG, "the restore shared prefs file is created ? "
                                    + targetFile.createNewFile());
                        }

                        fileDescriptor = ParcelFileDescriptor.open(targetFile,
                                ParcelFileDescriptor.MODE_READ_WRITE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "openFile fail, " + e.getMessage());
        }
        Logger2.d(TAG, "openFile end");
        return fileDescriptor;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Only the table is set, so projection, selection and sort order come straight from the
        // caller; recovery uses this to read the restored alarms and shiftalarm tables.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        switch (match) {
            case URI_ALARMS:
                qb.setTables("alarms");
                break;
            case URI_SHIFT_ALARM:
                qb.setTables("shiftalarm");
                break;
            case URI_LOCATIONS:
                qb.setTables("locations");
                break;
            default:
                // The two file URIs also land here, because they are served only by openFile().
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // Reads the restored database file that handleBackupFileRecover() opened, not the live
        // one.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return ret;
    }

    // 获取需备份的内容信息, 返回结果有备份版本和备份文件uri列表
    private Bundle handleBackupQuery() {
        // 把当前默认闹钟铃声保存到sp中, 随sp文件一起备份
        if (getContext() != null) {
            Context context = getContext();
            if (context != null) {
                // Saves the current default alarm ringtone URI, or SILENT when there is none, into
                // the alarm_ringing preferences, so it is inside the shared_prefs zip that
                // openFile() builds afterwards.
                SharedPreferences pref = CardTransitionAnim.getPrefs(context, ALARM_RINGING_PREFS_NAME);
                SharedPreferences.Editor p = pref.edit();
                Uri alertKW = RingtoneManager.getActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_ALARM);
                p.putString(ALARM_RINGING_RINGING, alertKW != null ? alertKW.toString() : SILENT);
                p.apply();
            }
        }

        // 构建备份文件uri列表
        ArrayList<String> uriList = new ArrayList<>();
        // The peer opens these two URIs in "r" mode to pull the database and the zipped
        // preferences.
        uriList.add("content://" + FILE_AUTHORITY + "/alarm_backup");
        uriList.add("content://" + FILE_AUTHORITY + "/shared_prefs_backup");

        Bundle bundle = new Bundle();
        bundle.putInt("version", BACKUP_VERSION);
        bundle.putSerializable("openfile_uri_list", uriList);

        return bundle;
    }

    /**
     * Order matters: dbHelper must point at the restore file before the self-queries, the alarm
     * rows are inserted before their shift rows so the new id is known, and the helper is closed
     * before the restore file is deleted.
     */
    private void handleBackupFileRecover() {
        String restoreDbPath = dbFileDir + ALARMS_RESTORE_DB_FILE;
        boolean restoreDbExists = new File(restoreDbPath).exists();
        if (restoreDbExists) {
            // Opened read-only just to learn its schema version, then closed.
            SQLiteDatabase restoreDb = SQLiteDatabase.openDatabase(restoreDbPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            int version = restoreDb.getVersion();
            Logger2.d(TAG, "the restore database version " + version);
            restoreDb.close();
            if (this.dbHelper != null) {
                this.dbHelper.close();
            }
            // Using the file's own version as the helper version means the helper sees no version
            // change, so no upgrade or downgrade step runs on the restored copy.
            this.dbHelper = new AlarmsDbHelper(getContext(), restoreDbPath, null, version);
        }
        Logger2.d(TAG, "restore alarms begin");

        if (restoreDbExists && getContext() != null) {
            LinkedList<Alarm> restoreAlarms = new LinkedList<>();
            Cursor cursor = null;
            try {
                // Goes through the ContentResolver back into this provider's query(), which reads
                // the "alarms" table of the restored database.
                cursor = getContext().getContentResolver().query(
                        Uri.parse("content://" + FILE_AUTHORITY + "/alarms"), null, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Alarm alarm = new Alarm(cursor);
                        // Wake alarms from the backup are skipped: they are neither inserted nor
                        // indexed.
                        if (!alarm.getIsWakeAlarm()) {
                            restoreAlarms.add(alarm);
                            // The raw alert string at column index 9 is checked; anything
                            // non-empty other than the system default alarm alert URI marks the
                            // alarm as having a custom ringtone.
                            String alertString = cursor.getString(9);
                            if (!TextUtils.isEmpty(alertString)
                                    && !"content://settings/system/alarm_alert".equals(alertString)) {
                                alarm.setIsModifyRingtone(true);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException | IllegalStateException | OperationCanceledException e) {
                Logger2.e(TAG, "query restore alarms exception, " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Only outside the Chinese locale are holiday skipping, some repeat types and the
            // media option turned off.
            boolean chinaVersion = DeskUtils.isChineseLocale();
            boolean alarmRepeatTypeChanged = false;
            for (Alarm restoreAlarm : restoreAlarms) {
                if (!chinaVersion) {
                    restoreAlarm.setIsSkipHoliday(false);
                    // 非国内版本不支持部分重复类型, 置为不重复
                    int repeatType = Alarms.getRealRepeatType(restoreAlarm);
                    // Repeat types 4, 6 to 10 and 12 or higher become a non-repeating alarm, e.g.
                    // 7 is reset while 5 and 11 are kept; one reset is enough to set the flag.
                    if (repeatType == 4 || (repeatType >= 6 && repeatType != 11)) {
                        restoreAlarm.setDaysOfWeekType(0);
                        restoreAlarm.setRepeatType(0);
                        restoreAlarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
                        alarmRepeatTypeChanged = true;
                    }
                    restoreAlarm.setYoYoMediaEnabled(false);
                }
                // 把铃声Uri转化成本机对应的铃声Uri
                if (getContext() != null) {
                    // The ringtone URI is replaced only when the backup URI can be matched to a
                    // local one; otherwise the backup value stays.
                    String matchedUri = BackupUtils.resolveRingtoneUri(getContext(), restoreAlarm.getAlert());
                    if (matchedUri != null) {
                        restoreAlarm.setAlert(Uri.parse(matchedUri));
                    }
                }

                // Inserted into the live alarm provider; if it returns null, the alarm gets no new
                // id and its shift rows are not copied.
                Uri newRow = getContext().getContentResolver().insert(Alarm.Columns.CONTENT_URI, restoreAlarm.createContentValues());
                if (newRow != null) {
                    // The id parsed from the new row URI replaces the backup id only after the
                    // shift rows are copied.
                    int alarmId = (int) ContentUris.parseId(newRow);
                    // An alarm read from the backup has no shift days yet: they are read below.
                    if (Alarms.getRealRepeatType(restoreAlarm) == 7) {
                        // 转储备份的alarm信息
                        AlarmRepeatPeriod originRepeatPeriod =
                                restoreAlarm.getAlarmRepeatPeriod();
                        long originStartDate = originRepeatPeriod.getStartDate();
                        Logger2.d(TAG, "restore shiftalarm begin");
                        AlarmRepeatPeriod newAlarmRepeatPeriod =
                                restoreAlarm.getAlarmRepeatPeriod();
                        if (getContext() != null) {
                            // Still the backup id here, which is the key the shiftalarm rows in
                            // the restored database use.
                            String alarmIdStr = String.valueOf(restoreAlarm.getId());
                            String selection = "alarm_id = ?";
                            String[] selectionArgs = {alarmIdStr};
                            String sortOrder = "period_date ASC";
                            Cursor casCursor = null;
                            List<ContentValues> valuesList = new ArrayList<>();
                            try {
                                casCursor = getContext().getContentResolver().query(
                                        Uri.parse("content://" + FILE_AUTHORITY
                                                + "/shiftalarm"), null, selection, selectionArgs, sortOrder);
                                List<AlarmRepeatPeriod.AlarmTime> newAlarmTimes
                                        = new ArrayList<>();
                                // Columns are read by index: 2 to 5 give date, hour, minutes and
                                // state, and 0 becomes the in-memory sub id.
                                if (casCursor != null && casCursor.moveToFirst()) {
                                    do {
                                        AlarmRepeatPeriod.AlarmTime newAlarmTime =
                                                new AlarmRepeatPeriod.AlarmTime();
                                        ContentValues values = new ContentValues();
                                        // The copied rows point at the new alarm id, not the
                                        // backup one.
                                        values.put("alarm_id", alarmId);
                                        values.put("period_date",
                                                casCursor.getInt(2));
                                        values.put("hour", casCursor.getInt(3));
                                        values.put("minutes",
                                                casCursor.getInt(4));
                                        values.put("state", casCursor.getInt(5));
                                        valuesList.add(values);
                                        newAlarmTime.mPeriodDate =
                                                values.getAsInteger("period_date");
                                        newAlarmTime.mHour =
                                                values.getAsInteger("hour");
                                        newAlarmTime.mMinute =
                                                values.getAsInteger("minutes");
                                        int open = values.getAsInteger("state");
                                        // Only a state of exactly 1 counts as open.
                                        newAlarmTime.mIsOpen = open == 1;
                                        newAlarmTime.mSubId = casCursor.getInt(0);
                                        newAlarmTimes.add(newAlarmTime);
                                    } while (casCursor.moveToNext());
                                }

                                // Runs only when the query did not throw; after an exception, the
                                // period keeps its earlier times.
                                newAlarmRepeatPeriod.setAlarmTimes(newAlarmTimes);
                            } catch (SQLException | IllegalStateException | OperationCanceledException e) {
                                Logger2.e(TAG, "query restore shiftalarm exception, "
                                        + e.getMessage());
                            } finally {
                                if (casCursor != null) {
                                    casCursor.close();
                                }
                            }
                            // Rows are inserted in one bulk call, and none at all when the backup
                            // had no shift rows for this alarm.
                            if (!valuesList.isEmpty()) {
                                ContentValues[] valuesArray = valuesList.toArray(
                                        new ContentValues[0]);
                                int bulkInsertRows =
                                        getContext().getContentResolver().bulkInsert(Alarm.ShiftColumns.SHIFT_ALARM_URI,
                                        valuesArray);
                                Logger2.d(TAG, "shiftalarm bulkInsertRows = " + bulkInsertRows);
                            }
                            Logger2.d(TAG, "restore shiftalarm end");
                        }
                        if (newAlarmRepeatPeriod != null) {
                            // The start date read before the times were replaced is written back
                            // onto the period.
                            newAlarmRepeatPeriod.setStartDate(originStartDate);
                        }

                        // alarm对象设置新值
                        restoreAlarm.setAlarmRepeatPeriod(newAlarmRepeatPeriod);
                    }
                    // 还原后闹钟id改变, 更新为新插入的id
                    restoreAlarm.setId(alarmId);
                }
            }

            // A preference flag records that at least one repeat type was reset during the clone.
            if (alarmRepeatTypeChanged) {
                // 记录恢复时闹钟的重复类型已被修改
                Context context = getContext();
                if (context != null) {
                    SharedPreferences.Editor preferences = DeskUtils.getDefaultPreferences(context).edit();
                    preferences.putBoolean("is_clone_alarm_repeat_type_changed", true);
                    preferences.apply();
                }
            }

            Logger2.d(TAG, "restore alarms end");
            // restoreAlarms now holds the objects with their new ids and adjusted fields.
            SearchProviderUtils.updateAlarmsAsync(getContext(), restoreAlarms, null, false);
        }

        // Closes the helper on the restore file before that file is deleted.
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        File restoreFile = new File(dbFileDir, ALARMS_RESTORE_DB_FILE);
        Logger2.d(TAG, "the restore db file is deleted ? " + restoreFile.delete());
        File targetFile = new File(temporaryFileDir, SHARED_PREFERENCES_RESTORE_FILE);
        // The preference restore runs even when no database file was sent, as long as the zip
        // exists.
        if (targetFile.exists()) {
            File folder = new File(temporaryFileDir, SHARED_PREFERENCES_RESTORE_DIR);
            // Entries go into a separate folder first; only listed names are then applied to the
            // live preferences.
            unzipFolder(targetFile, folder);

            if (folder != null && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    // Only names in SHARED_PREF_FILE_NAMES are applied, so any other preference
                    // file in the zip is ignored.
                    List<String> settingsList = Arrays.asList(SHARED_PREF_FILE_NAMES);
                    for (File file : files) {
                        String fileName = file.getName();
                        // 只恢复指定的sp文件
                        if (settingsList.contains(fileName)) {
                            BackupUtils.restoreSharedPreferences(getContext(), file);
                        }
                    }
                }
            }

            // Deletes the zip and tries to delete the extraction folder; both results are only
            // logged.
            Logger2.d(TAG, "mergeFromRestoreFileToLocalSharedPrefs zipFileDeleted ? "
                    + targetFile.delete() + " restoreDirDeleted? " + folder.delete());
            BackupUtils.clearRingtoneCache();
            // 恢复之后删除备份时保存的默认铃声
            if (getContext() != null) {
                Context context = getContext();
                if (context != null) {
                    SharedPreferences pref = CardTransitionAnim.getPrefs(context, ALARM_RINGING_PREFS_NAME);
                    SharedPreferences.Editor p = pref.edit();
                    // Drops the ringtone value that the backup side saved, once the preference
                    // files have been restored.
                    p.remove(ALARM_RINGING_RINGING);
                    p.apply();
                }
            }
        }
    }

    // 解压恢复用的sp压缩文件, 拒绝解压到目标目录之外的条目
    private static void unzipFolder(File zipFile, File destDir) {
        // Returns quietly if the destination folder is missing and cannot be created.
        if (!destDir.exists() && !destDir.mkdirs()) {
            Logger2.e("CloneUtils", "create destDir fail");
            return;
        }
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        try {
            Logger2.d("CloneUtils", "unzip folder start");
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File entryFile = new File(destDir, entry.getName());
                // The separator is appended so that a sibling such as "shared_prefs_restore2" does
                // not pass the prefix test; e.g. an entry "../x.xml" resolves outside and throws,
                // ending extraction at that entry.
                if (!entryFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("illegal path, " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!entryFile.exists() && !entryFile.mkdirs()) {
                        throw new IOException("create targetFile fail");
                    }
                    continue;
                }
                // Each file entry gets its own stream, which is closed before the next entry; a
                // same-named file is overwritten.
                bos = new BufferedOutputStream(new FileOutputStream(entryFile));
                int read;
                while ((read = zis.read(buffer)) > 0) {
                    bos.write(buffer, 0, read);
                }
                zis.closeEntry();
                bos.close();
            }
            Logger2.d("CloneUtils", "unzip folder end");
        } catch (Exception e) {
            Logger2.e("CloneUtils", "unzipFolder, fail: " + e.getMessage());
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                Logger2.e("CloneUtils", "close zis or bos fail");
            }
        }
    }

    private void handleBackupStart(Bundle args) {
        if (args != null) {
            // Only the peer's ability info under this key is read, and it is only logged, not
            // checked.
            Bundle newPhoneAbilityInfo = args.getBundle("new_phone_ability_info");
            if (newPhoneAbilityInfo != null) {
                String szApkVersion = newPhoneAbilityInfo.getString("apkVersion");
                String szDatabaseVersion = newPhoneAbilityInfo.getString("databaseVersion");
                String szIsChinaVersion = newPhoneAbilityInfo.getString("isChinaVersion");
                Logger2.d(TAG, "handleBackupStart apkVersionCode = " + szApkVersion
                        + ", databaseVersion = " + szDatabaseVersion
                        + ", idChinaVersion = " + szIsChinaVersion);
            } else {
                Logger2.e(TAG, "handleBackupStart, newPhoneAbilityInfo null");
            }
        } else {
            Logger2.e(TAG, "handleBackupStart, extras null");
        }
    }

    private Bundle handleRestoreStart() {
        long version = 0L;
        if (getContext() != null) {
            // Stays 0 when no Context is available.
            version = DeskUtils.getVersionCode(getContext(), getContext().getPackageName());
        }
        Bundle serverInfo = new Bundle();
        serverInfo.putString("apkVersion", String.valueOf(version));
        // All three values are sent as strings, including the locale flag ("true" or "false").
        serverInfo.putString("databaseVersion", String.valueOf(ALARM_DATABASE_VERSION));
        serverInfo.putString("isChinaVersion", String.valueOf(DeskUtils.isChineseLocale()));

        Bundle callRst = new Bundle();
        callRst.putBundle("ability_info", serverInfo);
        return callRst;
    }
}
