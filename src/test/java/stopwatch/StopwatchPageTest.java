/*
 * Robolectric tests that drive the stopwatch tab of AlarmsMainActivity through its buttons,
 * launcher shortcut intents and the action buttons of StopwatchService's foreground notification.
 * The first click() records the looper clock in startTime. Each at(offset) then idles the main
 * looper up to that offset, so every shown time is an exact sum of idled spans. For the
 * notification tests the screen is left so the app starts the service; startedService() builds
 * that service from the queued intent, and act() feeds it the intents saved in the notification's
 * buttons.
 */
package stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.stopwatch.StopwatchService;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The stopwatch tab (tab 2 of the main screen) and StopwatchService. Times run on the looper's
 * clock from the first click of a test, so the shown times are exact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StopwatchPageTest {
    /**
     * View ids of the four stopwatch buttons, passed to click() and used for visibility and
     * enabled checks.
     */
    private static final int START = R.id.stopwatch_start_tv_btn;

    private static final int PAUSE = R.id.stopwatch_stop_tv_btn;

    private static final int LAP = R.id.stopwatch_meter_times_tv_btn;

    private static final int RESET = R.id.stopwatch_reset_tv_btn;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compared against the component of each intent the app starts or stops, to tell
     * StopwatchService apart from other services.
     */
    private final ComponentName serviceName = new ComponentName(app, StopwatchService.class);

    /**
     * Zero until the first click of a test; JUnit builds a new instance per test method, so every
     * test starts from zero.
     */
    private long startTime;

    /**
     * Trace: start at 0 and pause at 1250, so idling to 6250 leaves 1.25 s shown and the hand at
     * 1250 × 0.006 = 7.5°, which is 360° per 60 s. Resuming at 6250 and pausing at 66250 gives
     * 61.25 s, and the hand is back at 7.5° after one full turn.
     */
    @Test
    public void startPauseResumeAndResetShowTheElapsedTimeOnDialAndDigits() {
        Activity activity = open(tab()).get();
        View secondHand = activity.findViewById(R.id.secondhand);
        click(activity, START);
        at(1250);
        click(activity, PAUSE);
        at(6250);
        assertEquals("00:01.25", text(activity, R.id.stopwatch_time));
        assertEquals(1250 * 0.006f, secondHand.getRotation(), 0.01f);

        click(activity, START);
        at(66_250);
        assertEquals(View.VISIBLE, activity.findViewById(PAUSE).getVisibility());
        assertTrue(text(activity, R.id.stopwatch_time).startsWith("01:01."));
        click(activity, PAUSE);
        assertEquals("01:01.25", text(activity, R.id.stopwatch_time));
        assertEquals(1250 * 0.006f, secondHand.getRotation(), 0.01f);

        // After reset the rotation is checked modulo 360, so a hand left at any whole number of
        // turns still passes.
        click(activity, RESET);
        at(70_000);
        assertEquals("00:00.00", text(activity, R.id.stopwatch_time));
        assertEquals(0f, secondHand.getRotation() % 360f, 0.01f);
        assertEquals(View.VISIBLE, activity.findViewById(START).getVisibility());
    }

    /**
     * Laps at 1000, 2500 and 3000 give lap times 1.00, 1.50 and 0.50, while the totals are the
     * click offsets themselves.
     */
    @Test
    public void lapsAreListedNewestFirstWithLapTimeAndTotal() {
        Activity activity = open(tab()).get();
        click(activity, START);
        at(1000);
        click(activity, LAP);
        at(2500);
        click(activity, LAP);
        at(3000);
        click(activity, LAP);
        at(3500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopwatch_list_layout).getVisibility());
        assertEquals(List.of("03 +00:00.50 00:03.00", "02 +00:01.50 00:02.50", "01 +00:01.00 00:01.00"),
                laps(activity));
    }

    /**
     * Lap i is taken at i × 100 ms, so lap 99 falls at 9.90 s with a 0.10 s lap time. The extra
     * click at 20 s must leave the adapter at 99 rows.
     */
    @Test
    public void lapsStopAtTheLimitOf99() {
        Activity activity = open(tab()).get();
        click(activity, START);
        for (int i = 1; i <= 99; i++) {
            at(i * 100L);
            click(activity, LAP);
        }
        assertFalse(activity.findViewById(LAP).isEnabled());
        at(20_000);
        click(activity, LAP);
        ListView list = activity.findViewById(R.id.stopwatch_lap_list);
        assertEquals(99, list.getAdapter().getCount());
        assertEquals("99 +00:00.10 00:09.90", laps(activity).get(0));
    }

    /**
     * Trace: running from 0, the screen leaves at 1000; lap at 2000 (lap 1 = 2.00), pause at 2500
     * (notification shows 2.50), resume at 9000 and pause at 9500, adding 0.50 for 3.00. The
     * reopened screen must stop the service and show that paused state.
     */
    @Test
    public void leftRunningItGoesOnInTheNotificationWhoseActionsTheScreenFindsOnItsReturn() {
        ActivityController<AlarmsMainActivity> screen = open(tab());
        click(screen.get(), START);
        at(1000);
        screen.pause().stop();
        ServiceController<StopwatchService> service = startedService();
        at(2000);
        act(service, "stopwatch_lap");
        at(2500);
        act(service, "stopwatch_pause");
        assertEquals("00:02.50", notification(service).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        at(9000);
        act(service, "stopwatch_start");
        at(9500);
        act(service, "stopwatch_pause");
        screen.destroy();

        Activity again = open(tab()).get();
        assertEquals(serviceName, shadowOf(app).getNextStoppedService().getComponent());
        assertEquals("00:03.00", text(again, R.id.stopwatch_time));
        assertEquals(List.of("01 +00:02.00 00:02.00"), laps(again));
        assertEquals(View.VISIBLE, again.findViewById(START).getVisibility());
    }

    /**
     * Paused at 1.00 s before leaving, then the notification's close action must stop the service
     * and zero the still-existing screen.
     */
    @Test
    public void notificationResetClearsTheStopwatchAndEndsTheService() {
        ActivityController<AlarmsMainActivity> screen = open(tab());
        click(screen.get(), START);
        at(1000);
        click(screen.get(), PAUSE);
        screen.pause().stop();
        ServiceController<StopwatchService> service = startedService();
        at(2000);
        act(service, "stopwatch_close");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("00:00.00", text(screen.get(), R.id.stopwatch_time));

        // A reset stopwatch is not handed to the notification.
        screen.restart().resume().pause().stop();
        // Drains the whole started-service queue so that no StopwatchService start remains
        // anywhere in it.
        while (shadowOf(app).peekNextStartedService() != null) {
            assertNotEquals(serviceName, shadowOf(app).getNextStartedService().getComponent());
        }
    }

    /**
     * No click happens here, so startTime stays 0 and idle() is used directly. Running through
     * 2000 ms gives "00:02.", the 5000 ms while paused add nothing, and 1000 ms after resume gives
     * "00:03.".
     */
    @Test
    public void launcherShortcutsStartPauseAndResumeTheStopwatch() {
        ActivityController<AlarmsMainActivity> screen = open(shortcut("com.hihonor.intent.action.start", 1));
        assertEquals(View.VISIBLE, screen.get().findViewById(PAUSE).getVisibility());
        screen.pause().stop();
        idle(2000);
        screen.restart().newIntent(shortcut("com.hihonor.intent.action.pause", 2)).resume();
        assertEquals(View.VISIBLE, screen.get().findViewById(START).getVisibility());
        String paused = text(screen.get(), R.id.stopwatch_time);
        assertTrue(paused, paused.startsWith("00:02."));
        screen.pause().stop();
        idle(5000);
        screen.restart().newIntent(shortcut("com.hihonor.intent.action.resume", 3)).resume();
        assertEquals(View.VISIBLE, screen.get().findViewById(PAUSE).getVisibility());
        idle(1000);
        assertTrue(text(screen.get(), R.id.stopwatch_time).startsWith("00:03."));
    }

    /**
     * Extra value 2 picks the stopwatch tab of the main screen.
     */
    private Intent tab() {
        return new Intent(app, AlarmsMainActivity.class).putExtra("deskclock.select.tab", 2);
    }

    /** The stopwatch shortcut's intent, as ShortcutController publishes it. */
    private Intent shortcut(String action, int type) {
        Intent intent = new Intent(action).putExtra("deskclock.select.tab", 2).putExtra("is_quickaction_type", true)
                .putExtra("quickaction_type", type);
        // Type 1 carries no state extra; type 2 gets state 2 and any higher type gets state 1.
        if (type > 1) {
            intent.putExtra("quickaction_type_state", type == 2 ? 2 : 1);
        }
        return intent.setClass(app, AlarmsMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private ActivityController<AlarmsMainActivity> open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        return Robolectric.buildActivity(AlarmsMainActivity.class, intent).setup();
    }

    /** The StopwatchService the screen started on leaving, brought up by the platform. */
    private ServiceController<StopwatchService> startedService() {
        // Takes the intent from the application's queue of started services, so it must be called
        // after the screen has left and before another start is queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(serviceName, started.getComponent());
        // Start id 1 marks this as the first command; act() uses 2 for the later ones.
        return Robolectric.buildService(StopwatchService.class, started).create().startCommand(0, 1);
    }

    private static Notification notification(ServiceController<StopwatchService> service) {
        // act() and the tests read the buttons and text from this notification.
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** Taps the notification button with the given action, which the platform hands to the service. */
    private static void act(ServiceController<StopwatchService> service, String action) {
        for (Notification.Action button : notification(service).actions) {
            // Reads the intent stored in the button's PendingIntent through its shadow, since the
            // PendingIntent itself does not expose it.
            Intent intent = shadowOf(button.actionIntent).getSavedIntent();
            if (action.equals(intent.getAction())) {
                service.withIntent(intent).startCommand(0, 2);
                // Runs the work the service posted, so the screen and notification reflect the
                // action before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no button carries the action, for example when the notification offers
        // no such action in the stopwatch's present state.
        fail("no notification button " + action);
    }

    /** Clicks; the first click of a test fixes the time that at() counts from. */
    private void click(Activity activity, int id) {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        activity.findViewById(id).performClick();
        // Idling runs the UI updates the click posted, such as swapping START and PAUSE.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on to the given time after the first click. */
    private void at(long offset) {
        // Example: startTime 100 and a clock at 1350 after pausing, so at(6250) idles 6350 − 1350
        // = 5000 ms.
        idle(startTime + offset - SystemClock.elapsedRealtime());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the lap list as "number lap-time total". */
    private static List<String> laps(Activity activity) {
        ListView list = activity.findViewById(R.id.stopwatch_lap_list);
        List<String> rows = new ArrayList<>();
        // Counts only the rows the ListView has laid out as children, newest first.
        // lapsStopAtTheLimitOf99 reads the full row count from the adapter instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.lap_number)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lap_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lap_total)).getText());
        }
        return rows;
    }
}
