/*
 * Draws the alarm tab and the alarm editor from their real layouts in Robolectric's native
 * graphics mode and writes each picture as a PNG under target/. After saving, each test checks the
 * layout's geometry. Alarms are seeded, screens opened and the main looper advanced through the
 * static helpers of AlarmTabTest, so the storage and waiting rules come from there. Every position
 * check compares rectangles from onScreen, which are in window coordinates, so views in different
 * parts of the tree can be compared directly.
 */
package com.android.deskclock.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Pictures of the alarm tab with two alarms and of the editor (target/alarm-list.png,
 * target/alarm-editor.png), drawn from their real layouts; each checks that what the picture is
 * for lies on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
public class AlarmTabScreensTest {
    /**
     * Two alarms are stored: one labelled and repeating, one unlabelled and one-shot. Both rows
     * must fit between the next-alarm line and the add button.
     */
    @Test
    public void listWithTwoAlarmsShowsBothRowsAboveTheAddButton() throws Exception {
        AlarmTabTest.addAlarm(7, 30, "Work", 31, true);
        AlarmTabTest.addAlarm(9, 15, "", 0, false);
        AlarmsMainActivity main = AlarmTabTest.openAlarmTab();
        ListView list = main.findViewById(R.id.alarms_list);
        // The list fills its rows only after its data arrives, so saving before both rows exist
        // would picture an empty or half-filled list.
        AlarmTabTest.waitFor(() -> list.getChildCount() == 2);
        save(main, "target/alarm-list.png");

        Rect fab = onScreen(main.findViewById(R.id.fab_add_alarm));
        Rect lastRow = onScreen(list.getChildAt(1));
        // A visible height equal to the view's full height means the second row is not clipped by
        // the screen edge.
        assertEquals(list.getChildAt(1).getHeight(), lastRow.height());
        assertTrue(lastRow.bottom <= fab.top);
        assertTrue(onScreen(main.findViewById(R.id.next_alarm_text)).bottom <= onScreen(list.getChildAt(0)).top);
    }

    @Test
    public void editorShowsThePickerAndEveryOptionWithTheSheetOpen() throws Exception {
        AlarmTabTest.addAlarm(7, 30, "Work", 31, true);
        AlarmsMainActivity main = AlarmTabTest.openAlarmTab();
        ((ListView) main.findViewById(R.id.alarms_list)).getChildAt(0).performClick();
        // The row click posts its work, so the looper must run before the started editor intent is
        // recorded.
        AlarmTabTest.idle();
        SetAlarm editor = AlarmTabTest.openEditor(shadowOf(main).getNextStartedActivity());
        ((HwBottomSheet) editor.findViewById(R.id.bottom_sheet)).setSheetState(HwBottomSheet.SheetState.EXPANDED);
        // A full second of virtual time lets the sheet settle in its expanded state before it is
        // drawn and measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(editor, "target/alarm-editor.png");

        View picker = editor.findViewById(R.id.alarm_timePicker);
        assertEquals(picker.getHeight(), onScreen(picker).height());
        View sheet = editor.findViewById(R.id.set_alarm_fragment);
        // The options sheet must begin at or below the picker's bottom edge, so it does not cover
        // the picker.
        assertTrue(onScreen(sheet).top >= onScreen(picker).bottom);
        assertTrue(AlarmTabTest.texts(sheet).contains(editor.getString(R.string.bell_length_setting_title)));
        View delete = editor.findViewById(R.id.delete_alarm);
        assertEquals(delete.getHeight(), onScreen(delete).height());
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible, so hidden or
     * off-screen views fail the assertion. Otherwise the returned rect holds only the visible
     * part.
     */
    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        assertTrue(view.getGlobalVisibleRect(rect));
        return rect;
    }

    private static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it covers the whole window, bars
        // included, at the density given by the qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
