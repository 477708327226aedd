/*
 * Exercises the clock's assistant tools end to end through the binder of ClockMcpService. setUp
 * fixes the clock, checks the manifest entry and keeps the binder. runResult sends each tool name
 * with a Bundle through AppMcpManager.executeMcp and idles the main looper so that the callback
 * fills answer or error. Tests then check the alarms stored in the content provider, the alert
 * armed in AlarmManager, and any jump PendingIntent carried in the answer's action extras. Ringing
 * tests go through ring, which keeps the AlarmKlaxon controller so that tearDown can destroy it.
 */
package com.hihonor.deskclock.ai_clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.SetAlarm;
import com.android.deskclock.alarmclock.SetRepeatActivity;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.mcp.AppMcpManager;
import com.hihonor.android.mcp.ExecuteMcpCallback;
import com.hihonor.android.mcp.ExecuteMcpData;
import com.hihonor.android.mcp.ExecuteMcpRequest;
import com.hihonor.android.mcp.ExecuteMcpResponse;
import com.hihonor.android.mcp.McpException;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.Calendar;

/**
 * The alarm tools, run as the assistant's platform runs them: it binds ClockMcpService and sends
 * each tool with its Bundle through the binder (AppMcpManager.executeMcp); the answer comes back to
 * its callback. The app's packages are instrumented so that their clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock", "com.hihonor.deskclock.ai_clock",
        "com.hihonor.deskclock.mcp", "com.android.util", "alarmutil", "app.util3"})
public class ClockMcpServiceTest {
    // Permission the manifest must put on the service and the one granted to the caller; denying
    // it later makes calls throw SecurityException.
    private static final String PERMISSION = "com.hihonor.android.mcp.permission.BIND_MCP_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();

    // Returned by onBind in setUp; every tool call in a test goes through it.
    private IBinder binder;

    // Set by onSuccess of the latest call and cleared before each call; openJump and the jump
    // tests read its action extras.
    private ExecuteMcpData answer;

    // Set by onError of the latest call; stays null when the call succeeded.
    private McpException error;

    // Controller of the ringing service built in ring; null in tests that never ring.
    private ServiceController<AlarmKlaxon> klaxon;

    @Before
    public void setUp() throws Exception {
        // Monday 3 March 2025, 08:00.
        SystemClock.setCurrentTimeMillis(at(3, 3, 8, 0));
        // Grants the bind permission the service is guarded by, plus the app's broadcast
        // permission.
        shadowOf(app).grantPermissions(PERMISSION, "com.hihonor.deskclock.broadcast.permission");
        // Every data source reports a 60000 ms duration, so the klaxon can prepare whatever
        // ringtone the alarm names.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The platform binds the service the manifest declares, guarded by its permission.
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, ClockMcpService.class), 0);
        // The manifest entry must be exported and carry the permission, or the platform could not
        // bind it under that guard.
        assertEquals(PERMISSION, declared.permission);
        assertTrue(declared.exported);
        // The service is created and bound directly, and the binder it returns carries every later
        // call in the test.
        binder = Robolectric.buildService(ClockMcpService.class).create().get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        // The ringing alarm is kept in static fields.
        if (klaxon != null && AlarmKlaxon.getCurrentAlarm() != null) {
            // Destroyed only while an alarm is still current, that is when the test left it
            // ringing.
            klaxon.destroy();
        }
    }

    @Test
    public void createAlarmSavesEachRepeatTypeAndArmsTheNextOne() throws Exception {
        // realRepeatType, daysOfWeek sent -> stored type, stored days.
        int[][] cases = {{1, 0, 1, 31}, {2, 0, 2, 127}, {11, 0, 11, 127}, {3, 5, 3, 5}, {3, 127, 2, 127},
            {4, 0, 4, 31}, {8, 0, 8, 0}, {9, 0, 9, 0}};
        // Id of the alarm sent with type 4, found in the loop; its holiday flag is checked after
        // the loop.
        int workdays = -1;
        for (int[] c : cases) {
            // For types other than 3 the daysOfWeek sent is 0 and the stored days come from the
            // type, e.g. type 1 is stored with 31. A type 3 sent with all days of 127 comes back
            // as type 2.
            JSONObject item = extraBody(run("createAlarm", params("time", "T07:15:00", "title", "Run",
                    "realRepeatType", c[0], "daysOfWeek", c[1])));
            Alarm stored = Alarms.getAlarm(app.getContentResolver(), item.getInt("alarmId"));
            assertEquals(c[2], Alarms.getRealRepeatType(stored));
            assertEquals(c[3], stored.getDaysOfWeek().getCoded());
            assertEquals("Run", stored.getLabel());
            assertEquals(7, stored.getHour());
            assertEquals(15, stored.getMinutes());
            assertEquals("07:15:00", item.getString("alarmTime"));
            assertEquals(c[2], item.getInt("alarmRepeatType"));
            // Keeps the last id whose sent type is 4, or -1 if none.
            workdays = c[0] == 4 ? stored.getId() : workdays;
        }
        // Type 4 skips holidays and starts the holiday download.
        assertTrue(Alarms.getAlarm(app.getContentResolver(), workdays).isSkipHoliday());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(105));

        // A one-off type 5 alarm carries its exact moment in specialTimeMillis, and the store
        // keeps it in the wake-day field. Its time has no T, which createAlarm accepts.
        long special = at(3, 5, 9, 30);
        JSONObject once = extraBody(run("createAlarm", params("time", "09:30:00", "realRepeatType", 5,
                "specialTimeMillis", special)));
        // At 08:00 today's 07:15 has passed, so of all the alarms made here the armed one is the
        // next day's weekday alarm at 07:15.
        assertEquals(special, Alarms.getAlarm(app.getContentResolver(), once.getInt("alarmId")).getWakeDayOfWeek());
        // Tuesday's weekday alarm at 07:15 is the next ring.
        assertEquals(at(3, 4, 7, 15), armedAlert().triggerAtTime);
    }

    @Test
    public void createDayOfMonthAlarmAddsOneDatedAlarmPerDay() throws Exception {
        // dayOfMonth is a JSON array in a string; the answer is a list type with one item per day.
        JSONObject data = run("createDayOfMonthAlarm", params("time", "T07:00:00", "title", "Rent",
                "dayOfMonth", "[3,15]"));
        assertEquals("McpAlarmItemList", data.getString("extraType"));
        JSONArray items = data.getJSONArray("extraBody");
        assertEquals(2, items.length());
        // Each day's next 07:00 from now (the tool reads the JDK's clock, not the test's).
        long now = Calendar.getInstance().getTimeInMillis();
        long[] special = new long[2];
        for (int i = 0; i < 2; i++) {
            Alarm stored = Alarms.getAlarm(app.getContentResolver(), items.getJSONObject(i).getInt("alarmId"));
            assertEquals(5, Alarms.getRealRepeatType(stored));
            special[i] = stored.getWakeDayOfWeek();
            // Each stored moment falls on its day at 07:00 and lies within the next month: later
            // than now, while one month earlier is not.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(special[i]);
            assertEquals(i == 0 ? 3 : 15, day.get(Calendar.DAY_OF_MONTH));
            assertEquals(7, day.get(Calendar.HOUR_OF_DAY));
            day.add(Calendar.MONTH, -1);
            assertTrue(special[i] > now && day.getTimeInMillis() <= now);
        }
        // The armed alert is whichever of the two days comes first.
        assertEquals(Math.min(special[0], special[1]), armedAlert().triggerAtTime);

        // Day 32 is answered as a normal reply with clkRetCode -1, since run returns data rather
        // than null.
        JSONObject wrong = run("createDayOfMonthAlarm", params("time", "07:00:00", "dayOfMonth", "[32]"));
        assertEquals(-1, wrong.getInt("clkRetCode"));
    }

    @Test
    public void updateAlarmChangesTitleTimeAndTypeAndRearms() throws Exception {
        // A type 1 alarm at 07:15, changed next through a jsonParam string that holds only the
        // fields to change.
        int id = newAlarm(1);
        JSONObject item = extraBody(run("updateAlarm", params("id", id,
                "jsonParam", "{\"title\":\"Swim\",\"time\":\"T09:45:00\",\"realRepeatType\":2}")));
        Alarm stored = Alarms.getAlarm(app.getContentResolver(), id);
        assertEquals("Swim", stored.getLabel());
        assertEquals(9, stored.getHour());
        assertEquals(45, stored.getMinutes());
        // Type 2 stores all days, 127.
        assertEquals(127, stored.getDaysOfWeek().getCoded());
        assertEquals("Swim", item.getString("alarmTitle"));
        // Today's 09:45 is still ahead of 08:00, so the alert is armed for today.
        assertEquals(at(3, 3, 9, 45), armedAlert().triggerAtTime);
    }

    @Test
    public void enableDisableAndDeleteActOnTheListedAlarms() throws Exception {
        int first = newAlarm(2);
        int second = newAlarm(2);
        // Disabling both answers one item per id and leaves no alert armed.
        JSONObject off = run("disableAlarm", params("alarmIdList", "[" + first + "," + second + "]"));
        assertEquals(2, off.getJSONArray("extraBody").getJSONObject(1).getInt("alarmState"));
        assertFalse(Alarms.getAlarm(app.getContentResolver(), first).isEnabled());
        assertNull(armedAlert());

        // Enabling one re-arms it; deleting it afterwards leaves the first alarm, still disabled,
        // and nothing armed.
        run("enableAlarm", params("alarmIdList", "[" + second + "]"));
        assertTrue(Alarms.getAlarm(app.getContentResolver(), second).isEnabled());
        assertNotNull(armedAlert());

        // Deletion answers clkRetCode 1 directly, without an extraBody.
        assertEquals(1, run("deleteAlarm", params("alarmIdList", "[" + second + "]")).getInt("clkRetCode"));
        assertNull(Alarms.getAlarm(app.getContentResolver(), second));
        assertNotNull(Alarms.getAlarm(app.getContentResolver(), first));
        assertNull(armedAlert());
    }

    @Test
    public void queryAlarmFiltersByTimeRangeTitleAndRepeat() throws Exception {
        int weekdays = newAlarm(1);
        // An every-day alarm titled Read at 21:00, next to the weekday alarm at 07:15.
        Bundle daily = params("time", "T21:00:00", "title", "Read", "realRepeatType", 2);
        int evening = extraBody(run("createAlarm", daily)).getInt("alarmId");

        // An empty query lists both in creation order, since assertIds checks positions.
        assertIds(run("queryAlarm", new Bundle()), weekdays, evening);
        assertIds(query("{\"timeList\":[\"T07:15:00\"]}"), weekdays);
        // Saturday 8 March: the weekday alarm does not ring that day.
        assertIds(query("{\"timeRangeList\":[{\"startTime\":\"2025-03-08T06:00:00\","
                + "\"endTime\":\"2025-03-08T23:00:00\"}]}"), evening);
        assertIds(query("{\"titleList\":[\"Read\"]}"), evening);
        assertIds(query("{\"repeatParamList\":[{\"realRepeatType\":1}]}"), weekdays);
        // Filters combine: title Read with time 07:15 matches no alarm.
        assertIds(query("{\"titleList\":[\"Read\"],\"timeList\":[\"T07:15:00\"]}"));
    }

    @Test
    public void queryAlarmWithATimePointWithoutItsSeparatorMatchesNothing() throws Exception {
        newAlarm(1);
        // Without the T the time point matches nothing, although createAlarm accepts times written
        // that way.
        assertIds(query("{\"timeList\":[\"07:15:00\"]}"));
    }

    @Test
    public void queryAlarmOverTheNewYearTakesTheNewYearDaysOnTheirOwnWeekdays() throws Exception {
        // Tuesday 30 December 2025 to Friday 2 January 2026: Thursday 1 January is in it, no
        // weekend is.
        int thursdays = extraBody(run("createAlarm", params("time", "T07:15:00", "realRepeatType", 3,
                "daysOfWeek", 8))).getInt("alarmId");
        // Saved with holiday skipping and no big-week start.
        int workdays = holidaySkipping(4, 0);
        // Both alarms ring somewhere in the range, so both are listed, in creation order.
        assertIds(query("{\"timeRangeList\":[{\"startTime\":\"2025-12-30T06:00:00\","
                + "\"endTime\":\"2026-01-02T23:00:00\"}]}"), thursdays, workdays);
    }

    @Test
    public void queryAlarmOverTheNewYearTakesTheNewYearDaysInTheirOwnWeeks() throws Exception {
        // Holiday data: Saturday 26 December 2020 to Saturday 9 January 2021 are rest days but for
        // Saturday 2 January (day numbers count from 0 on 1 January).
        DayOfWeekRepeatUtil.saveChineseHolidayData(app, "2020", "{\"year\":2020,\"workday\":[],"
                + "\"freeday\":[\"360\",\"361\",\"362\",\"363\",\"364\",\"365\"]}");
        DayOfWeekRepeatUtil.saveChineseHolidayData(app, "2021", "{\"year\":2021,\"workday\":[],"
                + "\"freeday\":[\"0\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\"]}");
        // Called after both years are saved, so the query works from that holiday data.
        DayOfWeekRepeatUtil.initGetRestWork(app);
        // Big weeks from Monday 10 March 2025 make the week of 2 January small (its Saturday
        // rings) and the week before it big.
        int bigAndSmall = holidaySkipping(9, at(3, 10, 0, 0));
        // Type 10 with holiday skipping and no big-week start.
        int butSunday = holidaySkipping(10, 0);
        // The range spans the year boundary, and each alarm must be found ringing inside it.
        assertIds(query("{\"timeRangeList\":[{\"startTime\":\"2020-12-26T06:00:00\","
                + "\"endTime\":\"2021-01-09T23:00:00\"}]}"), bigAndSmall, butSunday);
    }

    @Test
    public void queryNextAlarmAnswersTheArmedAlarm() throws Exception {
        // With no alarm at all the query answers -1.
        assertEquals(-1, run("queryNextAlarm", new Bundle()).getInt("clkRetCode"));
        newAlarm(1);
        // 09:00 today comes before the next day's weekday 07:15, so it is the next alarm.
        int today = extraBody(run("createAlarm", params("time", "T09:00:00", "realRepeatType", 2)))
                .getInt("alarmId");
        assertEquals(today, extraBody(run("queryNextAlarm", new Bundle())).getInt("alarmId"));
    }

    @Test
    public void ringingAlarmIsQueriedAndSnoozedThroughTheRingingPath() throws Exception {
        // Answers -1 while nothing rings.
        assertEquals(-1, run("queryRingingAlarm", new Bundle()).getInt("clkRetCode"));
        int id = ring();
        assertEquals(id, extraBody(run("queryRingingAlarm", new Bundle())).getInt("alarmId"));

        // Snoozing answers with the ringing alarm's id; after idling, the klaxon has stopped
        // itself.
        assertEquals(id, extraBody(run("delayRingingAlarm", new Bundle())).getInt("alarmId"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // The alert is armed again about ten minutes after the 08:02 ring, within one second.
        assertEquals(at(3, 3, 8, 12), armedAlert().triggerAtTime, 1000);
    }

    @Test
    public void ringingAlarmIsClosedThroughTheRingingPath() throws Exception {
        int id = ring();
        // Closing instead of snoozing answers with the same id and stops the klaxon.
        assertEquals(id, extraBody(run("disableRingingAlarm", new Bundle())).getInt("alarmId"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        // The every-day alarm stays on for tomorrow.
        assertEquals(at(3, 4, 8, 2), armedAlert().triggerAtTime);
    }

    @Test
    public void shiftAlarmAnswersWithAJumpThatOpensTheRepeatScreen() throws Exception {
        // Type 7 with a shift period answers with a command whose destAction names the jump key
        // shiftIntent; no alarm is stored yet.
        JSONObject result = runResult("createAlarm", params("time", "T06:00:00", "realRepeatType", 7,
                "extJsonParam", "{\"shiftAlarmParam\":{\"shiftPeriod\":4}}"));
        assertEquals("shiftIntent", result.getJSONArray("commands").getJSONObject(0)
                .getJSONObject("body").getJSONObject("destAction").getString("pdId"));
        assertEquals(0, Alarms.getAlarms(app.getContentResolver(), null, null, null).size());

        // The jump opens the main screen, which starts SetRepeatActivity carrying the unsaved
        // alarm, hour 6 and period 4.
        Intent opened = openJump("shiftIntent");
        assertEquals(SetRepeatActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("fromPendingIntent", false));
        Alarm carried = opened.getParcelableExtra("mcpAlarm");
        assertEquals(6, carried.getHour());
        assertEquals(4, carried.getAlarmRepeatPeriod().getRepeatPeriod());
        assertFalse(Robolectric.buildActivity(SetRepeatActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void theJumpOpensItsScreenOnceAlsoWhenTheMainScreenIsRecreated() throws Exception {
        runResult("createAlarm", params("time", "T06:00:00", "realRepeatType", 7,
                "extJsonParam", "{\"shiftAlarmParam\":{\"shiftPeriod\":4}}"));
        // The jump's intent starts the main screen once; recreating it must not start the repeat
        // screen a second time.
        PendingIntent jump = answer.getActionExtras().getParcelable("shiftIntent");
        ActivityController<AlarmsMainActivity> main = Robolectric.buildActivity(AlarmsMainActivity.class,
                shadowOf(jump).getSavedIntent()).setup();
        assertNotNull(shadowOf(main.get()).getNextStartedActivity());
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void turningAnAlarmIntoAShiftAlarmCarriesTheNewTimeToTheJump() throws Exception {
        int id = newAlarm(1);
        // Turning an existing alarm into type 7 also answers with a jump, and the carried alarm
        // has the new time 09:45.
        runResult("updateAlarm", params("id", id, "jsonParam", "{\"time\":\"T09:45:00\",\"realRepeatType\":7}"));
        Alarm carried = openJump("shiftIntent").getParcelableExtra("mcpAlarm");
        assertEquals(9, carried.getHour());
        assertEquals(45, carried.getMinutes());
    }

    @Test
    public void leavingTheShiftTypeAnswersWithAJumpToTheEditor() throws Exception {
        // A shift alarm built by hand with period 4 from 06:00 and added directly, so updateAlarm
        // finds a type 7 alarm.
        Alarm shift = new Alarm();
        shift.setHour(6);
        shift.setRealRepeatType(7);
        AlarmRepeatPeriod period = new AlarmRepeatPeriod();
        period.setStartDate(at(3, 3, 0, 0));
        period.setOriginAlarmTime(new AlarmRepeatPeriod.AlarmTime(6, 0, true));
        period.setRepeatPeriod(4);
        shift.setAlarmRepeatPeriod(period);
        shift.setEnabled(true);
        Alarms.addAlarm(app, shift);

        // Changing it to type 2 answers with a setIntent jump to the editor whose carried alarm
        // already has type 2.
        run("updateAlarm", params("id", shift.getId(), "jsonParam", "{\"realRepeatType\":2}"));
        Intent opened = openJump("setIntent");
        assertEquals(SetAlarm.class.getName(), opened.getComponent().getClassName());
        Alarm carried = opened.getParcelableExtra("intent.extra.alarm");
        assertEquals(2, Alarms.getRealRepeatType(carried));
        assertFalse(Robolectric.buildActivity(SetAlarm.class, opened).setup().get().isFinishing());
        // Nothing is saved until the user confirms in the editor.
        assertEquals(7, Alarms.getRealRepeatType(Alarms.getAlarm(app.getContentResolver(), shift.getId())));
    }

    @Test
    public void wrongCallsGetTheirErrorCodes() throws Exception {
        // No time: the required parameter is missing.
        run("createAlarm", params("realRepeatType", 2));
        assertEquals(3005, error.getErrorCode());
        // A time that cannot be parsed is answered with -1, not through onError.
        assertEquals(-1, run("createAlarm", params("time", "7 o'clock", "realRepeatType", 2)).getInt("clkRetCode"));
        // setTimer with an empty Bundle ends in onError with 3002.
        run("setTimer", new Bundle());
        assertEquals(3002, error.getErrorCode());
        // None of these wrong calls stored an alarm.
        assertEquals(0, Alarms.getAlarms(app.getContentResolver(), null, null, null).size());

        // Runs last because the denial stays for the rest of the test; the SecurityException comes
        // out of executeMcp itself.
        shadowOf(app).denyPermissions(PERMISSION);
        try {
            run("queryAlarm", new Bundle());
            fail("a caller without the bind permission was served");
        } catch (SecurityException expected) {
            // The platform alone may call.
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * An every-day alarm at 08:02 rings: AlarmManager delivers it and the app's AlarmKlaxon starts.
     */
    private int ring() throws Exception {
        // An every-day alarm at 08:02, two minutes after the fixed clock of 08:00.
        int id = extraBody(run("createAlarm", params("time", "T08:02:00", "realRepeatType", 2))).getInt("alarmId");
        ShadowAlarmManager.ScheduledAlarm due = armedAlert();
        // Advances the looper to the trigger time, then cancels the scheduled alarm and sends its
        // PendingIntent by hand, so the alert is delivered once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due.triggerAtTime - ShadowSystem.currentTimeMillis()));
        app.getSystemService(AlarmManager.class).cancel(due.operation);
        due.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips other started services until AlarmKlaxon's start appears; if none was started,
        // started becomes null and the loop throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!AlarmKlaxon.class.getName().equals(started.getComponent().getClassName()));
        // Built from that intent and started with id 1; the controller is kept for the snooze and
        // close checks and for tearDown.
        klaxon = Robolectric.buildService(AlarmKlaxon.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, AlarmKlaxon.getCurrentAlarm().getId());
        return id;
    }

    // Month is 1-based here and turned into Calendar's 0-based month in the fixed year, and clear
    // zeroes seconds and milliseconds, so at(3, 4, 7, 15) is month 3, day 4, 07:15:00.000 in the
    // default zone.
    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2025, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    // Creates an alarm at 07:15 of the given type through the tool and returns its id.
    private int newAlarm(int repeatType) throws Exception {
        return extraBody(run("createAlarm", params("time", "T07:15:00", "realRepeatType", repeatType)))
                .getInt("alarmId");
    }

    /**
     * Saves an alarm at 07:15 as the editor does, so no holiday data download is started.
     */
    private int holidaySkipping(int repeatType, long bigWeekStart) {
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinutes(15);
        alarm.setRealRepeatType(repeatType);
        alarm.setIsSkipHoliday(true);
        alarm.setBigWeekStart(bigWeekStart);
        alarm.setEnabled(true);
        // The id is read from the alarm object after addAlarm.
        Alarms.addAlarm(app, alarm);
        return alarm.getId();
    }

    // Takes key, value pairs in order; Integer and Long values keep their type, and anything else
    // is cast to String.
    private static Bundle params(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    // Sends the filter as a JSON string under queryParams.
    private JSONObject query(String json) throws Exception {
        return run("queryAlarm", params("queryParams", json));
    }

    // Checks the count first, printing the items on failure, then each id by position.
    private static void assertIds(JSONObject data, int... ids) throws Exception {
        JSONArray items = data.getJSONArray("extraBody");
        assertEquals(items.toString(), ids.length, items.length());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], items.getJSONObject(i).getInt("alarmId"));
        }
    }

    /**
     * The tool's answer "data" part; error codes land in {@link #error}.
     */
    private JSONObject run(String tool, Bundle params) throws Exception {
        JSONObject result = runResult(tool, params);
        // Returns null when onError ran, so callers reading fields from it fail.
        return result == null ? null : result.getJSONObject("data");
    }

    private JSONObject runResult(String tool, Bundle params) throws Exception {
        answer = null;
        error = null;
        // The request carries the tool name, its params, an empty extras Bundle and caller and
        // session strings.
        AppMcpManager.executeMcp(binder, new ExecuteMcpRequest(tool, params, new Bundle(), "assistant",
                "session", 5000L), new ExecuteMcpCallback() {
                    @Override
                    public void onSuccess(ExecuteMcpResponse response) {
                        answer = response.getData();
                    }

                    @Override
                    public void onError(McpException exception) {
                        error = exception;
                    }
                });
        // The callback arrives through the main looper, so idling here is what fills answer or
        // error.
        shadowOf(Looper.getMainLooper()).idle();
        if (answer == null) {
            return null;
        }
        // Successful answers must be JSON, and their text is parsed into the result.
        assertEquals("application/json", answer.getDataMimeType());
        return new JSONObject(answer.getData());
    }

    private static JSONObject extraBody(JSONObject data) throws Exception {
        // Success is clkRetCode 1; otherwise the test fails and shows the data.
        assertEquals(data.toString(), 1, data.getInt("clkRetCode"));
        return data.getJSONObject("extraBody");
    }

    /**
     * Opens the answer's jump as the assistant does, and returns the screen the main screen then
     * starts.
     */
    private Intent openJump(String key) throws Exception {
        PendingIntent jump = answer.getActionExtras().getParcelable(key);
        Intent intent = shadowOf(jump).getSavedIntent();
        // The jump must target the main screen with tab 0 selected.
        assertEquals(AlarmsMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("deskclock.select.tab", -1));
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class, intent).setup().get();
        // 100 ms of idling lets the created main screen start the next screen, which is then
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(main).getNextStartedActivity();
    }

    // First scheduled alarm whose intent has the ALARM_ALERT action, or null; other scheduled
    // alarms are ignored.
    private ShadowAlarmManager.ScheduledAlarm armedAlert() {
        for (ShadowAlarmManager.ScheduledAlarm scheduled
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("com.android.deskclock.ALARM_ALERT".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                return scheduled;
            }
        }
        return null;
    }
}
