/*
 * Drives PelriVexService through its raw binder, as a client in another process would: onBind
 * gives the IBinder, transaction 1 registers a callback Binder, 3 carries a recognition Intent and
 * 2 unregisters. Answers come back as Bundles through the callback's onTransact and are put in
 * replies. send() polls them and parses the JSON found under "timer_result" or "alarm_result". The
 * helpers ring() and runTimerService() act as the platform would: they fire alarm PendingIntents
 * and create, start or destroy AlarmKlaxon and TimerService as the app asks. Checks then read the
 * alarm provider, the timer preferences and the sent broadcasts. bindAndRegister runs before every
 * test, so each test starts with a callback registered.
 */
package com.hihonor.deskclock.pelrivex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.timer.TimerPage;
import com.android.deskclock.timer.TimerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util3.DeskUtils;

/**
 * The voice assistant binds PelriVexService, registers its result callback and sends recognized
 * commands over the binder, as it does from its own process.
 */
// A sandbox of its own (the config): screens that earlier tests left open in a shared one would
// take the alarm-change broadcasts these commands send.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"pelrivex.control"})
public class VoiceAssistTest {
    // Granted in setUp; one test denies it to check that commands are refused without it.
    private static final String PERMISSION = "hihonor.android.permission.ABILITY_FOR_PELRIVEX";

    private final Application app = RuntimeEnvironment.getApplication();
    // Read directly to check the state that TimerService writes, such as "state", "beginTime" and
    // "is_alert_now".
    private final SharedPreferences timerPrefs = DeskUtils.getMigratedPreferences(app, "timer");
    // Thread-safe because the callback may be invoked off the test thread; send() waits on it for
    // up to 10 seconds per answer.
    private final BlockingQueue<Bundle> replies = new LinkedBlockingQueue<>();
    private ServiceController<PelriVexService> voice;
    private IBinder binder;
    // Null until runTimerService sees TimerService started, and set back to null when the service
    // is stopped; tearDown destroys it only if it is set.
    private ServiceController<TimerService> timer;
    private ServiceController<AlarmKlaxon> klaxon;

    /** The assistant's callback object, reached through transaction 1 of its interface. */
    private final Binder callback = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The transaction code is not checked: every incoming call is taken as one answer. A
            // leading non-zero int means a Bundle follows, as in AIDL's marshalling of a nullable
            // Parcelable; zero gives Bundle.EMPTY.
            data.enforceInterface("com.hihonor.pelrivex.ISettingsServiceCallback");
            replies.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : Bundle.EMPTY);
            reply.writeNoException();
            return true;
        }
    };

    @Before
    public void bindAndRegister() throws RemoteException {
        // The second permission is granted as well, for the app's broadcasts, which these commands
        // cause.
        shadowOf(app).grantPermissions(PERMISSION, "com.hihonor.deskclock.broadcast.permission");
        Intent bind = new Intent("com.hihonor.deskclock.VOICEASSIST").setPackage(app.getPackageName());
        voice = Robolectric.buildService(PelriVexService.class, bind).create();
        // Only the VOICEASSIST action returns a binder; the unknown-command test checks that
        // another action gets null.
        binder = voice.get().onBind(bind);
        assertNotNull(binder);
        // Transaction 1 registers the callback; without it no answer reaches replies, and send()
        // fails after waiting 10 seconds.
        call(1, callback);
    }

    @After
    public void tearDown() {
        voice.destroy();
        if (timer != null) {
            timer.destroy();
        }
        // The klaxon is destroyed only while an alarm is still current; a snoozed or closed alarm
        // has already cleared it.
        if (klaxon != null && AlarmKlaxon.getCurrentAlarm() != null) {
            klaxon.destroy();
        }
    }

    @Test
    public void alarmCommandsAddQueryAndAnswerTheCallback() throws Exception {
        // Adds a 07:30 alarm titled "Run" with timeRepeatType 2; the id in the answer is then
        // looked up in the provider.
        JSONObject added = send("hihonor.clock", "{\"command\":\"alarm.add\",\"alarmTitle\":\"Run\","
                + "\"time\":\"T07:30:00\",\"timeRepeatType\":2}");
        JSONObject item = added.getJSONArray("alarmItems").getJSONObject(0);
        Alarm stored = Alarms.getAlarm(app.getContentResolver(), item.getInt("alarmId"));
        assertEquals("Run", stored.getLabel());
        assertEquals(7, stored.getHour());
        assertEquals(30, stored.getMinutes());
        assertEquals(127, stored.getDaysOfWeek().getCoded());
        assertTrue(stored.isEnabled());

        // A second alarm at 09:00 lies outside the 07:00–08:00 window below, so the query must
        // return only the 07:30 alarm.
        send("hihonor.clock", "{\"command\":\"alarm.add\",\"time\":\"T09:00:00\"}");
        JSONArray found = send("hihonor.clock", "{\"command\":\"alarm.query\",\"alarmType\":7,"
                + "\"times\":[{\"timeStart\":\"T07:00:00\",\"timeEnd\":\"T08:00:00\",\"timeRepeatType\":2}]}")
                .getJSONArray("alarmItems");
        assertEquals(1, found.length());
        assertEquals(stored.getId(), found.getJSONObject(0).getInt("alarmId"));

        // Disables by id list; the answer then reports alarmState 2 for that alarm.
        JSONObject off = send("hihonor.clock", "{\"command\":\"alarm.disable\",\"alarmList\":[" + stored.getId() + "]}");
        assertFalse(Alarms.getAlarm(app.getContentResolver(), stored.getId()).isEnabled());
        assertEquals(2, off.getJSONArray("alarmItems").getJSONObject(0).getInt("alarmState"));
    }

    @Test
    public void aQueryWindowWithoutAnEndIsAnswered() throws Exception {
        send("hihonor.clock", "{\"command\":\"alarm.add\",\"time\":\"T07:30:00\"}");
        JSONObject found = send("hihonor.clock", "{\"command\":\"alarm.query\",\"alarmType\":7,"
                + "\"times\":[{\"timeStart\":\"T07:00:00\"}]}");
        // A window with only timeStart still gets resultCode 0.
        assertEquals(0, found.getInt("resultCode"));
    }

    @Test
    public void aQueryWindowOverMidnightFindsTheAlarmsInIt() throws Exception {
        int late = send("hihonor.clock", "{\"command\":\"alarm.add\",\"time\":\"T23:30:00\"}")
                .getJSONArray("alarmItems").getJSONObject(0).getInt("alarmId");
        // The window runs from 22:00 to 06:00 the next morning, so it crosses midnight and
        // includes the 23:30 alarm.
        JSONArray found = send("hihonor.clock", "{\"command\":\"alarm.query\",\"alarmType\":7,"
                + "\"times\":[{\"timeStart\":\"T22:00:00\",\"timeEnd\":\"T06:00:00\"}]}")
                .getJSONArray("alarmItems");
        assertEquals(1, found.length());
        assertEquals(late, found.getJSONObject(0).getInt("alarmId"));
    }

    @Test
    public void ringingAlarmIsSnoozedAndAnotherClosedByVoice() throws Exception {
        // The alarm rings 2 minutes ahead; ring.delay snoozes it, clears the current alarm and
        // sets the snoozed flag in the "AlarmClock" preferences.
        Alarm first = ring(2);
        JSONArray snoozed = send("hihonor.clock", "{\"command\":\"ring.delay\"}").getJSONArray("alarmItems");
        assertEquals(first.getId(), snoozed.getJSONObject(0).getInt("alarmId"));
        assertNull(AlarmKlaxon.getCurrentAlarm());
        assertTrue(Alarms.hasAlarmBeenSnoozed(DeskUtils.getMigratedPreferences(app, "AlarmClock"), first.getId()));

        // ring.disable on the second alarm leaves no snooze flag, disables the alarm and leaves
        // ring.query with nothing to report.
        Alarm second = ring(5);
        JSONArray closed = send("hihonor.clock", "{\"command\":\"ring.disable\"}").getJSONArray("alarmItems");
        assertEquals(second.getId(), closed.getJSONObject(0).getInt("alarmId"));
        assertNull(AlarmKlaxon.getCurrentAlarm());
        assertFalse(Alarms.hasAlarmBeenSnoozed(DeskUtils.getMigratedPreferences(app, "AlarmClock"), second.getId()));
        assertFalse(Alarms.getAlarm(app.getContentResolver(), second.getId()).isEnabled());
        assertEquals(0, send("hihonor.clock", "{\"command\":\"ring.query\"}").getJSONArray("alarmItems").length());
    }

    @Test
    public void timerCommandsCreatePauseQueryResumeAndReset() throws Exception {
        // Creates a 60000 ms timer; runTimerService then plays the platform starting the service,
        // after which state is 1 and beginTime is set.
        JSONObject created = send("hihonor.timer", "{\"command\":\"timer.create\",\"timer\":60000}");
        assertEquals(0, created.getInt("resultCode"));
        assertEquals(60000L, created.getLong("timer"));
        runTimerService();
        assertEquals(1, timerPrefs.getInt("state", 0));
        assertTrue(timerPrefs.getLong("beginTime", 0L) > 0);

        // Trace: 10 seconds run, so 50000 ms remain at the pause (state 2). Another 10 seconds
        // pass while paused, and the query still reports about 50000 ms.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, send("hihonor.timer", "{\"command\":\"timer.pause\"}").getInt("resultCode"));
        runTimerService();
        assertEquals(2, timerPrefs.getInt("state", 0));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        JSONObject paused = send("hihonor.timer", "{\"command\":\"timer.query\"}");
        assertEquals(50000L, paused.getLong("leave_timer"), 1000L);
        assertEquals(2, paused.getInt("state"));

        // After resume (state 1), 10 more seconds leave about 40000 ms; the 1000 ms tolerance
        // allows for rounding in the service.
        assertEquals(0, send("hihonor.timer", "{\"command\":\"timer.resume\"}").getInt("resultCode"));
        runTimerService();
        assertEquals(1, timerPrefs.getInt("state", 0));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(40000L, send("hihonor.timer", "{\"command\":\"timer.query\"}").getLong("leave_timer"), 1000L);

        assertEquals(0, send("hihonor.timer", "{\"command\":\"timer.reset\"}").getInt("resultCode"));
        runTimerService();
        // Reset stops the service, so runTimerService destroyed it and nulled the field. leaveTime
        // is removed and TimerPage reports state 3.
        assertEquals(null, timer);
        assertFalse(timerPrefs.contains("leaveTime"));
        assertEquals(3, TimerPage.getTimerState());
    }

    @Test
    public void resettingARingingTimerClosesItsAlert() throws Exception {
        // A 1000 ms timer and 2 seconds of idling let it expire, so is_alert_now is true before
        // the reset.
        send("hihonor.timer", "{\"command\":\"timer.create\",\"timer\":1000}");
        runTimerService();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(timerPrefs.getBoolean("is_alert_now", false));
        // Answered without idling the main looper while the service runs: Robolectric also hands
        // the widget's explicit "reset" to the service's card receiver, which sends it again.
        call(3, new Intent().putExtra("recognition_domain", "hihonor.timer")
                .putExtra("recognition_result", "{\"command\":\"timer.reset\"}"));
        // The answer is only awaited, not parsed; a null here means the reset got no reply within
        // 10 seconds.
        assertNotNull(replies.poll(10, TimeUnit.SECONDS));
        runTimerService();
        // The reset must have sent the CLOSE_ALERT broadcast to end the alert.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "hihonor.deskclock.ACTION_PELRIVEX_TIMER_CLOSE_ALERT".equals(sent.getAction())));
    }

    @Test
    public void unknownCommandsOtherActionsCallersWithoutPermissionAndDroppedCallbacks() throws Exception {
        assertNull(voice.get().onBind(new Intent("com.hihonor.deskclock.OTHER")));
        JSONObject unknownTimer = send("hihonor.timer", "{\"command\":\"timer.lap\"}");
        // An unknown timer command gives resultCode -1; an unknown alarm command gives 0 with an
        // empty alarmItems list.
        assertEquals(-1, unknownTimer.getInt("resultCode"));
        JSONObject unknownAlarm = send("hihonor.clock", "{\"command\":\"alarm.rename\"}");
        assertEquals(0, unknownAlarm.getInt("resultCode"));
        assertEquals(0, unknownAlarm.getJSONArray("alarmItems").length());

        shadowOf(app).denyPermissions(PERMISSION);
        // Without the permission, transaction 3 must fail with a RemoteException at the caller;
        // the permission is granted again right after.
        assertThrows(RemoteException.class, () -> call(3, new Intent().putExtra("recognition_domain", "hihonor.timer")
                .putExtra("recognition_result", "{\"command\":\"timer.create\",\"timer\":5000}")));
        shadowOf(app).grantPermissions(PERMISSION);

        // After unregistering, answers are dropped; the next one goes to the callback registered again.
        call(2, callback);
        call(3, new Intent().putExtra("recognition_domain", "hihonor.timer")
                .putExtra("recognition_result", "{\"command\":\"timer.query\"}"));
        // Idles only live threads named "PelriVexController", so the query is answered while no
        // callback is registered.
        for (Looper worker : ShadowLooper.getAllLoopers()) {
            if ("PelriVexController".equals(worker.getThread().getName()) && worker.getThread().isAlive()) {
                shadowOf(worker).idle();
            }
        }
        call(1, callback);
        // After registering again, answers flow; replies then being empty shows that the query's
        // answer was dropped, not delivered late.
        assertEquals(-1, send("hihonor.timer", "{\"command\":\"timer.lap\"}").getInt("resultCode"));
        assertTrue(replies.isEmpty());
        // No "time" entry means the refused timer.create did not run.
        assertFalse(timerPrefs.contains("time"));
    }

    // ---------------------------------------------------------------- helpers

    /** An alarm due in this many minutes, rung as AlarmManager and the platform ring it. */
    private Alarm ring(int minutesAhead) throws PendingIntent.CanceledException {
        // Calendar.add carries into the hour and the day, so at 23:59 a 2-minute lead gives 00:01
        // on the next day.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(at.get(Calendar.MINUTE));
        alarm.setEnabled(true);
        Alarms.addAlarm(app, alarm);
        // Every scheduled ALARM_ALERT PendingIntent is sent, not just the one for this alarm; any
        // alarm snoozed earlier and still due is sent too.
        for (ScheduledAlarm armed : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent due = shadowOf(armed.operation).getSavedIntent();
            if ("com.android.deskclock.ALARM_ALERT".equals(due.getAction())) {
                armed.operation.send();
            }
        }
        ShadowLooper.idleMainLooper();
        Intent started;
        // Drains all started-service intents; only AlarmKlaxon starts are built and run, and each
        // one replaces the controller kept for tearDown.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (AlarmKlaxon.class.getName().equals(started.getComponent().getClassName())) {
                klaxon = Robolectric.buildService(AlarmKlaxon.class, started).create().startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second of idling, the klaxon must be ringing this alarm, not another one.
        assertEquals(alarm.getId(), AlarmKlaxon.getCurrentAlarm().getId());
        return alarm;
    }

    /**
     * Sends one recognized command and waits for its answer; the "alarm.change" notes that the
     * app sends the callback whenever alarms change are passed over.
     */
    private JSONObject send(String domain, String result) throws Exception {
        Intent event = new Intent().putExtra("recognition_domain", domain).putExtra("recognition_result", result);
        call(3, event);
        // "hihonor.timer" ends with "timer" and reads "timer_result"; "hihonor.clock" reads
        // "alarm_result".
        String key = domain.endsWith("timer") ? "timer_result" : "alarm_result";
        while (true) {
            Bundle answer = replies.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer to " + result, answer);
            // Each answer idles the main looper, so work the command posted there runs before the
            // caller checks the result.
            ShadowLooper.idleMainLooper();
            CharSequence text = answer.getCharSequence(key);
            JSONObject json = new JSONObject(text == null ? "{}" : text.toString());
            // Answers without the expected key, and "alarm.change" notes, are skipped, and the
            // loop waits for the next answer.
            if (text != null && !"alarm.change".equals(json.getString("command"))) {
                return json;
            }
        }
    }

    private void call(int code, Object argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token must match the descriptor the service checks, or the transaction
            // is rejected.
            data.writeInterfaceToken("com.hihonor.pelrivex.ISettingsService");
            if (argument instanceof IBinder) {
                data.writeStrongBinder((IBinder) argument);
            } else if (argument instanceof Intent) {
                data.writeInt(1);
                ((Intent) argument).writeToParcel(data, 0);
            }
            // Flags 0 make the call synchronous; readException then throws any exception the
            // service wrote into the reply.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Starts and stops TimerService as the platform does after the app asked for it. */
    private void runTimerService() {
        Intent started;
        do {
            boolean stopped = false;
            // All stopped-service intents are drained; any one of them counts as TimerService
            // being stopped, since no other service is tracked here.
            while (shadowOf(app).getNextStoppedService() != null) {
                stopped = true;
            }
            // The controller is destroyed when the app stopped the service or it stopped itself,
            // so the next start creates a fresh instance.
            if (timer != null && (stopped || shadowOf(timer.get()).isStoppedBySelf())) {
                timer.destroy();
                timer = null;
            }
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
            // Started intents for other services are consumed and ignored; the loop ends only when
            // no started intent is left.
            if (started != null && TimerService.class.getName().equals(started.getComponent().getClassName())) {
                if (timer == null) {
                    timer = Robolectric.buildService(TimerService.class, started).create();
                }
                timer.get().onStartCommand(started, 0, 1);
            }
        } while (started != null);
    }
}
