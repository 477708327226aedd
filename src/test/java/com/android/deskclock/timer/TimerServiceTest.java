/*
 * Drives the timer service end to end under Robolectric, starting it the way the quick timer
 * widget does. Each test taps the widget's one-minute button through startFromWidget, and
 * TimerServiceRunner then creates, starts and stops the service. Tests then advance the main
 * looper to move the countdown. They check the "timer" preferences, the broadcasts sent, the
 * AlarmManager schedule, the foreground notification and the media players. Time moves only when
 * ShadowLooper idles, so each check reads the state at an exact simulated moment. The players list
 * fills only after ringtone has installed its create listener.
 */
package com.android.deskclock.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.DeskUtils;

/**
 * TimerService started as the quick timer widget starts it, with no screen: countdown, ticks,
 * notification buttons, the AlarmManager backup, the time-up alert and its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    /**
     * Action of the per-tick broadcasts, whose leaveTime extra carries the remaining milliseconds;
     * lastBroadcast picks the newest one.
     */
    private static final String TICK = "com.android.deskclock.timer";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the service writes; tests read beginTime, state, leaveTime and
     * is_alert_now from it.
     */
    private final SharedPreferences prefs = DeskUtils.getMigratedPreferences(app, "timer");
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    /**
     * Filled by the create listener that ringtone installs, so it stays empty in tests that never
     * call ringtone.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final TimerServiceRunner services = new TimerServiceRunner(app);

    @Test
    public void countsWithoutScreenTicksArmsBackupAndNotificationPausesResumesResets() {
        startFromWidget();
        // begin is on the elapsedRealtime clock, as the time-up test's wait shows; the backup
        // alarm must trigger exactly 60000 ms after it.
        long begin = prefs.getLong("beginTime", 0L);
        Intent widget = lastBroadcast("start");
        assertEquals(1, widget.getIntExtra("state", 0));
        assertEquals(60000L, widget.getLongExtra("mLeaveTime", 0L));
        ScheduledAlarm backup = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(begin + 60000L, backup.getTriggerAtMs());
        Intent backupIntent = shadowOf(backup.operation).getSavedIntent();
        assertEquals("hihonor.deskclock.action.timer_alert", backupIntent.getAction());
        assertEquals(AlarmReceiver.class.getName(), backupIntent.getComponent().getClassName());

        // Ten simulated seconds leave about 50000 ms; the 1000 ms delta lets a tick fall just
        // before or after the boundary.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(50000L, lastBroadcast(TICK).getLongExtra("leaveTime", 0L), 1000L);

        // press sends the notification action and runs the service again; while paused the backup
        // alarm is cancelled, and leaveTime stays near 50000 even after ten more seconds.
        services.press("Pause timer");
        assertEquals(2, prefs.getInt("state", 0));
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(50000L, prefs.getLong("leaveTime", 0L), 1000L);

        // Resuming continues from about 50000, so ten more seconds give about 40000, and the
        // backup alarm is armed again.
        services.press("Resume timer");
        assertEquals(1, prefs.getInt("state", 0));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(40000L, lastBroadcast(TICK).getLongExtra("leaveTime", 0L), 1000L);
        assertFalse(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // Reset ends the service, removes leaveTime and leaves the page state at 3, the same state
        // that shutdown and closing the alert produce.
        services.press("Reset");
        assertNull(services.get());
        assertFalse(prefs.contains("leaveTime"));
        assertEquals(3, TimerPage.getTimerState());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void timeUpRingsAlertScreenCountsOvertimeAndCloseStopsAndResets() {
        // The tone is saved as the chosen ringtone and given media info, so the player created at
        // time-up can be matched against it.
        Uri tone = ringtone("content://media/internal/audio/media/7");
        startFromWidget();
        long end = prefs.getLong("beginTime", 0L) + 60000L;
        // Waits until one second past the end: with end = begin + 60000, the wait is end + 1000
        // minus the current elapsed time, so time-up fires and one second of overtime has passed.
        ShadowLooper.idleMainLooper(end + 1000L - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
        MediaPlayer ringing = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, tone), shadowOf(ringing).getDataSource());
        assertTrue(ringing.isPlaying());
        assertTrue(prefs.getBoolean("is_alert_now", false));

        Notification alert = shadowOf(services.get()).getLastForegroundNotification();
        Intent open = shadowOf(alert.fullScreenIntent).getSavedIntent();
        assertEquals(end, open.getLongExtra("END_TIME", 0L));
        // The alert screen is built from the notification's full-screen intent, whose END_TIME
        // lets it count overtime by itself.
        TimerAlertActivity screen = Robolectric.buildActivity(TimerAlertActivity.class, open).setup().get();
        TextView overtime = screen.findViewById(R.id.timer_alert_overtime);
        assertEquals("-00:01", overtime.getText().toString());
        // 5500 ms more puts the clock 6.5 s past the end, which shows as -00:06, so partial
        // seconds are dropped from the display.
        ShadowLooper.idleMainLooper(5500L, TimeUnit.MILLISECONDS);
        assertEquals("-00:06", overtime.getText().toString());

        screen.findViewById(R.id.timer_alert_close_layout).performClick();
        // Closing only sends requests; run handles the stop, so the service is gone before the
        // checks.
        services.run();
        assertFalse(ringing.isPlaying());
        assertTrue(screen.isFinishing());
        assertNull(services.get());
        assertFalse(prefs.getBoolean("is_alert_now", true));
        assertFalse(prefs.contains("leaveTime"));
        assertEquals(3, TimerPage.getTimerState());
    }

    @Test
    public void backupAlarmRestartsTheServiceThatWasGoneAndTheTimerRings() {
        startFromWidget();
        // The service is destroyed as the system would end it, leaving only the backup alarm,
        // which is captured next.
        services.kill();
        ScheduledAlarm backup = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Past the minute, firing the alarm by hand delivers its intent, and the receiver must
        // start the service with the resume action.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        shadowOf(alarmManager).fireAlarm(backup);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals("com.android.timerservice.resume", started.getAction());
        // run creates a fresh service from that intent; one more second lets it reach time-up and
        // ring.
        services.run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(prefs.getBoolean("is_alert_now", false));
        assertEquals(2147483645, shadowOf(services.get()).getLastForegroundNotificationId());
    }

    @Test
    public void ringtoneThatCannotPlayGivesWayToTheDefaultAlarmSound() {
        Uri broken = ringtone("content://media/internal/audio/media/404");
        // The chosen tone throws on load and the default alarm uri has media info, so the player
        // that ends up playing must be the fallback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken), new IOException("gone"));
        Uri fallback = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, fallback), new ShadowMediaPlayer.MediaInfo(1000, 0));
        startFromWidget();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        MediaPlayer ringing = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, fallback), shadowOf(ringing).getDataSource());
        assertTrue(ringing.isPlaying());
    }

    @Test
    public void shutdownClearsTheRunningTimerAndStopsTheService() {
        startFromWidget();
        // A system shutdown broadcast must clear the saved timer, cancel the backup alarm and stop
        // the service once run handles it.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        services.run();
        assertNull(services.get());
        assertFalse(prefs.contains("beginTime"));
        assertEquals(3, TimerPage.getTimerState());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    /**
     * Saves the uri as the timer ringtone, makes it playable and records every MediaPlayer created
     * from now on.
     */
    private Uri ringtone(String uri) {
        Uri tone = Uri.parse(uri);
        prefs.edit().putString("ringtone", uri).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return tone;
    }

    /** The quick timer widget's first button, as the home screen sends it. */
    private void startFromWidget() {
        // Explicit broadcast to the widget provider with the one_minute action, which starts the
        // service; run then handles that start.
        app.sendBroadcast(new Intent(app, QuickTimingAppWidgetProvider.class).setAction("one_minute"));
        services.run();
        assertTrue(TimerService.isCountingDown(services.get()));
    }

    /**
     * Scans newest first so the latest matching broadcast wins, and fails the test if none was
     * sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}
