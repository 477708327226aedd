/*
 * Runs the scene tools end to end under Robolectric. setUp resets the SceneManager singleton,
 * fixes the clock, grants the bind permission, checks the manifest entry and binds the service.
 * Each test then sends tool calls through execute, which wraps AppMcpManager.executeMcp and either
 * parses the callback's data into a JSONObject or leaves the McpException in error. Tests read
 * stored scenes back through SceneManager's scene list, filtered by opType in scenes, and check
 * side effects: the scheduled pre-notification, SharedPreferences entries and ScenarioProvider
 * feedback. The answer and error fields are shared between execute and the tests, so an assertion
 * on error must come right after the call it belongs to.
 */
package com.hihonor.deskclock.sceneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.android.mcp.AppMcpManager;
import com.hihonor.android.mcp.ExecuteMcpCallback;
import com.hihonor.android.mcp.ExecuteMcpRequest;
import com.hihonor.android.mcp.ExecuteMcpResponse;
import com.hihonor.android.mcp.McpException;
import com.hihonor.deskclock.sceneclock.data.Scene;
import com.hihonor.scenariomanager.provider.ScenarioProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.alarm.voice.SceneManager;
import app.util3.CardTransitionAnim;

/**
 * The scene tools, run as the assistant's platform runs them: it binds SceneClockMcpService and
 * sends each tool with its Bundle through the binder; the answer comes back to its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.deskclock", "com.hihonor.deskclock.sceneclock", "app.alarm.voice",
        "app.util3", "alarmutil"})
public class SceneClockMcpServiceTest {
    // Granted to the app in setUp and also expected as the permission on the manifest's service
    // declaration.
    private static final String PERMISSION = "com.hihonor.android.mcp.permission.BIND_MCP_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();

    // Binder from the service's onBind; every tool call in execute goes through it.
    private IBinder binder;

    // Raw data string of the last successful call; execute clears it before each call.
    private String answer;

    // Exception of the last failed call; it stays null when the call succeeded.
    private McpException error;

    @Before
    public void setUp() throws Exception {
        // SceneManager is a singleton of the process; each test is a new process with its own database.
        Field instance = SceneManager.class.getDeclaredField("instance");
        // Reflection may write the field whatever its visibility; the static field is set on a
        // null target, so the next getInstance starts from no instance.
        instance.setAccessible(true);
        instance.set(null, null);
        // Monday 3 March 2025, 08:00; scene tasks run on devices with this feature set.
        SystemClock.setCurrentTimeMillis(at(3, 8, 0));
        ShadowSystemProperties.override("msc.config.optb", "156");
        // The app holds the permission the service declares before the service is bound.
        shadowOf(app).grantPermissions(PERMISSION);
        // The platform binds the service the manifest declares, guarded by its permission.
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, SceneClockMcpService.class), 0);
        assertEquals(PERMISSION, declared.permission);
        assertTrue(declared.exported);
        // onBind is called directly with an empty Intent, and the binder it returns stands in for
        // the platform's binding.
        binder = Robolectric.buildService(SceneClockMcpService.class).create().get().onBind(new Intent());
    }

    @Test
    public void sceneToolsStoreTheirTasksAndTheRingtoneSceneArmsItsPreNotification() throws Exception {
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinutes(30);
        alarm.setDaysOfWeekType(2);
        alarm.setEnabled(true);
        Alarms.addAlarm(app, alarm);

        String[] tools = {"changeRingtone", "createVoicePlay", "changeWallpaper"};
        for (String tool : tools) {
            // The resource text closes resName and adds fields, so each call stores resources
            // [{"resName":"preNotificationText","textEn":"Take an
            // umbrella","trigTime":"06:40:00"}] under action 11 with priority 2.
            assertTrue(run(tool, "rain", action(11, 2, "preNotificationText\",\"textEn\":\"Take an umbrella\","
                    + "\"trigTime\":\"06:40:00")).getBoolean("result"));
        }
        // A task of lower priority does not replace the stored one of its type.
        run("changeWallpaper", "sun", action(12, 1, "wallpaperText"));
        List<Scene> scenes = scenes("rain");
        // One scene per tool, with task types 1, 2 and 3 in the order the tools were sent; the
        // startDateTime joins the action's startDate and startTime.
        assertEquals(3, scenes.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, scenes.get(i).getTaskType());
            assertEquals(11, scenes.get(i).getOpAction().getActionId());
            assertEquals("2025-03-01 00:00:00", scenes.get(i).getStartDateTime());
        }
        // The lower-priority sun call left no scene of its own.
        assertTrue(scenes("sun").isEmpty());

        // Tuesday's 07:30 ring gets its pre-notification at 06:40.
        ShadowAlarmManager.ScheduledAlarm remind = armedReminder();
        // at(4, 6, 40) is Tuesday 4 March 2025 at 06:40, which is 50 minutes before the 07:30
        // ring.
        assertEquals(at(4, 6, 40), remind.triggerAtTime);
        // The reminder's PendingIntent carries the alarm as a parcelable, so its id ties the
        // reminder to the alarm added above.
        assertEquals(alarm.getId(), ((Alarm) shadowOf(remind.operation).getSavedIntent()
                .getParcelableExtra("intent.extra.alarm")).getId());
    }

    @Test
    public void cancelOperationRemovesTheTaskAndItsPreferencesAndReplies() throws Exception {
        // Registers the provider under its authority; the test then reads the Bundles the service
        // reports to it through getFeedback.
        ScenarioProvider scenario = Robolectric.setupContentProvider(ScenarioProvider.class,
                ScenarioProvider.AUTHORITY);
        run("createVoicePlay", "exam", action(21, 1, "voicePlayAudio"));
        run("changeWallpaper", "party", action(22, 1, "wallpaperText"));
        // One key carries the cancelled opType as its prefix and the other does not, so the test
        // can check that only the matching key is removed.
        CardTransitionAnim.getPrefs(app, "AlarmClock").edit().putInt("exam_is_first_alarm", 3)
                .putInt("other_is_first_alarm", 4).commit();

        Bundle params = new Bundle();
        params.putString("opType", "exam");
        params.putInt("actionId", 21);
        assertTrue(execute("cancelOperation", params).getBoolean("result"));
        assertTrue(scenes("exam").isEmpty());
        assertEquals(1, scenes("party").size());
        assertFalse(CardTransitionAnim.getPrefs(app, "AlarmClock").contains("exam_is_first_alarm"));
        assertTrue(CardTransitionAnim.getPrefs(app, "AlarmClock").contains("other_is_first_alarm"));
        Bundle reply = scenario.getFeedback().get(0);
        assertEquals("exam", reply.getString("opType"));
        assertEquals(21, reply.getInt("actionId"));
        assertEquals("SUCCESS", reply.getString("result"));
    }

    @Test
    public void wrongCallsGetTheirErrorCodes() throws Exception {
        // Carries opType but no actionContent.
        Bundle noContent = new Bundle();
        noContent.putString("opType", "rain");
        assertNull(execute("changeRingtone", noContent));
        assertEquals(3005, error.getErrorCode());
        // The same Bundle sent to createAlarm is expected to fail with a different code.
        assertNull(execute("createAlarm", noContent));
        assertEquals(3002, error.getErrorCode());
        // Neither failing call stored a scene.
        assertTrue(scenes("rain").isEmpty());
    }

    @Test
    public void aStoredTaskWithoutAnActionStillLetsTheAlarmTakeItsScenes() throws Exception {
        run("changeRingtone", "rain", action(11, 2, "ringtone"));
        // Content that is no action is stored without one and with empty dates.
        run("createVoicePlay", "exam", "none");
        Alarm alarm = new Alarm();
        alarm.setTime(at(4, 7, 30));
        // The asserted date is the rain action's start date. The alarm gets exactly one scene, so
        // the exam task stored without an action does not block the rain scene.
        assertEquals("2025-03-01", SceneManager.getInstance(app).attachValidScenes(alarm));
        assertEquals(1, alarm.getScenes().size());
    }

    // ---------------------------------------------------------------- helpers

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds, milliseconds and every other field, so the result is exactly the
        // given minute in the default time zone.
        calendar.clear();
        calendar.set(2025, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * A task's action from March 2025 on with one resource named resource (more JSON may follow
     * the name).
     */
    private static String action(int actionId, int priority, String resource) {
        // The resource is inserted without escaping, which is what lets callers append fields
        // after resName.
        return "{\"actionId\":" + actionId + ",\"actionType\":1,\"priority\":" + priority
                + ",\"startDate\":\"2025-03-01\",\"startTime\":\"00:00:00\",\"endDate\":\"2099-12-31\","
                + "\"endTime\":\"23:59:59\",\"resources\":[{\"resName\":\"" + resource + "\"}]}";
    }

    private List<Scene> scenes(String opType) {
        List<Scene> found = new ArrayList<>();
        // The list holds plain Objects, so each element is cast to Scene; the list's order is
        // kept.
        for (Object scene : SceneManager.getInstance(app).loadSceneList()) {
            if (opType.equals(((Scene) scene).getOpType())) {
                found.add((Scene) scene);
            }
        }
        return found;
    }

    private JSONObject run(String tool, String opType, String actionContent) throws Exception {
        Bundle params = new Bundle();
        params.putString("opType", opType);
        params.putString("actionContent", actionContent);
        return execute(tool, params);
    }

    private JSONObject execute(String tool, Bundle params) throws Exception {
        // Clearing both fields keeps a result left from the previous call from being read as this
        // call's result.
        answer = null;
        error = null;
        AppMcpManager.executeMcp(binder, new ExecuteMcpRequest(tool, params, new Bundle(), "assistant",
                "session", 5000L), new ExecuteMcpCallback() {
                    @Override
                    public void onSuccess(ExecuteMcpResponse response) {
                        answer = response.getData().getData();
                    }

                    @Override
                    public void onError(McpException exception) {
                        error = exception;
                    }
                });
        // answer is read as soon as executeMcp returns, so this relies on the callback having run
        // by then. A call that ended in onError leaves answer null and returns null.
        return answer == null ? null : new JSONObject(answer);
    }

    private ShadowAlarmManager.ScheduledAlarm armedReminder() {
        // Scans every alarm in the shadow AlarmManager for the reminder whose saved intent carries
        // the umbrella text; it returns null when none was scheduled.
        for (ShadowAlarmManager.ScheduledAlarm scheduled
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("Take an umbrella".equals(shadowOf(scheduled.operation).getSavedIntent()
                    .getStringExtra("reminder_text"))) {
                return scheduled;
            }
        }
        return null;
    }
}
