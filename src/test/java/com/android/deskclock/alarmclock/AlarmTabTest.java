/*
 * Drives the alarm tab end to end under Robolectric. Each test seeds alarms through Alarms or the
 * content resolver, builds AlarmsMainActivity and acts on its views. It then builds the next
 * screen from the intent the activity recorded as started, and asserts on stored alarms, scheduled
 * alarm clocks, toasts and dialogs. Posted work does not run by itself here, so every step that
 * posts work is followed by idle or waitFor, which advance the main looper's virtual clock. The
 * static helpers are shared with AlarmTabScreensTest.
 */
package com.android.deskclock.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwedittext.widget.HwEditText;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The alarm tab's jobs, each started from the main screen: the list, the row switch, adding,
 * editing and deleting alarms (AlarmTabScreensTest takes the pictures).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
public class AlarmTabTest {
    /**
     * Alarms, settings and packages are seeded and read back through the application's resolver
     * and package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsStoredAlarmsHeaderAndNextAlarmOrTheEmptyView() throws Exception {
        // With nothing stored, the tab shows the empty view instead of the list, and the
        // next-alarm line carries the all-closed tip.
        AlarmsMainActivity main = openAlarmTab();
        ListView list = main.findViewById(R.id.alarms_list);
        TextView nextAlarm = main.findViewById(R.id.next_alarm_text);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_alarm_list).getVisibility());
        assertEquals(context.getString(R.string.tips_all_alarms_closed), nextAlarm.getText().toString());
        // The clock may tick over between drawing and this read, so the shown time may equal now
        // or one minute earlier. For example, a shown 10:00 while now reads 10:01 still passes.
        java.util.Calendar now = java.util.Calendar.getInstance();
        String shown = ((TextView) main.findViewById(R.id.digital_clock)).getText().toString();
        String current = Alarms.formatTime(context, now);
        now.add(java.util.Calendar.MINUTE, -1);
        assertTrue(shown, shown.equals(current) || shown.equals(Alarms.formatTime(context, now)));

        addAlarm(7, 30, "Work", 31, true);
        Alarm once = addAlarm(9, 15, "", 0, false);
        // The list reloads after each insert, so the test polls until both rows are present before
        // reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.no_alarm_list).getVisibility());
        // Days code 31 is expected to read as Mon to Fri. The one-shot alarm has an empty label,
        // so null skips the label check and its repeat text is whatever Alarms.getRepeatMessage
        // produces for it.
        assertRow(list.getChildAt(0), "7:30", "Work", "Mon Tue Wed Thu Fri", true);
        assertRow(list.getChildAt(1), "9:15", null, Alarms.getRepeatMessage(context, once), false);
        assertEquals(Alarms.formatNextAlarmTime(), nextAlarm.getText().toString());
    }

    @Test
    public void switchOfARowTurnsTheAlarmOnAndOffAndReschedules() throws Exception {
        Alarm alarm = addAlarm(6, 0, "", 0, false);
        AlarmsMainActivity main = openAlarmTab();
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // Only a disabled alarm is stored, so no alarm clock is registered yet.
        assertNull(alarmManager.getNextAlarmClock());
        HwSwitch hwSwitch = ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0)
                .findViewById(R.id.alarm_switch);

        // Turning the switch on must store the enabled flag and register an alarm clock. Its
        // trigger time must equal what Alarms.calculateAlarm derives from the stored row, and a
        // toast must appear.
        hwSwitch.performClick();
        assertTrue(Alarms.getAlarm(context.getContentResolver(), alarm.getId()).isEnabled());
        long ringsAt = Alarms.calculateAlarm(Alarms.getAlarm(context.getContentResolver(), alarm.getId()));
        assertEquals(ringsAt, alarmManager.getNextAlarmClock().getTriggerTime());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The second click turns the alarm off again, which must clear the registered alarm clock.
        hwSwitch.performClick();
        assertFalse(Alarms.getAlarm(context.getContentResolver(), alarm.getId()).isEnabled());
        assertNull(alarmManager.getNextAlarmClock());
    }

    @Test
    public void addButtonOpensTheEditorAndConfirmSavesTheNewAlarmIntoTheList() throws Exception {
        AlarmsMainActivity main = openAlarmTab();
        main.findViewById(R.id.fab_add_alarm).performClick();
        // Robolectric does not start the editor itself. The recorded intent is checked for its
        // target and then used to build SetAlarm by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetAlarm.class.getName(), intent.getComponent().getClassName());
        SetAlarm editor = openEditor(intent);
        ((HwTimePicker) editor.findViewById(R.id.alarm_timePicker)).setCurrentTime(6, 45);

        // The first HwEditText found in a depth-first walk of the window is taken as the label
        // field.
        HwEditText label = find(editor.getWindow().getDecorView(), HwEditText.class);
        long now = SystemClock.uptimeMillis();
        // The label receives a touch-up at (5, 5) before its text is set, as a user tap would
        // deliver.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // 250 characters, built by turning each NUL of a new char array into 'x', must raise the
        // length-limit toast. The label is then replaced by a short one.
        label.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(context.getString(R.string.strlenght_full_Toast), ShadowToast.getTextOfLatestToast());
        label.setText("Gym");

        // Monday and Wednesday are checked. They come back below as the coded days 1 | 4 = 5.
        editor.findViewById(R.id.cb_mon).performClick();
        editor.findViewById(R.id.cb_wed).performClick();

        clickPreference(editor, "Ringtone_layout");
        // The ringtone row starts the system ringtone picker for a result. The test answers it
        // with a fixed media URI, which must become the saved alarm's alert.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

        clickPreference(editor, "ring_duration_layout");
        AlertDialog durations = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third entry of the ring duration dialog is at position 2. The saved alarm must hold
        // 10 for it.
        durations.getListView().performItemClick(null, 2, 2);

        clickPreference(editor, "snooze_duration_layout");
        // The snooze panel's lists are built after posted work, so the looper runs before their
        // items are clicked.
        idle();
        // Position 2 of the duration list and position 3 of the count list are expected to store
        // 15 and 5.
        clickItem(editor.findViewById(R.id.snooze_duration_list), 2);
        clickItem(editor.findViewById(R.id.snooze_times_list), 3);

        // icon2 is the confirm button. The editor must finish, leaving exactly one alarm that
        // holds every value set above and is enabled.
        editor.findViewById(android.R.id.icon2).performClick();
        assertTrue(editor.isFinishing());
        List<Alarm> alarms = Alarms.getAlarms(context.getContentResolver(), null, null, null);
        assertEquals(1, alarms.size());
        Alarm saved = alarms.get(0);
        assertEquals(6, saved.getHour());
        assertEquals(45, saved.getMinutes());
        assertEquals("Gym", saved.getLabel());
        assertEquals(1 | 4, saved.getDaysOfWeek().getCoded());
        assertEquals(tone, saved.getAlert());
        assertEquals(10, saved.getRingDuration());
        assertEquals(15, saved.getSnoozeDuration());
        assertEquals(5, saved.getSnoozeTimes());
        assertTrue(saved.isEnabled());

        ListView list = main.findViewById(R.id.alarms_list);
        // The main list reloads from the stored data and must show the new alarm's time, label and
        // repeat text with its switch on.
        waitFor(() -> list.getChildCount() == 1);
        assertRow(list.getChildAt(0), "6:45", "Gym", Alarms.getRepeatMessage(context, saved), true);
    }

    @Test
    public void tappingTheYoYoMediaRowTogglesItsSwitch() throws Exception {
        // Sync parent sounds and news ability on, and the media app installed: the editor shows the row.
        Settings.Secure.putInt(context.getContentResolver(), "sync_parent_sounds", 1);
        Settings.Global.putInt(context.getContentResolver(), "magic_voice_news_ability", 1);
        // The package is described only by its name and one metadata entry. installPackage makes
        // the shadow package manager report it as installed.
        PackageInfo media = new PackageInfo();
        media.packageName = "com.hihonor.solnevia";
        media.applicationInfo = new ApplicationInfo();
        media.applicationInfo.packageName = media.packageName;
        media.applicationInfo.metaData = new Bundle();
        media.applicationInfo.metaData.putString("com.hihonor.solnevia.business.service.MediaActionExecuteService", "1");
        shadowOf(context.getPackageManager()).installPackage(media);
        AlarmsMainActivity main = openAlarmTab();
        main.findViewById(R.id.fab_add_alarm).performClick();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());

        View row = preferenceRow(editor, "yoyo_media_layout");
        // The point is in the list's own coordinates: the row's horizontal middle, and its top
        // plus half its height. For example, a row at top 300 with height 120 gives y = 360.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ListView list = preferenceList(editor);
        // A DOWN and then an UP 50 ms later at the same point go through the list's touch
        // handling, as a finger tap would, rather than calling performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        PreferenceFragment fragment = (PreferenceFragment) editor.getFragmentManager()
                .findFragmentById(R.id.set_alarm_fragment);
        // The switch preference may change only after posted work, so the test polls until it
        // reads checked.
        waitFor(((SwitchPreference) fragment.findPreference("yoyo_media_layout"))::isChecked);
    }

    @Test
    public void aCustomSnoozeCountOfOneNewAlarmIsNotPreselectedForTheNext() throws Exception {
        AlarmsMainActivity main = openAlarmTab();
        main.findViewById(R.id.fab_add_alarm).performClick();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());
        clickPreference(editor, "snooze_duration_layout");
        idle();
        // Position 5 of the count list is expected to open a dialog for a custom count. Its
        // positive button accepts the count, and icon2 then saves this first alarm.
        clickItem(editor.findViewById(R.id.snooze_times_list), 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        editor.findViewById(android.R.id.icon2).performClick();

        // A second new alarm's editor must not carry over the custom count chosen for the first
        // one.
        main.findViewById(R.id.fab_add_alarm).performClick();
        SetAlarm next = openEditor(shadowOf(main).getNextStartedActivity());
        clickPreference(next, "snooze_duration_layout");
        idle();
        // The default count, 3 times, is the third option.
        androidx.recyclerview.widget.RecyclerView times = next.findViewById(R.id.snooze_times_list);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled and idled first.
        times.scrollToPosition(2);
        idle();
        assertTrue(times.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.snooze_times_background).isSelected());
    }

    @Test
    public void cancelWithChangesAsksToDiscardAndDiscardingSavesNothing() throws Exception {
        AlarmsMainActivity main = openAlarmTab();
        main.findViewById(R.id.fab_add_alarm).performClick();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());
        // Checking Friday is a change, so cancelling must ask before closing.
        editor.findViewById(R.id.cb_fri).performClick();

        // icon1 is the cancel button. The question must contain the save prompt text, and its
        // negative button discards the change.
        editor.findViewById(android.R.id.icon1).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertTrue(texts(question.getWindow().getDecorView()).contains(context.getString(R.string.set_alarm_save_context)));
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Discarding must leave the store empty.
        assertEquals(0, Alarms.getAlarms(context.getContentResolver(), null, null, null).size());
    }

    @Test
    public void backWithChangesAsksAndSaveInTheQuestionStoresTheAlarm() throws Exception {
        AlarmsMainActivity main = openAlarmTab();
        main.findViewById(R.id.fab_add_alarm).performClick();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());
        ((HwTimePicker) editor.findViewById(R.id.alarm_timePicker)).setCurrentTime(5, 10);
        // A changed time makes back raise the question as well. Its positive button must store a
        // single alarm at 5:10.
        editor.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        List<Alarm> alarms = Alarms.getAlarms(context.getContentResolver(), null, null, null);
        assertEquals(1, alarms.size());
        assertEquals(5, alarms.get(0).getHour());
        assertEquals(10, alarms.get(0).getMinutes());
    }

    @Test
    public void aOneDateAlarmWhoseDateIsPastCannotBeConfirmed() throws Exception {
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinutes(0);
        alarm.setRealRepeatType(5);
        // The date is 3 × 24 × 3600 × 1000 = 259,200,000 ms before now, so it has already passed.
        // The alarm uses repeat type 5 and is stored disabled.
        alarm.setSpecialDateTime(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        alarm.setEnabled(false);
        Alarms.addAlarm(context, alarm);
        AlarmsMainActivity main = openAlarmTab();
        ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0).performClick();
        idle();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());
        // Confirm must be refused with the date-limit toast, and the editor must stay open.
        editor.findViewById(android.R.id.icon2).performClick();
        assertEquals(context.getString(R.string.overflow_date_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void tappingARowOpensTheEditorWithItAndConfirmStoresTheChanges() throws Exception {
        Alarm work = addAlarm(7, 30, "Work", 31, true);
        AlarmsMainActivity main = openAlarmTab();
        ListView list = main.findViewById(R.id.alarms_list);
        list.getChildAt(0).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tapped row's alarm travels as a Parcelable under "intent.extra.alarm", and its id
        // must match the stored one.
        assertEquals(work.getId(), ((Alarm) intent.getParcelableExtra("intent.extra.alarm")).getId());
        SetAlarm editor = openEditor(intent);
        // An existing alarm opens with the edit title, its label, Monday checked, Sunday
        // unchecked, the Mon to Fri repeat text and a visible delete button.
        assertEquals(context.getString(R.string.menu_edit_alarm), editor.getTitle().toString());
        HwEditText label = find(editor.getWindow().getDecorView(), HwEditText.class);
        assertEquals("Work", label.getText().toString());
        assertTrue(((android.widget.CheckBox) editor.findViewById(R.id.cb_mon)).isChecked());
        assertFalse(((android.widget.CheckBox) editor.findViewById(R.id.cb_sun)).isChecked());
        assertTrue(texts(preferenceRow(editor, "repeat_text_layout")).contains("Mon Tue Wed Thu Fri"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_alarm).getVisibility());

        ((HwTimePicker) editor.findViewById(R.id.alarm_timePicker)).setCurrentTime(8, 5);
        // The label is tapped before its text is changed, as in the add test.
        long now = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        label.setText("Late shift");
        editor.findViewById(android.R.id.icon2).performClick();
        assertTrue(editor.isFinishing());
        Alarm saved = Alarms.getAlarm(context.getContentResolver(), work.getId());
        assertEquals(8, saved.getHour());
        assertEquals(5, saved.getMinutes());
        assertEquals("Late shift", saved.getLabel());
        // Only the time and label changed, so the days code must still be 31.
        assertEquals(31, saved.getDaysOfWeek().getCoded());
        // The row shows the new time once the list reloads. Minutes are zero-padded, so 8:05
        // rather than 8:5.
        waitFor(() -> texts(list.getChildAt(0)).contains("8:05"));
    }

    @Test
    public void deleteInTheEditorRemovesTheAlarmAfterTheQuestion() throws Exception {
        addAlarm(7, 30, "Work", 31, true);
        AlarmsMainActivity main = openAlarmTab();
        ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0).performClick();
        idle();
        SetAlarm editor = openEditor(shadowOf(main).getNextStartedActivity());
        // Delete asks first. Its positive button removes the alarm and closes the editor, and the
        // tab falls back to the empty view.
        editor.findViewById(R.id.delete_alarm).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains(context.getString(R.string.delete_alarm_confirm)));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(0, Alarms.getAlarms(context.getContentResolver(), null, null, null).size());
        waitFor(() -> main.findViewById(R.id.no_alarm_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressOpensTheDeleteScreenWhereTheChosenAlarmsAreDeleted() throws Exception {
        Alarm first = addAlarm(6, 0, "A", 0, true);
        Alarm second = addAlarm(7, 0, "B", 0, true);
        Alarm third = addAlarm(8, 0, "C", 0, true);
        AlarmsMainActivity main = openAlarmTab();
        ListView list = main.findViewById(R.id.alarms_list);
        // A long press on the middle row must start the delete screen with that alarm's id under
        // "alarmId". The screen opens with only that row checked.
        list.getChildAt(1).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(second.getId(), intent.getIntExtra("alarmId", -1));
        DeleteAlarmActivity deleteScreen = Robolectric.buildActivity(DeleteAlarmActivity.class, intent).setup().get();
        idle();
        ListView rows = deleteScreen.findViewById(R.id.delete_list);
        assertTrue(((android.widget.CheckBox) rows.getChildAt(1).findViewById(R.id.image_remove_alarm)).isChecked());
        assertFalse(((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.image_remove_alarm)).isChecked());

        // The third row's checkbox must be shown with a nonzero width before it is clicked, so the
        // click lands on a box a user could reach.
        View box = rows.getChildAt(2).findViewById(R.id.image_remove_alarm);
        assertTrue(box.isShown() && box.getWidth() > 0);
        box.performClick();
        // clickMenu first requires the delete item to be enabled. After confirming, only the first
        // alarm may remain, and the screen closes.
        clickMenu(deleteScreen, R.id.item_delete);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<Alarm> left = Alarms.getAlarms(context.getContentResolver(), null, null, null);
        assertEquals(1, left.size());
        assertEquals(first.getId(), left.get(0).getId());
        assertTrue(deleteScreen.isFinishing());
        waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void aTapAfterALongPressAndBackOpensTheEditor() throws Exception {
        addAlarm(7, 30, "Work", 31, true);
        // The controller is kept so the same activity can be driven through a lifecycle round trip
        // after the long press.
        ActivityController<AlarmsMainActivity> controller = Robolectric.buildActivity(AlarmsMainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.alarms_list);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        assertEquals(DeleteAlarmActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Pause, stop, restart, start and resume stand for returning from the delete screen. A
        // plain tap afterwards must open SetAlarm, not the delete screen.
        controller.pause().stop().restart().start().resume();
        list.getChildAt(0).performClick();
        idle();
        assertEquals(SetAlarm.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteButtonOfASwipedRowDeletesThatAlarm() throws Exception {
        Alarm first = addAlarm(6, 0, "A", 0, true);
        addAlarm(7, 0, "B", 0, true);
        AlarmsMainActivity main = openAlarmTab();
        ListView list = main.findViewById(R.id.alarms_list);
        // The row's delete button is clicked directly, without a swipe gesture. The alarm of the
        // second row, B, must go and A must stay.
        list.getChildAt(1).findViewById(R.id.img_delete).performClick();
        idle();
        List<Alarm> left = Alarms.getAlarms(context.getContentResolver(), null, null, null);
        assertEquals(1, left.size());
        assertEquals(first.getId(), left.get(0).getId());
        waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void selectAllOnTheDeleteScreenDeletesEveryAlarmAndCloses() throws Exception {
        addAlarm(6, 0, "A", 0, true);
        addAlarm(7, 0, "B", 0, true);
        AlarmsMainActivity main = openAlarmTab();
        ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0).performLongClick();
        DeleteAlarmActivity deleteScreen = Robolectric.buildActivity(DeleteAlarmActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Select all must raise the already-selected toast. Deleting then asks with the delete-all
        // text, and confirming empties the store and closes the screen.
        clickMenu(deleteScreen, R.id.item_select);
        assertEquals(context.getString(R.string.list_select_all_already), ShadowToast.getTextOfLatestToast());
        clickMenu(deleteScreen, R.id.item_delete);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains(context.getString(R.string.delete_all_alarms_confirm)));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Alarms.getAlarms(context.getContentResolver(), null, null, null).size());
        assertTrue(deleteScreen.isFinishing());
    }

    @Test
    public void tappingAWakeAlarmOfTheSleepPlanOpensTheSleepPlanEditor() throws Exception {
        // Stepping starts from tomorrow, so the date is one to seven days ahead. A run on a
        // Tuesday lands on the next Tuesday. Seconds and milliseconds keep their current values,
        // but the same millis value is both inserted and compared.
        java.util.Calendar tuesday = java.util.Calendar.getInstance();
        tuesday.add(java.util.Calendar.DATE, 1);
        while (tuesday.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.TUESDAY) {
            tuesday.add(java.util.Calendar.DATE, 1);
        }
        tuesday.set(java.util.Calendar.HOUR_OF_DAY, 6);
        tuesday.set(java.util.Calendar.MINUTE, 30);
        // The wake alarm row is inserted straight into the provider's wakeUpAlarmInfo table, with
        // the day stored as epoch millis under "wakedayofweek".
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("hour", 6);
        values.put("minutes", 30);
        values.put("enabled", 1);
        values.put("vibrate", 1);
        values.put("alert", "");
        values.put("iswakealarm", 1);
        values.put("wakedayofweek", tuesday.getTimeInMillis());
        context.getContentResolver().insert(
                Uri.parse("content://com.hihonor.deskclock.provider.MireTiaProvider/wakeUpAlarmInfo"), values);
        AlarmsMainActivity main = openAlarmTab();
        ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0).performClick();
        idle();
        // The tap must start the sleep plan editor, named by class name, with Calendar.TUESDAY (3)
        // under "daysofweek" and the inserted millis.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.hihonor.deskclock.sleepalarmclock.SleepPlanEditActivity",
                intent.getComponent().getClassName());
        assertEquals(java.util.Calendar.TUESDAY, intent.getIntExtra("daysofweek", -1));
        assertEquals(tuesday.getTimeInMillis(), intent.getLongExtra("wakedayofweek", -1));
    }

    /**
     * Checks a list row by searching the joined texts of its visible views, and reads the switch
     * state from the row's HwSwitch. A null label skips the label check.
     */
    private void assertRow(View row, String time, String label, String repeat, boolean on) {
        String texts = texts(row);
        assertTrue(texts, texts.contains(time));
        if (label != null) {
            assertTrue(texts, texts.contains(label));
        }
        assertTrue(texts, texts.contains(repeat));
        assertEquals(on, ((HwSwitch) row.findViewById(R.id.alarm_switch)).isChecked());
    }

    // ------------------------------------------------------------ helpers

    static Alarm addAlarm(int hour, int minutes, String label, int days, boolean enabled) {
        // Days code 0 gets repeat type 0, and any other code gets 3. The returned object is the
        // one handed to Alarms.addAlarm, and callers use its id afterwards.
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        alarm.setLabel(label);
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(days));
        alarm.setRealRepeatType(days == 0 ? 0 : 3);
        alarm.setEnabled(enabled);
        Alarms.addAlarm(RuntimeEnvironment.getApplication(), alarm);
        return alarm;
    }

    /**
     * Builds SetAlarm through create, start and resume with the given intent, then idles so its
     * posted setup work runs before the test touches it.
     */
    static SetAlarm openEditor(Intent intent) throws Exception {
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * Advances the main looper's clock by 100 ms of virtual time and runs every task that comes
     * due within it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void clickPreference(SetAlarm editor, String key) {
        ListView list = preferenceList(editor);
        int position = preferencePosition(list, key);
        // Subtracting the first visible position turns the adapter position into a child index.
        // getChildAt returns null when the row is scrolled out of view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static View preferenceRow(SetAlarm editor, String key) {
        ListView list = preferenceList(editor);
        return list.getChildAt(preferencePosition(list, key) - list.getFirstVisiblePosition());
    }

    /**
     * The preference rows live in the ListView of the PreferenceFragment held in
     * set_alarm_fragment.
     */
    private static ListView preferenceList(SetAlarm editor) {
        PreferenceFragment fragment = (PreferenceFragment) editor.getFragmentManager()
                .findFragmentById(R.id.set_alarm_fragment);
        return fragment.getView().findViewById(android.R.id.list);
    }

    /**
     * Returns the adapter index of the first Preference with the given key, and fails the test
     * with an AssertionError when none matches. Items that are not Preference objects are skipped.
     */
    private static int preferencePosition(ListView list, String key) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /**
     * Fails if the menu item is disabled, so a disabled item can never pass silently. After
     * performing the item's action it idles so dialogs and toasts appear.
     */
    private static void clickMenu(Activity activity, int itemId) {
        android.widget.Toolbar toolbar = activity.findViewById(R.id.hwtoolbar);
        assertTrue(toolbar.getMenu().findItem(itemId).isEnabled());
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /**
     * The item is scrolled into view and laid out first, because a holder exists only for laid-out
     * positions.
     */
    private static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the start view
     * included, or null when none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns only when the alarms have loaded, either to the empty view or to at least one list
     * row.
     */
    static AlarmsMainActivity openAlarmTab() throws Exception {
        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.no_alarm_list).getVisibility() == View.VISIBLE
                || ((ListView) main.findViewById(R.id.alarms_list)).getChildCount() > 0);
        return main;
    }

    /**
     * Tries up to 200 times. Each round advances the virtual clock by 20 ms and sleeps 10 ms of
     * real time so work on other threads can finish. At most that is 4 s of virtual time and about
     * 2 s of waiting, followed by one last idle and a hard assertion.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Joins the texts of all visible TextViews under the view, each followed by '|', so callers
     * can test with contains.
     */
    static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
        // never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }
}
