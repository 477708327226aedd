/*
 * Puts the app in each host state and checks what the entry point does. Fold state is set through
 * static setters in foldHalfway and reset after each test. Activities that another activity starts
 * are rebuilt from the captured intent. Asynchronous list loads are polled. Service and tip
 * timeouts are driven by advancing the main looper's clock.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alarmclock.LockScreenWorldClockWidgetProvider;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.outscreen.activity.OutsideScreenAlarmActivity;
import com.android.outscreen.activity.OutsideScreenClockActivity;
import com.hihonor.android.fsm.FoldScreenManagerEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.deskclock.R;
import com.hihonor.systemserver.foldscreen.uinifiedtips.ExtScreenNotSupportService;
import com.hihonor.uikit.phone.hwtimepicker.widget.HwTimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.worldclock.WorldClockPage;

/**
 * Entry points that Android or another host opens: the fold phone's outer screen (its alarm list
 * and editor), the background-update service, and the clock over the keyguard that the lock-screen
 * world-clock widget opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherEntryPointsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets the static fold state that foldHalfway sets, so that any test, such as the unfolded
     * hand-over, starts from these values whatever the run order.
     */
    @After
    public void tearDown() {
        HwFoldScreenManagerEx.setDisplayMode(1);
        FoldScreenManagerEx.setFoldScreenType(0);
    }

    @Test
    public void outerScreenListsAlarmsAndItsEditorAddsAndEditsAlarms() {
        foldHalfway();
        Alarm existing = addAlarm(7, 30);
        OutsideScreenClockActivity clock = Robolectric.buildActivity(OutsideScreenClockActivity.class).setup().get();
        ListView list = clock.findViewById(R.id.list);
        // The list is filled asynchronously, so it is polled until the one alarm shows.
        await("alarm listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // With the phone half folded, the outer screen stays open rather than handing over.
        assertFalse(clock.isFinishing());

        clock.findViewById(R.id.float_add).performClick();
        // The add button starts the editor, which is rebuilt here from the intent it was started
        // with.
        OutsideScreenAlarmActivity editor = openedEditor(clock);
        ((HwTimePicker) editor.findViewById(R.id.alarm_timePicker)).setCurrentTime(6, 15);
        // icon2 saves the picked time and closes the editor.
        editor.findViewById(android.R.id.icon2).performClick();
        assertTrue(editor.isFinishing());
        await("new alarm listed", () -> list.getAdapter().getCount() == 2);
        // The new 06:15 alarm is at position 0 and the existing one moves to position 1, which the
        // edit below opens.
        Alarm added = (Alarm) list.getAdapter().getItem(0);
        assertEquals(6, added.getHour());
        assertEquals(15, added.getMinutes());
        assertTrue(added.isEnabled());

        list.getAdapter().getView(1, null, list).performClick();
        editor = openedEditor(clock);
        ((HwTimePicker) editor.findViewById(R.id.alarm_timePicker)).setCurrentTime(8, 0);
        editor.findViewById(android.R.id.icon2).performClick();
        // The edit is checked in the database by the existing alarm's id.
        Alarm edited = Alarms.getAlarm(app.getContentResolver(), existing.getId());
        assertEquals(8, edited.getHour());
        assertEquals(0, edited.getMinutes());
    }

    @Test
    public void outerScreenEditorShowsMoreSettingsRowWhoseTapBindsTheTipsService() {
        foldHalfway();
        ComponentName tips = new ComponentName("com.hihonor.systemserver", ExtScreenNotSupportService.class.getName());
        // Binding to this component delivers the binder of a real, created tips service, so the
        // bind succeeds.
        shadowOf(app).setComponentNameAndServiceForBindService(tips,
                Robolectric.buildService(ExtScreenNotSupportService.class).create().get().onBind(null));
        OutsideScreenClockActivity clock = Robolectric.buildActivity(OutsideScreenClockActivity.class).setup().get();
        clock.findViewById(R.id.float_add).performClick();
        ViewGroup row = openedEditor(clock).findViewById(R.id.more_settings_layout);
        // A non-zero height shows that the row was laid out, not merely present.
        assertTrue(row.getHeight() > 0);
        assertEquals("Settings", ((TextView) row.getChildAt(0)).getText().toString());

        row.performClick();
        // The bind is posted, so the looper is idled before the started service and the single
        // connection are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tips, shadowOf(app).getNextStartedService().getComponent());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void outerScreenOnUnfoldedPhoneHandsOverToMainScreenAlarmTab() {
        OutsideScreenClockActivity clock = Robolectric.buildActivity(OutsideScreenClockActivity.class).setup().get();
        // Without foldHalfway the phone counts as unfolded, so the outer screen finishes and
        // starts the main screen on tab 0.
        assertTrue(clock.isFinishing());
        Intent main = shadowOf(clock).getNextStartedActivity();
        assertEquals(AlarmsMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("deskclock.select.tab", -1));
    }

    @Test
    public void outerScreenOpenedForAnotherTabShowsInnerScreenTipUntilItTimesOut() {
        foldHalfway();
        ComponentName tips = new ComponentName("com.hihonor.systemserver", ExtScreenNotSupportService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(tips,
                Robolectric.buildService(ExtScreenNotSupportService.class).create().get().onBind(null));
        Intent intent = new Intent(app, OutsideScreenClockActivity.class).putExtra("deskclock.select.tab", 1);
        // Asking for tab 1 here binds the tips service; 4 s of looper time later, the connection
        // is gone.
        Robolectric.buildActivity(OutsideScreenClockActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tips, shadowOf(app).getNextStartedService().getComponent());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void backgroundUpdateServiceRunsInForegroundUntilTwoMinutesWithoutStart() {
        // startCommand(0, 1) passes no flags and start id 1; the service goes foreground at once,
        // with notification id Integer.MAX_VALUE - 3 on the background_update channel.
        ServiceController<BootstrapService> service = Robolectric.buildService(BootstrapService.class).create()
                .startCommand(0, 1);
        assertEquals(Integer.MAX_VALUE - 3, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("background_update", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        // The first start is at 0 s and the second at 100 s. At 200 s, 100 s after the last start,
        // the service still runs. By 220 s, 120 s after it, it has stopped itself. A countdown
        // from the first start would have ended by 120 s, so each start restarts the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void lockScreenWorldClockOpensClockOverKeyguardWhichClosesWhenScreenGoesOff() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).bindAppWidgetId(1, new ComponentName(app, LockScreenWorldClockWidgetProvider.class));
        // The provider's update builds the views for widget id 1, which the shadow inflates;
        // performClick returns true only when the view has a click handler, here the one that
        // starts the clock activity.
        new LockScreenWorldClockWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        assertTrue(shadowOf(widgets).getViewFor(1).findViewById(R.id.icon_big_text).performClick());
        Intent opened = shadowOf(app).getNextStartedActivity();

        DeskClockSecurityActivity clock = Robolectric.buildActivity(DeskClockSecurityActivity.class, opened).setup().get();
        assertTrue(shadowOf(clock).getShowWhenLocked());
        assertTrue(shadowOf(clock).getTurnScreenOn());
        // getLatestWakeLock is null unless a wake lock was created, so this also requires one; it
        // has been released by the end of setup.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Every world clock page is shown and every other page is hidden.
        for (Fragment page : clock.getFragmentManager().getFragments()) {
            assertEquals(page instanceof WorldClockPage, page.isVisible());
        }

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The phone folds top to bottom and stands half folded, which shows the outer screen.
     */
    private static void foldHalfway() {
        FoldScreenManagerEx.setFoldScreenType(FoldScreenManagerEx.VERTICAL_INWARD_FOLD);
        HwFoldScreenManagerEx.setDisplayMode(2);
    }

    private Alarm addAlarm(int hour, int minutes) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        alarm.setEnabled(true);
        Alarms.addAlarm(app, alarm);
        return alarm;
    }

    private OutsideScreenAlarmActivity openedEditor(Activity from) {
        // Takes the next intent the activity started, checks that it targets the editor and builds
        // the editor from it, because Robolectric does not launch it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OutsideScreenAlarmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OutsideScreenAlarmActivity.class, intent).setup().get();
    }

    /**
     * Waits for the list query, which runs on its own worker thread and posts back to the main one.
     */
    private static void await(String what, BooleanSupplier done) {
        // Up to 300 rounds of 10 ms, about 3 s in all. The condition is checked before each sleep,
        // and the main looper is idled after it so the worker's posted result runs. The final
        // assert fails with the label if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }
}
