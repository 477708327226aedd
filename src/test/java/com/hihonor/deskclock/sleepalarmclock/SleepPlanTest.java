/*
 * Drives the sleep-plan editor and the sleep-plan kit against the health app's content provider
 * and IPC service, both run in process by Robolectric. installHealthApp registers the two health
 * packages with their metadata flags, the jump activity's intent filter, SleepPlanProvider and the
 * IPC service's binder. Every test calls it first, seeds a plan with plan, and then either opens
 * SleepPlanEditActivity from the wake alarm's row in AlarmsMainActivity or builds the editor
 * directly. Edits go through real views, dialogs and synthesized touch events. Results are read
 * back with kit.querySleepPlan and flattened by describe and times into short strings for the
 * asserts.
 */
package com.hihonor.deskclock.sleepalarmclock;

import static com.android.deskclock.provider.MireTiaProviderTest.firstRowShowing;
import static com.android.deskclock.provider.MireTiaProviderTest.idle;
import static com.android.deskclock.provider.MireTiaProviderTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.provider.MireTiaProviderTest;
import com.hihonor.deskclock.R;
import com.hihonor.fitness.healthservice.provider.SleepPlanProvider;
import com.hihonor.fitness.sleepplankit.SleepPlanKit;
import com.hihonor.fitness.sleepplankit.api.HolidayData;
import com.hihonor.fitness.sleepplankit.api.ISleepPlanManager;
import com.hihonor.fitness.sleepplankit.api.NotDisturbCfg;
import com.hihonor.fitness.sleepplankit.api.SleepPlanEntity;
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod;
import com.hihonor.fitness.sleepplankit.api.SystemAbility;
import com.hihonor.fitness.sleepplankit.manager.SleepPlanManagerImpl;
import com.hihonor.module.sleepplan.service.SleepPlanIPCService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The wake-alarm editor, opened from the wake alarm's row, and the sleep-plan kit, on the health app's provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
public class SleepPlanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Obtained fresh in setUp after the process-wide manager is cleared, so it is bound to this
     * test's application.
     */
    private ISleepPlanManager kit;

    @Before
    public void setUp() {
        // The kit keeps one manager per process, made with the context it was first asked with.
        SleepPlanManagerImpl.instance = null;
        kit = SleepPlanKit.INSTANCE.getSleepPlanManager(app);
    }

    @After
    public void tearDown() {
        // Clearing it again keeps a manager from this test out of the next one.
        SleepPlanManagerImpl.instance = null;
    }

    @Test
    public void wakeRowOpensTheEditorWhereDialAndSettingsAreSetAndSavedForTheNextNight() throws Exception {
        // The edits end on a 23:55 wake time; a changed duration is refused once that time has passed.
        waitWhileClockBetween(23 * 60 + 50, 24 * 60);
        installHealthApp();
        // The wake hour 23 is after the sleep hour 15, so both times fall on the same day.
        kit.addSleepPlan(plan(15, 0, 23, 0));
        // Snapshot of the service's registration count, compared after saving.
        int registrations = SleepPlanIPCService.getDeskClockRegistrations();
        SleepPlanEditActivity editor = openEditorFromWakeRow();
        CircleAlarmTimerView dial = editor.findViewById(R.id.alarm_timer);
        // The dial starts at the seeded plan's times.
        assertEquals("15:00 23:00", times(dial));

        // Wake knob from 23:00 to 23:54 and bed knob from 15:00 to 14:33: both land on 5 minutes.
        TimerChooseView ring = editor.findViewById(R.id.timer_choose);
        // On this dial 345 degrees is 23:00 and 225 degrees is 15:00, at 15 degrees per hour.
        drag(ring, 345, 345 + 13.5 / 0.85);
        drag(ring, 225, 225 - 6.75 / 0.85);
        assertEquals("14:35 23:55", times(dial));
        // The two labels under the dial show the same times as the dial.
        assertEquals("14:35|23:55", ((TextView) editor.findViewById(R.id.sleep_time)).getText() + "|"
                + ((TextView) editor.findViewById(R.id.wake_up_time)).getText());

        View wake = editor.findViewById(R.id.choose_switch);
        View music = editor.findViewById(R.id.choose_alarm_music);
        // Turning the wake alarm off hides the music row; the second click turns it back on for
        // the rest of the test.
        wake.performClick();
        assertEquals(View.GONE, music.getVisibility());
        wake.performClick();
        assertEquals(View.VISIBLE, music.getVisibility());

        String audio = Manifest.permission.READ_MEDIA_AUDIO;
        music.performClick();
        // Choosing music first asks for READ_MEDIA_AUDIO.
        assertEquals(audio, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(audio);
        // Robolectric does not answer a permission request itself, so the grant is recorded in the
        // shadow and the result is delivered to the activity by hand.
        editor.onRequestPermissionsResult(101, new String[] {audio}, new int[] {PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first list item opens the system ringtone picker for a result.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        // The picker's answer is delivered back to the editor as if the user had picked this tone.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

        // Ring-duration dialog; its third item is 10 minutes, as the assert on the row text and
        // the saved period both show.
        editor.findViewById(R.id.choose_music_again_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(texts(editor.findViewById(R.id.choose_music_again_time))
                .contains(app.getResources().getQuantityString(R.plurals.minutes, 10, 10)));

        // These progresses are saved as a 20-minute snooze repeated 5 times.
        confirmSnooze(editor, 60, 75);

        save(editor, R.id.btn_modify_next_time);
        List<SleepPlanPeriod> periods = kit.querySleepPlan().getData().getSleepPlanPeriods();
        // The seven weekly periods plus one for the next night, which is listed first with day 0.
        assertEquals(8, periods.size());
        // The next-night period carries the new times, 10-minute ring, 20-minute snooze 5 times
        // and the picked tone.
        assertEquals("0 14:35 23:55 1 10 20 5 " + tone, describe(periods.get(0)));
        // Day 3 keeps the seeded values; its empty ringtone leaves the trailing space.
        assertEquals("3 15:00 23:00 1 5 10 3 ", describe(periods.get(3)));
        // Runs deferred main-looper work so the registration after saving has happened.
        idle();
        // Saving caused exactly one registration with the desk clock.
        assertEquals(1, SleepPlanIPCService.getDeskClockRegistrations() - registrations);
    }

    @Test
    public void turningTheWakeAlarmOffAndSavingForAllDaysWritesEveryPeriod() throws Exception {
        installHealthApp();
        kit.addSleepPlan(plan(23, 0, 7, 0));
        SleepPlanEditActivity editor = openEditorFromWakeRow();
        editor.findViewById(R.id.choose_switch).performClick();
        save(editor, R.id.btn_modify_all);
        List<SleepPlanPeriod> periods = kit.querySleepPlan().getData().getSleepPlanPeriods();
        assertEquals(8, periods.size());
        for (int i = 0; i < 8; i++) {
            // Saving for all days also writes a day-0 period, and all eight periods hold the
            // switch off and the seeded ring and snooze.
            assertEquals(i + " 23:00 07:00 0 5 10 3 ", describe(periods.get(i)));
        }
    }

    @Test
    public void cancellingTheSnoozeDialogKeepsTheSnoozeConfirmedBefore() throws Exception {
        installHealthApp();
        kit.addSleepPlan(plan(23, 0, 7, 0));
        SleepPlanEditActivity editor = openEditorFromWakeRow();
        confirmSnooze(editor, 60, 75);
        idle();
        // Reopens the snooze dialog, which is then dismissed with its negative button.
        editor.findViewById(R.id.choose_music_again_between).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        save(editor, R.id.btn_modify_all);
        // The snooze saved is 20 minutes 5 times from the confirmed dialog, not the seeded 10
        // minutes 3 times.
        assertEquals("0 23:00 07:00 1 5 20 5 ", describe(kit.querySleepPlan().getData().getSleepPlanPeriods().get(0)));
    }

    @Test
    public void withoutTheHealthServiceTheKitAnswers1025AndSavingWritesNothing() throws Exception {
        installHealthApp();
        kit.addSleepPlan(plan(23, 0, 7, 0));
        SleepPlanEditActivity editor = openEditorFromWakeRow();
        // Removes the health service package while the editor is already open.
        shadowOf(app.getPackageManager()).deletePackage("com.hihonor.fitness.healthservice");
        assertEquals(1025, kit.querySleepPlan().getErrCode());
        assertEquals(1025, kit.addSleepPlan(plan(22, 0, 6, 0)).getErrCode());
        assertFalse(kit.querySystemAbility().getData().getSupportSleepPlan());

        editor.findViewById(R.id.choose_switch).performClick();
        save(editor, R.id.btn_modify_next_time);
        try (Cursor rows = app.getContentResolver().query(Uri.parse("content://"
                + "com.hihonor.fitness.healthservice.provider.SleepPlanProvider/table_sleep_plan_period"),
                null, "wake_up_alarm_switch = 1", null, null)) {
            // The provider still holds the seven seeded periods with the alarm on, so saving with
            // the switch off wrote nothing.
            assertEquals(7, rows.getCount());
        }
        // Opened with no health service at all, it has no plan to show and closes.
        assertTrue(Robolectric.buildActivity(SleepPlanEditActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aChangedRingDurationIsRefusedOnceTheWakeTimeHasPassedToday() throws Exception {
        // The window 0 to 5 minutes makes the test start after 00:05, so today's 00:05 wake time
        // has already passed.
        waitWhileClockBetween(0, 5);
        installHealthApp();
        // The wake hour 0 is before the sleep hour 20, so plan puts the 00:05 wake time on the
        // next day.
        kit.addSleepPlan(plan(20, 0, 0, 5));
        SleepPlanEditActivity editor = openEditorFromWakeRow();
        editor.findViewById(R.id.choose_music_again_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        save(editor, R.id.btn_modify_next_time);
        assertEquals(app.getString(R.string.submit_fail), ShadowToast.getTextOfLatestToast());
        List<SleepPlanPeriod> periods = kit.querySleepPlan().getData().getSleepPlanPeriods();
        assertEquals(7, periods.size());
        // The seven seeded periods are unchanged and the ring stays 5 minutes.
        assertEquals(5, periods.get(0).getAlarmDuration());
    }

    @Test
    public void withoutAPeriodForTonightTheEditorProposesBedtimePlusGoalAndSavesItAsTheNextNight() {
        installHealthApp();
        // The screen was used before on a plan for every night.
        kit.addSleepPlan(plan(23, 0, 7, 0));
        // Calendar's day numbering, Sunday 1 to Saturday 7, matching the days plan writes.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Robolectric.buildActivity(SleepPlanEditActivity.class,
                new Intent(app, SleepPlanEditActivity.class).putExtra("daysofweek", today))
                .setup().pause().stop().destroy();
        SleepPlanEntity plan = plan(23, 0, 7, 0);
        // Always three days after today, wrapped into 1 to 7: Monday (2) gives (4 % 7) + 1 = 5,
        // Thursday; Thursday (5) gives (7 % 7) + 1 = 1, Sunday.
        int otherDay = (today + 2) % 7 + 1;
        // Periods are in Sunday-to-Saturday order, so index otherDay - 1 keeps only that day's
        // period.
        plan.setSleepPlanPeriods(new ArrayList<>(plan.getSleepPlanPeriods().subList(otherDay - 1, otherDay)));
        // A 450-minute goal; 22:30 plus 450 minutes is the 06:00 the editor then shows.
        plan.getSleepPlanCfg().setSleepGoal(450);
        kit.addSleepPlan(plan);

        SleepPlanEditActivity editor = Robolectric.buildActivity(SleepPlanEditActivity.class).setup().get();
        idle();
        // With no period for tonight, the title is the add-next-alarm string.
        assertEquals(app.getString(R.string.add_next_alarm), editor.getActionBar().getTitle().toString());
        assertEquals("22:30 06:00", times(editor.findViewById(R.id.alarm_timer)));
        editor.findViewById(android.R.id.icon2).performClick();
        assertTrue(editor.isFinishing());
        List<SleepPlanPeriod> periods = kit.querySleepPlan().getData().getSleepPlanPeriods();
        // The new next-night period, listed first with day 0, plus the kept period for otherDay.
        assertEquals(2, periods.size());
        assertTrue(describe(periods.get(0)).startsWith("0 22:30 06:00 1 5 10 3 "));
        assertEquals(otherDay, periods.get(1).getDayOfWeek());
    }

    @Test
    public void kitWritesAndReadsThePlanAbilitiesAndHolidaysThroughTheHealthProvider() {
        installHealthApp();
        SleepPlanEntity plan = plan(23, 0, 7, 0);
        plan.getSleepPlanCfg().setSleepMusicIds(Arrays.asList("3", "7"));
        plan.getSleepPlanCfg().setAssociatedDoNotDisturbSwitch(1);
        plan.setNotDisturbCfg(new NotDisturbCfg(0, 1));
        plan.getSleepPlanPeriods().get(2).setAlarmUri("content://media/internal/audio/media/4");
        plan.getSleepPlanPeriods().get(2).setSkipHolidaySwitch(1);
        assertEquals(Boolean.TRUE, kit.addSleepPlan(plan).getData());
        // The whole entity written by the kit reads back equal, including music ids,
        // do-not-disturb settings and the third period's ringtone and holiday switch.
        assertEquals(plan, kit.querySleepPlan().getData());

        SystemAbility ability = kit.querySystemAbility().getData();
        // The version code is the one healthPackage sets on both installed packages.
        assertEquals("true 20000103 true true", ability.getSupportSleepPlan() + " " + ability.getSleepPlanVersionCode()
                + " " + ability.getSupportDeskClock() + " " + ability.getSupportSkipHoliday());

        List<HolidayData> holidays = Arrays.asList(new HolidayData(2027, "2", Arrays.asList(9, 10),
                Arrays.asList(40, 41, 42), Arrays.asList(1, 2)));
        assertEquals(Boolean.TRUE, kit.addHolidayData(holidays).getData());
        assertEquals(holidays, kit.queryHolidayData().getData());

        assertEquals(Boolean.TRUE, kit.deleteSleepPlan().getData());
        // With the plan deleted, a query and a second delete each return their own error code.
        assertEquals(1003, kit.querySleepPlan().getErrCode());
        assertEquals(1006, kit.deleteSleepPlan().getErrCode());
    }

    /** Every night of the week from sleep to wake, alarm on, 5 min ring, 10 min snooze 3 times. */
    private static SleepPlanEntity plan(int sleepHour, int sleepMinute, int wakeHour, int wakeMinute) {
        List<SleepPlanPeriod> periods = new ArrayList<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            periods.add(new SleepPlanPeriod(day, at(sleepHour, sleepMinute, 0),
                    at(wakeHour, wakeMinute, wakeHour < sleepHour ? 1 : 0), 1, "", 5, 3, 10, "standard_vibrator", 0));
        }
        SleepPlanEntity entity = new SleepPlanEntity();
        entity.getSleepPlanCfg().setSleepPlanSwitch(1);
        entity.getSleepPlanCfg().setSleepGoal(480);
        entity.setSleepPlanPeriods(periods);
        return entity;
    }

    private static Date at(int hour, int minute, int days) {
        Calendar calendar = Calendar.getInstance();
        // Starts from the real current date, not a fixed one, so periods move with the day the
        // test runs; seconds and milliseconds are zeroed.
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Day, sleep and wake time, switch, ring minutes, snooze minutes and times, ringtone. */
    private static String describe(SleepPlanPeriod period) {
        // %tR prints each Date as 24-hour HH:MM, and an empty ringtone leaves the string ending in
        // a space.
        return String.format(Locale.ROOT, "%d %tR %tR %d %d %d %d %s", period.getDayOfWeek(), period.getSleepTime(),
                period.getWakeTime(), period.getWakeupAlarmSwitch(), period.getAlarmDuration(),
                period.getAlarmGapDuration(), period.getAlarmRepeatTimes(), period.getAlarmUri());
    }

    private static String times(CircleAlarmTimerView dial) {
        return String.format(Locale.ROOT, "%02d:%02d %02d:%02d", dial.getSleepHour(), dial.getSleepMinute(),
                dial.getWakeHour(), dial.getWakeMinute());
    }

    /** The health app has written the next wake alarm (Tuesday 23:00); the user taps its row in the alarm list. */
    private SleepPlanEditActivity openEditorFromWakeRow() throws Exception {
        // Inserts a wake alarm for 23:00 whose next ring is the coming Tuesday, using the provider
        // test's helpers.
        app.getContentResolver().insert(MireTiaProviderTest.WAKE_ALARMS, MireTiaProviderTest.wakeAlarm(23, 0,
                MireTiaProviderTest.next(Calendar.TUESDAY, 23, 0), 1, ""));
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        // The row's shown text identifies the wake alarm; a click on it is expected to start the
        // editor.
        firstRowShowing(main, "11:00 PM||Tue|").performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepPlanEditActivity.class.getName(), intent.getComponent().getClassName());
        // The editor is built from the exact Intent the list started, so the extras it reads are
        // the ones the row passed.
        SleepPlanEditActivity editor = Robolectric.buildActivity(SleepPlanEditActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Opens the snooze dialog, sets its two seek bars and confirms it. */
    private static void confirmSnooze(SleepPlanEditActivity editor, int intervalProgress, int timesProgress) {
        editor.findViewById(R.id.choose_music_again_between).performClick();
        AlertDialog snooze = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) snooze.findViewById(R.id.SnoozeMin)).setProgress(intervalProgress);
        ((SeekBar) snooze.findViewById(R.id.SnoozeTimers)).setProgress(timesProgress);
        // Only the positive button stores the seek-bar values.
        snooze.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Save in the toolbar, then the choice in the question that follows; the editor closes. */
    private static void save(SleepPlanEditActivity editor, int choice) {
        // The toolbar save button; the choice is a button id inside the dialog that follows.
        editor.findViewById(android.R.id.icon2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(choice).performClick();
        assertTrue(editor.isFinishing());
    }

    /** Drags along the knobs' circle between two angles (degrees clockwise from 00:00 at the top). */
    private static void drag(TimerChooseView ring, double fromDegrees, double toDegrees) {
        // Touches are placed on a circle of 111 dp, converted to pixels, around the view's center.
        float center = ring.getWidth() / 2f;
        float radius = 111 * ring.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        // 23 events: DOWN at i = -1, MOVE for 0 to 20 and UP at 21. The clamp keeps DOWN on
        // fromDegrees and UP on toDegrees, with 20 equal steps between.
        for (int i = -1; i <= 21; i++) {
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i > 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            double angle = Math.toRadians(fromDegrees + (toDegrees - fromDegrees) * Math.min(Math.max(i, 0), 20) / 20);
            ring.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    (float) (center + Math.sin(angle) * radius), (float) (center - Math.cos(angle) * radius), 0));
        }
        // Lets posted work from the touch events run before the ring is drawn.
        idle();
        // The ring shows (and hands on) the times it is drawn with.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Waits while the time of day is within [from, to] minutes after midnight. */
    private static void waitWhileClockBetween(int from, int to) throws InterruptedException {
        // Polls the real clock every five seconds, building a new Calendar each pass, and returns
        // as soon as the time of day is outside the window.
        for (Calendar now = Calendar.getInstance(); now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= from
                && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) <= to; now = Calendar.getInstance()) {
            Thread.sleep(5000);
        }
    }

    /** The health app as the platform has it: its service package, and its app with the sleep-plan flags and jump page. */
    private void installHealthApp() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The service package gets the skip-holiday flag; the health app gets both sleep-plan
        // flags, each stored as a true metadata boolean.
        packages.installPackage(healthPackage("com.hihonor.fitness.healthservice", "supportSkipHoliday"));
        packages.installPackage(healthPackage("com.hihonor.health", "honor.support_sleep_plan",
                "honor.support_sleep_plan_edit"));
        ComponentName jump = new ComponentName("com.hihonor.health", "com.hihonor.health.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("hihonor");
        filter.addDataAuthority("com.hihonor.health", null);
        packages.addActivityIfNotPresent(jump);
        packages.addIntentFilterForActivity(jump, filter);
        // Serves the provider in process under the health service's authority, which the kit and
        // the query in the no-service test both use.
        Robolectric.setupContentProvider(SleepPlanProvider.class,
                "com.hihonor.fitness.healthservice.provider.SleepPlanProvider");
        // A bindService to the health app's IPC component then receives the in-process service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.hihonor.health", SleepPlanIPCService.class.getName()),
                Robolectric.setupService(SleepPlanIPCService.class).onBind(null));
    }

    private static PackageInfo healthPackage(String name, String... flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Both packages carry this version code.
        info.setLongVersionCode(20000103);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.metaData = new Bundle();
        for (String flag : flags) {
            info.applicationInfo.metaData.putBoolean(flag, true);
        }
        return info;
    }
}
