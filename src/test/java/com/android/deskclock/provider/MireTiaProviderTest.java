/*
 * Plays the health app's part against the wake-alarm URI: it inserts, updates, queries and deletes
 * rows through the ContentResolver. It then checks the stored Alarm, the next alarm clock
 * AlarmManager reports, and the first row of an open alarm list. The activity is set up before the
 * first insert so its list can pick up each change. firstRowShowing polls that list, idling the
 * main looper between polls. The public static helpers build the values the health app sends, pick
 * a future ring time, and flatten a row's texts into one string for matching.
 */
package com.android.deskclock.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

/** The health app keeps the sleep plan's wake alarm in the alarm store through MireTiaProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
public class MireTiaProviderTest {
    /**
     * Public, so other tests can use the same URI.
     */
    public static final Uri WAKE_ALARMS =
            Uri.parse("content://com.hihonor.deskclock.provider.MireTiaProvider/wakeUpAlarmInfo");

    private final Application app = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = app.getContentResolver();

    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);

    @Test
    public void healthAppInsertsUpdatesQueriesAndDeletesTheWakeAlarm() throws Exception {
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        // Lets the list's first load finish before the data changes.
        idle();
        // A ring time in ms on the next Thursday at 6:30. It is sent as wakedayofweek and read
        // back unchanged as the wake day.
        long thursday = next(Calendar.THURSDAY, 6, 30);
        Uri uri = resolver.insert(WAKE_ALARMS, wakeAlarm(6, 30, thursday, 0, ""));
        Alarm alarm = Alarms.getAlarm(resolver, (int) ContentUris.parseId(uri));
        assertTrue(alarm.getIsWakeAlarm());
        assertEquals(thursday, alarm.getWakeDayOfWeek());
        // The wake day becomes the repeat days: Thursday codes as 8 here and Friday as 16 below,
        // one bit apart.
        assertEquals(8, alarm.getDaysOfWeek().getCoded());
        // vibrate 0 and an empty alert are stored as "null_vibrator" and "silent".
        assertEquals("null_vibrator", alarm.getVibrateType());
        assertEquals("silent", alarm.getAlert().toString());
        // The inserted alarm is the next one AlarmManager will fire, and it fires exactly at the
        // wake day.
        assertEquals(thursday, alarmManager.getNextAlarmClock().getTriggerTime());
        // The open alarm list reads the alarms again and shows it.
        firstRowShowing(main, "6:30 AM||Thu|");

        long friday = next(Calendar.FRIDAY, 7, 15);
        // The update matches the row by _id and returns one changed row. vibrate 1 maps to
        // "standard_vibrator", and the alert URI is kept as sent.
        assertEquals(1, resolver.update(WAKE_ALARMS, wakeAlarm(7, 15, friday, 1, "content://media/internal/audio/media/3"),
                "_id=?", new String[] {String.valueOf(alarm.getId())}));
        try (Cursor cursor = resolver.query(WAKE_ALARMS, null, "iswakealarm=?", new String[] {"1"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Alarm(cursor) reads the row at the cursor's position, so moveToFirst must come
            // first.
            Alarm updated = new Alarm(cursor);
            assertEquals(7, updated.getHour());
            assertEquals(16, updated.getDaysOfWeek().getCoded());
            assertEquals("standard_vibrator", updated.getVibrateType());
            assertEquals("content://media/internal/audio/media/3", updated.getAlert().toString());
        }
        assertEquals(friday, alarmManager.getNextAlarmClock().getTriggerTime());
        firstRowShowing(main, "7:15 AM||Fri|");

        // Deleting by the wake flag removes the only alarm and clears AlarmManager's next alarm
        // clock.
        assertEquals(1, resolver.delete(WAKE_ALARMS, "iswakealarm=?", new String[] {"1"}));
        assertEquals(0, Alarms.getAlarms(resolver, null, null, null).size());
        assertNull(alarmManager.getNextAlarmClock());
    }

    @Test
    public void aWakeAlarmSentWithoutVibrateOrAlertIsStoredSilentWithoutVibration() {
        ContentValues values = wakeAlarm(6, 30, next(Calendar.THURSDAY, 6, 30), 0, "");
        // Without these two columns, the stored defaults are the same as for vibrate 0 and an
        // empty alert.
        values.remove("vibrate");
        values.remove("alert");
        Uri uri = resolver.insert(WAKE_ALARMS, values);
        Alarm alarm = Alarms.getAlarm(resolver, (int) ContentUris.parseId(uri));
        assertEquals("null_vibrator", alarm.getVibrateType());
        assertEquals("silent", alarm.getAlert().toString());
    }

    /** The columns the health app sends for its wake alarm; wakeDay is the ring time in ms. */
    public static ContentValues wakeAlarm(int hour, int minutes, long wakeDay, int vibrate, String alert) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minutes", minutes);
        values.put("enabled", 1);
        values.put("vibrate", vibrate);
        values.put("alert", alert);
        values.put("iswakealarm", 1);
        values.put("wakedayofweek", wakeDay);
        return values;
    }

    /** The next time the given weekday reaches hour:minutes. */
    public static long next(int dayOfWeek, int hour, int minutes) {
        // Starts from today at hour:minutes, then steps one day at a time until the weekday
        // matches and the time is strictly in the future. On a Thursday at 7:00, Thursday 6:30 has
        // passed, so the result is seven days on. The loop takes at most seven steps.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek || calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** The alarm list's first row, once it shows the texts (the list is read in the background). */
    public static View firstRowShowing(AlarmsMainActivity main, String texts) throws InterruptedException {
        // Each try idles the main looper for 100 ms and sleeps 10 ms, up to 200 tries. A missing
        // row reads as "" through texts, and the final assertion reports the row's actual text.
        ListView list = main.findViewById(R.id.alarms_list);
        for (int i = 0; i < 200 && !texts(list.getChildAt(0)).startsWith(texts); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).startsWith(texts));
        return list.getChildAt(0);
    }

    public static void idle() {
        // Advances the main looper's clock by 100 ms, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String texts(View view) {
        // Walks the views depth first, appending each TextView's text followed by '|'. An empty
        // TextView therefore yields the "||" seen in "6:30 AM||Thu|", and a null view yields "".
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            builder.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return builder.toString();
    }
}
