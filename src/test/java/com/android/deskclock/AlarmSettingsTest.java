/*
 * Opens the settings screen from the main screen's menu and checks that each choice lands in the
 * store other code reads. The ringtone is read back through RingtoneManager and the vibrate type
 * through the migrated preferences. The imminent-ringing time is checked in its preferences and as
 * a scheduled reminder. Gradual ringing is checked through AlarmPreparer and the scenario switch
 * through SceneManager. A second test covers the ringtone row when no themed picker is installed.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.PopupMenu;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Calendar;

import app.alarm.voice.SceneManager;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import ringing.AlarmPreparer;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen is opened by the settings item of the main screen's action bar.
     */
    @Test
    public void settingsScreenStoresEachChoiceWhereItIsRead() {
        // Overridden before any activity below is built, so anything read while the screens are
        // created sees these values.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        ShadowSystemProperties.override("msc.config.optb", "156");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Registers a picker activity whose filter matches the ringtone-picker action, the
        // category DeskUtils computes and CATEGORY_DEFAULT. An implicit intent only resolves to a
        // filter that lists every one of its categories, and startActivity always adds DEFAULT.
        ComponentName picker = new ComponentName("com.hihonor.android.thememanager", "RingtonePicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(RingtoneManager.ACTION_RINGTONE_PICKER);
        filter.addCategory(DeskUtils.getRingIntentCategory(app));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With the ring three hours ahead, the 15-minute reminder falls 2 h 45 min from now and is
        // still in the future; addAlarm returns the ring time in milliseconds that the reminder
        // check compares against.
        Calendar ring = Calendar.getInstance();
        ring.add(Calendar.HOUR_OF_DAY, 3);
        Alarm alarm = new Alarm();
        alarm.setHour(ring.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(ring.get(Calendar.MINUTE));
        alarm.setEnabled(true);
        long ringTime = Alarms.addAlarm(app, alarm);

        AlarmsMainActivity main = Robolectric.buildActivity(AlarmsMainActivity.class).setup().get();
        main.getWindow().getDecorView().findViewById(R.id.menu_settings).performClick();
        // Robolectric does not launch started activities itself, so the settings screen is built
        // from the intent that the menu click started.
        AlarmClockSettingActivity activity = Robolectric.buildActivity(AlarmClockSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs posted work so the rows' visibility is settled before isShown is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.ringtones_layout).isShown());

        activity.findViewById(R.id.ringtones_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.hihonor.android.thememanager", pick.intent.getPackage());
        Uri chosen = Uri.parse("content://media/internal/audio/media/12");
        // One result sets both the default alarm ringtone and the vibrate type, which are read
        // back from RingtoneManager and the migrated preferences.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen)
                        .putExtra("vibrator_type", "standard_vibrator"));
        assertEquals(chosen, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertEquals("standard_vibrator", DeskUtils.getMigratedPreferences(app, "vibrate_type")
                .getString("alarm_vibrate_type", null));

        activity.findViewById(R.id.hwlistpattern_move_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the 15-minute item, as a tap would; 15 * 60
        // * 1000 = 900000 ms must then be stored.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fifteen_minute));
        assertEquals(15 * 60 * 1000L, CardTransitionAnim.getPrefs(app, "imminent_ringing")
                .getLong("imminent_ringing_time", 0));
        boolean reminded = false;
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // Any one scheduled alarm at the ring time minus 900000 ms counts as the armed
            // reminder.
            reminded |= scheduled.triggerAtTime == ringTime - 15 * 60 * 1000L;
        }
        assertTrue(reminded);

        // Gradual ringing starts off and one click on its switch turns it on; the scenario switch
        // starts on and one click turns it off.
        assertFalse(AlarmPreparer.isGradualRingingEnabled(app));
        activity.findViewById(R.id.hwlistpattern_switch).performClick();
        assertTrue(AlarmPreparer.isGradualRingingEnabled(app));

        assertTrue(activity.findViewById(R.id.scenario_alarm_onoff).isShown());
        assertTrue(SceneManager.getInstance(app).getClockScenarioSwitchState());
        activity.findViewById(R.id.scenario_alarm_onoff).performClick();
        assertFalse(SceneManager.getInstance(app).getClockScenarioSwitchState());
    }

    /**
     * Unlike the first test, no picker activity is registered here. The system picker's result
     * carries no vibrate extra, yet it still sets the default alarm ringtone.
     */
    @Test
    public void withoutThemedPickerRingtoneListOpensSystemPickerAndItsChoiceBecomesDefault() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        AlarmClockSettingActivity activity = Robolectric.buildActivity(AlarmClockSettingActivity.class).setup().get();
        activity.findViewById(R.id.ringtones_layout).performClick();
        // No themed picker is installed: a list offers the system picker first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen));
        assertEquals(chosen, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }
}
