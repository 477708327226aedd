/*
 * Drives the app's outside entry points through Robolectric. HandleSetAlarm is built with a voice
 * interactor and only created, and the saved alarms are read back through the content resolver.
 * Shortcuts are read from ShortcutManager once the main looper and CardUpdateExecutor have
 * drained, and their intents open AlarmsMainActivity. The assistant check reinstalls one package
 * with other metadata and reruns the application's onCreate.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.AlarmClock;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.timer.TimerPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.CardUpdateExecutor;
import app.util3.DeskUtils;
import stopwatch.SettingsUtils;

/**
 * The platform's and the launcher's ways in: the set-alarm intent a voice session sends, the
 * launcher shortcuts published at start, and the assistant's platform version read at start.
 */
// Sandboxes of their own (the configs): screens that earlier tests left open in a shared one would
// take the alarm-change broadcasts, and the shortcut controller is a process-wide singleton made at
// start, so the shortcut test gets a process started afresh.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"alarm.voice"})
public class AssistEntriesTest {
    // Cast so that the assistant test can read supportsYoyo and call onCreate on the app's own
    // Application subclass.
    private final DeskClockApplication app = (DeskClockApplication) RuntimeEnvironment.getApplication();

    @Test
    public void setAlarmIntentCreatesTheAlarmAndCompletesTheVoiceRequest() {
        Activity done = setAlarm(new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_HOUR, 6)
                .putExtra(AlarmClock.EXTRA_MINUTES, 45).putExtra(AlarmClock.EXTRA_MESSAGE, "Train"));
        // The request is handled and the activity finishes within onCreate.
        assertTrue(done.isFinishing());
        List<Alarm> alarms = Alarms.getAlarms(app.getContentResolver(), null, null, null);
        assertEquals(1, alarms.size());
        assertEquals(6, alarms.get(0).getHour());
        assertEquals(45, alarms.get(0).getMinutes());
        assertEquals("Train", alarms.get(0).getLabel());
        assertTrue(alarms.get(0).isEnabled());
        // The interactor shadow records what the activity said: exactly one message, starting with
        // the confirmation text.
        List<String> said = shadowOf(done.getVoiceInteractor()).getVoiceInteractions();
        assertEquals(1, said.size());
        assertTrue(said.get(0), said.get(0).startsWith("Alarm set for"));

        // Without EXTRA_HOUR the request is refused: only the not-set string is said and no second
        // alarm is stored.
        Activity refused = setAlarm(new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_MINUTES, 5));
        assertEquals(List.of(app.getString(com.hihonor.deskclock.R.string.voice_alarm_not_set)),
                shadowOf(refused.getVoiceInteractor()).getVoiceInteractions());
        assertEquals(1, Alarms.getAlarms(app.getContentResolver(), null, null, null).size());
    }

    // The alarm packages read Robolectric's clock, which SystemClock.setCurrentTimeMillis sets.
    @Test
    @Config(instrumentedPackages = {"com.android.deskclock.alarmclock", "com.android.util"})
    public void setAlarmIntentWithDaysSavesAndArmsAWeeklyAlarm() {
        Calendar now = Calendar.getInstance();
        now.clear();
        // Monday 3 March 2025, 08:00: the next of Monday, Wednesday and Friday at 07:45 is Wednesday.
        now.set(2025, Calendar.MARCH, 3, 8, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        setAlarm(new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_HOUR, 7)
                .putExtra(AlarmClock.EXTRA_MINUTES, 45).putExtra(AlarmClock.EXTRA_DAYS,
                        new ArrayList<>(List.of(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY))));
        Alarm alarm = Alarms.getAlarms(app.getContentResolver(), null, null, null).get(0);
        // Three days give three set bits, 0b10101 = 21, and this day set gives real repeat type 3.
        assertEquals(0b10101, alarm.getDaysOfWeek().getCoded());
        assertEquals(3, Alarms.getRealRepeatType(alarm));
        now.set(2025, Calendar.MARCH, 5, 7, 45);
        // The first armed ALARM_ALERT is compared; get() fails the test if none is armed.
        assertEquals(now.getTimeInMillis(), shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()
                .stream().filter(armed -> "com.android.deskclock.ALARM_ALERT".equals(
                        shadowOf(armed.operation).getSavedIntent().getAction())).findFirst().get().triggerAtTime);
    }

    @Test
    @Config(instrumentedPackages = {"ixdaTra"})
    public void launcherShortcutsExistAfterStartAndOpenTheirTabAndAct() throws Exception {
        List<ShortcutInfo> shortcuts = shortcuts();
        // Exactly two dynamic shortcuts exist right after start, before any screen is opened.
        assertEquals(2, shortcuts.size());
        ShortcutInfo stopwatch = shortcut(shortcuts, "shortcut_stopwatch");
        assertEquals("Start stopwatch", stopwatch.getShortLabel().toString());
        assertEquals("Start timer", shortcut(shortcuts, "shortcut_timer").getShortLabel().toString());

        // The stopwatch shortcut's intent selects tab 2 and starts the stopwatch; once the
        // shortcuts are refreshed, its label reads as a pause action.
        ActivityController<AlarmsMainActivity> main =
                Robolectric.buildActivity(AlarmsMainActivity.class, stopwatch.getIntent()).setup();
        assertTrue(((android.view.ViewGroup) main.get().findViewById(com.hihonor.deskclock.R.id.bottom_navigation))
                .getChildAt(2).isSelected());
        assertTrue(SettingsUtils.isStopwatchRunning());
        assertEquals("Pause stopwatch", shortcut(shortcuts(), "shortcut_stopwatch").getShortLabel().toString());
        // This screen is torn down before the timer shortcut builds a new one.
        main.pause().stop().destroy();

        // The timer starts with the time last picked, which the pickers show again.
        DeskUtils.getMigratedPreferences(app, "timer").edit().putString("picked_time", "0/1/0").commit();
        // Fetched again after the preference write; its intent selects tab 3 and leaves TimerPage
        // in state 1, and the label turns to a pause action.
        ShortcutInfo timer = shortcut(shortcuts(), "shortcut_timer");
        main = Robolectric.buildActivity(AlarmsMainActivity.class, timer.getIntent()).setup();
        assertTrue(((android.view.ViewGroup) main.get().findViewById(com.hihonor.deskclock.R.id.bottom_navigation))
                .getChildAt(3).isSelected());
        assertEquals(1, TimerPage.getTimerState());
        assertEquals("Pause timer", shortcut(shortcuts(), "shortcut_timer").getShortLabel().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void assistantJumpFollowsTheInstalledAssistantsPlatformVersion() {
        assertFalse(app.supportsYoyo);
        installAssistant(1004);
        // onCreate is called by hand to rerun the start-up read. Installing under the same package
        // name replaces the metadata, so 1004 turns supportsYoyo on and 1003 turns it back off.
        app.onCreate();
        assertTrue(app.supportsYoyo);
        installAssistant(1003);
        app.onCreate();
        assertFalse(app.supportsYoyo);
    }

    // ---------------------------------------------------------------- helpers

    /** HandleSetAlarm as the platform starts it for a voice session. */
    private Activity setAlarm(Intent intent) {
        ActivityController<HandleSetAlarm> controller = Robolectric.buildActivity(HandleSetAlarm.class, intent);
        // The interactor is set before create() so that it exists while onCreate handles the
        // intent; the activity is only created, not started or resumed.
        shadowOf(controller.get()).initializeVoiceInteractor();
        return controller.create().get();
    }

    /** The dynamic shortcuts once the app's shortcut work is done. */
    private List<ShortcutInfo> shortcuts() throws Exception {
        // Idling runs posted main-thread work. The empty task then waits for tasks submitted to
        // CardUpdateExecutor before it, as long as that executor runs them in order, with a 10 s
        // limit.
        ShadowLooper.idleMainLooper();
        CardUpdateExecutor.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        return app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
    }

    private static ShortcutInfo shortcut(List<ShortcutInfo> shortcuts, String id) {
        for (ShortcutInfo shortcut : shortcuts) {
            if (id.equals(shortcut.getId())) {
                return shortcut;
            }
        }
        // A missing id fails here, with its name, rather than as a null later.
        throw new AssertionError("no shortcut " + id);
    }

    private void installAssistant(int platformVersion) {
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.hihonor.solnevia";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        assistant.applicationInfo.metaData.putInt("support_platformVersion", platformVersion);
        shadowOf(app.getPackageManager()).installPackage(assistant);
    }
}
