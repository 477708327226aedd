/*
 * Drives a ringing alarm through the alarm service, its lock-screen alert activity and the band
 * and watch services, and checks what reaches connected devices through a receiver registered in
 * setUp. Each test arms a one-shot alarm, steps the emulated clock to it with fire(), starts
 * AlarmKlaxon from the start request the alert produced, and then opens the alert screen from that
 * service's full-screen notification. That order is required because openAlertScreen reads the
 * klaxon's foreground notification. Device actions arrive as service starts built by
 * startDeviceService, the cover state is set through CoverManagerEx, and sensor data is fed
 * through HWExtDeviceManager. Captured broadcasts go into a synchronized list that the helpers
 * poll while running the main looper.
 */
package com.android.deskclock.alarmclock;

import static com.android.deskclock.alarmclock.AlarmRingingTest.idle;
import static com.android.deskclock.alarmclock.AlarmRingingTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.android.connection.AlarmBraceletService;
import com.android.connection.AlarmWearableListenerService;
import com.hihonor.android.cover.CoverManagerEx;
import com.hihonor.android.hwextdevice.HWExtDeviceManager;
import com.hihonor.deskclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A ringing alarm answered from outside the phone screen: a paired band (AlarmBraceletService) or
 * watch (AlarmWearableListenerService) as their companion apps start them, the window of a closed
 * smart cover, and the pocket sensor that raises the volume. The test also stands for the
 * connection app that hears "com.android.connection.action.alarm_fire" and "handle_alarm".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock", "alarmutil", "alarmclock", "app.util3", "ringing"})
public class ConnectedDevicesTest {
    // Action of the alarm's delivery intent; armed() uses it to pick the alert out of every alarm
    // scheduled in AlarmManager.
    private static final String ALERT = "com.android.deskclock.ALARM_ALERT";

    private final Application app = RuntimeEnvironment.getApplication();

    // Filled by the receiver and read from the test thread; count and awaitToDevices lock it while
    // they iterate, as Collections.synchronizedList requires for traversal.
    private final List<Intent> toDevices = Collections.synchronizedList(new ArrayList<>());

    // Set by ringWithScreen or directly by a test; tearDown destroys it only while an alarm is
    // still current.
    private ServiceController<AlarmKlaxon> klaxon;

    // Null in tests that never open the alert screen, which tearDown checks before closing it.
    private ActivityController<LockAlarmFullActivity> alertScreen;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions("com.hihonor.deskclock.broadcast.permission");
        // Moves the emulated clock to the real wall time, so now() and the Calendar used in
        // addAlarm refer to the same day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Every ringtone source reports a 60-second length and no preparation delay, so playback
        // can start without the test stepping time for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // An alarm stream at 0 would tell the devices that the alarm rings silently.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        // Both actions are captured in toDevices in arrival order, and awaitToDevices returns the
        // newest match.
        IntentFilter filter = new IntentFilter("com.android.connection.action.alarm_fire");
        filter.addAction("com.android.connection.action.handle_alarm");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toDevices.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() {
        // Cover state is set through a static call, so it is reopened here to keep a closed cover
        // from carrying into the next test.
        CoverManagerEx.setCoverOpen(null, true);
        if (alertScreen != null) {
            alertScreen.pause().stop().destroy();
        }
        // Tests that end the alarm leave no current alarm, and the service is skipped for them.
        if (klaxon != null && AlarmKlaxon.getCurrentAlarm() != null) {
            klaxon.destroy();
        }
    }

    @Test
    public void bandSnoozeSnoozesRingingAlarmAndDevicesHearFireAndSnooze() {
        Alarm alarm = ringWithScreen();
        // The alarm_fire broadcast must carry the ringing alarm's id, with alarm_ring set to true.
        Intent fire = awaitToDevices("com.android.connection.action.alarm_fire");
        assertEquals(alarm.getId(), fire.getLongExtra("alarm_id", -1));
        assertTrue(fire.getBooleanExtra("alarm_ring", false));

        long snoozedAt = now();
        // Per this test, action 1 with the ringing alarm's id as notification_id snoozes the
        // alarm.
        startDeviceService(AlarmBraceletService.class, new Intent("com.android.deskclock.hihonor.HANDLE_ALARM")
                .putExtra("action", 1).putExtra("notification_id", alarm.getId()));
        await("alert screen closes", () -> alertScreen.get().isFinishing());
        idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // The snooze is re-armed ten minutes after the press, within one second; for example, a
        // press at 10:17:02 expects about 10:27:02.
        assertEquals(snoozedAt + 10 * 60000L, armed().triggerAtTime, 1000);
        // A snoozed alarm is reported to devices with alarm_state 1.
        assertEquals(1, awaitToDevices("com.android.connection.action.handle_alarm").getIntExtra("alarm_state", -1));
    }

    @Test
    public void bandCloseEndsOnlyTheRingingAlarm() {
        Alarm alarm = ringWithScreen();
        Intent close = new Intent("com.android.deskclock.hihonor.HANDLE_ALARM").putExtra("action", 2);
        // Copies of close are used so that the extras added for these two ignored requests do not
        // stay on close itself.
        startDeviceService(AlarmBraceletService.class, new Intent(close).putExtra("notification_id", alarm.getId() + 1));
        // An unrecognised action (3) sent with the correct id must also leave the alarm ringing.
        startDeviceService(AlarmBraceletService.class, new Intent(close).putExtra("action", 3)
                .putExtra("notification_id", alarm.getId()));
        assertFalse(alertScreen.get().isFinishing());

        // This is the only request that pairs action 2 with the ringing alarm's id. It mutates
        // close, which is not used again.
        startDeviceService(AlarmBraceletService.class, close.putExtra("notification_id", alarm.getId()));
        await("alert screen closes", () -> alertScreen.get().isFinishing());
        idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // The alarm was one-shot, so closing it disables it in the provider.
        assertFalse(Alarms.getAlarm(app.getContentResolver(), alarm.getId()).isEnabled());
        assertEquals(0, awaitToDevices("com.android.connection.action.handle_alarm").getIntExtra("alarm_state", -1));
    }

    @Test
    public void watchCloseClosesAlertScreenAndStopsRinging() {
        Alarm alarm = ringWithScreen();
        startDeviceService(AlarmWearableListenerService.class,
                new Intent("com.android.deskclock.watch_close_action").putExtra("alarm_id", (long) alarm.getId()));
        await("alert screen closes", () -> alertScreen.get().isFinishing());
        idle();
        // The watch close stops the klaxon through stopService rather than through the service
        // stopping itself.
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // After a close, no delivery intent remains armed in AlarmManager.
        assertNull(armed());
    }

    @Test
    public void closedCoverShowsCoverButtonsAndKeyPressSnoozes() {
        // The cover has to be closed before ringing, because the alert screen picks its layout
        // when it is created.
        CoverManagerEx.setCoverOpen(app, false);
        ringWithScreen();
        LockAlarmFullActivity screen = alertScreen.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.port_ball_frame).getVisibility());

        long snoozedAt = now();
        // A key pressed on the laid-out screen goes through the cover view.
        idle();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertTrue(screen.isFinishing());
        // A volume key on the cover snoozes for the same ten minutes as the band snooze.
        assertEquals(snoozedAt + 10 * 60000L, armed().triggerAtTime, 1000);
    }

    @Test
    public void coverCloseButtonEndsAlarmAndDevicesHearNoNewFire() {
        CoverManagerEx.setCoverOpen(app, false);
        Alarm alarm = ringWithScreen();
        // Waiting for the first fire broadcast here makes the count at the end compare against
        // exactly one fire.
        awaitToDevices("com.android.connection.action.alarm_fire");

        alertScreen.get().findViewById(R.id.close_layout).performClick();
        idle();
        assertTrue(alertScreen.get().isFinishing());
        assertFalse(Alarms.getAlarm(app.getContentResolver(), alarm.getId()).isEnabled());
        assertEquals(0, awaitToDevices("com.android.connection.action.handle_alarm").getIntExtra("alarm_state", -1));
        // A real pause gives background threads time to send any late second fire before the count
        // is checked.
        sleep(300);
        idle();
        assertEquals(1, count("com.android.connection.action.alarm_fire"));
    }

    @Test
    public void inPocketRaisesVolumeStepByStepOnlyWhileAlertScreenShowsAndCloseRestoresIt() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The step arithmetic below depends on a maximum of 7.
        assertEquals(7, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        HWExtDeviceManager motion = HWExtDeviceManager.getInstance(app);
        addAlarm(2);
        fire();
        klaxon = startedService(AlarmKlaxon.class);
        // Sensor data sent before the alert screen exists must leave the volume at its starting
        // value of 2.
        motion.reportDeviceData(800, new float[] {0f, 1f});
        idle();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        openAlertScreen();
        // Data of {0, 0} after the screen is open must not raise the volume.
        motion.reportDeviceData(800, new float[] {0f, 0f});
        idle();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Data of {0, 1} raises the volume by one step, from 2 to 3.
        motion.reportDeviceData(800, new float[] {0f, 1f});
        idle();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Two emulated seconds later the volume has risen two more steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // It stops at the first step that reaches 80 % of the maximum (5.6).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Closing from the notification restores the volume the alarm started at.
        send(closeButton());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    // ---------------------------------------------------------------- helpers

    private Alarm ringWithScreen() {
        // The alarm is two minutes ahead, so fire() has a future trigger to step the clock to.
        Alarm alarm = addAlarm(2);
        fire();
        klaxon = startedService(AlarmKlaxon.class);
        openAlertScreen();
        return alarm;
    }

    private Alarm addAlarm(int minutesAhead) {
        Alarm alarm = new Alarm();
        Calendar at = Calendar.getInstance();
        // Only the hour and minute are kept, so the alarm falls at the start of that minute. For
        // example, 10:15:40 plus two minutes gives 10:17.
        at.setTimeInMillis(now() + minutesAhead * 60000L);
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(at.get(Calendar.MINUTE));
        // Type 0 is the one-shot alarm that the close tests expect to find disabled afterwards.
        alarm.setDaysOfWeekType(0);
        alarm.setEnabled(true);
        Alarms.addAlarm(app, alarm);
        return alarm;
    }

    private static long now() {
        // Reads the emulated clock that setUp aligned with the wall time.
        return ShadowSystem.currentTimeMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm armed() {
        for (ShadowAlarmManager.ScheduledAlarm scheduled
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Returns the first alarm whose saved intent has the ALERT action, or null if there is
            // none.
            if (ALERT.equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Steps the clock to the armed alarm and delivers it as AlarmManager does.
     */
    private void fire() {
        ShadowAlarmManager.ScheduledAlarm scheduled = armed();
        assertNotNull("no alarm armed", scheduled);
        // Advances the main looper by the gap to the trigger time, so the app sees the alarm's own
        // time when it rings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(scheduled.triggerAtTime - now()));
        // The alarm is cancelled before it is sent, as a delivered one-shot leaves AlarmManager.
        // After this, armed() sees only what the app arms next, such as a snooze.
        app.getSystemService(AlarmManager.class).cancel(scheduled.operation);
        send(scheduled.operation);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for work the app hands to other threads (IntentService, its thread pool) while the
     * main looper runs what they post.
     */
    private void await(String what, BooleanSupplier done) {
        // The loop runs at most 500 rounds of 10 ms, giving about five seconds before the final
        // assertion fails with the message in what.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    private int count(String action) {
        // The lock stops the receiver from adding an element while the stream walks the list.
        synchronized (toDevices) {
            return (int) toDevices.stream().filter(intent -> action.equals(intent.getAction())).count();
        }
    }

    /**
     * The last broadcast to connected devices with this action, once one came.
     */
    private Intent awaitToDevices(String action) {
        await(action, () -> count(action) > 0);
        synchronized (toDevices) {
            // The loop has no bound because await has already seen at least one match. Walking
            // from the end returns the newest broadcast.
            for (int i = toDevices.size() - 1; ; i--) {
                if (action.equals(toDevices.get(i).getAction())) {
                    return toDevices.get(i);
                }
            }
        }
    }

    /**
     * A device companion app starts the service with its intent.
     */
    private <T extends Service> void startDeviceService(Class<T> type, Intent intent) {
        // Each call builds a new service instance, and setClass points the request at it as a
        // companion app would.
        Robolectric.buildService(type, intent.setClass(app, type)).create().startCommand(0, 1);
        // Gives the service's worker thread time to post its results before the main looper runs
        // them.
        sleep(100);
        idle();
    }

    private <T extends Service> ServiceController<T> startedService(Class<T> type) {
        Intent started;
        // Takes started-service requests in order, and any request for another class is dropped
        // from the queue.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                ServiceController<T> controller = Robolectric.buildService(type, started).create().startCommand(0, 1);
                idle();
                return controller;
            }
        }
        // Failing here means the app never asked for this service since the queue was last read.
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private PendingIntent closeButton() {
        // Looks for the action whose title matches the close string in the klaxon's current
        // foreground notification.
        Notification alert = shadowOf(klaxon.get()).getLastForegroundNotification();
        for (Notification.Action action : alert.actions) {
            if (app.getString(R.string.close).contentEquals(action.title)) {
                return action.actionIntent;
            }
        }
        throw new AssertionError("no close button");
    }

    /**
     * Opens the alert screen from the alert notification's full-screen intent; its ball animates
     * without end, so frames come only when time is stepped.
     */
    private void openAlertScreen() {
        // Pausing the Choreographer keeps the endless ball animation from running frames during
        // setup and idle.
        ShadowChoreographer.setPaused(true);
        Notification alert = shadowOf(klaxon.get()).getLastForegroundNotification();
        // Launches the same intent that the notification's full-screen PendingIntent holds, and
        // setup runs the activity up to resumed.
        alertScreen = Robolectric.buildActivity(LockAlarmFullActivity.class,
                shadowOf(alert.fullScreenIntent).getSavedIntent()).setup();
    }
}
