/*
 * Keeps the timer tab in step with a countdown whose data sits in the "timer" preferences and
 * whose ticks come from TimerService. Start, pause and reset write those preferences
 * synchronously, then start TimerService or notify QuickTimingAppWidgetProvider and
 * AlarmReceiver's backup alarm. restoreState reads the preferences back and redraws the pickers,
 * dial and buttons. The state in sTimerState and sFirstRun is process-wide and static. sPage lets
 * static callbacks such as onTimeUp reach the page now on screen, and the package-level static
 * accessors take the page as an argument for the listener classes. onCreate must run before
 * onCreateView, and onStart registers the receiver and restores before any tick is handled.
 */
package com.android.deskclock.timer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

import alarmclock.util.BaseClockFragment;
import app.miretia.MultiActionClickListener;
import alarmclock.util.DialogClickListener;
import com.android.deskclock.alarmclock.AnimatorSwitchListener;
import app.util3.AlarmReporter;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.DialogButtonOptions;
import app.util3.Logger2;
import app.util3.UiUtils;

/**
 * The timer tab (tab 3 of AlarmsMainActivity). While idle it shows three pickers for hours,
 * minutes and seconds and six quick timers; while a timer runs or is paused it shows the dial and
 * the remaining time, which TimerService broadcasts. The countdown itself lives in TimerService
 * and in the "timer" preferences, so this page only writes the start, pause and reset requests
 * and redraws from what it receives. The timer state is process-wide: 0 idle, 1 running, 2
 * paused, 3 picking or time up (the start state).
 */
public class TimerPage extends BaseClockFragment {
    private static final String TAG = "TimerPage";
    /**
     * Both the receiver registration in onStart and the broadcasts this page sends require this
     * permission.
     */
    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";
    /**
     * Request code that onActivityResult checks for the ringtone picker result.
     */
    private static final int REQUEST_RINGTONE = 1;
    /**
     * The value of mPendingKeyguardAction that makes onKeyguardDismissed open the ringtone dialog;
     * 0 means nothing is pending.
     */
    private static final int KEYGUARD_ACTION_RINGTONE = 1;
    /**
     * Default quick timer durations in seconds, from 60 s to 1800 s. This array, QUICK_TIMER_KEYS,
     * QUICK_TIMER_IDS, QUICK_TIMER_LAYOUT_IDS and mQuickTimerViews are matched by index, so all
     * five must keep six entries in the same order.
     */
    private static final long[] QUICK_TIMER_DEFAULTS = {60L, 180L, 300L, 600L, 900L, 1800L};
    private static final String[] QUICK_TIMER_KEYS = {"quick_timer_one", "quick_timer_two",
            "quick_timer_three", "quick_timer_four", "quick_timer_five", "quick_timer_six"};
    private static final int[] QUICK_TIMER_IDS = {R.id.quick_timer1, R.id.quick_timer2,
            R.id.quick_timer3, R.id.quick_timer4, R.id.quick_timer5, R.id.quick_timer6};
    private static final int[] QUICK_TIMER_LAYOUT_IDS = {R.id.quick_timer_layout1,
            R.id.quick_timer_layout2, R.id.quick_timer_layout3, R.id.quick_timer_layout4,
            R.id.quick_timer_layout5, R.id.quick_timer_layout6};
    /**
     * Columns read by the default ringtone query; getRingtoneProjection hands out a clone, so
     * callers cannot change this array.
     */
    private static final String[] RINGTONE_PROJECTION = {"_id", "_display_name"};
    /**
     * One holder per thread, so formatSeconds can reuse it; formatSeconds relies on
     * holder.formatter writing into holder.builder.
     */
    private static final ThreadLocal<FormatterHolder> FORMATTER = ThreadLocal.withInitial(FormatterHolder::new);

    /**
     * Starts at 3, the start state, until initialize reads the stored "state"; onStart,
     * restoreState and the click handlers change it.
     */
    private static int sTimerState = 3;
    /**
     * True means the next start takes a fresh duration from the pickers or a quick timer; false
     * means a start resumes from the stored leaveTime.
     */
    private static boolean sFirstRun = true;
    /**
     * Read and cleared by updateStateControls the next time the page shows its idle controls.
     */
    private static boolean sQuickTimerStatus = false;
    /**
     * The most recently created page; weak, so this static holder does not keep a destroyed
     * fragment alive.
     */
    private static WeakReference<TimerPage> sPage = new WeakReference<>(null);

    private SharedPreferences mPrefs;
    /**
     * Editor for staged quick timer edits; setQuickTimerPanelVisible replaces it with a fresh one
     * each time editing opens, and this class hands it out through getPrefsEditor without
     * committing it itself.
     */
    private SharedPreferences.Editor mEditor;
    private TimerPanel mTimerPanel;
    private HwTextView mTimerText;
    private View mTopMarginView;
    private View mPickerContainer;
    private HwAdvancedNumberPicker mHourPicker;
    private HwAdvancedNumberPicker mMinutePicker;
    private HwAdvancedNumberPicker mSecondPicker;
    private View mStartButton;
    private View mPauseButton;
    private View mResetButton;
    private View mQuickTimerPanel;
    private View mQuickTimerEditBar;
    private final HwTextView[] mQuickTimerViews = new HwTextView[6];
    private TimerRingtoneChooseView mRingtoneView;
    private TimerSettingSwitchView mRingSwitchView;
    private PopupWindow mPopupWindow;
    private AlertDialog mDialog;
    private ValueAnimator mPanelAnimator;
    /**
     * Registered in onStart and unregistered in onStop; mReceiverRegistered keeps a second
     * unregister from being attempted.
     */
    private final TimerActionReceiver mReceiver = new TimerActionReceiver(this);
    private RingtoneQueryHandler mRingtoneQueryHandler;

    /**
     * Time left in ms as last drawn; 0 in the start state.
     */
    private long mCurrTime;
    /**
     * Total duration in ms, which the dial uses as its full circle.
     */
    private long mPickedTime;
    /**
     * The rounded-up seconds last shown by setTimeText.
     */
    private int mRemainingSeconds;
    /**
     * Wall-clock ms of the last spoken description, used to throttle it to one every 5 s.
     */
    private long mLastAccessibilityTime;
    private boolean mLongPressed;
    private boolean mQuickTimerEditing;
    /**
     * True while performReset runs, so a tick arriving meanwhile is ignored by handleTimerIntent.
     */
    private boolean mResetting;
    private boolean mReceiverRegistered;
    /**
     * Action to run once the keyguard is gone; 0 for none.
     */
    private int mPendingKeyguardAction;

    public TimerPage() {
        super();
    }

    /**
     * Called once at process start: the process-wide state is read back from the "timer"
     * preferences, so a timer that was running before the process died is seen as running.
     */
    public static void initialize() {
        // Without an application instance the defaults stay: state 3 and first run.
        Context context = DeskClockApplication.getInstance();
        if (context == null) {
            return;
        }
        // The same preferences file the page reads in onCreate, so the state written by onStop is
        // found here.
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, "timer");
        // A stored 1 makes the process-wide state running again before any page exists.
        sTimerState = prefs.getInt("state", 3);
        sFirstRun = prefs.getBoolean("is_first_run", true);
        // A new process rereads quick timers on first display anyway, so no refresh is pending.
        sQuickTimerStatus = false;
        Logger2.d(TAG, "initialize -> state = " + sTimerState + ", firstRun = " + sFirstRun);
    }

    public static int getTimerState() {
        return sTimerState;
    }

    public static void setTimerState(int state) {
        sTimerState = state;
    }

    public static boolean isFirstRun() {
        return sFirstRun;
    }

    public static void setFirstRun(boolean firstRun) {
        sFirstRun = firstRun;
    }

    /**
     * True asks the page to reread the quick timers the next time it shows them while idle.
     */
    public static void setQuickTimerStatus(boolean status) {
        sQuickTimerStatus = status;
    }

    public static String[] getRingtoneProjection() {
        return RINGTONE_PROJECTION.clone();
    }

    /**
     * Called by TimerService when the countdown reaches zero. The next start takes a new duration,
     * and a page on screen switches to its time-up look.
     */
    public static void onTimeUp() {
        // With first run set, the next start takes a new duration instead of resuming a leaveTime
        // that has reached zero.
        setFirstRun(true);
        TimerPage page = sPage.get();
        if (page != null && page.isAdded()) {
            // A quick timer menu left open would otherwise stay over the time-up look.
            if (page.mPopupWindow != null) {
                page.mPopupWindow.dismiss();
            }
            page.mCurrTime = 0L;
            // With is_alert_now set, updateStateControls keeps the dial and time text instead of
            // the pickers.
            page.updateStateControls();
        }
    }

    /**
     * Stops the countdown work of the page on screen: its dial animation is ended and, once the
     * timer is back in the start state with no alert, the page returns to its pickers. The timer
     * data and the service are left to the caller.
     */
    public static void cancelTimer() {
        TimerPage page = sPage.get();
        if (page == null || !page.isAdded()) {
            return;
        }
        // The dial animation is ended whatever the state, so a late frame does not fade the
        // pickers.
        if (page.mPanelAnimator != null) {
            page.mPanelAnimator.cancel();
        }
        // With the alert flag still set, the page keeps its time-up look until the alert ends.
        if (getTimerState() == 3 && !page.mPrefs.getBoolean("is_alert_now", false)) {
            page.mCurrTime = 0L;
            page.showIdleDisplay();
            page.updateStateControls();
        }
    }

    /**
     * Quick timer text for the card screen. Until the quick timers are customized (panelOn false)
     * only the minutes are shown, next to a separate minute label; afterwards the full duration is
     * shown, with hours when any quick timer is an hour or longer (overHour).
     */
    public static CharSequence formatQuickTimer(long seconds, boolean overHour, boolean panelOn) {
        // Integer division drops seconds: 300 gives "5" and 90 gives "1".
        if (!panelOn) {
            return String.valueOf(seconds / 60);
        }
        // 3725 with overHour true gives "01:02:05"; 300 gives "05:00" with overHour false and
        // "00:05:00" with it true.
        return formatSeconds(seconds, overHour);
    }

    private static String formatSeconds(long totalSeconds, boolean showHours) {
        // A negative count is shown as zero.
        long seconds = Math.max(0L, totalSeconds);
        // For 3725 s: 3725 / 3600 = 1 hour, and 3725 % 3600 = 125, / 60 = 2 minutes; 3725 % 60 = 5
        // seconds.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        FormatterHolder holder = FORMATTER.get();
        // The builder is reused per thread, so the text of the previous call is cleared first.
        holder.builder.setLength(0);
        // Hours are added when asked for or when there are any, so a duration of an hour or more
        // is never shown as minutes alone.
        if (showHours || hours > 0) {
            holder.formatter.format("%02d:%02d:%02d", hours, minutes, seconds % 60);
        } else {
            holder.formatter.format("%02d:%02d", minutes, seconds % 60);
        }
        return holder.builder.toString();
    }

    // Accessors for the listeners of this package.

    static void cancelTimer(TimerPage page) {
        // Unlike the static cancelTimer(), this runs the full reset of preferences, service,
        // backup alarm and widget.
        page.performReset();
    }

    /**
     * A tick from TimerService: the extra "leaveTime" is the time left in ms.
     */
    static void handleTimerIntent(TimerPage page, Intent intent) {
        // Ticks are dropped in state 0, during a reset, without an intent, or when the page is
        // detached, since the views may be gone.
        if (getTimerState() == 0 || page.mResetting || intent == null || !page.isAdded()) {
            return;
        }
        long leaveTime = DeskUtils.getLongExtra(intent, "leaveTime", 0L);
        // A positive time left is drawn without forcing the spoken description, so setTimeText
        // throttles it to every 5 s.
        if (leaveTime > 0L) {
            page.mCurrTime = leaveTime;
            page.mTimerPanel.updateProgress(leaveTime);
            page.setTimeText(leaveTime, false);
        } else if (getTimerState() == 3 && !isFirstRun()) {
            page.mCurrTime = 0L;
            page.mTimerPanel.updateProgress(0L);
            page.setTimeText(0L, true);
        }
    }

    /**
     * An alarm started ringing. A timer that has already rung is cleared; a running one goes on.
     */
    static void onAlertConflict(TimerPage page) {
        // A running, paused or state-0 timer goes on; only a timer in the start state, which has
        // rung or was never set, is cleared.
        if (getTimerState() != 3) {
            Logger2.d(TAG, "onAlertConflict -> timer state " + getTimerState() + " is kept");
            return;
        }
        setFirstRun(true);
        // The stored timer keys and alert flag are removed; the service is left as it is.
        page.clearPreferences();
        page.mCurrTime = 0L;
        page.showIdleDisplay();
        page.updateStateControls();
    }

    static void refreshTimerPanel(TimerPage page) {
        if (page.isAdded()) {
            page.restoreState();
        }
    }

    static void startTimer(TimerPage page) {
        // -1 makes onStartClicked take the pickers' value, or resume a paused timer.
        if (page.isAdded()) {
            page.onStartClicked(-1L);
        }
    }

    static void pauseTimer(TimerPage page) {
        if (page.isAdded()) {
            page.onPauseClicked();
        }
    }

    static void resetTimer(TimerPage page) {
        if (page.isAdded()) {
            page.performReset();
        }
    }

    /**
     * The time-up broadcast: whatever the user was doing on the page gives way to the alert.
     */
    static void onExternalResumeCancelled(TimerPage page) {
        // An open ringtone or replace dialog would otherwise sit over the time-up display.
        if (page.mDialog != null && page.mDialog.isShowing()) {
            page.mDialog.dismiss();
        }
        if (page.mQuickTimerEditing) {
            page.mQuickTimerEditing = false;
            page.mLongPressed = false;
            if (page.mQuickTimerEditBar != null) {
                page.mQuickTimerEditBar.setVisibility(View.GONE);
            }
        }
        // Redraws from the preferences, which now hold the time-up state.
        updateTimerDisplay(page);
    }

    /**
     * The keyguard went away at the page's request: the action that needed it runs now.
     */
    static void onKeyguardDismissed(TimerPage page) {
        // The action is read and cleared before it runs, so one keyguard dismissal runs it at most
        // once.
        int action = page.mPendingKeyguardAction;
        page.mPendingKeyguardAction = 0;
        if (action == KEYGUARD_ACTION_RINGTONE && page.isAdded()) {
            page.showRingtoneDialog();
        }
    }

    static void updateTimerDisplay(TimerPage page) {
        if (page.isAdded()) {
            page.restoreState();
        }
    }

    /**
     * True while a timer exists, running or paused.
     */
    static boolean isTimerRunning(TimerPage page) {
        // Reads only the process-wide state; the page argument is not consulted.
        return getTimerState() == 1 || getTimerState() == 2;
    }

    static PopupWindow getPopupWindow(TimerPage page) {
        return page.mPopupWindow;
    }

    /**
     * Shows or hides the quick timer editing mode: a bar with close (android:id/icon1) and confirm
     * (android:id/icon2) and the pickers; while it is on, a tap on a quick timer offers to replace
     * it with the picked duration. Edits are staged in a fresh editor for each session.
     */
    static void setQuickTimerPanelVisible(TimerPage page, boolean visible) {
        page.mQuickTimerEditing = visible;
        if (visible) {
            // A fresh editor each session means changes staged on an earlier, uncommitted editor
            // are not carried over.
            page.mEditor = page.mPrefs.edit();
        } else {
            // Closing editing also ends the long press that opened it.
            page.mLongPressed = false;
        }
        if (page.mQuickTimerEditBar != null) {
            page.mQuickTimerEditBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (page.isAdded()) {
            page.updateStateControls();
        }
    }

    static SharedPreferences.Editor getPrefsEditor(TimerPage page) {
        return page.mEditor;
    }

    /**
     * Rereads the six quick timers from the stored preferences (staged edits are not seen).
     */
    static void refreshQuickTimerViews(TimerPage page) {
        for (int i = 0; i < page.mQuickTimerViews.length; i++) {
            HwTextView view = page.mQuickTimerViews[i];
            if (view == null) {
                continue;
            }
            // The stored seconds, or the default of that slot when the key was never written.
            long seconds = page.mPrefs.getLong(QUICK_TIMER_KEYS[i], QUICK_TIMER_DEFAULTS[i]);
            String text = formatQuickTimerDuration(page, (int) seconds);
            view.setText(text);
            view.setContentDescription(UiUtils.formatTimerDuration(page.getContext(), text));
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; durations of 3600 s or more get the smaller
            // 18 dp size so hh:mm:ss fits.
            view.setTextSize(1, getQuickTextSize(page, seconds < 3600));
        }
    }

    /**
     * Clears the picker input used for editing the quick timers.
     */
    static void resetQuickTimerInput(TimerPage page) {
        page.resetPickers();
        // Passing 0 disables the start button and clears the start ring while idle.
        page.onTimerPickScroll(0);
    }

    static HwTextView getQuickTimer1View(TimerPage page) {
        return page.mQuickTimerViews[0];
    }

    static HwTextView getQuickTimer2View(TimerPage page) {
        return page.mQuickTimerViews[1];
    }

    static HwTextView getQuickTimer3View(TimerPage page) {
        return page.mQuickTimerViews[2];
    }

    static HwTextView getQuickTimer4View(TimerPage page) {
        return page.mQuickTimerViews[3];
    }

    static HwTextView getQuickTimer5View(TimerPage page) {
        return page.mQuickTimerViews[4];
    }

    static HwTextView getQuickTimer6View(TimerPage page) {
        return page.mQuickTimerViews[5];
    }

    /**
     * "mm:ss" below an hour, "hh:mm:ss" from an hour on; 3725 gives "01:02:05".
     */
    static String formatQuickTimerDuration(TimerPage page, int seconds) {
        return formatSeconds(seconds, false);
    }

    /**
     * Text size in dp for a quick timer: the larger one fits durations under an hour (true).
     */
    static float getQuickTextSize(TimerPage page, boolean underAnHour) {
        return underAnHour ? 22f : 18f;
    }

    static HwAdvancedNumberPicker getHourPicker(TimerPage page) {
        return page.mHourPicker;
    }

    static HwAdvancedNumberPicker getMinutePicker(TimerPage page) {
        return page.mMinutePicker;
    }

    static HwAdvancedNumberPicker getSecondPicker(TimerPage page) {
        return page.mSecondPicker;
    }

    /**
     * The picked duration in ms; 1 h 2 min 3 s gives 3723000.
     */
    static long getPickerValue(TimerPage page) {
        // Before onCreateView has found the pickers, the value is 0.
        if (page.mHourPicker == null || page.mMinutePicker == null || page.mSecondPicker == null) {
            return 0L;
        }
        // The hour is widened to long first; the largest pick, 99:59:59, gives 359999000 ms, which
        // still fits the int casts made by callers.
        return (page.mHourPicker.getValue() * 3600L + page.mMinutePicker.getValue() * 60L
                + page.mSecondPicker.getValue()) * 1000L;
    }

    static void updateTimerFromPicker(TimerPage page, int millis) {
        page.onTimerPickScroll(millis);
    }

    static View getTimerTextView(TimerPage page) {
        return page.mTimerText;
    }

    static int getTimerRemaining(TimerPage page) {
        return page.mRemainingSeconds;
    }

    static void setLastAccessibilityTime(TimerPage page, long time) {
        page.mLastAccessibilityTime = time;
    }

    static View getTopMarginView(TimerPage page) {
        return page.mTopMarginView;
    }

    static boolean isLongPressed(TimerPage page) {
        return page.mLongPressed;
    }

    /**
     * A long press on a quick timer opens a small menu whose only entry starts the editing mode.
     */
    static void setLongPressed(TimerPage page, boolean longPressed) {
        page.mLongPressed = longPressed;
        // The menu is only offered while editing is off, since its only entry turns editing on.
        if (longPressed && page.isAdded() && !page.mQuickTimerEditing) {
            page.showQuickTimerMenu();
        }
    }

    static TimerPanel getCardView(TimerPage page) {
        return page.mTimerPanel;
    }

    static void setRingtoneUri(TimerPage page, String uri) {
        // Written with apply, asynchronously; the description below reads the value back through
        // the same preferences object.
        page.mPrefs.edit().putString("ringtone", uri).apply();
        page.updateRingtoneDescription();
    }

    static void onRingSwitchChanged(TimerPage page, TimerRingtoneChooseView chooseView, boolean isChecked) {
        page.mPrefs.edit().putBoolean("ring_switch", isChecked).apply();
        if (chooseView != null) {
            chooseView.setEnabled(isChecked);
            // 0.38 alpha shows the ringtone row as disabled while the ring switch is off.
            chooseView.setAlpha(isChecked ? 1.0f : 0.38f);
        }
        page.updateRingtoneDescription();
    }

    /**
     * 1 when the timer rings at time up, 0 when it is silent; this is the value the card
     * transition keeps as its audio switch.
     */
    static int getRingSwitchState(TimerPage page) {
        // The ring switch defaults to on, so a fresh install rings.
        return page.mPrefs.getBoolean("ring_switch", true) ? 1 : 0;
    }

    /**
     * The ringtone choice: 0 the default timer tone, 1 the system ringtone picker.
     */
    public static void onDialogClick(TimerPage page, int which) {
        if (which == 0) {
            page.queryDefaultRingtone();
        } else if (which == 1) {
            page.launchRingtonePicker();
        }
    }

    /**
     * A tap on the ringtone row. Over the keyguard it is dismissed first.
     */
    public static void onTimerClick(TimerPage page) {
        Activity activity = page.getActivity();
        if (activity == null) {
            return;
        }
        KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        // The keyguard is only dismissed when the page is hosted by AlarmsMainActivity and the
        // device is locked; otherwise the dialog opens at once.
        if (keyguardManager != null && keyguardManager.isKeyguardLocked() && activity instanceof AlarmsMainActivity) {
            // Stored before the request so onKeyguardDismissed can run the dialog afterwards.
            page.mPendingKeyguardAction = KEYGUARD_ACTION_RINGTONE;
            keyguardManager.requestDismissKeyguard(activity, new KeyguardDismissHandler(page, activity));
            return;
        }
        page.showRingtoneDialog();
    }

    /**
     * Runs each frame of the dial animation: the dial fades and grows in as the pickers fade out.
     */
    public static void updateAnimation(TimerPage page, ValueAnimator animator) {
        Object value = animator.getAnimatedValue();
        // A value that is not a Float is taken as the end of the animation.
        float fraction = value instanceof Float ? (Float) value : 1.0f;
        if (page.mTimerPanel != null) {
            page.mTimerPanel.setAlpha(fraction);
            // The scale goes from 0.9 to 1.0; at fraction 0.5 it is 0.95.
            float scale = 0.9f + 0.1f * fraction;
            page.mTimerPanel.setScaleX(scale);
            page.mTimerPanel.setScaleY(scale);
        }
        // Hidden pickers are left alone; updateStateControls restores their alpha to 1.
        if (page.mPickerContainer != null && page.mPickerContainer.getVisibility() == View.VISIBLE) {
            page.mPickerContainer.setAlpha(1.0f - fraction);
        }
    }

    /**
     * Closes the quick timer editing while a timer runs, asking first whether to keep the edits.
     */
    public final void closeQuickTimerPanel() {
        Activity activity = getActivity();
        // Not editing, or no activity to host a dialog: the panel closes at once with no question.
        if (!mQuickTimerEditing || activity == null) {
            setQuickTimerPanelVisible(this, false);
            return;
        }
        DialogButtonOptions options = new DialogButtonOptions(getString(R.string.set_alarm_save_context),
                R.string.dialog_alarm_save, R.string.dialog_alarm_discard);
        // TimerDialogListener handles the save and discard buttons; the dialog is kept in mDialog
        // so it can be dismissed later.
        mDialog = UiUtils.showAlarmTitleDialog(activity, options, new TimerDialogListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be ready before onCreateView, which reads them for the quick timers
        // and the ringtone.
        mPrefs = DeskUtils.getMigratedPreferences(getActivity(), "timer");
        mEditor = mPrefs.edit();
        // The newest page replaces the previous one as the target of the static callbacks.
        sPage = new WeakReference<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.timer_page, container, false);
        mTimerPanel = root.findViewById(R.id.timer_panel);
        mTimerText = root.findViewById(R.id.timer_time_text);
        mTopMarginView = root.findViewById(R.id.timer_top_margin);
        mPickerContainer = root.findViewById(R.id.timer_picker_container);
        mHourPicker = root.findViewById(R.id.timer_hour_picker);
        mMinutePicker = root.findViewById(R.id.timer_minute_picker);
        mSecondPicker = root.findViewById(R.id.timer_second_picker);
        mStartButton = root.findViewById(R.id.timer_btn_start);
        mPauseButton = root.findViewById(R.id.timer_btn_pause);
        mResetButton = root.findViewById(R.id.timer_btn_reset);
        mQuickTimerPanel = root.findViewById(R.id.quick_timer_panel);
        mQuickTimerEditBar = root.findViewById(R.id.quick_timer_edit_bar);
        mRingtoneView = root.findViewById(R.id.timer_select_ringtone);
        mRingSwitchView = root.findViewById(R.id.timer_ring_switch);

        // The pickers keep hours, minutes, seconds from left to right in every locale.
        mPickerContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The hour picker allows up to 99 hours; minutes and seconds stop at 59.
        mHourPicker.setMaxValue(99);
        mMinutePicker.setMaxValue(59);
        mSecondPicker.setMaxValue(59);
        mHourPicker.addEndDescription(getString(R.string.timer_picked_hour), true);
        mMinutePicker.addEndDescription(getString(R.string.timer_picked_minute), true);
        mSecondPicker.addEndDescription(getString(R.string.timer_picked_second), true);
        // Each picker change goes through its own listener, which reports the new picked value
        // back to the page.
        mHourPicker.setOnValueChangedListener(new HourChangeListener(this));
        mMinutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
        mSecondPicker.setOnValueChangedListener(new SecondChangeListener(this));

        // The start button passes -1, so the pickers' value or the paused time is used.
        mStartButton.setOnClickListener(v -> onStartClicked(-1L));
        mPauseButton.setOnClickListener(v -> onPauseClicked());
        mResetButton.setOnClickListener(v -> performReset());

        for (int i = 0; i < mQuickTimerViews.length; i++) {
            mQuickTimerViews[i] = root.findViewById(QUICK_TIMER_IDS[i]);
            RelativeLayout slot = root.findViewById(QUICK_TIMER_LAYOUT_IDS[i]);
            // The loop index is copied into a final local for the click lambda.
            final int index = i;
            slot.setOnClickListener(v -> onQuickTimerClicked(index));
            slot.setOnTouchListener(new TouchFadeListener(slot));
            slot.setOnLongClickListener(new LongPressListener(this, slot));
        }
        // The quick timer texts are filled from the preferences before the page is first shown.
        refreshQuickTimerViews(this);

        IconClickListener iconClickListener = new IconClickListener(this);
        // The edit bar's close and confirm icons are found by their framework id names, and each
        // is wired only when it exists.
        View closeIcon = root.findViewById(getResources().getIdentifier("icon1", "id", "android"));
        View confirmIcon = root.findViewById(getResources().getIdentifier("icon2", "id", "android"));
        if (closeIcon != null) {
            closeIcon.setOnClickListener(iconClickListener);
        }
        if (confirmIcon != null) {
            confirmIcon.setOnClickListener(iconClickListener);
        }

        mRingtoneView.setTitle(getString(R.string.timer_ringtone_title));
        mRingtoneView.setOnClickListener(new MultiActionClickListener(2, this));
        mRingSwitchView.setTitle(getString(R.string.timer_ring_switch_title));
        mRingSwitchView.setDescription("");
        mRingSwitchView.setListener(new RingtoneChooseListener(this, mRingtoneView));
        // The switch reflects the stored ring switch, default on.
        mRingSwitchView.setSwitchChecked(getRingSwitchState(this) == 1);
        // With no ringtone stored, the device's default timer tone is looked up and saved.
        if (mPrefs.getString("ringtone", null) == null) {
            queryDefaultRingtone();
        }
        updateRingtoneDescription();

        mTimerText.setAccessibilityDelegate(new TimerAccessibilityDelegate2(this));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hihonor.deskclock.ALARM_ALERT_CONFLICT");
        filter.addAction("com.android.deskclock.timer");
        filter.addAction("hihonor.deskclock.action.refresh_timer_panel");
        filter.addAction("timer.action.start");
        filter.addAction("timer.action.pause");
        filter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE");
        filter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_RESET");
        filter.addAction("timer.action.cancel");
        filter.addAction("cancel.external.resume");
        // Not exported and permission-protected, so only broadcasts from within the app with the
        // permission reach the receiver.
        activity.registerReceiver(mReceiver, filter, PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        mReceiverRegistered = true;
        // A reset cut short by an earlier stop leaves no stale flag to block ticks.
        mResetting = false;
        mTimerPanel.initStatus();
        // The dial status is initialized before restoreState draws into it.
        restoreState();
        // Only asks for the notification when a timer exists, which showTimerNotification checks
        // by state.
        showTimerNotification(true);
        // A running timer makes the page send timer_resume, limited to its own package; onPause
        // sends the matching timer_pause.
        if (getTimerState() == 1) {
            Intent intent = new Intent("android.intent.action.timer_resume");
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent, PERMISSION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sound resumes only when the timer runs and time is left.
        if (getTimerState() == 1 && mCurrTime > 0) {
            startTimerService("com.deskclock.timer.soundpool.resume");
        }
        // isResume is true only between onResume and onPause.
        mPrefs.edit().putBoolean("isResume", true).apply();
        // The activity intent is read here, so a shortcut that arrives while the page is resumed
        // also acts.
        handleShortcut(getActivity().getIntent());
    }

    /**
     * A launcher shortcut for tab 3 starts (with the time on the pickers), pauses or resumes the
     * timer once.
     */
    private void handleShortcut(Intent intent) {
        // Only a shortcut intent meant for tab 3 is handled.
        if (intent == null || !intent.getBooleanExtra("is_quickaction_type", false)
                || intent.getIntExtra("deskclock.select.tab", -1) != 3) {
            return;
        }
        // The marker extra is removed so a later onResume with the same intent does not act again.
        intent.removeExtra("is_quickaction_type");
        // Any action other than pause starts or resumes the timer.
        if ("com.hihonor.intent.action.pause".equals(intent.getAction())) {
            pauseTimer(this);
        } else {
            startTimer(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // While running, the pause broadcast and the service's sound pause mirror what onStart and
        // onResume started.
        if (getTimerState() == 1 && activity != null) {
            Intent intent = new Intent("android.intent.action.timer_pause");
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent, PERMISSION);
            startTimerService("com.deskclock.timer.soundpool.pause");
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        // The picker values are kept only in the start state, where restorePickedTime reads them
        // back.
        if (getTimerState() == 3) {
            editor.putString("picked_time", pickedTimeString());
        }
        editor.putBoolean("isResume", false);
        editor.apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded, so a stop without a matching start does not unregister twice.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        showTimerNotification(false);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Idle or start state means the next start is fresh; a running timer resumes; a paused
        // timer keeps its flag.
        if (getTimerState() == 0 || getTimerState() == 3) {
            setFirstRun(true);
        } else if (getTimerState() == 1) {
            setFirstRun(false);
        }
        // Persisted so that initialize finds the same state after the process is restarted.
        editor.putInt("state", getTimerState());
        editor.putBoolean("is_first_run", isFirstRun());
        editor.apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator, menu and dialog refer to views or the window of this view, so they are
        // ended with it.
        if (mPanelAnimator != null) {
            mPanelAnimator.cancel();
            mPanelAnimator = null;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this page's own reference is cleared, so a newer page registered in sPage stays
        // reachable.
        if (sPage.get() == this) {
            sPage = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, cancellations and empty data change nothing.
        if (requestCode != REQUEST_RINGTONE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.class);
        // A null picked URI means the user chose silence, stored as "silent".
        setRingtoneUri(this, uri == null ? "silent" : uri.toString());
    }

    @Override
    public View getFabAssistant(int type) {
        // Only the reset button is offered as an assistant; other types get null.
        return type == ASSISTANT_RESET ? mResetButton : null;
    }

    @Override
    public boolean isFabAssistantClickable(int type, Context context) {
        return type == ASSISTANT_RESET && mResetButton != null && mResetButton.isEnabled();
    }

    /**
     * Reads the timer back from the preferences and redraws the page from it.
     */
    private void restoreState() {
        // A missing "state" key, as after clearPreferences, means the start state.
        int state = mPrefs.getInt("state", 3);
        setTimerState(state);
        mPickedTime = mPrefs.getLong("time", 0L);
        long leaveTime = mPrefs.getLong("leaveTime", 0L);
        long beginTime = mPrefs.getLong("beginTime", 0L);
        mCurrTime = leaveTime;
        // Running: for example leaveTime 60000, beginTime 1000000 and now 1020000 give 60000 -
        // 20000 = 40000 ms left.
        if (state == 1 && beginTime > 0L) {
            // Running: the time left counts down from beginTime on the elapsedRealtime clock.
            mCurrTime = leaveTime - (SystemClock.elapsedRealtime() - beginTime);
        }
        // Time used up while paused or running is treated as the start state; the stored state is
        // not changed here.
        if (mCurrTime <= 0L && state != 3) {
            setTimerState(3);
        }
        // The dial's full circle is set before any progress is drawn into it.
        mTimerPanel.setTotalDuration(mPickedTime);
        if (getTimerState() == 3) {
            // The alert flag shows the time-up look with zero left instead of the pickers.
            if (mPrefs.getBoolean("is_alert_now", false)) {
                mCurrTime = 0L;
                mTimerPanel.updateProgress(0L);
                setTimeText(0L, true);
            } else {
                showIdleDisplay();
                restorePickedTime();
            }
        } else {
            // Paused and running draw the same time; only the dial's paused look differs.
            mTimerPanel.setPaused(getTimerState() == 2);
            mTimerPanel.updateProgress(mCurrTime);
            setTimeText(mCurrTime, true);
            if (getTimerState() == 1) {
                // A timer found running is handed back to TimerService.
                startTimerService("com.android.timerservice.resume");
            }
        }
        // Buttons and panels are set last, from the state as it stands after the checks above.
        updateStateControls();
    }

    private void restorePickedTime() {
        // Stored as "hours/minutes/seconds", for example "1/2/3"; anything not split into three
        // parts leaves the pickers as they are.
        String[] parts = mPrefs.getString("picked_time", "0/0/0").split("/");
        try {
            if (parts.length == 3) {
                mHourPicker.setValue(Integer.parseInt(parts[0]));
                mMinutePicker.setValue(Integer.parseInt(parts[1]));
                mSecondPicker.setValue(Integer.parseInt(parts[2]));
            }
        } catch (NumberFormatException e) {
            // A part that is not a number stops the parse; the pickers keep what was already set.
            Logger2.w(TAG, "restorePickedTime -> number format exception");
        }
        // The start button and ring are refreshed for the restored pick.
        onTimerPickScroll((int) getPickerValue(this));
    }

    private String pickedTimeString() {
        // Before the pickers exist, the stored value falls back to zero time.
        if (mHourPicker == null) {
            return "0/0/0";
        }
        return mHourPicker.getValue() + "/" + mMinutePicker.getValue() + "/" + mSecondPicker.getValue();
    }

    private void showIdleDisplay() {
        // The dial is reset and the text shows zero seconds.
        mTimerPanel.reset(false);
        mRemainingSeconds = 0;
        mTimerText.setText(DeskUtils.formatTimerTime(0, getContext()));
    }

    /**
     * Shows the buttons, pickers and panels that fit the current state.
     */
    private void updateStateControls() {
        if (mTimerPanel == null) {
            return;
        }
        int state = getTimerState();
        boolean alertNow = mPrefs.getBoolean("is_alert_now", false);
        // For example, state 3 with is_alert_now set is not idle, so the dial and time stay and
        // reset is enabled.
        boolean idle = (state == 0 || state == 3) && !alertNow;
        // Quick timer editing needs the pickers even while a timer runs.
        boolean showPickers = idle || mQuickTimerEditing;
        mPickerContainer.setVisibility(showPickers ? View.VISIBLE : View.GONE);
        mPickerContainer.setAlpha(1.0f);
        mQuickTimerPanel.setVisibility(showPickers ? View.VISIBLE : View.GONE);
        mTimerText.setVisibility(idle || mQuickTimerEditing ? View.GONE : View.VISIBLE);
        mTimerPanel.setVisibility(mQuickTimerEditing ? View.GONE : View.VISIBLE);
        mStartButton.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        mPauseButton.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // Start is enabled for a paused timer, or in idle once the pickers hold more than zero.
        mStartButton.setEnabled(state == 2 || (idle && getPickerValue(this) > 0L));
        // Reset has nothing to clear while idle.
        mResetButton.setEnabled(!idle);
        // A pending quick timer refresh is applied once, then cleared.
        if (idle && sQuickTimerStatus) {
            refreshQuickTimerViews(this);
            sQuickTimerStatus = false;
        }
        // The top margin depends on whether the time text shows, so it is measured again.
        mTopMarginView.getViewTreeObserver().addOnGlobalLayoutListener(new TopMarginLayoutListener(this));
        mTopMarginView.requestLayout();
    }

    private void onTimerPickScroll(int millis) {
        // Picker scrolls only change the start button and ring in the start state without an
        // alert; otherwise the dial shows the countdown.
        if (getTimerState() == 3 && !mPrefs.getBoolean("is_alert_now", false)) {
            mStartButton.setEnabled(millis > 0);
            mTimerPanel.updateStartRing(millis);
        }
    }

    private void resetPickers() {
        if (mHourPicker == null || mMinutePicker == null || mSecondPicker == null) {
            return;
        }
        // Each picker's onCancel runs before the values are set to zero.
        mHourPicker.onCancel();
        mMinutePicker.onCancel();
        mSecondPicker.onCancel();
        mHourPicker.setValue(0);
        mMinutePicker.setValue(0);
        mSecondPicker.setValue(0);
    }

    /**
     * The time text in whole seconds, rounded up so that the last second shows "00:00:01". The
     * spoken description follows at most every 5 s while accessibility focus is on it.
     */
    private void setTimeText(long millis, boolean forceDescription) {
        // Rounded up: 1 ms and 1000 ms give 1 s, 1001 ms gives 2 s, 59001 ms gives 60 s, and 0 or
        // less gives 0.
        int seconds = millis <= 0L ? 0 : (int) ((millis + 999L) / 1000L);
        mRemainingSeconds = seconds;
        mTimerText.setText(DeskUtils.formatTimerTime(seconds, getContext()));
        long now = System.currentTimeMillis();
        // The description is refreshed when forced, when the text has no accessibility focus, or
        // when 5000 ms have passed since the last one.
        if (forceDescription || !mTimerText.isAccessibilityFocused() || now - mLastAccessibilityTime >= 5000L) {
            mTimerText.setContentDescription(DeskUtils.formatTimerDuration(seconds, getContext()));
            mLastAccessibilityTime = now;
        }
    }

    private void onQuickTimerClicked(int index) {
        HwTextView view = mQuickTimerViews[index];
        if (mQuickTimerEditing) {
            // Editing: the picked duration may replace this quick timer.
            String picked = formatSeconds(getPickerValue(this) / 1000L, false);
            // QuickTimerClickListener makes the replacement on OK; cancel does nothing.
            mDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.timer_quick_timer_replace, picked))
                    .setPositiveButton(R.string.Dialog_alarm_OK, new QuickTimerClickListener(this, view))
                    .setNegativeButton(R.string.cancel, new NoopClickListener())
                    .show();
            return;
        }
        // A quick timer only starts from the start state without an alert.
        if (getTimerState() != 3 || mPrefs.getBoolean("is_alert_now", false)) {
            return;
        }
        AlarmReporter.reportStringField(getActivity(), 113, "SCREEN", "1");
        // First run is set so onStartClicked takes the quick timer's duration instead of resuming.
        setFirstRun(true);
        // The stored value is in seconds, so 300 starts a 300000 ms timer.
        onStartClicked(mPrefs.getLong(QUICK_TIMER_KEYS[index], QUICK_TIMER_DEFAULTS[index]) * 1000L);
    }

    private void showQuickTimerMenu() {
        TextView item = new TextView(getActivity());
        item.setText(R.string.timer_quick_timer_edit);
        // 16 dp of padding on every side, converted to pixels.
        int padding = DeskUtils.dpToPx(getActivity(), 16);
        item.setPadding(padding, padding, padding, padding);
        item.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview, null));
        mPopupWindow = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dismissing the menu without choosing its entry ends the long press; with editing on, it
        // stays.
        mPopupWindow.setOnDismissListener(() -> {
            if (!mQuickTimerEditing) {
                mLongPressed = false;
            }
        });
        item.setOnClickListener(v -> {
            // Editing is turned on before the menu closes, so the dismiss listener keeps the
            // long-press flag.
            setQuickTimerPanelVisible(this, true);
            mPopupWindow.dismiss();
        });
        // The menu is centered over the quick timer panel.
        mPopupWindow.showAtLocation(mQuickTimerPanel, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts or resumes the timer. millis is the duration of a quick timer, or -1 for the start
     * button. A first start goes through QuickTimingAppWidgetProvider, which writes the timer and
     * starts TimerService; a resume starts the service directly.
     */
    private void onStartClicked(long millis) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A timer that already runs is only redrawn from the preferences.
        if (getTimerState() == 1) {
            restoreState();
            return;
        }
        // A paused timer is resumed from its leaveTime, not restarted.
        if (getTimerState() == 2) {
            setFirstRun(false);
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        if (isFirstRun()) {
            // -1 takes the pickers; a quick timer passes its own duration.
            long duration = millis >= 0L ? millis : getPickerValue(this);
            // Zero time picked: nothing starts and no state changes.
            if (duration <= 0L) {
                return;
            }
            mCurrTime = duration;
            mPickedTime = duration;
            editor.putLong("time", duration);
            editor.putLong("origin_picked_time", duration);
            // The pick is saved before resetPickers below clears the pickers, so picked_time keeps
            // the user's choice.
            editor.putString("picked_time", pickedTimeString());
            // Reported in whole seconds.
            AlarmReporter.reportIntField(activity.getApplication(), 103, "time", (int) (duration / 1000L));
            resetPickers();
        } else {
            mCurrTime = mPrefs.getLong("leaveTime", 0L);
            // A paused timer with no time stored left does not resume.
            if (mCurrTime <= 0L) {
                return;
            }
        }
        mResetting = false;
        setTimerState(1);
        editor.putLong("leaveTime", mCurrTime);
        editor.putInt("state", 1);
        // commit writes synchronously, so the values are stored before the widget broadcast or
        // service start below.
        editor.commit();
        mTimerPanel.setTotalDuration(mPickedTime);
        mTimerPanel.setPaused(false);
        mTimerPanel.updateProgress(mCurrTime);
        setTimeText(mCurrTime, true);
        // The ring switch is passed on as 1 for ringing or 0 for silent.
        CardTransitionAnim.setAudioStopPlaySwitch(getRingSwitchState(this));
        if (isFirstRun()) {
            // A fresh start plays the start ring and the dial fade-in, and the widget provider
            // receives the duration in ms.
            mTimerPanel.startStartRingAnim();
            Intent widgetIntent = new Intent(activity, QuickTimingAppWidgetProvider.class);
            widgetIntent.setAction("start");
            widgetIntent.putExtra("time", mCurrTime);
            activity.sendBroadcast(widgetIntent);
            playPanelAnimation();
        } else {
            // A resume starts the service with its start action, then sends the resume request
            // with its extras.
            startTimerService("com.android.timerservice.start");
            Intent intent = new Intent(activity, TimerService.class);
            intent.setAction("timer.action.resume");
            intent.putExtra("from_type", "from_app");
            intent.putExtra("report_id", 18);
            intent.putExtra("start_timer", "1");
            activity.startForegroundService(intent);
        }
        // After either path, the next start resumes instead of taking a new duration.
        setFirstRun(false);
        updateStateControls();
    }

    /**
     * Pauses a running timer: the time left is stored as leaveTime and the begin time dropped, as
     * TimerService does too, and the service is told.
     */
    private void onPauseClicked() {
        // Anything but a running timer is only redrawn.
        if (getTimerState() != 1) {
            restoreState();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // For example leaveTime 60000, beginTime 1000000 and now 1045000 give 15000 ms left.
        long left = mPrefs.getLong("leaveTime", 0L) - (now - mPrefs.getLong("beginTime", 0L));
        // Time already up: the pause is ignored and the time-up path takes over.
        if (left <= 0L) {
            return;
        }
        setFirstRun(false);
        setTimerState(2);
        mCurrTime = left;
        // Stored synchronously, before the service hears about the pause.
        mPrefs.edit().putInt("state", 2).putLong("pauseTime", now).putLong("leaveTime", left)
                .remove("beginTime").commit();
        Intent intent = new Intent(getActivity(), TimerService.class);
        intent.setAction("timer.action.pause");
        intent.putExtra("report_id", 51);
        // The service gets the pause request as a foreground start.
        getActivity().startForegroundService(intent);
        mTimerPanel.setPaused(true);
        setTimeText(left, true);
        updateStateControls();
    }

    /**
     * Clears the timer: preferences, service, the backup alarm and the widget. A running timer in
     * its last moment is left to ring.
     */
    private void performReset() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A running timer with no time left is not reset, so the alert still fires.
        if (getTimerState() == 1) {
            long left = mPrefs.getLong("leaveTime", 0L)
                    - (SystemClock.elapsedRealtime() - mPrefs.getLong("beginTime", 0L));
            if (left <= 0L) {
                return;
            }
        }
        // Set before anything is cleared, so ticks that arrive during the reset are ignored.
        mResetting = true;
        // Ends the dial animation of the page on screen before the state changes.
        cancelTimer();
        setFirstRun(true);
        setTimerState(3);
        clearPreferences();
        mCurrTime = 0L;
        showIdleDisplay();
        // The service is stopped after the preferences are cleared.
        activity.stopService(new Intent(activity, TimerService.class));
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            // AlarmManager cancels only an alarm whose PendingIntent matches this action, class
            // and request code 0.
            Intent intent = new Intent("hihonor.deskclock.action.timer_alert");
            intent.setClass(activity, AlarmReceiver.class);
            alarmManager.cancel(PendingIntent.getBroadcast(activity, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        AlarmReporter.reportEmpty(52, activity);
        // A "stop" broadcast, limited to the app's own package.
        Intent stopIntent = new Intent("stop");
        stopIntent.setPackage(activity.getPackageName());
        activity.sendBroadcast(stopIntent);
        // The widget provider is told to reset as well.
        Intent widgetIntent = new Intent(activity, QuickTimingAppWidgetProvider.class);
        widgetIntent.setAction("reset");
        activity.sendBroadcast(widgetIntent);
        // Controls are updated while mResetting is still set, then the flag is cleared.
        updateStateControls();
        mResetting = false;
    }

    /**
     * Removes the keys of the timer and its alert flag, synchronously; quick timers and
     * picked_time stay. Its own editor is used, so staged quick timer edits are not committed.
     */
    private void clearPreferences() {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove("pauseTime");
        editor.remove("state");
        editor.remove("time");
        editor.remove("leaveTime");
        editor.remove("beginTime");
        editor.remove("origin_picked_time");
        editor.remove("is_alert_now");
        // is_first_run is stored as true, so a restart begins with a fresh duration.
        editor.putBoolean("is_first_run", true);
        // commit writes synchronously before the caller goes on.
        editor.commit();
    }

    private void playPanelAnimation() {
        // A running animation is cancelled so two never drive the panel at once.
        if (mPanelAnimator != null) {
            mPanelAnimator.cancel();
        }
        mTimerPanel.setAnimating(true);
        mPanelAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // A 300 ms run from 0 to 1, whose frames go to updateAnimation.
        mPanelAnimator.setDuration(300L);
        mPanelAnimator.setInterpolator(TimerCardActivity.sInterpolator);
        mPanelAnimator.addUpdateListener(new AnimatorSwitchListener(1, this));
        mPanelAnimator.addListener(new TimerAnimatorListener(this));
        mPanelAnimator.start();
    }

    private void showTimerNotification(boolean isForeground) {
        // No notification is asked for in the start state.
        if (getTimerState() != 3 && getActivity() != null) {
            Intent intent = new Intent(getActivity().getApplicationContext(), TimerService.class);
            intent.putExtra("isForeground", isForeground);
            intent.setAction("show_notify");
            getActivity().startForegroundService(intent);
        }
    }

    private void startTimerService(String action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TimerService.class);
        intent.setAction(action);
        // Started as a foreground service with only the action set.
        activity.startForegroundService(intent);
    }

    private void showRingtoneDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The item order matches onDialogClick: 0 for the default tone, 1 for the system picker.
        String[] items = {getString(R.string.default_ringtone_title), getString(R.string.timer_ringtone_choose)};
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.timer_ringtone_title)
                .setItems(items, new DialogClickListener(2, this))
                .setNegativeButton(R.string.cancel, new NoopClickListener())
                .show();
    }

    private void launchRingtonePicker() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The picker lists alarm sounds with a silent entry and without the default entry.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        String current = mPrefs.getString("ringtone", null);
        // The current tone is preselected unless it is silence or unset.
        if (current != null && !"silent".equals(current)) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(current));
        }
        // The result comes back to onActivityResult with REQUEST_RINGTONE.
        startActivityForResult(intent, REQUEST_RINGTONE);
    }

    /**
     * Looks up the timer tone among the internal media: first the one the device configures, then
     * Timer_Beep.ogg (RingtoneQueryHandler retries), else "silent".
     */
    private void queryDefaultRingtone() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The device's configured tone name, or Timer_Beep.ogg when the property is unset.
        String configured = SystemPropertiesEx.get("ro.config.timer_alert", "Timer_Beep.ogg");
        mRingtoneQueryHandler = new RingtoneQueryHandler(this, activity);
        // The internal audio media are searched by display name, with token 1.
        mRingtoneQueryHandler.startQuery(1, null, Uri.parse("content://media/internal/audio/media"),
                getRingtoneProjection(), "_display_name= ?", new String[]{configured}, null);
    }

    private void updateRingtoneDescription() {
        if (mRingtoneView == null || getActivity() == null) {
            return;
        }
        String uri = mPrefs.getString("ringtone", null);
        String description;
        // Silent is shown when the ring switch is off or the stored tone is silent; an empty value
        // shows the default title.
        if (getRingSwitchState(this) == 0 || "silent".equals(uri)) {
            description = getString(R.string.silent_alarm_summary);
        } else if (TextUtils.isEmpty(uri)) {
            description = getString(R.string.default_ringtone_title);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(uri));
            // A URI that RingtoneManager cannot turn into a ringtone falls back to the default
            // title.
            description = ringtone == null ? getString(R.string.default_ringtone_title) : ringtone.getTitle(getActivity());
        }
        mRingtoneView.setDescription(description);
    }
}
