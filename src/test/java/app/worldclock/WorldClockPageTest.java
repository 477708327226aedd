/*
 * Exercises the world clock tab against the locations table of the app's content provider. Each
 * test seeds rows with addCity, opens the main activity on tab 1, acts on the page, the zone
 * picker, the sort screen or a broadcast, then compares the labels on screen with the city_index
 * values stored in _id order. Activities started for a result are built by hand and their result
 * is fed back with receiveResult. settle drains every background looper and then the main one,
 * three times over, because a query answer can post further work.
 */
package app.worldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.worldclock.SortCityActivity;
import com.hihonor.android.timezone.ZonePickerActivity;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The world clock tab (tab 1 of the main screen), its zone picker, SortCityActivity and the
 * language change broadcast, over the locations table of the app's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldClockPageTest {
    /**
     * city_index values as stored; stored() returns them in the order they were inserted.
     */
    private static final String TOKYO = "Asia/Tokyo_Tokyo_Japan";

    private static final String PARIS = "Europe/Paris_Paris_France";

    private static final String VIENNA = "Europe/Vienna_Vienna_Austria";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AsyncQueryHandler as the platform has it: the work runs on its worker thread and the answer
     * comes back on the handler's own thread. Robolectric's own answers on the caller's thread,
     * which for a change told from a background thread is not the main one.
     */
    @Implements(AsyncQueryHandler.class)
    public static class PlatformAsyncQueryHandler {
    }

    @Test
    public void tabShowsTheLocalClockAndEachCityWithItsTimeInTwoColumns() {
        addCity(TOKYO, "Asia/Tokyo");
        addCity(PARIS, "Europe/Paris");
        // The minutes are captured before opening, so the check still passes if a minute boundary
        // falls while the test runs.
        String[] before = {minute(ZoneId.systemDefault()), minute(ZoneId.of("Asia/Tokyo"))};
        Activity activity = open();
        assertEquals(List.of("Tokyo", "Paris"), labels(activity));
        ViewGroup list = activity.findViewById(R.id.world_clock_list);
        // Equal tops, and the second row starting at or right of the first's right edge, mean the
        // rows sit in two columns.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());
        TextView header = activity.findViewById(R.id.time_show);
        TextView tokyo = list.getChildAt(0).findViewById(R.id.digital_clock);
        assertShowsMinute(before[0], ZoneId.systemDefault(), header);
        assertShowsMinute(before[1], ZoneId.of("Asia/Tokyo"), tokyo);

        // The header ticks every second and each city clock every minute.
        header.setText("");
        // Blanking both texts proves the refresh rewrote them: 61 seconds of looper time covers at
        // least one per-second and one per-minute tick.
        tokyo.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertShowsMinute(before[0], ZoneId.systemDefault(), header);
        assertShowsMinute(before[1], ZoneId.of("Asia/Tokyo"), tokyo);
    }

    @Test
    public void cityPickedInTheZonePickerIsListedAndStored() {
        addCity(TOKYO, "Asia/Tokyo");
        Activity activity = open();
        pickCity(activity, "Europe/Vienna");
        assertEquals(List.of("Tokyo", "Vienna"), labels(activity));
        assertEquals(List.of(TOKYO, VIENNA), stored());
    }

    @Test
    public void pickingACityAlreadyListedLeavesTheListAsItWas() {
        addCity(TOKYO, "Asia/Tokyo");
        Activity activity = open();
        pickCity(activity, "Asia/Tokyo");
        assertEquals(List.of("Tokyo"), labels(activity));
        assertEquals(List.of(TOKYO), stored());
    }

    @Test
    public void sortScreenStoresTheDraggedOrderWithoutTheRemovedCities() {
        addCity(TOKYO, "Asia/Tokyo");
        addCity(PARIS, "Europe/Paris");
        addCity(VIENNA, "Europe/Vienna");
        Activity activity = open();
        sortCities(activity, rows -> {
            drag(rows, 0, 2);
            rows.getChildAt(0).findViewById(R.id.image_remove_city).performClick();
        });
        assertEquals(List.of("Vienna", "Tokyo"), labels(activity));
        assertEquals(List.of(VIENNA, TOKYO), stored());
    }

    @Test
    public void aSecondTapOnTheRemoveButtonOfARemovedCityIsIgnored() {
        addCity(TOKYO, "Asia/Tokyo");
        addCity(PARIS, "Europe/Paris");
        Activity activity = open();
        sortCities(activity, rows -> {
            View remove = rows.getChildAt(0).findViewById(R.id.image_remove_city);
            remove.performClick();
            remove.performClick();
        });
        assertEquals(List.of(PARIS), stored());
    }

    @Test
    public void swipingACityAwayDeletesItFromListAndStore() {
        addCity(TOKYO, "Asia/Tokyo");
        addCity(PARIS, "Europe/Paris");
        Activity activity = open();
        ViewGroup list = activity.findViewById(R.id.world_clock_list);
        View row = list.getChildAt(0).findViewById(R.id.swipe);
        // Trace for a 300 px wide row: down at 295, moves at 275, 255 and so on down to 15, then
        // up at 5.
        float y = row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int x = row.getWidth() - 25; x > 5; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        // Frames are drawn so the slide animation runs to its end before the provider work is
        // drained.
        drawFrames(activity);
        settle();
        assertEquals(List.of("Paris"), labels(activity));
        assertEquals(List.of(PARIS), stored());
    }

    /**
     * The platform-style handler makes the reload's answer arrive on the main thread even though
     * the broadcast's work starts elsewhere.
     */
    @Test
    @Config(shadows = PlatformAsyncQueryHandler.class)
    public void cityNamesFollowALanguageChangeWhereThePlatformKnowsTheCity() {
        addCity(VIENNA, "Europe/Vienna");
        // A city the platform names after another one keeps the name it was picked with.
        addCity("Asia/Shanghai_Beijing_China", "Asia/Shanghai");
        Activity activity = open();
        assertEquals(List.of("Vienna", "Beijing"), labels(activity));
        // Switching the qualifiers to French changes the configuration the labels are read under.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        // The zone picker, which holds the sync permission, says its names are in the new language.
        shadowOf(app).grantPermissions("com.android.deskclock.hihonor.permission.SYNC_DATA");
        app.sendBroadcast(new Intent("hihonor.intent.action.ZONE_PICKER_LOAD_COMPLETED"));
        settle();
        // Vienna takes its French name while Beijing keeps the name it was stored with.
        assertEquals(List.of("Vienne", "Beijing"), labels(activity));
    }

    private void addCity(String index, String zone) {
        // Inserting through the resolver lets the provider assign _id in insertion order, which
        // stored() relies on.
        ContentValues values = new ContentValues();
        values.put("city_index", index);
        values.put("timezone", zone);
        app.getContentResolver().insert(LocationColumns.CONTENT_URI, values);
    }

    private List<String> stored() {
        List<String> indexes = new ArrayList<>();
        // The cursor is closed by try-with-resources even if an assertion inside fails.
        try (Cursor cursor = app.getContentResolver().query(LocationColumns.CONTENT_URI,
                new String[]{"city_index"}, null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        }
        return indexes;
    }

    private Activity open() {
        // The deskclock.select.tab extra of 1 opens the main activity on the world clock tab;
        // settle then loads the list.
        Intent intent = new Intent(app, AlarmsMainActivity.class).putExtra("deskclock.select.tab", 1);
        Activity activity = Robolectric.buildActivity(AlarmsMainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The add button opens the picker the platform resolves; its result goes back to the page. */
    private void pickCity(Activity activity, String zoneId) {
        activity.findViewById(R.id.float_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The intent is checked by what the package manager resolves it to, not by a class name it
        // carries.
        assertEquals(ZonePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
        ZonePickerActivity picker = Robolectric.buildActivity(ZonePickerActivity.class, new Intent(request.intent))
                .setup().get();
        // Linear search for the picker entry whose second element is the zone id; an absent id
        // runs past the end and throws.
        int position = 0;
        while (!picker.getZones().get(position)[1].equals(zoneId)) {
            position++;
        }
        // The picker's list is the first child of its content view.
        ListView zones = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(zones).performItemClick(position);
        // Passing the picker's result code and intent back runs the page's result handling as the
        // platform would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Opens SortCityActivity by a long press on the first city, lets edit change its rows, then
     * confirms and hands the result back to the world clock page.
     */
    private void sortCities(Activity activity, Consumer<ViewGroup> edit) {
        ViewGroup list = activity.findViewById(R.id.world_clock_list);
        // A long press on the first row's content opens the sort screen for a result.
        list.getChildAt(0).findViewById(R.id.content).performLongClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SortCityActivity sort = Robolectric.buildActivity(SortCityActivity.class, new Intent(request.intent))
                .setup().get();
        edit.accept(sort.findViewById(R.id.sort_city_list));
        // The icon2 button confirms the sort screen, which sets the result handed back below.
        sort.findViewById(android.R.id.icon2).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(sort).getResultCode(),
                shadowOf(sort).getResultIntent());
        settle();
    }

    /** Long-presses the row at the position and drags it down to the target position. */
    private static void drag(ViewGroup rows, int from, int to) {
        View row = rows.getChildAt(from);
        // The touch lands 10 px inside the row's right edge, vertically centred on the row.
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting past the long-press timeout makes the list treat the touch as a long press
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Trace with 100 px rows from 0 to 2: 210 px, covered in 42 moves of 5 px, each followed
        // by a 16 ms frame.
        int distance = (to - from) * row.getHeight() + 10;
        for (int dy = 5; dy <= distance; dy += 5) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    y + dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x,
                y + distance, 0));
        // A second of idle time lets the drop and any follow-up posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws the screen frame by frame, which runs the rows' slide animations. */
    private static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size so each draw covers the whole screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 frames of 16 ms give about half a second for the slide animations.
        for (int i = 0; i < 30; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the query and insert threads and then the main looper, until the list has settled. */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            // Every looper except the main one is drained first, so answers they post reach the
            // main looper in the same pass.
            for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> labels(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.world_clock_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.city_label);
            // Rows without a city label are skipped.
            if (label != null) {
                names.add(label.getText().toString());
            }
        }
        return names;
    }

    private static String minute(ZoneId zone) {
        // "h:mm" is 12-hour without a leading zero, so 13:05 gives "1:05".
        return ZonedDateTime.now(zone).format(DateTimeFormatter.ofPattern("h:mm"));
    }

    /** The clock shows the zone's hour and minute: the one taken before, or the current one. */
    private static void assertShowsMinute(String before, ZoneId zone, TextView clock) {
        String text = clock.getText().toString();
        String now = minute(zone);
        // startsWith lets the clock show seconds or a day-period marker after the minute.
        assertTrue(text + " shows neither " + before + " nor " + now, text.startsWith(before) || text.startsWith(now));
    }
}
