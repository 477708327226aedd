/*
 * Drives the timer tab and the quick-timer card as a user would, through clicks, long clicks,
 * popup and dialog buttons, and spin on the pickers. After each action that starts, pauses,
 * resumes or resets a timer, the test calls services.run() before checking results. State is
 * checked in the "timer" preferences and in TimerPage.getTimerState(). In those preferences,
 * "time" is the duration in ms, quick-timer slots hold seconds, and "state" reads 1 while running
 * and 2 while paused. TimerPage.getTimerState() reads 3 before a start and after a reset.
 * ShadowLooper idling moves the clock forward so the shown countdown can be checked.
 */
package com.android.deskclock.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.DeskUtils;

/**
 * The timer tab (TimerPage on tab 3) and the quick-timer card screen (TimerCardActivity), driven
 * as a user would, with TimerService run from the intents the screens and the widget send.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file that the screens and the service write.
     */
    private final SharedPreferences prefs = DeskUtils.getMigratedPreferences(app, "timer");
    private final TimerServiceRunner services = new TimerServiceRunner(app);

    @Test
    public void pickersStartPauseResumeResetAndZeroStartsNothing() {
        View page = openTimerTab();
        View start = page.findViewById(R.id.timer_btn_start);
        // With both wheels at zero, Start is disabled. The click still goes through, to show that
        // nothing is sent.
        assertFalse(start.isEnabled());
        start.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(3, TimerPage.getTimerState());

        // 1 min 30 s enables Start, and the 90 s are stored as 90000 ms.
        spin(page.findViewById(R.id.timer_minute_picker), 1);
        spin(page.findViewById(R.id.timer_second_picker), 30);
        assertTrue(start.isEnabled());
        start.performClick();
        services.run();
        assertEquals(90000L, prefs.getLong("time", 0L));
        // Ten idle seconds leave 80 s: 00:01:20 on the text and 80 on the dial. The dial's hand at
        // 320° is 80/90 of a full turn, checked within 3°.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TextView time = page.findViewById(R.id.timer_time_text);
        assertEquals("00:01:20", time.getText().toString());
        TimerPanel dial = page.findViewById(R.id.timer_panel);
        assertEquals(80L, dial.getRemainingSeconds());
        assertEquals(320f, dial.findViewById(R.id.secondhand).getRotation(), 3f);

        // While paused, the text does not move during another ten seconds.
        page.findViewById(R.id.timer_btn_pause).performClick();
        services.run();
        assertEquals(2, prefs.getInt("state", 0));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:01:20", time.getText().toString());

        // Start resumes from 80 s, so ten more seconds give 00:01:10.
        start.performClick();
        services.run();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:01:10", time.getText().toString());
        assertEquals(1, prefs.getInt("state", 0));

        // Reset returns state 3, removes leaveTime, shows the pickers again, leaves services.get()
        // null and leaves no AlarmManager alarm.
        page.findViewById(R.id.timer_btn_reset).performClick();
        services.run();
        assertEquals(3, TimerPage.getTimerState());
        assertFalse(prefs.contains("leaveTime"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.timer_picker_container).getVisibility());
        assertNull(services.get());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void quickTimerSlotEditIsStoredAndTheSlotStartsIt() {
        View page = openTimerTab();
        View slot = page.findViewById(R.id.quick_timer_layout1);
        // A long click opens the edit popup. The edit is saved through a slot tap, the dialog's
        // positive button and the android.R.id.icon2 button.
        slot.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        spin(page.findViewById(R.id.timer_minute_picker), 2);
        slot.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(android.R.id.icon2).performClick();
        // Slots store seconds (120), while "time" holds ms. "edit_timer" is the first broadcast
        // because openTimerTab cleared the earlier ones.
        assertEquals(120L, prefs.getLong("quick_timer_one", 0L));
        assertEquals("02:00", ((TextView) page.findViewById(R.id.quick_timer1)).getText().toString());
        assertEquals("edit_timer", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // A tap on the edited slot starts its two minutes.
        slot.performClick();
        services.run();
        assertEquals(120000L, prefs.getLong("time", 0L));
        assertEquals(1, TimerPage.getTimerState());
        assertTrue(TimerService.isCountingDown(services.get()));
    }

    @Test
    public void chosenRingtoneIsStoredAndRingsAtTimeUp() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // The shadow player needs media info registered for a source before it can load it; here
        // that is a 1000 ms clip. The listener collects each player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View page = openTimerTab();
        page.findViewById(R.id.timer_select_ringtone).performClick();
        // Item 1 of the ringtone dialog opens the system ringtone picker for a result. The picked
        // URI in that result is stored as "ringtone".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity activity = (Activity) page.getContext();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("ringtone", null));

        spin(page.findViewById(R.id.timer_second_picker), 1);
        page.findViewById(R.id.timer_btn_start).performClick();
        services.run();
        // A 1 s timer with 2 s of idle has reached time-up, and the newest player is the one
        // ringing the chosen tone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MediaPlayer ringing = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, tone), shadowOf(ringing).getDataSource());
        assertTrue(ringing.isPlaying());
    }

    @Test
    public void cardScreenOpenedFromWidgetRunsACustomTimerThroughTheService() {
        // The widget's "setting_reckon_by_time" action opens the card screen, which is then built
        // from that same intent.
        app.sendBroadcast(new Intent(app, QuickTimingAppWidgetProvider.class).setAction("setting_reckon_by_time"));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerCardActivity.class.getName(), open.getComponent().getClassName());
        TimerCardActivity card = Robolectric.buildActivity(TimerCardActivity.class, open).setup().get();
        // Opened this way, the card shows the pickers and hides the quick-timer panel.
        assertEquals(View.VISIBLE, card.findViewById(R.id.picker_container).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.out_quick_timer_panel).getVisibility());
        // Clears the services started during the card's setup, so only those started after this
        // point remain.
        shadowOf(app).clearStartedServices();
        View start = card.findViewById(R.id.timer_btn_start);
        assertFalse(start.isEnabled());

        spin(card.findViewById(R.id.number_picker1), 2);
        spin(card.findViewById(R.id.number_picker2), 30);
        assertTrue(start.isEnabled());
        // Start finishes the card and broadcasts "start" marked isFromCard.
        start.performClick();
        assertTrue(card.isFinishing());
        Intent widget = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("start", widget.getAction());
        assertTrue(widget.getBooleanExtra("isFromCard", false));
        services.run();
        // 2 min 30 s is 150000 ms.
        assertEquals(150000L, prefs.getLong("time", 0L));
        assertTrue(TimerService.isCountingDown(services.get()));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String shown = ((TextView) card.findViewById(R.id.timer_panel_time_card)).getText().toString();
        // 150 s minus ten idle seconds is 2:20. 2:19 is accepted too, allowing one second of
        // rounding in the shown countdown.
        assertTrue(shown, shown.matches("00:02:(19|20)"));
    }

    @Test
    public void cardScreenQuickTimerStartsItsStoredDurationAndResetStopsTheService() {
        // Slot two is preset to 420 s, so tapping it on the card stores 420000 ms.
        prefs.edit().putLong("quick_timer_two", 420L).commit();
        TimerCardActivity card = Robolectric.buildActivity(TimerCardActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        card.findViewById(R.id.out_quick_timer2).performClick();
        services.run();
        assertEquals(420000L, prefs.getLong("time", 0L));
        assertTrue(TimerService.isCountingDown(services.get()));

        // Reset on the card stops the service, removes leaveTime, clears AlarmManager and disables
        // Start again.
        card.findViewById(R.id.timer_btn_reset).performClick();
        services.run();
        assertNull(services.get());
        assertFalse(prefs.contains("leaveTime"));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertFalse(card.findViewById(R.id.timer_btn_start).isEnabled());
    }

    @Test
    public void notificationPauseAndResumeFlipTheTabsAndTheCardsButtons() {
        View page = openTimerTab();
        spin(page.findViewById(R.id.timer_second_picker), 30);
        page.findViewById(R.id.timer_btn_start).performClick();
        services.run();
        TimerCardActivity card = Robolectric.buildActivity(TimerCardActivity.class).setup().get();
        // Both the tab and the card stay open, and both must swap Start and Pause after each
        // press.
        services.press("Pause timer");
        // The card's views are reached through its decor view.
        for (View screen : new View[] {page, card.getWindow().getDecorView()}) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.timer_btn_start).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.timer_btn_pause).getVisibility());
        }
        services.press("Resume timer");
        for (View screen : new View[] {page, card.getWindow().getDecorView()}) {
            assertEquals(View.GONE, screen.findViewById(R.id.timer_btn_start).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.timer_btn_pause).getVisibility());
        }
    }

    @Test
    public void ringSwitchOffEndsTheTimerWithoutSound() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        prefs.edit().putString("ringtone", tone.toString()).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View page = openTimerTab();
        // The switch turns ring_switch off in the timer preferences.
        page.findViewById(R.id.choose_switch).performClick();
        assertFalse(prefs.getBoolean("ring_switch", true));

        spin(page.findViewById(R.id.timer_second_picker), 1);
        page.findViewById(R.id.timer_btn_start).performClick();
        services.run();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // is_alert_now shows the timer did reach time-up, yet no player is playing.
        assertTrue(prefs.getBoolean("is_alert_now", false));
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
    }

    private View openTimerTab() {
        // Tab index 3 selects the timer tab on launch.
        Intent intent = new Intent(app, AlarmsMainActivity.class).putExtra("deskclock.select.tab", 3);
        AlarmsMainActivity activity = Robolectric.buildActivity(AlarmsMainActivity.class, intent).setup().get();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof TimerPage) {
                // Setup may start services and send broadcasts. Clearing them leaves each test
                // with only its own.
                shadowOf(app).clearStartedServices();
                shadowOf(app).clearBroadcastIntents();
                return fragment.getView();
            }
        }
        // Reached if no TimerPage fragment was attached.
        throw new AssertionError("no timer page");
    }

    /** Turns the wheel as a finger would: the wheel's own value-change callback runs. */
    private static void spin(HwAdvancedNumberPicker picker, int value) {
        // Child 0 of the HwAdvancedNumberPicker is the platform NumberPicker. Its setValue does
        // not notify the listener, so the listener the shadow holds is called with the old and new
        // values.
        NumberPicker wheel = (NumberPicker) picker.getChildAt(0);
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
