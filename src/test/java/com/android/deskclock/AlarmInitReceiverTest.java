/*
 * Checks that stored alarms are armed again with AlarmManager after the boot-completed,
 * time-zone-changed and restore-complete broadcasts. Each alarm is written to the database without
 * arming it. Each broadcast is then run through the main looper and AsyncHandler. The single armed
 * alert time is read back from Robolectric's AlarmManager shadow. Expected times come from at(),
 * which uses the default zone in force when it is called, so each expectation follows the zone
 * switch made before it.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.android.deskclock.alarmclock.Alarm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alarmclock.util.AsyncHandler;

// The app reads the time with System.currentTimeMillis(); with its alarm packages instrumented,
// that is Robolectric's clock, which SystemClock.setCurrentTimeMillis sets.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock.alarmclock", "com.android.util"})
public class AlarmInitReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Captured when JUnit builds the instance, which it does for each test, so restoreZone puts
    // back the zone the test started with; the default zone is JVM-wide and would otherwise leak
    // into later tests.
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bootTimeZoneChangeAndRestoreRearmTheStoredAlarms() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Monday 3 March 2025, 08:00.
        SystemClock.setCurrentTimeMillis(at(3, 3, 8, 0));
        // Stored without arming, as after a reboot that cleared AlarmManager.
        Alarm daily = new Alarm();
        daily.setHour(7);
        daily.setMinutes(30);
        daily.setRealRepeatType(2);
        daily.insertDatabase(app);

        // In Shanghai it is 08:00, already past 07:30, so the alarm is armed for 07:30 on the next
        // day.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED), null);
        assertEquals(at(3, 4, 7, 30), armedAt());

        // Now is Monday 01:00 in the new zone: the alarm rings there at 07:30 the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED), null);
        assertEquals(at(3, 3, 7, 30), armedAt());

        // A restore brought an earlier alarm; DeskClockApplication listens for the end of it.
        Alarm restored = new Alarm();
        restored.setHour(5);
        restored.setMinutes(0);
        restored.setRealRepeatType(2);
        restored.insertDatabase(app);
        broadcast(new Intent("com.hihonor.KoBackup.intent.action.RESTORE_COMPLETE"),
                "com.hihonor.alarm.provider.readPermission");
        // 05:00 comes before 07:30, so the restored alarm becomes the one armed.
        assertEquals(at(3, 3, 5, 0), armedAt());
    }

    // A null permission reaches every receiver. Idling the main looper runs the receivers. The
    // latch task is posted to AsyncHandler afterwards, so it waits out work the receivers queued
    // there before it, as long as that handler runs its tasks in order. The test fails after 10 s.
    private void broadcast(Intent intent, String permission) throws InterruptedException {
        app.sendBroadcast(intent, permission);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncHandler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private long armedAt() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        long armed = -1;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms) {
            if ("com.android.deskclock.ALARM_ALERT".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                // At most one alert may be armed, so each re-arm must replace the earlier one; -1
                // is returned when none is armed.
                assertEquals(-1, armed);
                armed = scheduled.triggerAtTime;
            }
        }
        return armed;
    }

    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's seconds and milliseconds. The month argument is
        // one-based, so at(3, 4, 7, 30) sets Calendar month index 2, day 4, 07:30 in the default
        // zone.
        calendar.clear();
        calendar.set(2025, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }
}
