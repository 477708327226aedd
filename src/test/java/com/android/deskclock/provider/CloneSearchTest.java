/*
 * Exercises the clone provider through ContentResolver.call, whose method names ("backup_query",
 * "backup_start", "backup_recover_start", "backup_recover_complete") drive a backup or a restore,
 * and through two file URIs that carry an alarm database image and a zip of preference XML files.
 * Backup tests read those files after "backup_query". Restore tests empty the stores, write saved
 * bytes to the same URIs and then call "backup_recover_complete", so the writes must come before
 * that call. The remaining tests install a SearchServiceProvider per test and poll it with waitFor
 * while alarms are added, changed, deleted, restored or resynced at boot.
 */
package com.android.deskclock.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;
import com.hihonor.searchservice.SearchServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import alarmclock.util.AsyncHandler;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;

/** The clone app's backup and restore calls, and the alarm index pushed to the search service. */
@RunWith(RobolectricTestRunner.class)
public class CloneSearchTest {
    /**
     * The clone authority. Both backup file URIs are paths under it, and every call below goes to
     * this URI.
     */
    private static final Uri CLONE = Uri.parse("content://com.android.deskclock.clone");
    private static final Uri DB_FILE = Uri.withAppendedPath(CLONE, "alarm_backup");
    private static final Uri PREFS_FILE = Uri.withAppendedPath(CLONE, "shared_prefs_backup");
    /**
     * An internal media URI set as the default alarm ringtone, so its text can be looked for in
     * the zipped preferences.
     */
    private static final Uri TONE = Uri.parse("content://media/internal/audio/media/12");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void backupGivesVersionAndFilesHoldingAlarmsAndPreferences() throws Exception {
        // addAlarm stores the alarm and fills in its id. Its label is what the message column of
        // the backed-up database must hold.
        Alarm alarm = alarm(7, 30, 2, "Run");
        Alarms.addAlarm(app, alarm);
        // commit, not apply, so the value is on disk before the backup zips the preference files.
        CardTransitionAnim.getPrefs(app, "desk_clock_settings").edit()
                .putBoolean("gradual_ringing_switch", true).commit();
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, TONE);

        // With "backup" as the argument, the query answers version 1 and the file URIs in a fixed
        // order: the database first, the preference zip second.
        Bundle query = resolver.call(CLONE, "backup_query", "backup", null);
        assertEquals(1, query.getInt("version"));
        ArrayList<?> uris = (ArrayList<?>) query.getSerializable("openfile_uri_list");
        assertEquals(DB_FILE.toString(), uris.get(0));
        assertEquals(PREFS_FILE.toString(), uris.get(1));
        // "backup_start" receives the new phone's ability info under "new_phone_ability_info" and
        // answers null.
        Bundle info = new Bundle();
        info.putString("apkVersion", "1");
        Bundle extras = new Bundle();
        extras.putBundle("new_phone_ability_info", info);
        assertNull(resolver.call(CLONE, "backup_start", "backup", extras));

        // SQLiteDatabase opens only a path, so the database bytes are first copied to a file in
        // the cache directory.
        File db = new File(app.getCacheDir(), "copy.db");
        try (OutputStream out = new FileOutputStream(db)) {
            out.write(read(DB_FILE));
        }
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = copy.query("alarms", new String[]{"message", "hour"}, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Run", cursor.getString(0));
            assertEquals(7, cursor.getInt(1));
        }
        // The zip entries are named after the preference files. The escaped quotes match the XML
        // attribute pair name="gradual_ringing_switch" value="true" as SharedPreferences writes
        // it.
        Map<String, String> prefs = unzip(read(PREFS_FILE));
        assertTrue(prefs.get("desk_clock_settings.xml").contains("gradual_ringing_switch\" value=\"true"));
        // The ringtone set above shows up in a separate alarm_ringing.xml entry, not in the
        // settings file.
        assertTrue(prefs.get("alarm_ringing.xml").contains(TONE.toString()));
    }

    @Test
    public void restoreBringsBackAlarmsAndPreferencesArmsAndNoticesOnce() throws Exception {
        // Installed first, so the restored alarms can be checked in the index at the end.
        SearchServiceProvider search = installSearchService();
        Alarms.addAlarm(app, alarm(6, 0, 2, "Daily"));
        // Repeat type 4 is not kept outside the Chinese locale.
        Alarms.addAlarm(app, alarm(6, 30, 4, "Workdays"));
        // The alarm helper sets no wake flag, so the column is added to the values and the row is
        // inserted straight through the provider. Only two alarms come back after restore, so this
        // wake alarm is not among them.
        ContentValues wake = alarm(5, 0, 2, "Wake").createContentValues();
        wake.put("iswakealarm", 1);
        resolver.insert(Alarm.Columns.CONTENT_URI, wake);
        CardTransitionAnim.getPrefs(app, "desk_clock_settings").edit()
                .putBoolean("gradual_ringing_switch", true).commit();
        // Only "backup_query" is called before the files are read here, and that is enough for
        // both to hold data.
        resolver.call(CLONE, "backup_query", "backup", null);
        byte[] dbBytes = read(DB_FILE);
        byte[] prefsBytes = read(PREFS_FILE);

        // The new phone: no alarms, no settings.
        resolver.delete(Alarm.Columns.CONTENT_URI, null, null);
        CardTransitionAnim.getPrefs(app, "desk_clock_settings").edit().clear().commit();
        // With no alarms left, setNextAlert leaves AlarmManager empty. This baseline lets the
        // later non-empty check show that the restore armed an alarm.
        Alarms.setNextAlert(app);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // The restore side reports the same version number as the backup side.
        assertEquals(1, resolver.call(CLONE, "backup_query", "restore", null).getInt("version"));
        // "backup_start" with "restore" answers an ability_info bundle whose databaseVersion is
        // "35".
        Bundle ability = resolver.call(CLONE, "backup_start", "restore", null).getBundle("ability_info");
        assertEquals("35", ability.getString("databaseVersion"));
        // Restore is permitted and offers the same two file URIs to write into.
        Bundle start = resolver.call(CLONE, "backup_recover_start", null, new Bundle());
        assertTrue(start.getBoolean("permit"));
        assertEquals(2, ((ArrayList<?>) start.getSerializable("openfile_uri_list")).size());
        // The saved bytes go back in through "w" descriptors. Both files must be in place before
        // "backup_recover_complete".
        write(DB_FILE, dbBytes);
        write(PREFS_FILE, prefsBytes);
        assertNull(resolver.call(CLONE, "backup_recover_complete", null, null));
        // The backup app then announces the finished restore, which the manifest's filter takes.
        app.sendBroadcast(new Intent("com.hihonor.KoBackup.intent.action.RESTORE_COMPLETE"));
        // Runs the receiver that the broadcast matched on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to ten seconds for a countdown posted to AsyncHandler after the receiver ran.
        // If that handler runs its tasks in order, work the receiver queued there earlier has
        // finished before the checks.
        CountDownLatch done = new CountDownLatch(1);
        AsyncHandler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        List<Alarm> restored = Alarms.getAlarms(resolver, null, null, null);
        assertEquals(2, restored.size());
        // The order of the restored rows is not relied on, so the Workdays alarm is picked by its
        // label.
        Alarm workdays = restored.get(0).getLabel().equals("Workdays") ? restored.get(0) : restored.get(1);
        assertEquals(0, Alarms.getRealRepeatType(workdays));
        // Restore re-armed at least one alarm, against the empty baseline set before.
        assertFalse(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(CardTransitionAnim.getPrefs(app, "desk_clock_settings").getBoolean("gradual_ringing_switch", false));
        // The index entry text is JSON-like, so the label is matched as a quoted "title" pair.
        waitFor(search, "\"title\":\"Workdays\"");

        // The first launch after a changed repeat type shows an AlertDialog carrying the clone
        // notice.
        Robolectric.buildActivity(AlarmsMainActivity.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.clone_alarm_repeat_type_changed), shadowOf(notice).getMessage());
        notice.dismiss();
        // Idling lets the dismissal run. The reset clears the shadow's latest dialog, so a second
        // launch that shows nothing leaves it null.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(AlarmsMainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With true as the default, this passes only if the flag is stored as false, so the notice
        // was turned off after being shown once.
        assertFalse(DeskUtils.getDefaultPreferences(app).getBoolean("is_clone_alarm_repeat_type_changed", true));
    }

    @Test
    public void restoreWithoutAnAlarmDatabaseStillBringsBackPreferences() throws Exception {
        CardTransitionAnim.getPrefs(app, "desk_clock_settings").edit()
                .putBoolean("gradual_ringing_switch", true).commit();
        resolver.call(CLONE, "backup_query", "backup", null);
        byte[] prefsBytes = read(PREFS_FILE);
        CardTransitionAnim.getPrefs(app, "desk_clock_settings").edit().clear().commit();

        // Only the preference file is written back, and neither a restore query nor
        // "backup_recover_start" is called. "backup_recover_complete" still brings the setting
        // back.
        write(PREFS_FILE, prefsBytes);
        assertNull(resolver.call(CLONE, "backup_recover_complete", null, null));
        assertTrue(CardTransitionAnim.getPrefs(app, "desk_clock_settings").getBoolean("gradual_ringing_switch", false));
    }

    @Test
    public void chineseLocaleRestoreKeepsRepeatTypesAndMovesShiftDaysToTheNewAlarm() throws Exception {
        // With these locale properties, restore keeps repeat types 4 and 7 unchanged.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // Repeat type 7 carries an AlarmRepeatPeriod. Its two AlarmTimes become rows in the shift
        // table, keyed by alarm_id.
        Alarm shift = alarm(6, 0, 7, "Shift");
        AlarmRepeatPeriod period = new AlarmRepeatPeriod();
        period.setAlarmTimes(new ArrayList<>(Arrays.asList(new AlarmRepeatPeriod.AlarmTime(6, 0, true),
                new AlarmRepeatPeriod.AlarmTime(22, 15, false))));
        shift.setAlarmRepeatPeriod(period);
        Alarms.addAlarm(app, shift);
        Alarms.addAlarm(app, alarm(6, 30, 4, "Workdays"));
        resolver.call(CLONE, "backup_query", "backup", null);
        byte[] dbBytes = read(DB_FILE);

        // The new phone has an alarm of its own, so the restored ones get other ids.
        resolver.delete(Alarm.Columns.CONTENT_URI, null, null);
        // The shift rows live in their own table, so they are deleted separately from the alarms.
        resolver.delete(Alarm.ShiftColumns.SHIFT_ALARM_URI, null, null);
        Alarms.addAlarm(app, alarm(9, 0, 2, "Own"));
        write(DB_FILE, dbBytes);
        resolver.call(CLONE, "backup_recover_complete", null, null);

        Map<String, Alarm> restored = new HashMap<>();
        for (Alarm alarm : Alarms.getAlarms(resolver, null, null, null)) {
            restored.put(alarm.getLabel(), alarm);
        }
        // Own, plus the two restored alarms.
        assertEquals(3, restored.size());
        assertEquals(4, Alarms.getRealRepeatType(restored.get("Workdays")));
        assertEquals(7, Alarms.getRealRepeatType(restored.get("Shift")));
        // Restore gives the Shift alarm a new id instead of the id it had in the backup.
        assertTrue(restored.get("Shift").getId() != shift.getId());
        // The shift rows are looked up by the new id, so the test fails if restore left them under
        // the old one. Sorted by period_date, the second AlarmTime (22:15, off) comes last, with
        // period_date 1 and state 0.
        try (Cursor days = resolver.query(Alarm.ShiftColumns.SHIFT_ALARM_URI,
                new String[]{"period_date", "hour", "minutes", "state"}, "alarm_id=?",
                new String[]{String.valueOf(restored.get("Shift").getId())}, "period_date")) {
            assertEquals(2, days.getCount());
            days.moveToLast();
            assertEquals(1, days.getInt(0));
            assertEquals(22, days.getInt(1));
            assertEquals(15, days.getInt(2));
            assertEquals(0, days.getInt(3));
        }
        // No repeat type changed in this locale, so the notice flag is never set to true.
        assertFalse(DeskUtils.getDefaultPreferences(app).getBoolean("is_clone_alarm_repeat_type_changed", false));
    }

    @Test
    public void addingChangingAndDeletingAlarmsUpdatesTheSearchIndex() throws Exception {
        SearchServiceProvider search = installSearchService();
        Alarm alarm = alarm(7, 5, 2, "Run");
        Alarms.addAlarm(app, alarm);
        // addAlarm has filled in the id, which keys the index entry as "identifier".
        String id = "\"identifier\":\"" + alarm.getId() + "\"";
        // Minutes are not zero-padded in ringTime, so 7:05 shows as "7:5".
        waitFor(search, id, "\"title\":\"Run\"", "\"ringTime\":\"7:5\"");

        alarm.setLabel("Swim");
        Alarms.setAlarm(app, alarm);
        waitFor(search, id, "\"title\":\"Swim\"");
        // Disabling the alarm writes alertSwitch "0" into the same entry.
        Alarms.enableAlarmInternal(app, alarm.getId(), false);
        waitFor(search, id, "\"alertSwitch\":\"0\"");

        Alarm other = alarm(8, 0, 2, "Walk");
        Alarms.addAlarm(app, other);
        waitFor(search, "\"title\":\"Walk\"");
        Alarms.deleteAlarm(app, alarm.getId());
        // Deleting the first alarm leaves only Walk indexed. Deleting the rest of the list then
        // empties the index.
        waitFor(search, 1);
        Alarms.deleteAlarmList(app, new ArrayList<>(Alarms.getAlarms(resolver, null, null, null)));
        waitFor(search, 0);
    }

    @Test
    public void bootResyncSendsUnindexedAlarmsAndDropsStaleEntries() throws Exception {
        SearchServiceProvider search = installSearchService();
        Alarm unindexed = alarm(7, 0, 2, "Unindexed");
        // Inserted straight through the provider rather than through Alarms.addAlarm, so the boot
        // resync is what brings it into the index.
        resolver.insert(Alarm.Columns.CONTENT_URI, unindexed.createContentValues());
        ArrayList<HashMap<String, String>> stale = new ArrayList<>();
        // A stale entry with an id that no alarm has. It is pushed into the index through the
        // provider's "update" call under this app's domain.
        stale.add(new HashMap<>(Map.of("identifier", "99", "title", "Gone")));
        Bundle update = new Bundle();
        update.putString("domain", app.getPackageName());
        update.putSerializable("data", stale);
        search.call("update", "", update);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(search, "\"title\":\"Unindexed\"");
        // Exactly one item left means the resync added Unindexed and dropped the stale entry.
        waitFor(search, 1);
    }

    /**
     * Registers a package whose metadata sets support_provider_index to 1, then starts the
     * provider under its authority. The returned instance is queried directly by waitFor.
     */
    private SearchServiceProvider installSearchService() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hihonor.searchservice";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("support_provider_index", 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        return Robolectric.setupContentProvider(SearchServiceProvider.class,
                "com.hihonor.searchservice.SearchServiceProvider");
    }

    /** Waits until the search service holds an item containing all of the given texts. */
    private static void waitFor(SearchServiceProvider search, String... texts) throws Exception {
        // Up to 200 polls 25 ms apart, about five seconds in all. Column 2 holds each item's text,
        // and all texts must appear in one item, not spread over several.
        for (int i = 0; i < 200; i++) {
            try (Cursor cursor = search.query(null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String item = cursor.getString(2);
                    boolean all = true;
                    for (String text : texts) {
                        all &= item.contains(text);
                    }
                    if (all) {
                        return;
                    }
                }
            }
            // An empty cursor, or no matching item, leads here and to another poll.
            Thread.sleep(25);
        }
        throw new AssertionError("search index lacks " + String.join(", ", texts));
    }

    /** Waits until the search service holds this many items. */
    private static void waitFor(SearchServiceProvider search, int count) throws Exception {
        // -1 never equals a count, so at least one query runs. The sleep comes before each query.
        int found = -1;
        for (int i = 0; i < 200 && found != count; i++) {
            Thread.sleep(25);
            try (Cursor cursor = search.query(null, null, null, null, null)) {
                found = cursor.getCount();
            }
        }
        // After the last poll, the assertion reports the count actually found.
        assertEquals(count, found);
    }

    /**
     * The alarm is enabled but not stored; callers add it themselves.
     */
    private static Alarm alarm(int hour, int minutes, int realRepeatType, String label) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        alarm.setRealRepeatType(realRepeatType);
        alarm.setEnabled(true);
        alarm.setLabel(label);
        return alarm;
    }

    // The descriptors stay open: closing a ParcelFileDescriptor needs java.io opened to
    // Robolectric, and closing its fd from Java would let the descriptor's finalizer close that
    // number again after another file took it.
    private byte[] read(Uri uri) throws Exception {
        ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r");
        assertNotNull(fd);
        return new FileInputStream(fd.getFileDescriptor()).readAllBytes();
    }

    private void write(Uri uri, byte[] data) throws Exception {
        new FileOutputStream(resolver.openFileDescriptor(uri, "w").getFileDescriptor()).write(data);
    }

    private static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Entries are read in zip order, and each entry's bytes are decoded as UTF-8. If a
            // name repeats, the last entry with that name is kept.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                files.put(entry.getName(), new String(in.readAllBytes(), "UTF-8"));
            }
        }
        return files;
    }
}
