/*
 * Exercises the prayer-time features under Robolectric. The alarm tab's country gate is driven by
 * a system setting and the network operator, MuslimDataService computes alarms from a location fix
 * or a stored position, and the settings, reminder and missed-notice paths run through their
 * activities, AlarmManager entries and notifications. setUp fixes the local hour with setLocalHour
 * and installs the in-memory key store provider defined at the end of the file. tearDown restores
 * the default zone and the process-wide prayer mode. Expected alarms are computed with the same
 * PrayTime routine and the zone offset in effect, so tests compare names and HH:mm strings. One
 * test instead checks PrayTime against published times. Background work is awaited with
 * drainAsyncHandler or waitUntil before any assertion.
 */
package com.android.deskclock.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.CloudParaUpdateReceiver;
import com.hihonor.deskclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import alarmclock.util.AsyncHandler;
import app.alarm.MuslimConfigUpdater;
import app.alarm.MuslimManager;
import app.util3.AesGcmCipher;
import app.util3.PrayTime;

/**
 * Prayer-time alarms: the prayer mode of the alarm tab behind its country gate and terms, the
 * prayer-time service, the per-prayer settings, the terms page, reminders and missed notices,
 * the cloud-config update and the prayer-time rules. The device clock is real, so each test puts
 * "now" at a chosen local hour by its time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {
    /**
     * Index i names entry i of each PrayTime result list, which holds seven times in this order.
     */
    private static final String[] PRAYERS = {"fajr", "sunrise", "dhuhr", "asr", "sunset", "maghrib", "isha"};
    private static final double MECCA_LAT = 21.4225;
    private static final double MECCA_LON = 39.8262;
    private static final double JAKARTA_LAT = -6.2;
    private static final double JAKARTA_LON = 106.85;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the zone in effect before setLocalHour changes the default, so tearDown can put it
     * back.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // Every test starts at noon local time unless it sets another hour.
        setLocalHour(12);
        // Security providers are process-wide, so the key store is added once and later tests
        // reuse it.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new PlatformKeyStore());
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        // The prayer list mode is process-wide; the next test's alarm tab starts without it.
        MuslimAlarmController.setMuslimMode(0);
    }

    @Test
    public void prayerModeOfAlarmTabCreatesPrayerAlarmsForLocationAndTurnsOff() {
        // The gate lists MCC 420 and 421 with the values 0,4. Operator 42001 matches, and the
        // expected alarms below use method 4.
        Settings.System.putString(app.getContentResolver(), "hn_muslim_enable_mccmnc", "420,421:0,4");
        setOperator("42001");
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();

        activity.findViewById(R.id.open_muslim).performClick();
        // With the terms box unchecked, the first press leaves muslim_status at 0.
        assertEquals("terms not agreed yet", 0, MuslimUtils.getIntPref(app, "muslim_status"));
        activity.findViewById(R.id.agree_policy_checkbox).performClick();
        activity.findViewById(R.id.open_muslim).performClick();
        assertEquals(1, MuslimUtils.getIntPref(app, "muslim_status"));
        // The app's start request for the data service is consumed from the queue, and the service
        // is built from it.
        Robolectric.buildService(MuslimDataService.class, startedService(MuslimDataService.class))
                .create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(MECCA_LAT);
        fix.setLongitude(MECCA_LON);
        fix.setAccuracy(10f);
        // The GPS fix at Mecca is what the service computes the prayer times from.
        shadowOf(locationManager).simulateLocation(fix);
        drainAsyncHandler();
        assertEquals(expectedAlarms(MECCA_LAT, MECCA_LON, 4), prayerAlarms());

        activity.findViewById(R.id.muslim_turn_off).performClick();
        assertTrue(prayerAlarms().isEmpty());
        // Turning off must also cancel the data service's pending update alarm.
        assertNull("its update is disarmed", scheduled(MuslimDataService.class, null));
    }

    @Test
    public void turningPrayerModeOffDisarmsThePrayerReminder() {
        MuslimUtils.saveInt(app, "muslim_status", 1);
        Calendar at = Calendar.getInstance();
        // The alarm is 30 minutes ahead with a 15-minute reminder, so the reminder time is still
        // in the future and gets armed.
        at.add(Calendar.MINUTE, 30);
        prayer("asr", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 15);
        MuslimUtils.updateAdvanceRemindAlarm(app);
        assertNotNull(scheduled(null, "com.android.deskclock.ALARM_ADVANCE_REMIND"));

        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        activity.findViewById(R.id.muslim_turn_off).performClick();
        assertNull(scheduled(null, "com.android.deskclock.ALARM_ADVANCE_REMIND"));
    }

    @Test
    public void countryGateIsAskedAgainOnANetworkOfAnotherCountry() {
        Settings.System.putString(app.getContentResolver(), "hn_muslim_enable_mccmnc", "420,421:0,4|432:1,6");
        // Operator 26201 matches no listed MCC, which leaves muslin_matched at 2.
        setOperator("26201");
        Robolectric.buildActivity(AlarmsMainActivity.class).setup().destroy();
        assertEquals(2, MuslimUtils.getIntPref(app, "muslin_matched"));

        // On a network in the 432 group, the gate is re-checked and takes that group's values:
        // method 6 and iran_matched 1.
        setOperator("43211");
        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        assertNotNull("prayer times are offered", activity.findViewById(R.id.open_muslim));
        assertEquals(6, MuslimUtils.getIntPref(app, "muslim_cal_method"));
        assertEquals(1, MuslimUtils.getIntPref(app, "iran_matched"));
    }

    @Test
    public void theIranVariantIsDroppedOnANetworkOfAnotherPrayerCountry() {
        Settings.System.putString(app.getContentResolver(), "hn_muslim_enable_mccmnc", "420,421:0,4|432:1,6");
        setOperator("43211");
        Robolectric.buildActivity(AlarmsMainActivity.class).setup().destroy();
        assertEquals(1, MuslimUtils.getIntPref(app, "iran_matched"));

        // Moving to an MCC 420 network replaces method 6 with 4 and sets iran_matched to 2.
        setOperator("42001");
        Robolectric.buildActivity(AlarmsMainActivity.class).setup().destroy();
        assertEquals(4, MuslimUtils.getIntPref(app, "muslim_cal_method"));
        assertEquals(2, MuslimUtils.getIntPref(app, "iran_matched"));
    }

    @Test
    public void dataServiceUsesStoredPositionAndRefreshesWhenItsUpdateFires() {
        // With both providers off, the service cannot get a fix and uses the stored position.
        setLocationEnabled(false);
        MuslimUtils.saveInt(app, "muslim_cal_method", 3);
        storePosition(MECCA_LAT, MECCA_LON);
        Robolectric.buildService(MuslimDataService.class, new Intent(app, MuslimDataService.class))
                .create().startCommand(0, 1);
        drainAsyncHandler();
        assertEquals(expectedAlarms(MECCA_LAT, MECCA_LON, 3), prayerAlarms());
        ShadowAlarmManager.ScheduledAlarm update = scheduled(MuslimDataService.class, null);
        // At noon, the next update is armed for 20:00 today.
        assertEquals(todayAt(20, 0, 0), update.getTriggerAtMs());

        storePosition(JAKARTA_LAT, JAKARTA_LON);
        // Firing the update queues a new start request for the service, which is then run with
        // startId 2.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(update);
        Robolectric.buildService(MuslimDataService.class, startedService(MuslimDataService.class))
                .create().startCommand(0, 2);
        drainAsyncHandler();
        assertEquals(expectedAlarms(JAKARTA_LAT, JAKARTA_LON, 3), prayerAlarms());
    }

    @Test
    public void dataServiceArmsItsNextUpdateAt8OrAtEndOfDay() {
        setLocationEnabled(false);
        // Each pair is the local hour and the expected next update hour; 24 stands for the end of
        // the day.
        int[][] cases = {{3, 8}, {21, 24}};
        for (int[] hourAndNext : cases) {
            setLocalHour(hourAndNext[0]);
            Robolectric.buildService(MuslimDataService.class, new Intent(app, MuslimDataService.class))
                    .create().startCommand(0, 1).destroy();
            // The end of the day is the last millisecond, 23:59:59.999 local time.
            long expected = hourAndNext[1] == 24 ? todayAt(23, 59, 59) + 999L : todayAt(hourAndNext[1], 0, 0);
            assertEquals("at " + hourAndNext[0] + " h", expected,
                    scheduled(MuslimDataService.class, null).getTriggerAtMs());
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h860dp")
    public void prayerSettingsScreenSavesRingtoneVibrationRingsAndReminder() throws Exception {
        Alarm fajr = prayer("fajr", 5, 0, 0);
        MuslimUtils.saveInt(app, "muslim_status", 1);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.alarms_list);
        // The list fills asynchronously, so the test waits for the single Fajr row.
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(AlarmTabTest.texts(list.getChildAt(0)).contains("Fajr"));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SetMuslimAlarmRingActivity activity = Robolectric.buildActivity(SetMuslimAlarmRingActivity.class, intent)
                .setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.set_muslim_alarm_ring_container);

        assertEquals("Vibrate", fragment.findPreference("Vibrate_layout").getTitle().toString());
        clickPreference(fragment, "Vibrate_layout");
        // prayer() saved vibrate as true, so one click turns it off.
        assertFalse(saved(fajr).isVibrate());
        clickPreference(fragment, "Ringtone_layout");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.RINGTONE_PICKER", picker.getAction());
        Uri athan = Uri.parse("content://media/internal/audio/media/7");
        // Returns the picker result as the ringtone picker would, and the picked URI becomes the
        // alarm's alert.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("android.intent.extra.ringtone.PICKED_URI", athan));
        assertEquals(athan, saved(fajr).getAlert());
        clickPreference(fragment, "ring_duration_layout");
        // Row 2 of the duration dialog is saved as three rings.
        chooseInLatestDialog(2);
        assertEquals(3, saved(fajr).queryAlarmRingTimes());
        clickPreference(fragment, "advance_remind_layout");
        // Row 3 of the reminder dialog is saved as a 15-minute reminder.
        chooseInLatestDialog(3);
        assertEquals(15, saved(fajr).getAdvanceRemindDuration());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void declarationShowsTheTermsOfTheLocale() {
        MuslimDeclarationActivity activity = Robolectric.buildActivity(MuslimDeclarationActivity.class)
                .setup().get();
        assertFalse(activity.isFinishing());
        String text = ((TextView) activity.findViewById(R.id.web_text)).getText().toString();
        // The terms text comes from the French resources under this locale qualifier.
        assertTrue(text, text.contains("Heures de prière"));
    }

    @Test
    public void prayerAlarmRemindsRingsAndItsMissedNoticeCloses() {
        Calendar at = Calendar.getInstance();
        // Asr is 16 minutes ahead with a 15-minute reminder, so the reminder is due in about one
        // minute.
        at.add(Calendar.MINUTE, 16);
        Alarm asr = prayer("asr", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 15);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

        MuslimUtils.updateAdvanceRemindAlarm(app);
        alarmManager.fireAlarm(scheduled(null, "com.android.deskclock.ALARM_ADVANCE_REMIND"));
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder notification is posted under the alarm's id.
        assertNotNull("reminder", shadowOf(notifications).getNotification(asr.getId()));

        Alarms.setNextAlert(app);
        alarmManager.fireAlarm(scheduled(null, "com.android.deskclock.ALARM_ALERT"));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<AlarmKlaxon> klaxon = Robolectric.buildService(AlarmKlaxon.class,
                startedService(AlarmKlaxon.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the alarm rings, the notification under that same id is gone.
        assertNull("the ring replaces its reminder", shadowOf(notifications).getNotification(asr.getId()));

        // Six minutes of ringing with no answer produce the missed notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Notification missed = shadowOf(notifications).getNotification(2185);
        assertEquals("Missed alarm: Asr", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Dismissing the notice sends its delete intent, which is run here as a service start.
        Intent close = shadowOf(missed.deleteIntent).getSavedIntent();
        Robolectric.buildService(MuslimNotificationService.class, close).create().startCommand(0, 2);
        waitUntil(() -> shadowOf(notifications).getNotification(2185) == null);
        klaxon.destroy();
    }

    @Test
    public void cloudConfigUpdateRegistersThePrayerConfigHandler() throws InterruptedException {
        Settings.System.putString(app.getContentResolver(), "hn_muslim_enable_mccmnc", "420:0,4");
        setOperator("42001");
        // Calling the gate check is what switches the update receiver on, as the next assertion
        // shows.
        MuslimUtils.isMuslimEnabled(app);
        assertEquals("the gate enables the receiver", PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, CloudParaUpdateReceiver.class)));
        // Clears any handler left by an earlier call, so the instance fetched next is new.
        MuslimManager.getInstance().releaseAll();
        MuslimConfigUpdater handler = MuslimConfigUpdater.getInstance();

        app.sendBroadcast(new Intent("hihonor.android.hnouc.intent.action.CFG_UPDATED").putExtra("type", "para"));
        shadowOf(Looper.getMainLooper()).idle();
        // The update runs on a thread found by its name, and the test joins it for at most five
        // seconds so registration has finished.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("muslimclock config update thread".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        MuslimManager.getInstance().releaseAll();
        assertNotSame("the handler was registered and is now released", handler, MuslimConfigUpdater.getInstance());
    }

    @Test
    public void prayTimesOfMeccaMatchPublishedTimesAndFollowTheMethod() {
        // Mecca is at UTC+3, the zone offset given to PrayTime here.
        Calendar day = new GregorianCalendar(2024, Calendar.JUNE, 21);
        List<String> mwl = PrayTime.getPrayerTimes(MECCA_LAT, MECCA_LON, 3, day, 3);
        // Muslim World League times for Mecca that day, in minutes of the day.
        int[] published = {4 * 60 + 13, 5 * 60 + 39, 12 * 60 + 22, 15 * 60 + 41, 19 * 60 + 6, 19 * 60 + 6, 20 * 60 + 26};
        for (int i = 0; i < 7; i++) {
            // Each time must fall within three minutes of the published one. Sunset and Maghrib
            // are both 19:06 under method 3.
            assertEquals(PRAYERS[i] + " " + mwl.get(i), published[i], minutes(mwl.get(i)), 3);
        }
        List<String> karachi = PrayTime.getPrayerTimes(MECCA_LAT, MECCA_LON, 3, day, 1);
        assertTrue("Isha at 18 degrees is later", minutes(karachi.get(6)) > minutes(mwl.get(6)));
        List<String> jafari = PrayTime.getPrayerTimes(MECCA_LAT, MECCA_LON, 3, day, 0);
        assertTrue("Maghrib at 4 degrees is after sunset", minutes(jafari.get(5)) > minutes(jafari.get(4)));
    }

    // ------------------------------------------------------------ helpers

    /** Makes it now hour:xx local time (whole-hour Etc/GMT zone). */
    static void setLocalHour(int hour) {
        // Gives the current UTC hour: hours since the epoch, taken modulo 24.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Picks the offset in the range -12 to 11 that turns utcHour into hour. For example, hour
        // 3 at 20 UTC gives floorMod(-5, 24) - 12 = 7.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // Etc/GMT names use the inverted sign, so an offset of +7 becomes Etc/GMT-7.
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT"
                : offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + -offset));
    }

    private static long todayAt(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Expects zero-padded "HH:mm" text; for example, "05:39" gives 339.
     */
    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private void setOperator(String plmn) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator(plmn);
    }

    private void setLocationEnabled(boolean enabled) {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    /** The position a located update leaves behind. */
    private void storePosition(double lat, double lon) {
        // Stores the text "lat:lon", encrypted, under the same key the service reads.
        MuslimUtils.saveString(app, "muslim_lat_lon", AesGcmCipher.getInstance().encrypt(lat + ":" + lon));
    }

    private Alarm prayer(String name, int hour, int minute, int remindMinutes) {
        Alarm alarm = new Alarm();
        alarm.setLabel(name);
        alarm.setHour(hour);
        alarm.setMinutes(minute);
        // Type 2 and type 1 mark a prayer alarm. prayerAlarms selects rows with alarmtype 1, the
        // value given to saveType here.
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(127));
        alarm.setDaysOfWeekType(2);
        alarm.setEnabled(true);
        alarm.setVibrate(true);
        alarm.saveAdvanceRemindDuration(remindMinutes);
        alarm.saveType(1);
        alarm.insertDatabase(app);
        return alarm;
    }

    private Alarm saved(Alarm alarm) {
        return Alarms.getAlarm(app.getContentResolver(), alarm.getId());
    }

    /** "name HH:mm" of each prayer alarm, in the order they were made. */
    private List<String> prayerAlarms() {
        List<String> result = new ArrayList<>();
        // Rows come back in the provider's default order.
        for (Alarm alarm : Alarms.getAlarms(app.getContentResolver(), null, "alarmtype=?", new String[]{"1"})) {
            result.add(String.format("%s %02d:%02d", alarm.getLabel(), alarm.getHour(), alarm.getMinutes()));
        }
        return result;
    }

    private static List<String> expectedAlarms(double lat, double lon, int method) {
        Calendar now = Calendar.getInstance();
        List<String> times = PrayTime.getPrayerTimes(lat, lon,
                TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 3_600_000.0, now, method);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < PRAYERS.length; i++) {
            result.add(PRAYERS[i] + " " + times.get(i));
        }
        return result;
    }

    private Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Requests with no component are skipped, and every request passed over is lost from
            // the queue.
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** The scheduled alarm whose intent goes to the given class or has the given action, or null. */
    private ShadowAlarmManager.ScheduledAlarm scheduled(Class<?> target, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // Since && binds tighter than ||, an alarm matches either by target class or by
            // action, and either one may be null.
            if (intent != null && (target != null && intent.getComponent() != null
                    && target.getName().equals(intent.getComponent().getClassName())
                    || action != null && action.equals(intent.getAction()))) {
                return alarm;
            }
        }
        return null;
    }

    /** Waits for the work the app queued on its background handler. */
    private static void drainAsyncHandler() {
        // Runs pending main-looper work first, so anything it posts reaches the background handler
        // before the marker task.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The marker is posted behind the queued work, and its countdown shows the handler has
        // reached it. The wait fails after ten seconds.
        AsyncHandler.post(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the results the background work posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000L;
        // Each round advances the looper 20 ms of emulated time and sleeps 10 ms of real time. The
        // test fails after ten real seconds.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void clickPreference(PreferenceFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = fragment.getListView();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // List positions count header views, so the adapter index is shifted by the header
                // count.
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static void chooseInLatestDialog(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The position is used as given, because a dialog list has no header views.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The platform's "AndroidKeyStore" (which a device installs at start and Robolectric lacks):
     * AES keys made by its key generator are kept under their alias.
     */
    static final class PlatformKeyStore extends Provider {
        /**
         * Static so that keys made by any Generator are seen by every Store instance and survive
         * from one test to the next.
         */
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        PlatformKeyStore() {
            super("AndroidKeyStore", "1.0", "platform key store");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }

        static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // The alias must come from a KeyGenParameterSpec; the other init forms leave it
                // unset.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                // ConcurrentHashMap rejects a null key, so generating a key before the spec init
                // throws NullPointerException.
                KEYS.put(alias, key);
                return key;
            }
        }

        static final class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                return KEYS.get(alias);
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }
        }
    }
}
