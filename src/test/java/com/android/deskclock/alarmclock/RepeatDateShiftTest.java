/*
 * Drives the alarm editor and its repeat screen under Robolectric, choosing each kind of repeat
 * and checking what is saved, what the editor and alarm list show, and the next alarm clock handed
 * to AlarmManager. Each test builds a SetAlarm editor for an alarm made in the test, then opens
 * SetRepeatActivity from the editor's repeat row using the intent the editor started for a result.
 * It works the repeat rows and their dialogs, hands the repeat screen's result back to the editor
 * through RepeatScreen.back, and then saves from the toolbar. Preference rows are found by
 * matching the fragment's Preference object against the list adapter's items. The main looper is
 * idled after each step so posted work runs before the next assertion.
 */
package com.android.deskclock.alarmclock;

import static com.android.deskclock.alarmclock.AlarmTabTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.deskclock.AlarmsMainActivity;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import app.util3.DeskUtils;

@RunWith(RobolectricTestRunner.class)
public class RepeatDateShiftTest {
    /**
     * Application of the Robolectric environment, used for resources, the content resolver,
     * settings and AlarmManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repeatChosenOnRepeatScreenIsSavedAndShownInEditorAndList() {
        Alarm alarm = alarmAt(7, 30);
        // The alarm is stored first so that Alarms.getAlarm can read it back by id after the save.
        Alarms.addAlarm(app, alarm);
        SetAlarm setAlarm = openEditor(alarm);
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        click(repeat.helper, "repeat_weekdays");
        repeat.back(setAlarm);

        // Entry 3 of the repeat choices array is the text the weekdays row puts into the editor's
        // repeat summary and into the list row's description.
        String weekdays = app.getResources().getStringArray(R.array.List_alarmsetting_setrepeat)[3];
        assertEquals(weekdays, editor(setAlarm).findPreference("repeat").getSummary());
        save(setAlarm);
        Alarm stored = Alarms.getAlarm(app.getContentResolver(), alarm.getId());
        // The weekdays choice is stored as real repeat type 1.
        assertEquals(1, Alarms.getRealRepeatType(stored));
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        // Advances the main looper 600 ms in three 200 ms steps so posted and delayed work of the
        // main activity has run before its DayOfWeekLayout is searched.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(String.valueOf(find(main.getWindow().getDecorView(), DayOfWeekLayout.class)
                .getContentDescription()).contains(weekdays));
    }

    @Test
    public void dateInMonthViewMakesOneTimeAlarmAndEarlierDaysAreRefused() {
        // The week starts the day after this month's 1st, so the first row opens with six past days.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The week's first day is set to first.DAY_OF_WEEK % 7 + 1, the weekday after the 1st: a
        // Sunday 1st (1) gives Monday (2), and a Saturday 1st (7) gives Sunday (7 % 7 + 1 = 1), so
        // the 1st always sits in the last column of the first row.
        Settings.System.putString(app.getContentResolver(), "first_day_of_week",
                String.valueOf(first.get(Calendar.DAY_OF_WEEK) % 7 + 1));
        SetAlarm setAlarm = openEditor(alarmAt(7, 30));
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        click(repeat.helper, "repeat_date");
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomHwDateAndTimePicker picker = dialog.findViewById(R.id.hwdateandtimepicker_dialog_dateandtimepicker);
        // Kept to show that a refused tap leaves the picker's time unchanged.
        long opened = picker.getCurrentTimeMillis();

        // The picker opens on the current month, whose back arrow is expected to be disabled.
        assertFalse(picker.findViewById(R.id.arrow_left).isEnabled());
        Calendar past = (Calendar) first.clone();
        // Six days before the 1st is the first cell of the first row, a day of last month.
        past.add(Calendar.DAY_OF_MONTH, -6);
        tapDay(picker, past);
        // A day before today is refused with the date-limit toast, checked through the latest
        // toast's text.
        assertEquals(app.getString(R.string.overflow_date_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(opened, picker.getCurrentTimeMillis());

        // Next month, back to this one (the picker then holds "now"), and next month again.
        switchMonth(picker, R.id.arrow_right);
        switchMonth(picker, R.id.arrow_left);
        switchMonth(picker, R.id.arrow_right);
        Calendar day = (Calendar) first.clone();
        // The 15th of next month, on the page now shown; starting from DAY_OF_MONTH 1 keeps the
        // month add from rolling over a short month.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        tapDay(picker, day);
        // The date dialog's positive button confirms the tapped day.
        dialog.findViewById(R.id.hwdateandtimepicker_dialog_positive_btn).performClick();
        repeat.back(setAlarm);
        save(setAlarm);

        // The expected trigger is 07:30:00.000 on the chosen day, the time the alarm was built
        // with.
        day.set(Calendar.HOUR_OF_DAY, 7);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), nextAlarmClock());
        // A one-time date alarm is stored as real repeat type 5.
        assertEquals(5, Alarms.getRealRepeatType(SetAlarm.getAlarm(setAlarm)));
    }

    @Test
    public void shiftCycleRingsOnItsWorkingDaysOnly() {
        SetAlarm setAlarm = openEditor(alarmAt(8, 0));
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        click(repeat.helper, "repeat_shift");
        click(repeat.helper, "shift_period");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The cycle's day list sits lower in the preference list, so shiftList scrolls it into
        // view first.
        RecyclerViewForShift days = shiftList(repeat.helper);
        assertEquals(2, days.getAdapter().getItemCount());

        // Day 2's dialog is closed with its neutral button, which marks it a rest day, as the
        // later text check shows.
        days.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        days.getChildAt(0).performClick();
        AlertDialog dayDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Day 1 is set to 06:45 through the dialog's time picker and confirmed with the positive
        // button.
        find(dayDialog.getWindow().getDecorView(), HwTimePicker.class).setCurrentTime(6, 45);
        dayDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.rest),
                ((TextView) days.getChildAt(1).findViewById(R.id.time)).getText().toString());
        repeat.back(setAlarm);
        save(setAlarm);

        // Day 1 is today: it rings at 06:45 today, or else on day 1 of the next cycle; day 2 rests.
        Calendar ring = Calendar.getInstance();
        ring.set(Calendar.HOUR_OF_DAY, 6);
        ring.set(Calendar.MINUTE, 45);
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        if (ring.getTimeInMillis() < System.currentTimeMillis()) {
            // With a two-day cycle, day 1 comes back two days later; for example, at 09:00 the
            // 06:45 time has passed, so the expected ring is 06:45 the day after tomorrow.
            ring.add(Calendar.DAY_OF_MONTH, 2);
        }
        assertEquals(ring.getTimeInMillis(), nextAlarmClock());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void workingDaysFollowHolidayDataAndWarnWithoutIt() {
        chineseDevice();
        // Holiday data: the next 14 days are public holidays, the 15th a make-up working day.
        Calendar day = Calendar.getInstance();
        // One list of holiday days per year, since the 14 days may run past 31 December into next
        // year.
        StringBuilder[] free = {new StringBuilder(), new StringBuilder()};
        int thisYear = day.get(Calendar.YEAR);
        for (int i = 1; i <= 14; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            // Index 0 is this year and 1 is next year, chosen by the day's own year.
            StringBuilder list = free[day.get(Calendar.YEAR) - thisYear];
            // Each day is written as a quoted DAY_OF_YEAR - 1, comma-separated; for example 1 and
            // 2 January become "0","1".
            list.append(list.length() == 0 ? "" : ",").append('"').append(day.get(Calendar.DAY_OF_YEAR) - 1).append('"');
        }
        // One more day makes day 15, the make-up working day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        for (int y = 0; y < 2; y++) {
            // The working day goes only into the data of the year it falls in; the other year gets
            // an empty list.
            String work = day.get(Calendar.YEAR) == thisYear + y ? "\"" + (day.get(Calendar.DAY_OF_YEAR) - 1) + "\"" : "";
            // Saves one JSON record per year, keyed by the year as a string, holding its year,
            // workday and freeday lists.
            DayOfWeekRepeatUtil.saveChineseHolidayData(app, String.valueOf(thisYear + y), "{\"year\":"
                    + (thisYear + y) + ",\"workday\":[" + work + "],\"freeday\":[" + free[y] + "]}");
        }
        SetAlarm setAlarm = openEditor(alarmAt(0, 0));
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        click(repeat.helper, "repeat_legal_workdays");
        repeat.back(setAlarm);
        save(setAlarm);
        // The legal working days choice is stored as real repeat type 4.
        assertEquals(4, Alarms.getRealRepeatType(SetAlarm.getAlarm(setAlarm)));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // 00:00 today has already passed and days 1 to 14 are holidays, so the first ring is 00:00
        // on day 15.
        assertEquals(day.getTimeInMillis(), nextAlarmClock());
        // With data for the right years, the option shows no missing-data toast.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.alarm_wokeday_info_fail)));

        // Only an old year's incomplete data is left: the option warns that the data is missing.
        DeskUtils.getMigratedPreferences(app, DayOfWeekRepeatUtil.KEY_CHINESE_HOLIDAY_DATA).edit().clear().commit();
        DayOfWeekRepeatUtil.saveChineseHolidayData(app, "2019", "{\"year\":2019}");
        // A new editor and repeat screen, so the toast comes from choosing the option afresh.
        repeat = openRepeatScreen(openEditor(alarmAt(0, 0)));
        click(repeat.helper, "repeat_legal_workdays");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.alarm_wokeday_info_fail)));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void bigAndSmallWeekTextNamesThisWeeksRestDays() {
        chineseDevice();
        SetAlarm setAlarm = openEditor(alarmAt(7, 0));
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        // The row's summary view, not the row itself, opens the popup menu of week kinds.
        row(repeat.helper, "repeat_big_small_week").findViewById(R.id.summary).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the Sunday-only item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.only_rest_on_Sunday));
        repeat.back(setAlarm);

        Alarm alarm = SetAlarm.getAlarm(setAlarm);
        // The big and small week choice is stored as real repeat type 9, and this week counts as a
        // small week.
        assertEquals(9, Alarms.getRealRepeatType(alarm));
        assertEquals(Alarm.SMALL_WEEK, alarm.getBigAndSmallType(System.currentTimeMillis()));
        assertTrue(String.valueOf(editor(setAlarm).findPreference("repeat").getSummary())
                .contains(app.getString(R.string.this_week_only_sunday)));
    }

    @Test
    public void customDaysDialogSetsTickedDaysAndKeepsChoiceWhenNoneTicked() {
        SetAlarm setAlarm = openEditor(alarmAt(7, 0));
        RepeatScreen repeat = openRepeatScreen(setAlarm);
        // Every day is chosen first, so the custom dialog below opens with days already ticked.
        click(repeat.helper, "repeat_every_day");
        click(repeat.helper, "repeat_custom");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        repeat.back(setAlarm);
        assertEquals(2, Alarms.getRealRepeatType(SetAlarm.getAlarm(setAlarm)));

        repeat = openRepeatScreen(setAlarm);
        click(repeat.helper, "repeat_custom");
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = days.getListView();
        // The days of the every-day alarm come ticked: all but Monday and Wednesday are unticked.
        for (int day : new int[] {1, 3, 4, 5, 6}) {
            // Each click passes a row view the adapter builds for that position, with the position
            // also used as its id.
            list.performItemClick(list.getAdapter().getView(day, null, list), day, day);
        }
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        repeat.back(setAlarm);
        Alarm alarm = SetAlarm.getAlarm(setAlarm);
        // A custom set of days is stored as real repeat type 3.
        assertEquals(3, Alarms.getRealRepeatType(alarm));
        // Bits 0 and 2 of the coded days stand for the two positions left ticked: 0b101 = 1 + 4 =
        // 5.
        assertEquals(0b101, alarm.getDaysOfWeek().getCoded());
    }

    // ------------------------------------------------------------ helpers

    /**
     * The product locale of a device sold in China, as the application reads it at start.
     */
    private static void chineseDevice() {
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // The region is read after both properties are overridden, so these calls must stay in
        // this order.
        DeskUtils.initChineseRegion();
        // The flag is committed synchronously, so it is stored before any editor opens.
        DeskUtils.getMigratedPreferences(RuntimeEnvironment.getApplication(), "setting_activity").edit()
                .putBoolean("has_agree_net_check", true).commit();
    }

    /**
     * An alarm with only its hour and minute set; every other field keeps Alarm's defaults.
     */
    private static Alarm alarmAt(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minute);
        return alarm;
    }

    private SetAlarm openEditor(Alarm alarm) {
        // The alarm reaches the editor under the intent.extra.alarm extra, and idling runs the
        // work the editor posts while it starts.
        SetAlarm setAlarm = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("intent.extra.alarm", alarm)).setup().get();
        ShadowLooper.idleMainLooper();
        return setAlarm;
    }

    private static PreferenceFragment editor(SetAlarm setAlarm) {
        // The editor's preference fragment, looked up by its tag; its rows include the one keyed
        // repeat.
        return (PreferenceFragment) setAlarm.getFragmentManager().findFragmentByTag("set_alarm_fragment");
    }

    private static void save(SetAlarm setAlarm) {
        ((Toolbar) setAlarm.findViewById(R.id.hwtoolbar)).findViewWithTag(ActionBarEx.class).performClick();
        ShadowLooper.idleMainLooper();
        // A successful save finishes the editor.
        assertTrue(setAlarm.isFinishing());
    }

    private long nextAlarmClock() {
        // Trigger time of the next alarm clock handed to AlarmManager; with none set,
        // getNextAlarmClock returns null and the test fails on it.
        return app.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime();
    }

    /**
     * The repeat screen as the editor's repeat row starts it.
     */
    private static RepeatScreen openRepeatScreen(SetAlarm setAlarm) {
        click(editor(setAlarm), "repeat");
        // Takes the intent the repeat row started for a result; back later passes this same intent
        // to receiveResult so the editor matches the reply to its request.
        ShadowActivity.IntentForResult request = shadowOf(setAlarm).getNextStartedActivityForResult();
        SetRepeatActivity activity = Robolectric.buildActivity(SetRepeatActivity.class, request.intent)
                .setup().get();
        return new RepeatScreen(request.intent, activity);
    }

    /**
     * One opened repeat screen: the request intent that started it, the activity, and the
     * preference fragment in its container.
     */
    private static final class RepeatScreen {
        final Intent request;
        final SetRepeatActivity activity;
        final PreferenceFragment helper;

        RepeatScreen(Intent request, SetRepeatActivity activity) {
            this.request = request;
            this.activity = activity;
            this.helper = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.set_repeat_container);
        }

        /**
         * The toolbar's back arrow; the result goes back to the editor.
         */
        void back(SetAlarm setAlarm) {
            Toolbar toolbar = activity.findViewById(R.id.hwtoolbar);
            // The toolbar's ImageButton serves as the back arrow.
            find(toolbar, ImageButton.class).performClick();
            assertTrue(activity.isFinishing());
            // Going back reports RESULT_OK, and its result intent carries the choice to the
            // editor.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Robolectric does not pass results between activities on its own, so the repeat
            // screen's result intent is handed to the editor here.
            shadowOf(setAlarm).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
            ShadowLooper.idleMainLooper();
        }
    }

    private static void click(PreferenceFragment fragment, String key) {
        // Rows are clicked through the fragment's ListView with a row view the adapter builds, its
        // position and adapter id; the looper is then idled so dialogs and screen changes appear.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        int position = position(fragment, key);
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The row's view as the adapter builds it, for clicking a child view such as the summary.
     */
    private static View row(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        return list.getAdapter().getView(position(fragment, key), null, list);
    }

    private static int position(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference target = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the fragment's Preference object, not by key text;
            // a key with no row in the list ends in an AssertionError.
            if (list.getAdapter().getItem(i) == target) {
                return i;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * The days of the shift cycle, scrolled into view.
     */
    private static RecyclerViewForShift shiftList(PreferenceFragment fragment) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Selecting the row scrolls the list so the shift list row is laid out, and 100 ms of
        // idling lets that happen before RecyclerViewForShift is searched.
        list.setSelection(position(fragment, "shift_list"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(list, RecyclerViewForShift.class);
    }

    private static void switchMonth(CustomHwDateAndTimePicker picker, int arrow) {
        picker.findViewById(arrow).performClick();
        // One second of idling lets the month switch finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps the day's cell in the month page on show.
     */
    private static void tapDay(CustomHwDateAndTimePicker picker, Calendar day) {
        MonthViewSwitcher switcher = picker.findViewById(R.id.month_view_switcher);
        // The page on show is the switcher's child at its currentIndex.
        SingleMonthView month = (SingleMonthView) switcher.getChildAt(switcher.currentIndex);
        // Draws the page once into an off-screen bitmap before its day cells are read, so the
        // cells carry the bounds of a drawn page.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // Cells are matched on their description in yyyy-MM-dd form, formatted in the default
        // locale.
        String wanted = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        for (Object item : SingleMonthView.getVirtualViews(month)) {
            DayItem cell = (DayItem) item;
            if (wanted.equals(cell.getDescription())) {
                // The cell's touch area reaches 100 px above and 60 px below the text baseline.
                Rect bounds = cell.getBounds();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // A down and then an up at the same point make a tap; 20 px below the centre,
                    // the point stays inside the cell's touch area.
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bounds.centerX(), bounds.centerY() + 20, 0));
                }
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The day was not among the cells of the page on show.
        throw new AssertionError("no cell " + wanted);
    }
}
