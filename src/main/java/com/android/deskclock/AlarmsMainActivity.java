/*
 * Keeps the four pages as fragments in one container, each found again by its tag after a restore
 * or created once, and shows one at a time by hiding the visible page and showing the chosen one,
 * with currentTab tracking which is visible. A tab comes from the intent when the screen is
 * created and on each new intent, or from the navigation bar through onNavigationTabChanged.
 * Intents with an assistant action pass their alarm on to the repeat screen or the alarm editor.
 * onResume may show a one-time notice whose listeners reach the shared noticeDialog field through
 * the two static helpers.
 */
package com.android.deskclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.window.OnBackInvokedDispatcher;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmClock;
import com.android.deskclock.alarmclock.BackInvokeCallback;
import com.android.deskclock.alarmclock.SetAlarm;
import com.android.deskclock.alarmclock.SetRepeatActivity;
import com.android.deskclock.timer.TimerPage;
import com.android.deskclock.widgetlayout.DeskBottomNavigationView;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.DragCallback;
import com.hihonor.deskclock.ui.NavigationHost;

import alarmclock.util.AlarmsDismissRepeatListener;
import alarmclock.util.DialogClickListener;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.worldclock.WorldClockPage;
import stopwatch.PanelAccessibilityDelegate;

/**
 * The launcher screen: the alarm, world clock, stopwatch and timer tabs over a bottom navigation
 * bar. The extra "deskclock.select.tab" (0 to 3) picks the tab to show. The action bar's one item
 * opens the settings screen.
 */
public class AlarmsMainActivity extends Activity implements NavigationHost {
    private static final String TAG = "AlarmsMainActivity";
    private static final String EXTRA_SELECT_TAB = "deskclock.select.tab";
    /**
     * Index i is at once the tab number in the extra, the navigation bar position and the case in
     * newPage, so the order here must match both.
     */
    private static final String[] PAGE_TAGS = {"alarm", "world_clock", "stopwatch", "timer"};

    /** Set by the subclass that is shown over the keyguard. */
    protected boolean isSecureMode;

    /**
     * Holds one fragment per tag, filled in onCreate before any tab switch reads it.
     */
    private final Fragment[] pages = new Fragment[PAGE_TAGS.length];
    private DragCallback navigationAdapter;
    private int currentTab;
    /**
     * Non-null while the notice is open, which keeps onResume from showing a second copy.
     */
    private AlertDialog noticeDialog;

    /**
     * Static so listener objects can close the notice from outside; a null field means there is
     * nothing to close.
     */
    public static void onDialogClick(AlarmsMainActivity activity) {
        if (activity.noticeDialog != null) {
            activity.noticeDialog.dismiss();
        }
    }

    /**
     * Clearing the field lets a later onResume show the notice again if the preference flag is
     * still set.
     */
    public static void handleDialogDismiss(AlarmsMainActivity activity) {
        activity.noticeDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarms_main_activity);
        int tab = getIntent().getIntExtra(EXTRA_SELECT_TAB, 0);
        // An extra outside 0 to 3 falls back to the alarm tab, so 7 opens tab 0.
        if (tab < 0 || tab >= PAGE_TAGS.length) {
            tab = 0;
        }
        // The pages are added at once with all but the chosen one hidden; they have no views yet.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            // After a restore the FragmentManager already holds the pages, and looking them up by
            // tag keeps a second copy from being added.
            pages[i] = fragmentManager.findFragmentByTag(PAGE_TAGS[i]);
            if (pages[i] == null) {
                pages[i] = newPage(i);
                transaction.add(R.id.main_content, pages[i], PAGE_TAGS[i]);
            }
            if (i != tab) {
                transaction.hide(pages[i]);
            } else if (pages[i].isHidden()) {
                transaction.show(pages[i]);
            }
        }
        // Committing at once applies the hide and show before DragCallback is built and before any
        // later showTab changes the same pages.
        transaction.commitNow();
        currentTab = tab;
        navigationAdapter = new DragCallback(this, this,
                (DeskBottomNavigationView) findViewById(R.id.bottom_navigation), tab);
        // Only a fresh start acts on the intent, so a restore such as a rotation does not open the
        // repeat or editor screen a second time.
        if (savedInstanceState == null) {
            handleIntentAction(getIntent());
        }
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, new BackInvokeCallback(this, 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only an intent that names a tab moves it, and selectTab ignores values outside 0 to 3.
        if (intent.hasExtra(EXTRA_SELECT_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_SELECT_TAB, currentTab));
        }
        handleIntentAction(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A restore that changed the repeat type of some alarms leaves a flag for a one-time notice.
        if (noticeDialog == null && DeskUtils.getDefaultPreferences(this)
                .getBoolean("is_clone_alarm_repeat_type_changed", false)) {
            noticeDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.clone_alarm_repeat_type_changed)
                    .setPositiveButton(R.string.Dialog_alarm_OK, new DialogClickListener(1, this))
                    .create();
            noticeDialog.setOnDismissListener(new AlarmsDismissRepeatListener(this));
            noticeDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alarms_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, AlarmClockSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open notice is dismissed here so its window does not outlive the activity.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Called by the navigation bar when the user picks another tab.
     */
    public void onNavigationTabChanged(int oldIndex, int newIndex) {
        Logger2.info(TAG, "onNavigationTabChanged " + oldIndex + " -> " + newIndex);
        showTab(newIndex);
    }

    /**
     * The keyguard was dismissed from a page: the screen no longer needs to show over it.
     */
    public void onKeyguardDismissed() {
        // Acting only in secure mode makes repeated calls do nothing after the first.
        if (isSecureMode) {
            isSecureMode = false;
            setShowWhenLocked(false);
        }
    }

    public void onKeyguardDismissSucceeded() {
        onKeyguardDismissed();
    }

    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                return new AlarmClock();
            case 1:
                return new WorldClockPage();
            case 2:
                return new PanelAccessibilityDelegate();
            // Index 3 and any other value fall through to the timer page.
            default:
                return new TimerPage();
        }
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab >= PAGE_TAGS.length) {
            return;
        }
        // The tab came from an intent here, so the bar is moved as well; a tap on the bar goes
        // through onNavigationTabChanged and changes only the pages.
        navigationAdapter.selectTab(tab);
        showTab(tab);
    }

    private void showTab(int tab) {
        // Picking the tab already shown starts no transaction.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(pages[currentTab]);
        }
        transaction.show(pages[tab]);
        transaction.commitNow();
        currentTab = tab;
    }

    /**
     * The assistant's results open the repeat screen or the editor for the alarm they carry.
     */
    private void handleIntentAction(Intent intent) {
        String action = intent.getAction();
        // Both the action and its alarm extra must be present, so an action without an alarm opens
        // nothing.
        if ("fromPendingIntent".equals(action) && intent.hasExtra("mcpAlarm")) {
            Intent repeatIntent = new Intent(this, SetRepeatActivity.class);
            repeatIntent.putExtra("fromPendingIntent", true);
            repeatIntent.putExtra("mcpAlarm", (Alarm) DeskUtils.getParcelableExtra(intent, "mcpAlarm"));
            startActivity(repeatIntent);
        } else if ("fromMcpSetAlarm".equals(action) && intent.hasExtra("intent.extra.alarm")) {
            Intent setAlarmIntent = new Intent(this, SetAlarm.class);
            setAlarmIntent.putExtra("intent.extra.alarm",
                    (Alarm) DeskUtils.getParcelableExtra(intent, "intent.extra.alarm"));
            startActivity(setAlarmIntent);
        }
    }
}
