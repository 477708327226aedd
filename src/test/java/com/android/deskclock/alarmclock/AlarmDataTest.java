/*
 * Tests storing and scheduling alarms against Robolectric's content resolver, AlarmManager shadow
 * and clock. Each test builds in-memory alarms with the alarm helper and stores them through
 * Alarms. It then checks the rows read back from the provider, the times calculateAlarm returns,
 * and the single ALARM_ALERT broadcast that armedAlert finds. setUp resets the clock before each
 * test, and tests move it forward with SystemClock.setCurrentTimeMillis to get past rings. Every
 * expected time comes from at, so both sides of each comparison use the same time zone and year.
 */
package com.android.deskclock.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.AlarmReceiver;
import com.android.util.DayOfWeekRepeatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

// The app reads the time with System.currentTimeMillis(); with its alarm packages instrumented,
// that is Robolectric's clock, which SystemClock.setCurrentTimeMillis sets.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock.alarmclock", "com.android.util"})
public class AlarmDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Rows are read and written through the application's resolver, which reaches the alarm
    // provider registered in the test application.
    private final ContentResolver resolver = app.getContentResolver();

    // Runs before each test, so every test starts from the same clock whatever an earlier test
    // moved it to.
    @Before
    public void setUp() {
        // Monday 3 March 2025, 08:00.
        SystemClock.setCurrentTimeMillis(at(3, 3, 8, 0));
    }

    @Test
    public void alarmsAreAddedEditedSwitchedAndDeletedThroughTheProvider() {
        // Repeat type 0 is the one the snooze test treats as a once alarm. At 07:30 it is already
        // behind the 08:00 clock.
        Alarm alarm = alarm(7, 30, 0);
        alarm.setLabel("Run");
        Alarms.addAlarm(app, alarm);
        // addAlarm must have set the id, since the row is fetched by appending it to the content
        // URI.
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.getId()),
                null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Alarm(Cursor) reads the current row, which is why moveToFirst has to succeed first.
            Alarm stored = new Alarm(cursor);
            assertEquals("Run", stored.getLabel());
            assertEquals(7, stored.getHour());
            assertTrue(stored.isEnabled());
        }

        alarm.setHour(9);
        alarm.setLabel("Swim");
        Alarms.setAlarm(app, alarm);
        Alarm edited = Alarms.getAlarm(resolver, alarm.getId());
        assertEquals(9, edited.getHour());
        assertEquals("Swim", edited.getLabel());

        // Each enabled state is read back from the provider rather than from the in-memory alarm,
        // so the check covers what was written.
        Alarms.enableAlarmInternal(app, alarm.getId(), false);
        assertFalse(Alarms.getAlarm(resolver, alarm.getId()).isEnabled());
        Alarms.enableAlarmInternal(app, alarm.getId(), true);
        assertTrue(Alarms.getAlarm(resolver, alarm.getId()).isEnabled());

        Alarm second = alarm(6, 0, 2);
        Alarm third = alarm(6, 15, 2);
        Alarms.addAlarm(app, second);
        Alarms.addAlarm(app, third);
        // With null selection, arguments and order, the count is 3: the edited first alarm and the
        // two just added.
        assertEquals(3, Alarms.getAlarms(resolver, null, null, null).size());
        Alarms.deleteAlarm(app, alarm.getId());
        assertNull(Alarms.getAlarm(resolver, alarm.getId()));
        // Deletes the two remaining alarms in one call. The empty cursor below confirms that no
        // row survives.
        Alarms.deleteAlarmList(app, new ArrayList<>(Arrays.asList(second, third)));
        try (Cursor cursor = Alarms.getAlarmsCursor(resolver)) {
            assertEquals(0, cursor.getCount());
        }
        // With no alarm left, no ALARM_ALERT broadcast may remain armed.
        assertNull(armedAlert());
    }

    @Test
    public void newAlarmIsArmedWithAlarmManagerAtItsNextRing() {
        Alarm alarm = alarm(7, 30, 1);
        // 31 is binary 11111, bits 0 to 4: Monday to Friday in the bit order given in
        // repeatTypesRingOnTheirDays.
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(31));
        long returned = Alarms.addAlarm(app, alarm);

        Alarm stored;
        try (Cursor cursor = resolver.query(Alarm.Columns.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            stored = new Alarm(cursor);
        }
        // Computed on the stored copy, so it also checks that the day mask survived the provider.
        long next = Alarms.calculateAlarm(stored);
        // Monday 07:30 is past: Tuesday 07:30.
        assertEquals(at(3, 4, 7, 30), next);
        // addAlarm returns the time it armed, which must equal the next ring computed from the
        // row.
        assertEquals(next, returned);
        ShadowAlarmManager.ScheduledAlarm armed = armedAlert();
        assertEquals(next, armed.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, armed.type);
        // The PendingIntent's saved intent is what will be delivered at the ring, and it is
        // addressed to AlarmReceiver.
        Intent intent = shadowOf(armed.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        // getNowAlarmTime must report the same armed time.
        assertEquals(next, Alarms.getNowAlarmTime(app));
    }

    @Test
    public void checkAlarmAlertRearmsWhenTheArmedRingWasMissed() {
        Alarm daily = alarm(8, 30, 2);
        Alarms.addAlarm(app, daily);
        // Daily type 2 at 08:30 is still ahead of the 08:00 clock, so today's ring is armed.
        assertEquals(at(3, 3, 8, 30), armedAlert().triggerAtTime);

        // The ring went by without AlarmManager firing it.
        SystemClock.setCurrentTimeMillis(at(3, 3, 9, 0));
        // At 09:00 the armed 08:30 is past. checkAlarmAlert must arm the next one, 08:30 the
        // following day, and record it as the current alarm time.
        AlarmClockHelper.checkAlarmAlert(app);

        assertEquals(at(3, 4, 8, 30), armedAlert().triggerAtTime);
        assertEquals(at(3, 4, 8, 30), Alarms.getNowAlarmTime(app));
    }

    @Test
    public void defaultRingtoneChangeReachesAlarmsThatKeepTheDefault() throws Exception {
        Alarm keepsDefault = alarm(7, 0, 2);
        Alarm ownTone = alarm(7, 10, 2);
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        ownTone.setAlert(tone);
        // Marks the tone as chosen for this alarm, which the test expects to keep it through the
        // default change below.
        ownTone.setIsModifyRingtone(true);
        Alarms.addAlarm(app, keepsDefault);
        Alarms.addAlarm(app, ownTone);

        // The settings screen picked "silent" as the default alarm sound.
        AlarmClockSettingActivity.selectedRingtone = "silent";
        // Setting the platform default for TYPE_ALARM to null is the change under test.
        // selectedRingtone is assigned before it.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, null);

        // The watch runs on its own thread and writes on the AsyncHandler thread.
        for (int i = 0; i < 200 && !Alarms.getAlarm(resolver, keepsDefault.getId()).isSilent(); i++) {
            // Polls up to 200 times at 25 ms, about 5 seconds, because the update lands on other
            // threads. The assertions below fail plainly if it never comes.
            Thread.sleep(25);
        }
        assertTrue(Alarms.getAlarm(resolver, keepsDefault.getId()).isSilent());
        // The alarm with its own tone keeps that URI.
        assertEquals(tone, Alarms.getAlarm(resolver, ownTone.getId()).getAlert());
    }

    @Test
    public void repeatTypesRingOnTheirDays() {
        // Holiday data: Tuesday 4 March a rest day, Saturday 8 March a make-up working day
        // (day numbers count from 0 on 1 January).
        DayOfWeekRepeatUtil.saveChineseHolidayData(app, "2025",
                "{\"year\":2025,\"workday\":[\"66\"],\"freeday\":[\"62\"]}");
        // Called after the holiday data is saved, and the working-day and rest-day checks below
        // depend on it. 31 + 28 = 59 days come before March, so day 62 is 3 days into March (the
        // Tuesday) and day 66 is 7 days in (the Saturday).
        DayOfWeekRepeatUtil.initGetRestWork(app);

        // DaysOfWeek bit 0 is Monday, bit 6 Sunday.
        Alarm monday = alarm(7, 0, 3);
        // Mask 1 is bit 0, Monday only. Monday 07:00 is behind the Monday 08:00 clock, so the ring
        // moves a week to at(3, 10, 7, 0).
        monday.setDaysOfWeek(new Alarm.DaysOfWeek(1));
        assertEquals(at(3, 10, 7, 0), Alarms.calculateAlarm(monday));
        Alarm sunday = alarm(7, 0, 3);
        // Mask 64 is bit 6, Sunday only, so the ring falls on the coming Sunday.
        sunday.setDaysOfWeek(new Alarm.DaysOfWeek(64));
        assertEquals(at(3, 9, 7, 0), Alarms.calculateAlarm(sunday));

        // Working days skip the Tuesday holiday; rest days take it, and not the make-up Saturday.
        assertEquals(at(3, 5, 7, 0), Alarms.calculateAlarm(alarm(7, 0, 4)));
        // Type 8 rings on rest days, and from Monday 08:00 the holiday Tuesday is the first one.
        assertEquals(at(3, 4, 7, 0), Alarms.calculateAlarm(alarm(7, 0, 8)));
        SystemClock.setCurrentTimeMillis(at(3, 5, 8, 0));
        // From Wednesday 08:00, Saturday is a make-up working day, so the next rest day is Sunday.
        assertEquals(at(3, 9, 7, 0), Alarms.calculateAlarm(alarm(7, 0, 8)));

        // One date: that date, whatever the day.
        Alarm date = alarm(6, 45, 5);
        // Only the day of the special date counts: at(3, 20, 0, 0) with the alarm's 06:45 gives
        // at(3, 20, 6, 45).
        date.setSpecialDateTime(at(3, 20, 0, 0));
        assertEquals(at(3, 20, 6, 45), Alarms.calculateAlarm(date));

        // Big week (Monday to Friday) from 3 March; the next week is small (Monday to Saturday).
        SystemClock.setCurrentTimeMillis(at(3, 7, 8, 0));
        Alarm bigSmall = alarm(7, 0, 9);
        bigSmall.setBigWeekStart(at(3, 3, 0, 0));
        // From Friday 08:00 in a big week that started Monday, Saturday does not ring, so the next
        // ring is Monday of the small week.
        assertEquals(at(3, 10, 7, 0), Alarms.calculateAlarm(bigSmall));
        // A start one week earlier makes the current week the small one, so its Saturday rings.
        bigSmall.setBigWeekStart(at(2, 24, 0, 0));
        assertEquals(at(3, 8, 7, 0), Alarms.calculateAlarm(bigSmall));
        // Single rest day: Saturday rings, Sunday not.
        assertEquals(at(3, 8, 7, 0), Alarms.calculateAlarm(alarm(7, 0, 10)));
        // From Saturday 08:00, Saturday's 07:00 is past and Sunday is skipped, giving Monday.
        SystemClock.setCurrentTimeMillis(at(3, 8, 8, 0));
        assertEquals(at(3, 10, 7, 0), Alarms.calculateAlarm(alarm(7, 0, 10)));
    }

    @Test
    public void shiftCycleRingsOnItsOpenDays() {
        Alarm shift = alarm(0, 0, 7);
        AlarmRepeatPeriod period = new AlarmRepeatPeriod();
        period.setStartDate(at(3, 3, 0, 0));
        // Three-day cycle from the start date: day 0 at 06:00 ringing, day 1 off, day 2 at 22:00
        // ringing. The boolean is whether that day rings.
        period.setAlarmTimes(new ArrayList<>(Arrays.asList(new AlarmRepeatPeriod.AlarmTime(6, 0, true),
                new AlarmRepeatPeriod.AlarmTime(6, 0, false), new AlarmRepeatPeriod.AlarmTime(22, 0, true))));
        shift.setAlarmRepeatPeriod(period);
        // Saved with the alarm, so the read-back below checks that the period's three entries
        // survive the provider.
        Alarms.addAlarm(app, shift);

        // Day 0 (Monday 06:00) is past, day 1 rests, day 2 rings at 22:00.
        Alarm stored = Alarms.getAlarm(resolver, shift.getId());
        assertEquals(3, stored.getAlarmRepeatPeriod().getAlarmTimes().size());
        assertEquals(at(3, 5, 22, 0), Alarms.calculateAlarm(stored));
        // addAlarm armed the same 22:00 ring.
        assertEquals(at(3, 5, 22, 0), armedAlert().triggerAtTime);
        // The cycle starts again on day 3: Thursday 06:00.
        SystemClock.setCurrentTimeMillis(at(3, 5, 23, 0));
        // At Wednesday 23:00, day 2's 22:00 is past. Day 3 wraps to day 0 of the cycle, so the
        // next ring is Thursday 06:00.
        assertEquals(at(3, 6, 6, 0), Alarms.calculateAlarm(stored));
    }

    @Test
    public void snoozeAndSkipMoveTheArmedRing() {
        Alarm once = alarm(8, 5, 0);
        Alarms.addAlarm(app, once);
        assertEquals(at(3, 3, 8, 5), armedAlert().triggerAtTime);

        // It rang at 08:05 and was snoozed for 10 minutes: the once alarm is off but rings again.
        SystemClock.setCurrentTimeMillis(at(3, 3, 8, 6));
        // The snooze is saved after the alarm is turned off, and the armed ring must still become
        // the snooze time.
        Alarms.enableAlarmInternal(app, once.getId(), false);
        Alarms.saveSnoozeAlert(app, once.getId(), at(3, 3, 8, 15));
        assertEquals(at(3, 3, 8, 15), armedAlert().triggerAtTime);
        // After the snooze, nothing is left to ring.
        SystemClock.setCurrentTimeMillis(at(3, 3, 8, 16));
        // setNextAlert rearms from what is stored. Once the snooze is past and the once alarm is
        // off, no ALARM_ALERT broadcast is left.
        Alarms.setNextAlert(app);
        assertNull(armedAlert());

        // A daily alarm that skips its next ring rings the day after.
        Alarm skip = alarm(9, 0, 2);
        // Skips the next ring: daily 09:00 would ring at 09:00 today, but the next day is armed
        // instead.
        skip.setCloseOnce(true);
        Alarms.addAlarm(app, skip);
        assertEquals(at(3, 4, 9, 0), armedAlert().triggerAtTime);
        // Once the skipped ring is over, the skip ends.
        SystemClock.setCurrentTimeMillis(at(3, 3, 9, 1));
        // At 09:01 the skipped ring has gone by. setNextAlert clears the flag in the stored row
        // and keeps the next day armed.
        Alarms.setNextAlert(app);
        assertFalse(Alarms.getAlarm(resolver, skip.getId()).isCloseOnce());
        assertEquals(at(3, 4, 9, 0), armedAlert().triggerAtTime);
    }

    // Builds an enabled alarm in memory only. Nothing reaches the provider until a test passes it
    // to Alarms.addAlarm.
    private static Alarm alarm(int hour, int minutes, int realRepeatType) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        alarm.setRealRepeatType(realRepeatType);
        alarm.setEnabled(true);
        return alarm;
    }

    // Month is 1-based and converted for Calendar's 0-based months. clear() zeroes seconds and
    // milliseconds, so results compare exactly with calculateAlarm in the default time zone.
    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2025, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** The armed ring: the one ALARM_ALERT alarm that AlarmManager holds, or null. */
    private ShadowAlarmManager.ScheduledAlarm armedAlert() {
        // found must be null each time a match comes, so two armed ALARM_ALERT broadcasts fail the
        // test. Each use therefore also proves that only one ring is armed.
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Scheduled alarms without a PendingIntent are skipped, and broadcasts with other
            // actions are ignored.
            if (scheduled.operation != null && "com.android.deskclock.ALARM_ALERT".equals(
                    shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                assertNull("more than one alarm armed", found);
                found = scheduled;
            }
        }
        return found;
    }
}
