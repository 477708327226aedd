/*
 * Checks the main screen's bottom bar of four tabs. The alarm page shows first, and clicking a tab
 * makes its page the visible one. The deskclock.select.tab extra picks the starting tab. Pages are
 * found among the activity's fragments by type; these tests use index 0 for AlarmClock, 1 for
 * WorldClockPage, 2 for PanelAccessibilityDelegate and 3 for TimerPage.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.deskclock.alarmclock.AlarmClock;
import com.android.deskclock.timer.TimerPage;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worldclock.WorldClockPage;
import stopwatch.PanelAccessibilityDelegate;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void appStartsOnAlarmTabAndTabChoiceSwitchesPage() {
        // Confirms that the test runs with the app's own Application subclass.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DeskClockApplication);
        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
        assertEquals(4, bar.getChildCount());
        assertTrue(page(activity, AlarmClock.class).isVisible());

        bar.getChildAt(3).performClick();
        assertTrue(page(activity, TimerPage.class).isVisible());
        assertFalse(page(activity, AlarmClock.class).isVisible());

        bar.getChildAt(1).performClick();
        assertTrue(page(activity, WorldClockPage.class).isVisible());
        assertFalse(page(activity, TimerPage.class).isVisible());
    }

    @Test
    public void selectTabExtraOpensThatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmsMainActivity.class)
                .putExtra("deskclock.select.tab", 2);
        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class, intent).setup().get();
        assertTrue(page(activity, PanelAccessibilityDelegate.class).isVisible());
        assertTrue(((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(2).isSelected());
    }

    /**
     * Returns the first fragment of the given type, whether visible or not, and fails with the
     * type's name if none was added.
     */
    private static Fragment page(AlarmsMainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
