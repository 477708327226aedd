/*
 * Runs alarms end to end through helpers that mimic the platform. addAlarm places an alarm a few
 * minutes ahead of Robolectric's clock, fire moves time to its armed trigger and sends it, and
 * startedService builds whatever service the app asked to start. Tests call the steps in order,
 * fire then ringingKlaxon then openAlertScreen, because each reads what the previous step left:
 * the armed alarm, the started intent, the klaxon's foreground notification. The klaxon and
 * alertScreen fields keep the controllers a test made so that tearDown can end them.
 */
package com.android.deskclock.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.android.deskclock.AlarmClockSettingActivity;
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
import java.util.Calendar;

import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;

/**
 * An alarm that AlarmManager delivers as the platform does: the scheduled PendingIntent is sent at
 * its time, the services the app starts are created from the intents it started them with, and the
 * alert screen opens from the alert notification's full-screen intent. The app's packages are
 * instrumented so that their System.currentTimeMillis() is Robolectric's clock, which the tests
 * step to each alarm's time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock", "alarmutil", "alarmclock", "app.util3", "ringing"})
public class AlarmRingingTest {
    // Action of the main ring broadcast. armed and fire look up scheduled alarms by it.
    private static final String ALERT = "com.android.deskclock.ALARM_ALERT";

    private final Application app = RuntimeEnvironment.getApplication();

    // Shadow of the application's AlarmManager, whose scheduled alarms armed searches.
    private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

    // Set by ringingKlaxon. Assertions read the service through it, and tearDown destroys it.
    private ServiceController<AlarmKlaxon> klaxon;

    // Set only by openAlertScreen, and stays null in tests that never open the screen.
    private ActivityController<LockAlarmFullActivity> alertScreen;

    @Before
    public void setUp() {
        // Granted to the application so that sends and receipts guarded by this permission go
        // through in the test.
        shadowOf(app).grantPermissions("com.hihonor.deskclock.broadcast.permission");
        // The app reads the wall clock through Robolectric's clock; it starts at the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Every media source reports a 60000 ms duration and no preparation delay, so any alert
        // URI can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // The app keeps the ringing alarm and the shown screen in static fields.
        if (alertScreen != null) {
            // The screen goes through pause, stop and destroy in lifecycle order.
            alertScreen.pause().stop().destroy();
        }
        // Skipped once no alarm is current, as in tests where the service was already destroyed.
        if (klaxon != null && AlarmKlaxon.getCurrentAlarm() != null) {
            klaxon.destroy();
        }
    }

    @Test
    public void dueAlarmRingsVibratesShowsAlertScreenAndArmsNextRing() {
        // Two minutes ahead with days-of-week type 2, which this test treats as an every-day
        // alarm.
        Alarm alarm = addAlarm(2, 2);
        // fire returns the armed trigger time, the base for the next-day check below.
        long ringTime = fire(ALERT);

        ringingKlaxon();
        MediaPlayer player = AlarmKlaxon.getMediaPlayer(klaxon.get());
        assertTrue(player.isPlaying());
        assertEquals(alarm.getAlert(), shadowOf(player).getSourceUri());
        // Volume 1.0 at once, since gradual ringing is not switched on in this test.
        assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0f);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        Notification alert = shadowOf(klaxon.get()).getLastForegroundNotification();
        // The full-screen intent carries the activity that openAlertScreen launches in other
        // tests.
        Intent screen = shadowOf(alert.fullScreenIntent).getSavedIntent();
        assertEquals(LockAlarmFullActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(alarm.getId(), AlarmKlaxon.getCurrentAlarm().getId());
        // The every-day alarm is armed again for the same time tomorrow.
        assertEquals(sameTimeNextDay(ringTime), armed(ALERT).triggerAtTime);
    }

    @Test
    public void snoozeOnAlertScreenRearmsAfterSnoozeDurationAndCancelDropsIt() {
        Alarm alarm = addAlarm(2, 0);
        fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        long snoozedAt = now();
        // The click's work is posted, so idle runs it before the screen is checked.
        screen.findViewById(R.id.snooze_pause_tip).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // The app stops the klaxon with a stop request. stopKlaxonAsPlatform consumes that request
        // and destroys the service.
        stopKlaxonAsPlatform();
        assertNull(AlarmKlaxon.getCurrentAlarm());
        // The snooze is 10 minutes after the click. The 1000 ms tolerance covers the 160 ms that
        // idle moves the clock.
        assertEquals(snoozedAt + 10 * 60000L, armed(ALERT).triggerAtTime, 1000);
        ServiceController<SnoozeNotificationService> snooze = startedService(SnoozeNotificationService.class);
        Notification shown = shadowOf(snooze.get()).getLastForegroundNotification();
        // The snooze notification is posted in the foreground under the alarm's id.
        assertEquals(alarm.getId(), shadowOf(snooze.get()).getLastForegroundNotificationId());

        // The first button of the snooze notification cancels the snooze and stops its service.
        send(shown.actions[0].actionIntent);
        assertNull(armed(ALERT));
        assertTrue(shadowOf(snooze.get()).isStoppedBySelf());
    }

    @Test
    public void slideOnAlertScreenDismissesAndTurnsOnceAlarmOff() {
        Alarm alarm = addAlarm(2, 0);
        fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        View ball = screen.findViewById(R.id.port_ball_frame);
        // The touch starts one pixel above the ball frame's bottom, moves 2000 px up, well past
        // the frame, and lifts.
        float y = ball.getHeight() - 1;
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - 2000, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - 2000, 0));
        idle();

        assertTrue(screen.isFinishing());
        stopKlaxonAsPlatform();
        // A once alarm that is dismissed is turned off, so no next ring is armed.
        assertFalse(Alarms.getAlarm(app.getContentResolver(), alarm.getId()).isEnabled());
        assertNull(armed(ALERT));
    }

    @Test
    public void unansweredAlarmStopsAfterRingDurationAndShowsMissedNotification() {
        Alarm alarm = new Alarm();
        // Ring duration 1 and no snoozes left, so after a minute of unanswered ringing the alarm
        // ends as missed.
        alarm.saveRingDuration(1);
        alarm.saveSnoozeTimes(0);
        addAlarm(alarm, 2, 0);
        fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        // Runs the timers due within the minute, and the following idle gives the screen frames to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        assertNull(AlarmKlaxon.getMediaPlayer(klaxon.get()));
        // The missed notification uses the alarm's id and channel alarm_other.
        Notification missed = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(alarm.getId());
        assertEquals("alarm_other", missed.getChannelId());
    }

    @Test
    public void reminderShowsAtItsTimeBeforeTheRing() {
        // Remind 15 minutes ahead. The alarm is 20 minutes away, so the reminder falls 5 minutes
        // from now.
        CardTransitionAnim.saveImminentRingingTime(app, 15 * 60000L);
        Alarm alarm = addAlarm(20, 0);

        // fire moves only to the reminder's own trigger, before the main ring.
        fire("com.android.deskclock.ALARM_ADVANCE_REMIND");
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(alarm.getId());
        assertEquals("channel_reminder_in_advance", reminder.getChannelId());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void snoozeFromNotificationClosesScreenAndSnoozedOnceAlarmRingsAgain() {
        Alarm alarm = addAlarm(2, 0);
        fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        long snoozedAt = now();
        // alertAction finds the button by its string resource, so the match follows the current
        // locale.
        send(alertAction(R.string.snooze));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // The klaxon stopped itself. Destroying it here lets the snoozed ring start a fresh one.
        klaxon.destroy();
        ServiceController<SnoozeNotificationService> snooze = startedService(SnoozeNotificationService.class);
        // Moves to the snooze ring, armed 10 minutes after the action, and delivers it.
        assertEquals(snoozedAt + 10 * 60000L, fire(ALERT), 1000);
        ringingKlaxon();
        assertEquals(alarm.getId(), AlarmKlaxon.getCurrentAlarm().getId());
        // Ringing again stops the snooze notification service.
        assertTrue(shadowOf(snooze.get()).isStoppedBySelf());
    }

    @Test
    public void closeFromNotificationEndsRingingAndRepeatingAlarmStaysArmed() {
        Alarm alarm = addAlarm(2, 2);
        long ringTime = fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        send(alertAction(R.string.close));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        assertNull(AlarmKlaxon.getMediaPlayer(klaxon.get()));
        // Close leaves a repeating alarm enabled, unlike the slide on a once alarm.
        assertTrue(Alarms.getAlarm(app.getContentResolver(), alarm.getId()).isEnabled());
        assertEquals(sameTimeNextDay(ringTime), armed(ALERT).triggerAtTime);
    }

    @Test
    public void unansweredAlarmWithSnoozesLeftSnoozesItself() {
        Alarm alarm = addAlarm(2, 0);
        long ringTime = fire(ALERT);
        ringingKlaxon();

        // Five unanswered minutes pass. With snoozes left, the klaxon stops and arms a snooze
        // instead of ending as missed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // Snoozed for 10 minutes from the end of its 5 minutes of ringing.
        assertEquals(ringTime + 15 * 60000L, armed(ALERT).triggerAtTime, 1000);
        startedService(SnoozeNotificationService.class);
        // The snooze notification shows under the alarm's id, not the missed one.
        assertEquals("alarm_sleep", shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(alarm.getId()).getChannelId());
    }

    @Test
    public void callOrClosedCoverEndsRingingAsMissed() {
        // Lets the app read call state, which the call-state change below needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Alarm first = new Alarm();
        // Two once alarms with no snoozes, 2 and 4 minutes ahead, so each interruption ends as
        // missed and the second is still armed after the first.
        first.saveSnoozeTimes(0);
        addAlarm(first, 2, 0);
        Alarm second = new Alarm();
        second.saveSnoozeTimes(0);
        addAlarm(second, 4, 0);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        fire(ALERT);
        ringingKlaxon();
        // An incoming call while ringing stops the klaxon and posts the missed notification under
        // the first alarm's id.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        assertNotNull(shadowOf(notifications).getNotification(first.getId()));
        klaxon.destroy();
        // Call state returns to idle so that the second ring is not cut short by the call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // Moves from the first ring to the second, two minutes later.
        fire(ALERT);
        ringingKlaxon();
        assertEquals(second.getId(), AlarmKlaxon.getCurrentAlarm().getId());
        // Cover-closed broadcast, with coverOpen false.
        app.sendBroadcast(new Intent("com.hihonor.android.cover.STATE").putExtra("coverOpen", false));
        idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        assertNotNull(shadowOf(notifications).getNotification(second.getId()));
    }

    @Test
    public void silentAlarmStaysQuietAndGradualRingingRaisesVolume() {
        Alarm quiet = new Alarm();
        // Alert URI silent with vibration off, so no MediaPlayer is made and the vibrator stays
        // still.
        quiet.setAlert(Uri.parse("silent"));
        quiet.setVibrate(false);
        addAlarm(quiet, 2, 0);
        fire(ALERT);
        ringingKlaxon();
        assertNull(AlarmKlaxon.getMediaPlayer(klaxon.get()));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        // Closed and destroyed so that the second ring starts a new klaxon.
        send(alertAction(R.string.close));
        klaxon.destroy();

        // Turns on gradual ringing in the settings preferences before the second alarm is added.
        DeskUtils.getMigratedPreferences(app, AlarmClockSettingActivity.DESK_SETTINGS_PREFERENCE_KEY).edit()
                .putBoolean(AlarmClockSettingActivity.GRADUAL_RINGING_SWITCH_KEY, true).apply();
        addAlarm(4, 0);
        fire(ALERT);
        ringingKlaxon();
        MediaPlayer player = AlarmKlaxon.getMediaPlayer(klaxon.get());
        // It starts at half volume and rises by 0.02 each half second up to full volume.
        float start = shadowOf(player).getLeftVolume();
        // The tolerance of 0.021 allows one 0.02 step to land before the volume is read.
        assertEquals(0.5f, start, 0.021f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 5 seconds are 10 half-second steps, and 10 × 0.02 = 0.2 above the start.
        assertEquals(start + 0.2f, shadowOf(player).getLeftVolume(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 15 seconds in all, 30 steps would add 0.6 to about 0.5, so the volume must stop at
        // exactly 1.0.
        assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void laterAlarmTakesOverTheRingingOneWhichSnoozesItself() {
        Alarm first = addAlarm(2, 0);
        Alarm second = addAlarm(3, 0);
        fire(ALERT);
        ringingKlaxon();
        LockAlarmFullActivity screen = openAlertScreen();

        // The second alarm is a minute later, so fire moves to it while the first still rings.
        fire(ALERT);
        long takenOverAt = now();
        // The second start goes to the running klaxon with startId 2, as the platform hands a new
        // intent to a service that is already running.
        klaxon.withIntent(nextStarted(AlarmKlaxon.class)).startCommand(0, 2);
        idle();
        assertEquals(second.getId(), AlarmKlaxon.getCurrentAlarm().getId());
        assertTrue(AlarmKlaxon.getMediaPlayer(klaxon.get()).isPlaying());
        assertTrue(screen.isFinishing());
        ShadowAlarmManager.ScheduledAlarm snoozed = armed(ALERT);
        assertEquals(takenOverAt + 10 * 60000L, snoozed.triggerAtTime, 1000);
        // The armed snooze carries the first alarm as a Parcelable extra.
        Alarm armedAlarm = shadowOf(snoozed.operation).getSavedIntent().getParcelableExtra("intent.extra.alarm");
        assertEquals(first.getId(), armedAlarm.getId());
    }

    @Test
    public void reminderIsNotArmedWhileItsChannelIsOff() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Reads the app's channel, lowers it to IMPORTANCE_NONE and creates it again, and
        // Robolectric's NotificationManager stores the change.
        NotificationChannel channel = notifications.getNotificationChannel("channel_reminder_in_advance");
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        notifications.createNotificationChannel(channel);
        // An hour ahead, so a reminder would fall well before the ring if one were armed.
        addAlarm(60, 0);
        assertNotNull(armed(ALERT));
        assertNull(armed("com.android.deskclock.ALARM_ADVANCE_REMIND"));
    }

    // ---------------------------------------------------------------- helpers

    private Alarm addAlarm(int minutesAhead, int daysOfWeekType) {
        // Starts from an alarm with default settings.
        return addAlarm(new Alarm(), minutesAhead, daysOfWeekType);
    }

    private Alarm addAlarm(Alarm alarm, int minutesAhead, int daysOfWeekType) {
        // Hour and minute of the clock plus minutesAhead, with seconds dropped. At 10:00:40 plus 2
        // minutes the alarm is 10:02, only 80 seconds away.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(now() + minutesAhead * 60000L);
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(at.get(Calendar.MINUTE));
        alarm.setDaysOfWeekType(daysOfWeekType);
        alarm.setEnabled(true);
        Alarms.addAlarm(app, alarm);
        return alarm;
    }

    private static long now() {
        // Reads the clock that SystemClock.setCurrentTimeMillis and looper idling move, the same
        // one the instrumented app reads.
        return ShadowSystem.currentTimeMillis();
    }

    // Adds a calendar day, not 24 hours, so the hour of day holds across a daylight-saving change.
    private static long sameTimeNextDay(long time) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(time);
        next.add(Calendar.DAY_OF_YEAR, 1);
        return next.getTimeInMillis();
    }

    // Returns the first scheduled alarm whose saved intent has this action, or null. Unlike
    // armedAlert in AlarmDataTest, it does not check for duplicates.
    private ShadowAlarmManager.ScheduledAlarm armed(String action) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            if (action.equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                return scheduled;
            }
        }
        return null;
    }

    /**
     * Waits for the armed broadcast with this action, and delivers it as AlarmManager does.
     */
    private long fire(String action) {
        ShadowAlarmManager.ScheduledAlarm scheduled = armed(action);
        assertNotNull("nothing armed for " + action, scheduled);
        // Idling the main looper moves Robolectric's clock up to the trigger and runs everything
        // that falls due before it.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(scheduled.triggerAtTime - now()));
        // Cancelled before sending, as a delivered one-shot alarm leaves AlarmManager, so armed
        // afterwards sees only what the app arms in response.
        app.getSystemService(AlarmManager.class).cancel(scheduled.operation);
        send(scheduled.operation);
        return scheduled.triggerAtTime;
    }

    // Sends and then idles so that receivers and the work they post run. A cancelled PendingIntent
    // becomes a test failure.
    static void send(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Runs what is due over the next frames: while a screen waits for a frame, the main looper
     * holds back the rest.
     */
    static void idle() {
        // Ten 16 ms steps, 160 ms in all, about ten frames at 60 frames a second.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private Intent nextStarted(Class<?> type) {
        Intent started;
        // Pops started-service intents in order and discards those of other services. Each call
        // consumes the queue, so a later call finds a later start.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /**
     * The service the app started last of this kind, created and started as the platform does.
     */
    private <T extends Service> ServiceController<T> startedService(Class<T> type) {
        // Created and then started with startId 1, using the intent the app passed.
        ServiceController<T> controller = Robolectric.buildService(type, nextStarted(type)).create().startCommand(0, 1);
        idle();
        return controller;
    }

    private void ringingKlaxon() {
        klaxon = startedService(AlarmKlaxon.class);
    }

    /**
     * The button of the ringing alarm's notification with this title.
     */
    private PendingIntent alertAction(int title) {
        Notification alert = shadowOf(klaxon.get()).getLastForegroundNotification();
        for (Notification.Action action : alert.actions) {
            // contentEquals compares the resolved string with the action's CharSequence title.
            if (app.getString(title).contentEquals(action.title)) {
                return action.actionIntent;
            }
        }
        throw new AssertionError("no button " + app.getString(title));
    }

    private void stopKlaxonAsPlatform() {
        // The next stop request must name AlarmKlaxon. The service is then destroyed as the
        // platform does after a stop.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AlarmKlaxon.class.getName(), stopped.getComponent().getClassName());
        klaxon.destroy();
        idle();
    }

    /**
     * The alert screen, opened as the alert notification's full-screen intent opens it. Its
     * dismiss ball animates without end, so frames only come when time is stepped.
     */
    private LockAlarmFullActivity openAlertScreen() {
        // With the Choreographer paused, frame callbacks wait on the main looper for their frame
        // time instead of running at once.
        ShadowChoreographer.setPaused(true);
        Notification alert = shadowOf(klaxon.get()).getLastForegroundNotification();
        Intent intent = shadowOf(alert.fullScreenIntent).getSavedIntent();
        // The controller is kept so that tearDown can end the screen after the test.
        alertScreen = Robolectric.buildActivity(LockAlarmFullActivity.class, intent).setup();
        return alertScreen.get();
    }
}
