/*
 * Drives the prayer widgets from a set of stored prayer alarms and checks that each shows the next
 * prayer, first at noon and again after the clock moves to mid-afternoon. The test stores seven
 * timed alarms, creates three widget instances plus an inflated view held by a plain activity,
 * then runs MuslimClockService by hand from the start request the app recorded, because
 * Robolectric records service starts without running them. waitUntil polls the views while idling
 * the main looper until the expected text appears. The default zone changed by setLocalHour is put
 * back after each test.
 */
package com.android.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.deskclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import widget.WidgetManager;

/**
 * Prayer widgets: the lite and full home-screen widgets (drawn by MuslimClockService) and the old
 * widget's body as the launcher shows it. The device clock is real, so "now" is put at a chosen
 * local hour by the time zone; moving the zone on by three hours stands for time passing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.LauncherWidgetService.class)
public class PrayerWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone at test start; setLocalHour changes the JVM-wide default, which would
     * otherwise leak into later tests.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void prayerWidgetsShowTheNextPrayerAndMoveOnWithTheTime() {
        // Local noon, with dhuhr at 11:00 behind it, so asr at 15:00 is the next entry.
        setLocalHour(12);
        // Forces 24-hour display so the hour field reads 15 and later 18 rather than 12-hour
        // values.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // Seven timed entries given as label, hour and minute.
        String[][] day = {{"fajr", "4", "0"}, {"sunrise", "5", "30"}, {"dhuhr", "11", "0"}, {"asr", "15", "0"},
            {"sunset", "18", "0"}, {"maghrib", "18", "5"}, {"isha", "19", "30"}};
        for (String[] prayer : day) {
            Alarm alarm = new Alarm();
            alarm.setLabel(prayer[0]);
            alarm.setHour(Integer.parseInt(prayer[1]));
            alarm.setMinutes(Integer.parseInt(prayer[2]));
            alarm.setDaysOfWeek(new Alarm.DaysOfWeek(127));
            alarm.saveType(1);
            alarm.insertDatabase(app);
        }
        WidgetManager.setWidgetEnabledFlag(app, true);
        // Each createWidget inflates that provider's layout and returns a new id; getViewFor later
        // gives the view the provider's RemoteViews were applied to.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int lite = widgets.createWidget(MuslimAppWidgetProviderLite.class, R.layout.muslim_appwidget_lite);
        int full = widgets.createWidget(MuslimAppWidgetProviderFull.class, R.layout.muslim_appwidget_full);
        int classic = widgets.createWidget(MuslimAppWidgetProvider.class, R.layout.muslim_appwidget);
        Activity launcher = Robolectric.setupActivity(Activity.class);
        View old = LayoutInflater.from(launcher).inflate(R.layout.muslim_widget_time_info, null);
        launcher.setContentView(old);

        // Creating the widgets is expected to have started MuslimClockService; that recorded start
        // is found and run here.
        runClockService(startedClockService());
        // The service's work may land only after posted tasks run, so each view is polled rather
        // than read once.
        waitUntil(() -> "Asr".equals(text(widgets.getViewFor(lite), R.id.prayer_type)));
        // Checked only once the lite widget has updated; Asr is expected on row 2 of the full
        // widget here and Maghrib on row 3 later.
        assertNext(widgets.getViewFor(full), R.id.prayer_name_2, "Asr");
        waitUntil(() -> "Asr".equals(text(widgets.getViewFor(classic), R.id.type)));
        // The old view shows the next prayer's hour, 15 for asr, in the 24-hour form set above.
        waitUntil(() -> "15".equals(text(old, R.id.hour_time)));

        // Local time becomes 15 with the real clock's minute, so the 15:00 asr is now at or behind
        // the clock.
        setLocalHour(15);
        // Only the activity-held view is checked after the time tick; the home-screen widgets are
        // checked after the refresh alarm below.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitUntil(() -> "18".equals(text(old, R.id.hour_time)));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Finds the scheduled alarm whose PendingIntent targets MuslimClockService and fires it;
        // Robolectric only records the resulting service start, so the next line runs it again by
        // hand.
        alarms.fireAlarm(alarms.getScheduledAlarms().stream()
                .filter(a -> MuslimClockService.class.getName().equals(
                        shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElseThrow(() -> new AssertionError("no widget refresh armed")));
        runClockService(startedClockService());
        waitUntil(() -> "Maghrib".equals(text(widgets.getViewFor(lite), R.id.prayer_type)));
        assertNext(widgets.getViewFor(full), R.id.prayer_name_3, "Maghrib");
    }

    private void assertNext(View widget, int nameId, String name) {
        TextView row = widget.findViewById(nameId);
        assertEquals(name, row.getText().toString());
        // The next prayer's row is marked by the accent colour as well as its name.
        assertEquals(app.getColor(R.color.magic_accent), row.getCurrentTextColor());
    }

    private Intent startedClockService() {
        Intent intent;
        // Drains recorded starts, dropping those for other services, until one for
        // MuslimClockService turns up; a second call therefore needs a fresh start to have been
        // recorded.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && MuslimClockService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("MuslimClockService was not started");
    }

    private static void runClockService(Intent intent) {
        // Builds the service and calls onStartCommand with flags 0 and start id 1 on the recorded
        // intent.
        Robolectric.buildService(MuslimClockService.class, intent).create().startCommand(0, 1);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null rather than an exception when the view is not there yet, so a poll just tries
        // again.
        return view == null ? null : view.getText().toString();
    }

    /** Makes it now hour:xx local time (whole-hour Etc/GMT zone). */
    private static void setLocalHour(int hour) {
        // Whole hours since the epoch, modulo 24, give the current UTC hour, e.g. 20 at 20:37 UTC.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Shortest signed shift to the wanted hour, in -12..11: wanting 12 at UTC hour 20 gives
        // floorMod(4, 24) - 12 = -8.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // Etc/GMT names carry the inverted sign, so -8 becomes Etc/GMT+8, eight hours behind UTC,
        // and local time reads 12:37.
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT"
                : offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + -offset));
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time; each pass runs queued main-looper work,
        // then sleeps 10 ms before checking again.
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
