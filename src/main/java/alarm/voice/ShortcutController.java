/*
 * Keeps two launcher shortcuts, timer and stopwatch, matching the current state of each. One
 * lazily created instance listens to the timer and default preference files. A change to a state
 * key calls requestUpdate, which skips work while the user is locked and otherwise rebuilds both
 * shortcuts on CardUpdateExecutor. publishShortcuts reads each saved state and picks a start,
 * pause or resume intent, label and quick-action extras. It then either replaces the dynamic
 * shortcut list or updates the entries already published.
 */
package alarm.voice;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.UserManager;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;

import java.util.Arrays;

import stopwatch.SettingsUtils;

import app.util3.CardUpdateExecutor;
import app.util3.DeskUtils;
import app.util3.Logger2;

@TargetApi(Build.VERSION_CODES.N_MR1)
public final class ShortcutController {


    /**
     * Activity that both shortcuts are attached to and that their intents target.
     */
    private final ComponentName alarmComponent;

    private ShortcutManager shortcutManager;

    private UserManager userManager;

    private SharedPreferences timerPrefs;

    private SharedPreferences stopwatchPrefs;

    // Shared preferences hold their listeners weakly; this field keeps the listener alive.
    private final ShortcutPreferenceListener preferenceListener;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShortcutController instance;
    private final DeskClockApplication application;

    private ShortcutController(DeskClockApplication application) {
        this.application = application;
        alarmComponent = new ComponentName(application, AlarmsMainActivity.class);
        this.shortcutManager = application.getSystemService(ShortcutManager.class);
        this.userManager = application.getSystemService(UserManager.class);
        this.timerPrefs = DeskUtils.getMigratedPreferences(application, "timer");
        this.stopwatchPrefs = DeskUtils.getDefaultPreferences(application);
        preferenceListener = new ShortcutPreferenceListener(this);

        // Timer state and stopwatch state live in different preference files, so the one listener
        // is registered on both.
        timerPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        stopwatchPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * With dynamic true the two shortcuts replace the whole dynamic set; with false,
     * updateShortcuts changes only shortcuts already published under these ids and ignores the
     * rest.
     */
    static void publishShortcuts(ShortcutController controller, boolean dynamic) {
        int timerState;
        // A missing key reads as 3, the same as the start case below.
        timerState = controller.timerPrefs.getInt("state", 3);
        ComponentName alarmComponentName;
        ShortcutInfo.Builder timerBuilder = new ShortcutInfo.Builder(controller.application, "shortcut_timer").setIcon(Icon.createWithResource(controller.application, R.drawable.ic_shortcut_clock_timer));

        alarmComponentName = controller.alarmComponent;
        // The stopwatch gets rank 0 and the timer rank 1, which fixes their relative order.
        timerBuilder.setActivity(alarmComponentName).setRank(1);
        Intent timerIntent;
        // State 3 gives start (type 1), state 1 gives pause (type 2, state extra 2), and any other
        // value, for example 2, gives resume (type 3, state extra 1).
        if (timerState == 3) {
            timerIntent = new Intent("com.hihonor.intent.action.start").putExtra("deskclock.select.tab", 3).putExtra("is_quickaction_type", true).putExtra("quickaction_type", 1);
            timerBuilder.setShortLabel(controller.application.getString(R.string.button_table_timer_start));

        } else if (timerState == 1) {
            timerIntent = new Intent("com.hihonor.intent.action.pause");
            timerIntent = timerIntent.putExtra("deskclock.select.tab", 3).putExtra("is_quickaction_type", true).putExtra("quickaction_type", 2).putExtra("quickaction_type_state", 2);
            timerBuilder.setShortLabel(controller.application.getString(R.string.button_table_timer_pause));
        } else {
            timerIntent = new Intent("com.hihonor.intent.action.resume");
            timerIntent = timerIntent.putExtra("deskclock.select.tab", 3).putExtra("is_quickaction_type", true).putExtra("quickaction_type", 3).putExtra("quickaction_type_state", 1);

            timerBuilder.setShortLabel(controller.application.getString(R.string.button_table_timer_resume));
        }

        // setClass makes the intent explicit, so it opens AlarmsMainActivity whatever its action
        // string says.
        timerIntent.setClass(controller.application, AlarmsMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        timerBuilder.setIntent(timerIntent);
        ShortcutInfo timerInfo = timerBuilder.build();
        int stopwatchState = controller.stopwatchPrefs.getInt("sw_state", 0);

        ShortcutInfo.Builder stopwatchBuilder = new ShortcutInfo.Builder(controller.application, "shortcut_stopwatch").setIcon(Icon.createWithResource(controller.application, R.drawable.ic_shortcut_clock_stopwatch)).setActivity(alarmComponentName).setRank(0);
        Intent stopwatchIntent;
        if (stopwatchState == 0) {
            stopwatchIntent = new Intent("com.hihonor.intent.action.start").putExtra("deskclock.select.tab", 2).putExtra("is_quickaction_type", true);
            stopwatchIntent = stopwatchIntent.putExtra("quickaction_type", 1);

            stopwatchBuilder.setShortLabel(controller.application.getString(R.string.button_table_stopwatch_start));
        } else if (SettingsUtils.isStopwatchRunning()) {
            stopwatchIntent = new Intent("com.hihonor.intent.action.pause").putExtra("deskclock.select.tab", 2).putExtra("is_quickaction_type", true).putExtra("quickaction_type", 2).putExtra("quickaction_type_state", 2);
            stopwatchBuilder.setShortLabel(controller.application.getString(R.string.button_table_stopwatch_pause));
        } else {
            stopwatchIntent = new Intent("com.hihonor.intent.action.resume");
            stopwatchIntent = stopwatchIntent.putExtra("deskclock.select.tab", 2).putExtra("is_quickaction_type", true).putExtra("quickaction_type", 3).putExtra("quickaction_type_state", 1);
            stopwatchBuilder.setShortLabel(controller.application.getString(R.string.button_table_stopwatch_resume));

        }

        stopwatchIntent.setClass(controller.application, AlarmsMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stopwatchBuilder.setIntent(stopwatchIntent);
        ShortcutInfo stopwatchInfo = stopwatchBuilder.build();
        ShortcutManager manager = controller.shortcutManager;

        // A failure here, such as IllegalStateException when the user is locked, is logged and
        // leaves the existing shortcuts as they were.
        try {
            if (dynamic) {
                manager.setDynamicShortcuts(Arrays.asList(new ShortcutInfo[]{timerInfo, stopwatchInfo}));
            } else {
                manager.updateShortcuts(Arrays.asList(new ShortcutInfo[]{timerInfo, stopwatchInfo}));
            }
        } catch (IllegalStateException e) {
            Logger2.error("ShortcutController", "updateShortcuts IllegalStateException");
        }

    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their
     * argument.
     */
    public static synchronized ShortcutController getInstance(DeskClockApplication application) {

        if (instance == null) {
            instance = new ShortcutController(application);
        }
        return instance;
    }

    public final void requestUpdate(boolean dynamic) {

        // A locked user skips the update outright; nothing here retries it after unlock.
        boolean isUserUnlocked = userManager.isUserUnlocked();
        if (!isUserUnlocked) {
            Logger2.debug("ShortcutController", "Skipping shortcut update because user is locked.");
        } else {
            // The work runs on the executor, off the calling thread, with the same dynamic flag.
            CardUpdateExecutor.getInstance().execute(() -> publishShortcuts(this, dynamic));
        }
    }
}
