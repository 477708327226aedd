/*
 * Exercises the app's launcher card widgets through the shared WidgetsTest.Launcher, which binds a
 * provider, asks it to update, inflates the resulting views and shows, hides, taps or touches
 * them. The digital cards are checked for their layout, their spoken time after minute ticks and
 * time zone changes, and their tap intent. For the orange card, the test also checks the colours
 * of the drawn digit images. The quick timer is driven from its presets through start, pause and
 * reset: each service start the widget asks for runs through TimerService, and the state is read
 * back from the timer preferences. A last test calls the update content provider by method name
 * and checks that the named widget is redrawn.
 */
package com.android.deskclock.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.format.DateUtils;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.alarmclock.WidgetsTest;
import com.android.alarmclock.WorldClockAppWidgetProvider;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.timer.TimerCardActivity;
import com.android.deskclock.timer.TimerService;
import com.hihonor.deskclock.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.util3.DeskUtils;

/**
 * The card widgets on the launcher: the digital time cards, the quick timer and the launcher's
 * update calls, driven as in WidgetsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetsTest.LauncherWidgetService.class, WidgetsTest.ExplicitBroadcasts.class,
        WidgetsTest.SystemPendingIntents.class})
public class CardWidgetsTest {
    // A fresh launcher per test, holding the application and the bound widgets.
    private final WidgetsTest.Launcher launcher = new WidgetsTest.Launcher();

    // Built on the first started service intent and reused for later ones, so every command
    // reaches the same service; destroyed after the test.
    private ServiceController<TimerService> timerService;

    // Start ids given to startCommand, counting 1, 2, 3 and on across one test.
    private int startId;

    @After
    public void tearDown() {
        // Only tests that ran a started service have one to destroy.
        if (timerService != null) {
            timerService.destroy();
        }
    }

    @Test
    public void digitalTimeCardsShowTheTimeAndOpenTheApp() {
        PackageManager packageManager = launcher.app.getPackageManager();
        // The digits font loads here, so the application's start has switched both scale cards on.
        for (Class<?> scaleCard : new Class<?>[]{MediumScaleDigitalClockProvider.class, SmallScaleDigitalClockProvider.class}) {
            // Both scale cards are expected to be enabled before any widget is bound.
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    packageManager.getComponentEnabledSetting(new ComponentName(launcher.app, scaleCard)));
        }
        // Each row holds the provider, its expected initial layout, and the root view whose click
        // opens the app.
        Object[][] cards = {
                {CurrentTimeBaseAppWidgetProvider.class, R.layout.minicard_appwidget, R.id.mini_card},
                {MediumScaleDigitalClockProvider.class, R.layout.numbermediumcard_appwidget, R.id.numbermedium_card},
                {SmallScaleDigitalClockProvider.class, R.layout.numberminiclock_appwidget, R.id.numbermini_card},
                {SmallOrangeDigitalClockProvider.class, R.layout.numberclock_appwidget, R.id.numbersmall_card},
        };
        for (Object[] card : cards) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) card[0];
            assertEquals(card[1], launcher.info(provider).initialLayout);
            int id = launcher.bind(provider);
            launcher.update(provider, id);
            View widget = launcher.view(id);
            BaseDigitalClockLayout<?> clock = launcher.find(widget, BaseDigitalClockLayout.class);
            // Cards without a BaseDigitalClockLayout skip the time and layout checks.
            if (clock != null) {
                // On the screen, the card follows the system's minute tick.
                launcher.show(widget);
                launcher.broadcast(new Intent(Intent.ACTION_TIME_TICK));
                // The content description must read the current time as HH:mm in the default zone.
                WidgetsTest.assertNow("HH:mm", TimeZone.getDefault().getID(), String.valueOf(clock.getContentDescription()));
                // The hour and the minute stand side by side or one above the other.
                View hour = clock.getChildAt(0);
                View minute = clock.getChildAt(1);
                // Fails only when the minute overlaps the hour both across and down.
                assertTrue(minute.getLeft() >= hour.getRight() || minute.getTop() >= hour.getBottom());
                launcher.hide(widget);
            }

            // The click returns the intent the card fires; it must carry isClockWidget and resolve
            // to the main activity.
            Intent opened = launcher.click(widget.findViewById((Integer) card[2]));
            assertEquals(Intent.ACTION_MAIN, opened.getAction());
            assertTrue(opened.getBooleanExtra("isClockWidget", false));
            assertEquals(AlarmsMainActivity.class.getName(),
                    packageManager.resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
    }

    @Test
    public void digitalCardDescriptionFollowsANewTimeZone() {
        // The default zone is saved and restored in finally, since TimeZone.setDefault changes it
        // for the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        int id = launcher.bind(SmallScaleDigitalClockProvider.class);
        launcher.update(SmallScaleDigitalClockProvider.class, id);
        View widget = launcher.view(id);
        BaseDigitalClockLayout<?> clock = launcher.find(widget, BaseDigitalClockLayout.class);
        launcher.show(widget);
        try {
            // A half-hour offset makes the minutes, not only the hours, differ from a whole-hour
            // zone.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            launcher.broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            WidgetsTest.assertNow("HH:mm", "GMT+05:30", String.valueOf(clock.getContentDescription()));
        } finally {
            launcher.hide(widget);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orangeCardDrawsEachDigitFromItsImage() {
        TimeZone zone = TimeZone.getDefault();
        // A time zone where it is now 06:11:30.
        long now = System.currentTimeMillis() % DateUtils.DAY_IN_MILLIS;
        // The offset is the target time of day minus now, so local time is UTC + offset =
        // 06:11:30; at 10:00:00 UTC, for example, it is 22,290,000 - 36,000,000 = -13,710,000 ms.
        // The 30 seconds keep the minute from changing while the test runs.
        TimeZone.setDefault(new SimpleTimeZone((int) ((6 * 3600 + 11 * 60 + 30) * 1000L - now), "06:11"));
        View widget = launcher.view(launcher.bind(SmallOrangeDigitalClockProvider.class));
        launcher.show(widget);
        Bitmap drawn = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(drawn));
        // Each of the hour and the minute draws its two digits 23 dp wide at its two ends.
        int half = Math.round(11.5F * widget.getResources().getDisplayMetrics().density);
        List<Integer> digits = new ArrayList<>();
        for (int part : new int[]{R.id.numbersmall_digital_hour, R.id.numbersmall_digital_minute}) {
            Rect bounds = launcher.bounds(widget, widget.findViewById(part));
            // Samples the centre of the left and right digit of each part, giving four colours in
            // the order 0, 6, 1, 1 for 06:11.
            digits.add(drawn.getPixel(bounds.left + half, bounds.centerY()));
            digits.add(drawn.getPixel(bounds.right - half, bounds.centerY()));
        }
        // Both minute digits are 1, so they must draw alike, and with 0 and 6 that makes three
        // distinct colours.
        assertEquals(digits.get(2), digits.get(3));
        assertEquals(3, new HashSet<>(digits).size());
        launcher.hide(widget);
        TimeZone.setDefault(zone);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickTimerStartsPausesResumesAndResetsThroughTheTimerService() {
        // The provider's info gives its initial layout and, later, the cell size for showInCell.
        WidgetsTest.Launcher.Info info = launcher.info(QuickTimingAppWidgetProvider.class);
        assertEquals(R.layout.quick_timer, info.initialLayout);
        int id = launcher.bind(QuickTimingAppWidgetProvider.class);
        launcher.update(QuickTimingAppWidgetProvider.class, id);
        View widget = launcher.view(id);
        assertPresets(widget);
        // Preset labels show minutes and seconds.
        assertEquals("05:00", WidgetsTest.text(widget, R.id.tv_five_minute));
        assertEquals("15:00", WidgetsTest.text(widget, R.id.tv_fifteen_minute));

        // Tapping the one-minute preset switches the card to its controls and asks for a service
        // start; running it stores state 1 and a time of 60000 ms.
        launcher.tap(widget.findViewById(R.id.one_minute));
        assertControls(widget);
        runStartedServices();
        assertEquals(1, timer().getInt("state", -1));
        assertEquals(60000L, timer().getLong("time", 0L));

        // In the smallest cell the ring draws as an arc round an empty middle, and its controls
        // take touches inside the cell.
        launcher.showInCell(widget, info);
        View ring = widget.findViewById(R.id.timer_start_ring_card);
        Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        // The ring is sampled at (middle, middle), which is its centre when the view is square.
        int middle = ring.getWidth() / 2;
        assertEquals(0, Color.alpha(drawn.getPixel(middle, middle)));
        // The ring's bounds start 158 px below the view's top.
        assertEquals(255, Color.alpha(drawn.getPixel(middle, 158)));

        // Start moves the state from 1 to 2, and pause moves it back to 1, each once the started
        // service has run.
        launcher.touch(widget, widget.findViewById(R.id.timer_start));
        runStartedServices();
        assertEquals(2, timer().getInt("state", -1));

        launcher.touch(widget, widget.findViewById(R.id.timer_pause));
        runStartedServices();
        assertEquals(1, timer().getInt("state", -1));

        // Reset removes the state key and brings the presets back.
        launcher.touch(widget, widget.findViewById(R.id.timer_btn_reset_card));
        runStartedServices();
        assertFalse(timer().contains("state"));
        assertPresets(widget);
        launcher.hide(widget);

        // After hiding, the start_quick_timing view opens TimerCardActivity marked isFromCard.
        launcher.tap(widget.findViewById(R.id.start_quick_timing));
        Intent opened = shadowOf(launcher.app).getNextStartedActivity();
        assertEquals(TimerCardActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isFromCard", false));
    }

    @Test
    public void quickTimerRedrawnOverAPausedTimerShowsItsControls() {
        // State 2 with 30000 ms left is written before the card is bound, so its first update
        // draws the controls.
        timer().edit().putInt("state", 2).putLong("leaveTime", 30000L).apply();
        int id = launcher.bind(QuickTimingAppWidgetProvider.class);
        launcher.update(QuickTimingAppWidgetProvider.class, id);
        assertControls(launcher.view(id));

        // Without a state, the next update draws the presets.
        timer().edit().remove("state").apply();
        launcher.update(QuickTimingAppWidgetProvider.class, id);
        assertPresets(launcher.view(id));
    }

    @Test
    public void launcherUpdateCallsRedrawTheNamedWidget() {
        // The app's widget update provider, called with a method name and the widget id in the
        // extras.
        Uri uri = Uri.parse("content://com.hihonor.deskclock.updatewidget");
        // Each row holds the method, the provider bound for it, and a view the redrawn widget must
        // contain.
        Object[][] calls = {
                {"updateWorldClockWidget", WorldClockAppWidgetProvider.class, R.id.firstCityNames},
                {"updateMediumCardWidget", MediumCardAppWidgetProvider.class, R.id.medium_card_first},
                {"updateSmallCardWidget", SmallCardAppWidgetProvider.class, R.id.small_card_city_name},
        };
        for (Object[] call : calls) {
            @SuppressWarnings("unchecked")
            int id = launcher.bind((Class<? extends AppWidgetProvider>) call[1]);
            Bundle extras = new Bundle();
            extras.putInt("widget_id", id);
            Bundle result = launcher.app.getContentResolver().call(uri, (String) call[0], null, extras);
            // The method name is the failure message, so a failing row names itself.
            assertTrue((String) call[0], result.getBoolean("is_update_success"));
            assertNotNull(launcher.view(id).findViewById((Integer) call[2]));
        }
        // updateAllWidgets called without a widget id reports is_update_success as false.
        assertFalse(launcher.app.getContentResolver().call(uri, "updateAllWidgets", null, new Bundle())
                .getBoolean("is_update_success"));
    }

    // The preset panel shown and the running controls gone, with the one-minute label reading
    // 01:00.
    private static void assertPresets(View widget) {
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_quick_timing).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.rl_reckon_by_time_appwidget).getVisibility());
        assertEquals("01:00", WidgetsTest.text(widget, R.id.tv_one_minute));
    }

    // The reverse of assertPresets: running controls shown and presets gone.
    private static void assertControls(View widget) {
        assertEquals(View.GONE, widget.findViewById(R.id.rl_quick_timing).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_reckon_by_time_appwidget).getVisibility());
    }

    private SharedPreferences timer() {
        // The timer's state, time and leaveTime live in the migrated timer preferences.
        return DeskUtils.getMigratedPreferences(launcher.app, "timer");
    }

    /**
     * Starts the timer service with each intent the app started it with, as Android does.
     */
    private void runStartedServices() {
        Intent intent;
        // Drains the queue of started service intents until none is left; each must target
        // TimerService, and the main looper is idled after each command so the service's posted
        // work runs.
        while ((intent = shadowOf(launcher.app).getNextStartedService()) != null) {
            assertEquals(TimerService.class.getName(), intent.getComponent().getClassName());
            if (timerService == null) {
                timerService = Robolectric.buildService(TimerService.class, intent).create();
            }
            timerService.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
