/*
 * Tests each home-screen and lock-screen widget provider end to end through a small in-test host.
 * Launcher reads a provider's appwidget-provider XML from its manifest meta-data, creates widget
 * ids with Robolectric's widget manager, sends explicit update, delete and disable broadcasts,
 * opens configure screens and clicks or touches the applied views; its sending and clicking
 * methods idle the main looper, since the ExplicitBroadcasts shadow posts each delivery there.
 * Three shadows bring Robolectric closer to the device: provider-wide updates reach all bound ids,
 * explicit broadcasts reach only the named manifest receiver, and broadcast PendingIntents hold a
 * copy of their intent. Helpers seed city data and answer the zone picker.
 */
package com.android.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockSecurityActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.android.deskclock.card.SmallCardAppWidgetProvider;
import com.android.deskclock.worldclock.WidgetConfigureActivity;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPendingIntent;
import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import app.worldclock.CityNameHelper;
import app.worldclock.WidgetColumns;

/**
 * The home-screen and lock-screen widgets driven as the maker's launcher drives them: it reads each
 * provider's widget info from the manifest, creates the widgets from it, delivers the platform's
 * widget broadcasts, opens the configure screen the info names, applies the RemoteViews the provider
 * sets (only @RemoteView classes inflate, as in any widget host) and clicks the views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetsTest.LauncherWidgetService.class, WidgetsTest.ExplicitBroadcasts.class,
        WidgetsTest.SystemPendingIntents.class})
public class WidgetsTest {
    // A fresh host per test, as JUnit makes a new instance for each test method; it holds only the
    // application and the widget manager.
    private final Launcher launcher = new Launcher();

    @Test
    public void analogClockWidgetShowsTheClockOnEachBoundId() {
        Launcher.Info info = launcher.info(AnalogAppWidgetProvider.class);
        assertEquals(R.layout.analog_appwidget, info.initialLayout);

        // Two ids for one provider updated in a single broadcast, so the provider must draw every
        // id in the array, not just the first.
        int[] ids = {launcher.bind(AnalogAppWidgetProvider.class), launcher.bind(AnalogAppWidgetProvider.class)};
        launcher.update(AnalogAppWidgetProvider.class, ids);

        for (int id : ids) {
            // find searches the applied tree by class, since the clock view may sit at any depth.
            assertNotNull(launcher.find(launcher.view(id), HonorWorldAnalogClock.class));
        }
    }

    @Test
    public void worldClockWidgetShowsItsTwoCitiesAndOpensTheWorldClockTab() {
        assertEquals(R.layout.worldclock_appwidget, launcher.info(WorldClockAppWidgetProvider.class).initialLayout);
        int id = launcher.bind(WorldClockAppWidgetProvider.class);
        // Seeds the widget's row and the custom names Edo and Gotham before the update, so the
        // names checked below come from storage rather than the zones' usual city names.
        storeWorldClockCities(id, "Asia/Tokyo", "Asia/Tokyo_Tokyo_Japan", "Edo",
                "America/New_York", "America/New_York_New York_United States", "Gotham");

        launcher.update(WorldClockAppWidgetProvider.class, id);

        View widget = launcher.view(id);
        assertEquals("Edo", text(widget, R.id.firstCityNames));
        assertEquals("Gotham", text(widget, R.id.secondCityNames));
        // mTimeZone is read straight off the applied clock views to check that each got its own
        // zone.
        assertEquals("Asia/Tokyo", ((WorldAnalogClock) widget.findViewById(R.id.firstWorldClock)).mTimeZone);
        assertEquals("America/New_York", ((WorldAnalogClock) widget.findViewById(R.id.secondWorldClock)).mTimeZone);
        // The digital texts must read the current time in each zone under the locale's best
        // weekday-hour-minute pattern, allowing a minute either way.
        assertNow(clockPattern(), "Asia/Tokyo", text(widget, R.id.digital_date_time));
        assertNow(clockPattern(), "America/New_York", text(widget, R.id.digital_date_timeright));

        // Clicking the widget root must start the main activity on tab index 1.
        Intent opened = launcher.click(widget);
        assertEquals(AlarmsMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("deskclock.select.tab", -1));
    }

    @Test
    public void deletingWorldClockWidgetDropsItsRowAndCityNames() {
        int id = launcher.bind(WorldClockAppWidgetProvider.class);
        storeWorldClockCities(id, "Asia/Tokyo", "Asia/Tokyo_Tokyo_Japan", "Edo",
                "America/New_York", "America/New_York_New York_United States", "Gotham");

        // Explicit delete broadcast, which the ExplicitBroadcasts shadow gives only to a new
        // instance of this provider.
        launcher.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(launcher.app, WorldClockAppWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        // No stored config may remain for the deleted id.
        assertNull(WidgetConfigStore.getConfig(id, launcher.app));
        // The cache is cleared so the lookup reads what is stored now; getting Tokyo rather than
        // Edo shows the custom name for that index was removed too.
        CityNameHelper.clearCache();
        assertEquals("Tokyo", CityNameHelper.getCityName(launcher.app, "Asia/Tokyo_Tokyo_Japan"));
    }

    @Test
    public void lockScreenAlarmWidgetFollowsTheNextAlarmAndOpensTheAlarmTab() {
        assertEquals(R.layout.lock_screen_alarm_widget, launcher.info(LockScreenAlarmWidgetProvider.class).initialLayout);
        int id = launcher.bind(LockScreenAlarmWidgetProvider.class);
        launcher.update(LockScreenAlarmWidgetProvider.class, id);
        // Before any alarm exists the title shows the not-set text.
        assertEquals(launcher.app.getString(R.string.not_set_wake_alarm), entryTitle(launcher.view(id)));

        // Two hours ahead keeps the alarm in the future whatever the current minute; Calendar
        // carries the hour into the next day when needed.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(at.get(Calendar.MINUTE));
        alarm.setEnabled(true);
        Alarms.addAlarm(launcher.app, alarm);
        // The system announces the alarm clock the app has just set.
        assertNotNull(shadowOf(launcher.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        // This broadcast names no component, so it takes Robolectric's normal delivery path rather
        // than the named-receiver one.
        launcher.broadcast(new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));

        // The title is the alarm time as zero-padded HH:mm, e.g. 07:05, built with Locale.ROOT so
        // the digits do not depend on the default locale.
        assertEquals(String.format(Locale.ROOT, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
                entryTitle(launcher.view(id)));
        // The entry view itself is the click target; it must open the alarm tab (0) and mark the
        // start as coming from the lock screen.
        Intent opened = launcher.click(launcher.view(id).findViewById(R.id.icon_only_view));
        assertEquals(AlarmsMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("lock_screen", opened.getStringExtra("start_from"));
        assertEquals(0, opened.getIntExtra("deskclock.select.tab", -1));
    }

    @Test
    public void lockScreenAlarmWidgetCountsTheDaysToAnAlarmMoreThanADayAway() {
        Calendar at = Calendar.getInstance();
        // Three days and one hour ahead: the extra hour keeps the gap above 72 hours after the
        // alarm drops the current seconds.
        at.add(Calendar.DAY_OF_YEAR, 3);
        at.add(Calendar.HOUR_OF_DAY, 1);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(at.get(Calendar.MINUTE));
        alarm.setDaysOfWeekType(3);
        // One repeat bit indexed by the target date's weekday counted from Monday: DAY_OF_WEEK is
        // 2 on Monday, giving (2 + 5) % 7 = 0, and 1 on Sunday, giving bit 6.
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(1 << ((at.get(Calendar.DAY_OF_WEEK) + 5) % 7)));
        alarm.setEnabled(true);
        Alarms.addAlarm(launcher.app, alarm);
        // The widget is bound only after the alarm is stored, so its first update already sees it.
        int id = launcher.bind(LockScreenAlarmWidgetProvider.class);
        launcher.update(LockScreenAlarmWidgetProvider.class, id);

        // The expected title is the app's plural string for quantity 3 with 3 as its argument, so
        // it follows the current locale.
        assertEquals(launcher.app.getResources().getQuantityString(R.plurals.days_later, 3, 3),
                entryTitle(launcher.view(id)));
    }

    @Test
    public void lockScreenWorldClockIsConfiguredByItsScreenAndOpensTheSecureClock() {
        Launcher.Info info = launcher.info(LockScreenWorldClockWidgetProvider.class);
        assertEquals(R.layout.lock_screen_worldclock_widget, info.initialLayout);
        // The info must name this configure screen; configure() opens whichever class it names.
        assertEquals(WidgetConfigureActivity.class.getName(), info.configure);
        int id = launcher.bind(LockScreenWorldClockWidgetProvider.class);

        Activity configure = launcher.configure(info, id);
        // The screen must have launched its zone picker with request code 1001.
        pickCity(configure, 1001, "Tokyo", "Asia/Tokyo", "Asia/Tokyo_Tokyo_Japan");
        // The screen must answer the host with RESULT_OK and the same widget id, then finish.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(configure.isFinishing());
        // The maker's lock screen hands the configured id to the provider in the widget options.
        Bundle options = new Bundle();
        options.putInt("CONFIGURE_WIDGET_ID", id);
        launcher.manager.updateAppWidgetOptions(id, options);
        launcher.update(LockScreenWorldClockWidgetProvider.class, id);

        // icon_big_text is a group whose child 1 holds the city name and child 2 the time, as
        // HH:mm in the city's zone.
        View text = launcher.view(id).findViewById(R.id.icon_big_text);
        assertEquals("Tokyo", ((TextView) ((ViewGroup) text).getChildAt(1)).getText().toString());
        assertNow("HH:mm", "Asia/Tokyo", ((TextView) ((ViewGroup) text).getChildAt(2)).getText().toString());
        // The click must open the secure-start activity on the world clock tab.
        Intent opened = launcher.click(text);
        assertEquals(DeskClockSecurityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("android.security.action.START_APP_SECURE", opened.getAction());
        assertEquals(1, opened.getIntExtra("deskclock.select.tab", -1));
    }

    @Test
    public void lockScreenWorldClockTicksEveryMinuteUntilTheLastOneGoes() {
        int id = launcher.bind(LockScreenWorldClockWidgetProvider.class);
        launcher.update(LockScreenWorldClockWidgetProvider.class, id);
        View text = launcher.view(id).findViewById(R.id.icon_big_text);
        // Not configured: the default city for a non-Chinese locale.
        assertEquals(launcher.app.getString(R.string.london), ((TextView) ((ViewGroup) text).getChildAt(1)).getText());

        ShadowAlarmManager alarms = shadowOf(launcher.app.getSystemService(AlarmManager.class));
        // The provider must arm an alarm on a whole minute of epoch time, a multiple of 60000 ms,
        // so the text changes as the minute turns.
        ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
        assertEquals(0, tick.triggerAtTime % 60000L);
        ((TextView) ((ViewGroup) text).getChildAt(2)).setText("");
        // The time text was blanked just above, so a filled time after this tick proves the tick
        // redrew the widget.
        launcher.send(tick);
        assertNow("HH:mm", "Europe/London", ((TextView) ((ViewGroup) text).getChildAt(2)).getText().toString());
        // The tick leaves exactly one alarm scheduled, so arming the next minute must not add a
        // second one.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Disabling the provider, as happens when its last widget goes, must cancel the tick
        // alarm.
        launcher.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(launcher.app, LockScreenWorldClockWidgetProvider.class)));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void lockScreenWorldClockKeepsItsCityAfterATick() {
        int id = launcher.bind(LockScreenWorldClockWidgetProvider.class);
        launcher.update(LockScreenWorldClockWidgetProvider.class, id);
        // Delivers the first tick straight away; the city in the content description must survive
        // the redraw it causes.
        launcher.send(shadowOf(launcher.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        String description = launcher.view(id).findViewById(R.id.icon_big_text).getContentDescription().toString();
        assertTrue(description, description.contains(launcher.app.getString(R.string.london)));
    }

    @Test
    public void mediumCardEditScreenReplacesACityOnTheCard() {
        Launcher.Info info = launcher.info(MediumCardAppWidgetProvider.class);
        assertEquals(R.layout.mediumcard_appwidget, info.initialLayout);
        assertEquals(MediumCardEditActivity.class.getName(), info.configure);
        int id = launcher.bind(MediumCardAppWidgetProvider.class);
        launcher.update(MediumCardAppWidgetProvider.class, id);
        View card = launcher.view(id);
        // Before editing, the second card shows London.
        assertEquals("London", text(card.findViewById(R.id.medium_card_second), R.id.firstCardCityNames));

        Activity edit = launcher.configure(info, id);
        // The list is measured at 1080 px wide and at most 1920 px high and laid out by hand so
        // the RecyclerView creates its rows; four rows are expected.
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(4, list.getChildCount());
        // Clicking row 1 must open the zone picker with request code 1.
        list.getChildAt(1).performClick();
        pickCity(edit, 1, "Tokyo", "Asia/Tokyo", "Asia/Tokyo_Tokyo_Japan");

        // The card view taken before editing is checked again, so the edit must reach the host's
        // existing view; only the second city changes and the first stays Beijing.
        assertEquals("Tokyo", text(card.findViewById(R.id.medium_card_second), R.id.firstCardCityNames));
        assertEquals("Asia/Tokyo", ((WorldAnalogClock) card.findViewById(R.id.medium_clock_second)).mTimeZone);
        assertEquals("Beijing", text(card.findViewById(R.id.medium_card_first), R.id.firstCardCityNames));
        Intent opened = launcher.click(card.findViewById(R.id.medium_card));
        assertEquals(AlarmsMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("deskclock.select.tab", -1));
    }

    @Test
    public void smallCardEditScreenPicksTheCardsCity() {
        Launcher.Info info = launcher.info(SmallCardAppWidgetProvider.class);
        assertEquals(R.layout.smallcard_appwidget, info.initialLayout);
        assertEquals(SmallCardEditActivity.class.getName(), info.configure);
        int id = launcher.bind(SmallCardAppWidgetProvider.class);
        launcher.update(SmallCardAppWidgetProvider.class, id);

        Activity edit = launcher.configure(info, id);
        // Clicking the city field must open the zone picker with request code 0.
        edit.findViewById(R.id.small_card_city).performClick();
        pickCity(edit, 0, "Tokyo", "Asia/Tokyo", "Asia/Tokyo_Tokyo_Japan");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's own label updates as well as the card.
        assertEquals("Tokyo", ((TextView) edit.findViewById(R.id.small_card_city_label)).getText().toString());

        // The card is read after the edit with no update broadcast from the test since the first,
        // so the edit screen itself must have updated it.
        View card = launcher.view(id);
        assertEquals("Tokyo", text(card, R.id.small_card_city_name));
        assertEquals("Asia/Tokyo", ((WorldAnalogClock) card.findViewById(R.id.small_card_clock)).mTimeZone);
        assertNow(clockPattern(), "Asia/Tokyo", text(card, R.id.digital_date_time));
        Intent opened = launcher.click(card);
        assertEquals(AlarmsMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("deskclock.select.tab", -1));
    }

    // ------------------------------------------------------------------ helpers

    private void storeWorldClockCities(int id, String firstZone, String firstIndex, String firstName,
            String secondZone, String secondIndex, String secondName) {
        // Columns of the widgets table: the widget id and each city's zone and index.
        ContentValues values = new ContentValues();
        values.put("widget_id", id);
        values.put("first_timezone", firstZone);
        values.put("first_index", firstIndex);
        values.put("second_timezone", secondZone);
        values.put("second_index", secondIndex);
        // The insert must return a URI, so a rejected row fails here.
        assertNotNull(launcher.app.getContentResolver().insert(WidgetColumns.WIDGETS_URI, values));
        // Custom names keyed by city index, for the widget to show instead of the usual names.
        HashMap<String, String> names = new HashMap<>();
        names.put(firstIndex, firstName);
        names.put(secondIndex, secondName);
        CityNameHelper.saveCityNames(launcher.app, names);
    }

    /**
     * The system zone picker the screen opened answers with the chosen city.
     */
    private static void pickCity(Activity activity, int requestCode, String name, String zone, String index) {
        // Takes and consumes the next activity started for a result; the screen must have launched
        // the picker before this call.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hihonor.intent.action.ZONE_PICKER", picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        Intent result = new Intent().putExtra("name", name).putExtra("id", zone).putExtra("unique_id", index);
        // Delivers the result to the screen and runs the main-looper work it posts, so any widget
        // update it triggers has landed on return.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The title line of the lock screen entry view.
     */
    private static String entryTitle(View widget) {
        // Child 1 of the entry view; throws if the view is missing or its children are arranged
        // otherwise.
        return ((TextView) ((ViewGroup) widget.findViewById(R.id.icon_only_view)).getChildAt(1)).getText().toString();
    }

    public static String text(View root, int id) {
        // Fails with an exception when the id is absent or names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text shows the time now in the zone (the minute before or after as well: the widget
     * and this check read the clock at different moments).
     */
    public static void assertNow(String pattern, String zone, String text) {
        // Formats with the default locale in the given zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(zone));
        long now = System.currentTimeMillis();
        // Tries now minus one minute, now, and now plus one: a widget drawn at 10:59:59.9 and
        // checked at 11:00:00.1 reads 10:59, which matches the minus-one try.
        for (long minute = -1; minute <= 1; minute++) {
            if (format.format(new Date(now + minute * 60000L)).equals(text)) {
                return;
            }
        }
        throw new AssertionError("not the time now in " + zone + ": " + text);
    }

    private static String clockPattern() {
        // Weekday, hour and minute, either 24-hour or with am/pm per the system setting;
        // getBestDateTimePattern orders them for the locale.
        String skeleton = android.text.format.DateFormat.is24HourFormat(RuntimeEnvironment.getApplication())
                ? "EEEHm" : "EEEhma";
        return android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
    }

    // ------------------------------------------------------------------ the launcher

    /**
     * The maker's launcher (and lock screen) as the widgets' host. Providers are known from their
     * manifest receivers and appwidget-provider XML; the platform's widget broadcasts go to the
     * receivers the manifest declares.
     */
    public static final class Launcher {
        /**
         * Robolectric's application, whose widget manager's shadow creates the widgets and keeps
         * their applied views.
         */
        public final Application app = RuntimeEnvironment.getApplication();

        public final AppWidgetManager manager = AppWidgetManager.getInstance(app);

        public static final class Info {
            /**
             * Layout resource id, 0 when the XML has no initialLayout.
             */
            public int initialLayout;

            /**
             * Configure activity class name, or null when the XML has none.
             */
            public String configure;

            /** The smallest cell the launcher gives the widget, in pixels. */
            public int minWidth;

            /**
             * As minWidth, for height; both stay 0 when the XML leaves them unset.
             */
            public int minHeight;
        }

        /**
         * The provider's widget info: the appwidget-provider XML its receiver names.
         */
        public Info info(Class<? extends AppWidgetProvider> provider) {
            try {
                // The receiver's meta-data names the provider XML; a missing receiver or meta-data
                // ends in the catch below.
                ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                        new ComponentName(app, provider), PackageManager.GET_META_DATA);
                XmlResourceParser parser = app.getResources().getXml(
                        receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
                // Skips the document start and any leading events up to the root tag.
                while (parser.next() != XmlPullParser.START_TAG) {
                    // skip to the root element
                }
                assertEquals("appwidget-provider", parser.getName());
                boolean updates = false;
                // The provider's receiver must be among the package's receivers resolving
                // APPWIDGET_UPDATE, so its manifest filter must take that action.
                for (ResolveInfo resolved : app.getPackageManager().queryBroadcastReceivers(
                        new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)) {
                    updates |= provider.getName().equals(resolved.activityInfo.name);
                }
                assertTrue(provider.getName() + " takes no widget updates", updates);
                Info info = new Info();
                // The min sizes are read as dimensions converted to pixels with the current
                // display metrics.
                TypedArray size = app.getResources().obtainAttributes(parser,
                        new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
                info.minWidth = size.getDimensionPixelSize(0, 0);
                info.minHeight = size.getDimensionPixelSize(1, 0);
                size.recycle();
                // Attributes are looked up by name in the android namespace.
                String android = "http://schemas.android.com/apk/res/android";
                info.initialLayout = parser.getAttributeResourceValue(android, "initialLayout", 0);
                info.configure = parser.getAttributeValue(android, "configure");
                return info;
            } catch (Exception e) {
                throw new AssertionError("no widget info for " + provider.getName(), e);
            }
        }

        /**
         * Places a new widget: the host inflates the provider's initial layout, then the provider
         * gets its first update.
         */
        public int bind(Class<? extends AppWidgetProvider> provider) {
            // Reads the info first, so a provider without valid widget info fails before any
            // widget is created.
            int id = shadowOf(manager).createWidget(provider, info(provider).initialLayout);
            // Runs work posted by the first update before the id is handed back.
            shadowOf(Looper.getMainLooper()).idle();
            return id;
        }

        public void update(Class<? extends AppWidgetProvider> provider, int... ids) {
            // An explicit broadcast, so the ExplicitBroadcasts shadow hands it only to a new
            // instance of this provider.
            broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(app, provider))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        }

        public void broadcast(Intent intent) {
            // Named deliveries are posted to the main looper, so this idle is what actually runs
            // the receiver.
            app.sendBroadcast(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Delivers an alarm the app scheduled, as AlarmManager does at its time.
         */
        public void send(ShadowAlarmManager.ScheduledAlarm alarm) {
            try {
                // Fires the alarm's PendingIntent; a CanceledException or any other failure
                // becomes a test failure.
                alarm.operation.send();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Opens the configure screen that the widget info names for a new widget id.
         */
        public Activity configure(Info info, int id) {
            // The provider's info must name a configure screen.
            assertNotNull(info.configure);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.configure);
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setComponent(new ComponentName(app, screen))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                // setup creates, starts, resumes and shows the screen with the intent a host would
                // send.
                return Robolectric.buildActivity(screen, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        public View view(int id) {
            // Null until the provider has pushed RemoteViews for this id.
            View view = shadowOf(manager).getViewFor(id);
            assertNotNull("widget " + id + " was never updated", view);
            return view;
        }

        /**
         * Clicks the view and returns the screen that the click opened.
         */
        public Intent click(View view) {
            // performClick returns true only when a click listener is set, so a view without one
            // fails here.
            assertTrue(view.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            // Takes and consumes the next recorded activity start.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull("the click opened nothing", opened);
            return opened;
        }

        /**
         * Clicks a view whose click sends a broadcast.
         */
        public void tap(View view) {
            // Same check, but a broadcast click starts no activity, so none is taken.
            assertTrue(view.performClick());
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Puts the widget on the screen, until hide.
         */
        public void show(View widget) {
            // A new activity per call attaches the widget so it gets measured and laid out; a
            // widget still shown elsewhere must be hidden first, since a view can have only one
            // parent.
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Puts the widget on the screen in a cell of the widget info's minimum size, until hide.
         */
        public void showInCell(View widget, Info info) {
            FrameLayout cell = new FrameLayout(app);
            // The cell holds the widget at exactly the info's minimum pixel size, 0 by 0 when the
            // XML leaves it unset.
            cell.addView(widget, new FrameLayout.LayoutParams(info.minWidth, info.minHeight));
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(cell);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Where the view lies in the widget, in the widget's pixels.
         */
        public Rect bounds(View widget, View view) {
            // Starts from the view's own size at its origin, then shifts it through each ancestor
            // up to the widget; the view must be a descendant of the widget, which must be a
            // ViewGroup.
            Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
            ((ViewGroup) widget).offsetDescendantRectToMyCoords(view, bounds);
            return bounds;
        }

        /**
         * Touches the shown widget at the middle of the view, which must lie inside the widget.
         */
        public void touch(View widget, View view) {
            // The view must be visible all the way up its parent chain.
            assertTrue(view.isShown());
            Rect bounds = bounds(widget, view);
            // The view's whole rect must lie inside the widget's own bounds, so a view pushed past
            // the cell edge fails.
            assertTrue(bounds + " lies outside the cell",
                    new Rect(0, 0, widget.getWidth(), widget.getHeight()).contains(bounds));
            long now = SystemClock.uptimeMillis();
            // Down then up at the view's centre with one timestamp, a tap that the view tree's own
            // touch handling turns into a click.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                widget.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bounds.exactCenterX(), bounds.exactCenterY(), 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Detaches the widget from the container show or showInCell gave it; the activity itself
         * stays.
         */
        public void hide(View widget) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }

        public <T extends View> T find(View root, Class<T> type) {
            // Depth-first, parent before children, returning the first view of the type or null;
            // the root itself counts.
            if (type.isInstance(root)) {
                return type.cast(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    T found = find(((ViewGroup) root).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The widget service: an update for a provider goes to each widget id bound to it.
     */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Routes a provider-wide update to the id-array overload with every id bound to that
            // provider, so each bound widget gets the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * The system keeps its own copy of a PendingIntent's intent. Robolectric keeps the caller's
     * object, so a caller that goes on changing it would change the PendingIntents made from it.
     */
    @Implements(PendingIntent.class)
    public static class SystemPendingIntents extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            // The copy is taken at creation, before the caller can change its intent again.
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    /**
     * The platform gives an explicit broadcast to the named manifest receiver alone, in a new
     * instance of it (and to nobody when the manifest declares no such receiver). Robolectric also
     * hands it to every registered receiver whose filter takes the action.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ExplicitBroadcasts extends ShadowContextImpl {
        @Implementation
        @Override
        protected void sendBroadcast(Intent intent) {
            // Falls back to Robolectric's delivery only for broadcasts not handled by name.
            if (!toNamedReceiver(intent)) {
                super.sendBroadcast(intent);
            }
        }

        @Implementation
        @Override
        protected void sendBroadcast(Intent intent, String receiverPermission) {
            // Named delivery ignores receiverPermission; other broadcasts keep it.
            if (!toNamedReceiver(intent)) {
                super.sendBroadcast(intent, receiverPermission);
            }
        }

        private static boolean toNamedReceiver(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = intent.getComponent();
            // Broadcasts with no component, or naming another package, take the normal path.
            if (component == null || !app.getPackageName().equals(component.getPackageName())) {
                return false;
            }
            try {
                // A named class the manifest does not declare is dropped: returning true means
                // handled, with no delivery at all.
                app.getPackageManager().getReceiverInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
            // Copy taken now, so the receiver sees the intent as it was sent even if the caller
            // reuses it.
            Intent copy = new Intent(intent);
            // Delivery is posted rather than run inline, so callers must idle the main looper;
            // each delivery builds a new receiver through its no-argument constructor.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((BroadcastReceiver) Class.forName(component.getClassName()).getDeclaredConstructor()
                            .newInstance()).onReceive(app, copy);
                } catch (ReflectiveOperationException e) {
                    // A reflection failure surfaces as a test error when the looper runs the task.
                    throw new AssertionError(e);
                }
            });
            return true;
        }
    }
}
