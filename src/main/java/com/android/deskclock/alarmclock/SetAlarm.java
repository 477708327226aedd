/*
 * Edits one alarm on a copy made by a Parcel round trip, keeping the alarm as opened for
 * comparison and reset. The time picker, the snooze lists in the bottom sheet and SetAlarmFragment
 * all write into that copy, through public setters or through static entry points that the
 * listener classes call, and most of these writes raise the modified flag. The confirm path is
 * addRepeat followed by updateRepeatView: the picker time is applied, the alarm is added or
 * updated, and it goes back to the caller as the result. Back with changes opens the discard
 * dialog, and without changes it resets and cancels. The ringtone picker and the repeat screen
 * report back through onActivityResult, told apart by request code, and a minute ticker refreshes
 * the countdown subtitle only between onResume and onPause.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DeskClockApplication;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwedittext.widget.HwEditText;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;

import java.util.Calendar;
import java.util.GregorianCalendar;

import alarmclock.util.ClockUtils;
import app.util3.DeskUtils;
import app.util3.DialogButtonOptions;
import app.util3.Logger2;
import app.util3.UiUtils;

/**
 * Screen that adds or edits one alarm: the time picker on top and the options of SetAlarmFragment
 * in a bottom sheet under it. Edits go to a copy of the alarm and are stored only by the confirm
 * icon (or "save" in the discard dialog). In: "intent.extra.alarm" (none for a new alarm),
 * "showDialog" to open the discard dialog at once, and from the repeat screen "currentAlarm".
 */
public class SetAlarm extends Activity {
    private static final String TAG = "SetAlarm";
    /**
     * Request codes that onActivityResult uses to tell which screen answered; the ringtone picker
     * and the repeat screen each use one.
     */
    private static final int REQUEST_RINGTONE = 1;
    private static final int REQUEST_REPEAT = 2;
    private static final String FRAGMENT_TAG = "set_alarm_fragment";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so a recreated screen
     * keeps the edited copy and the modified flag.
     */
    private static final String STATE_ALARM = "set_alarm_current";
    private static final String STATE_MODIFIED = "set_alarm_modified";

    /**
     * Refreshes the hint of how long until the alarm rings, at every minute boundary.
     */
    public final Runnable tickRunnable = new AlarmTimeTicker(this);

    /**
     * One main-looper handler carries the ticker, the delayed sheet collapse, the initial discard
     * dialog and the runnable posted when the keyboard hides; onDestroy clears all of it at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The working copy that every setter writes to; resetAlarm replaces it with a fresh copy of
     * originalAlarm.
     */
    private Alarm alarm;
    /**
     * The alarm as the screen was opened; hasChanges compares the picker time against it and
     * resetAlarm copies it.
     */
    private Alarm originalAlarm;
    /**
     * Taken from isDefaultAlarm; it picks the toolbar title, hides the delete button and is passed
     * to the fragment as "add".
     */
    private boolean isNewAlarm;
    /**
     * Raised by markModified, cleared by addRepeat and resetAlarm, and kept across recreation;
     * hasChanges returns true as soon as it is set.
     */
    private boolean modified;
    private SetAlarmFragment fragment;
    private HwToolbar toolbar;
    private View contentLayout;
    private HwTimePicker timePicker;
    private RecyclerViewForShift shiftRecyclerView;
    private HwBottomSheet bottomSheet;
    private View firstExpandableView;
    private View secondExpandableView;
    private HwEditText labelEditText;
    /**
     * Handed in from outside through setDeleteDialog; onDestroy dismisses it so the dialog does
     * not outlive the activity.
     */
    private AlertDialog deleteDialog;
    /**
     * The ring duration dialog or the custom snooze picker; each opener dismisses the previous one
     * first, so at most one of them is held here.
     */
    private Dialog currentDialog;
    private SetAlarm$DownLoadDataReceiver downloadReceiver;
    private AlarmItemAdapter snoozeTimesAdapter;
    private SnoozeDurationAdapter snoozeDurationAdapter;
    private boolean sheetExpanded;
    /**
     * The sheet starts out collapsed; the slide listener keeps these two flags in step with its
     * state.
     */
    private boolean sheetCollapsed = true;
    /**
     * True from the moment initViews hides the sheet until onInitialShowFinished is called.
     */
    private boolean initialShowing;

    /**
     * 0 for an ordinary alarm, 1 for a shift alarm; set with whether confirming is allowed.
     */
    private int repeatMode;
    /**
     * Cleared through setActionEnabled, for example when the shift days leave nothing to ring;
     * isRepeatValid then refuses to confirm.
     */
    private boolean actionEnabled = true;

    /**
     * Value of the custom snooze picker while it is open, and whether it edits the duration
     * (true) or the times.
     */
    private int customPickerValue;
    private boolean customPickerForDuration;

    // ------------------------------------------------------------ accessors for the listeners

    static Alarm getAlarm(SetAlarm setAlarm) {
        return setAlarm.alarm;
    }

    static Alarm getOriginalAlarm(SetAlarm setAlarm) {
        return setAlarm.originalAlarm;
    }

    static HwBottomSheet getBottomSheet(SetAlarm setAlarm) {
        return setAlarm.bottomSheet;
    }

    static View getTopBarView(SetAlarm setAlarm) {
        return setAlarm.toolbar;
    }

    static View getContentLayout(SetAlarm setAlarm) {
        return setAlarm.contentLayout;
    }

    static View getFirstExpandableView(SetAlarm setAlarm) {
        return setAlarm.firstExpandableView;
    }

    static View getSecondExpandableView(SetAlarm setAlarm) {
        return setAlarm.secondExpandableView;
    }

    static HwTimePicker getTimePicker(SetAlarm setAlarm) {
        return setAlarm.timePicker;
    }

    static void setTimePicker(SetAlarm setAlarm, HwTimePicker picker) {
        setAlarm.timePicker = picker;
    }

    static RecyclerViewForShift getShiftRecyclerView(SetAlarm setAlarm) {
        return setAlarm.shiftRecyclerView;
    }

    static void setShiftRecyclerView(SetAlarm setAlarm, RecyclerViewForShift recyclerView) {
        setAlarm.shiftRecyclerView = recyclerView;
    }

    static HwEditText getLabelEditText(SetAlarm setAlarm) {
        return setAlarm.labelEditText;
    }

    static Handler getHandler(SetAlarm setAlarm) {
        return setAlarm.handler;
    }

    /**
     * The screen while a label is being edited, null otherwise.
     */
    static SetAlarm getEditHelper(SetAlarm setAlarm) {
        // The editor is stored only by editLabel, so a non-null result means a label editor has
        // been registered.
        return setAlarm.labelEditText == null ? null : setAlarm;
    }

    /**
     * Days-of-week type of the edited alarm (4 is legal working days).
     */
    static int getRepeatType(SetAlarm setAlarm) {
        return setAlarm.alarm.getDaysOfWeekType();
    }

    /**
     * 1 while a shift alarm is edited, else 0.
     */
    static int getRepeatMode(SetAlarm setAlarm) {
        return setAlarm.repeatMode;
    }

    static boolean isExpanded(SetAlarm setAlarm) {
        return setAlarm.sheetExpanded;
    }

    static boolean isInitialShowing(SetAlarm setAlarm) {
        return setAlarm.initialShowing;
    }

    static void setSheetExpanded(SetAlarm setAlarm, boolean expanded) {
        setAlarm.sheetExpanded = expanded;
    }

    static void setSheetCollapsed(SetAlarm setAlarm, boolean collapsed) {
        setAlarm.sheetCollapsed = collapsed;
    }

    static void onInitialShowFinished(SetAlarm setAlarm) {
        setAlarm.initialShowing = false;
    }

    static void setDeleteDialog(SetAlarm setAlarm, AlertDialog dialog) {
        setAlarm.deleteDialog = dialog;
    }

    /**
     * True when anything differs from the alarm as it was opened: a changed option, or another
     * time in the picker.
     */
    static boolean hasChanges(SetAlarm setAlarm) {
        if (setAlarm.modified) {
            return true;
        }
        // Once no option has changed, only the picker time decides. Turning 7:30 to 7:45 and then
        // back to 7:30 counts as no change, because the picker is compared with the original alarm
        // and not with the copy.
        return setAlarm.getHourValue() != setAlarm.originalAlarm.getHour()
                || setAlarm.getMinuteValue() != setAlarm.originalAlarm.getMinutes();
    }

    /**
     * Confirming is allowed unless a shift alarm has every day off, or a one-date alarm's date is
     * past or more than two years ahead.
     */
    static boolean isRepeatValid(SetAlarm setAlarm) {
        // This check comes first, so a disabled action blocks confirming even for an alarm of a
        // type that is not otherwise checked.
        if (!setAlarm.actionEnabled) {
            return false;
        }
        // Repeating kinds can always be confirmed; only type 5, which rings on one chosen date, is
        // checked against the clock.
        if (Alarms.getRealRepeatType(setAlarm.alarm) != 5) {
            return true;
        }
        // The ring time is the stored date combined with the picker time. It must be after now and
        // no later than now plus two years, so a date of yesterday, or one 25 months away, returns
        // false.
        long ringTime = setAlarm.getSelectedTimeInMillis();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, 2);
        return ringTime > System.currentTimeMillis() && ringTime <= limit.getTimeInMillis();
    }

    static boolean canAddRepeat(SetAlarm setAlarm) {
        return isRepeatValid(setAlarm);
    }

    /**
     * Stores the edited alarm: new alarms are added, others updated; the toast tells when it
     * rings.
     */
    static void addRepeat(SetAlarm setAlarm) {
        // The picker time goes in first, so a wheel position that onTimeChanged never reported is
        // still stored.
        setAlarm.applyPickerTime();
        Alarm alarm = setAlarm.alarm;
        // Saving always turns the alarm on, even if the alarm that was opened was off.
        alarm.setEnabled(true);
        long nextTime;
        // A new alarm, or one that is no longer in the database, is added. Otherwise it is
        // updated, and its close-once state is cleared first.
        if (alarm.isDefaultAlarm() || !Alarms.isExistInDB(setAlarm, alarm.getId())) {
            nextTime = Alarms.addAlarm(DeskClockApplication.getInstance(), alarm);
        } else {
            alarm.setCloseOnce(false);
            nextTime = Alarms.setAlarm(DeskClockApplication.getInstance(), alarm);
        }
        // The snooze count chosen in the horizontal list is written into the alarm before the
        // toast is shown.
        if (setAlarm.snoozeTimesAdapter != null) {
            setAlarm.snoozeTimesAdapter.saveSelection(alarm);
        }
        // A next time of zero or less means there is no ring time to announce, so no toast is
        // shown.
        if (nextTime > 0L) {
            ClockUtils.showCountdownToast(DeskClockApplication.getInstance(), nextTime);
        }
        // With the flag cleared, hasChanges afterwards looks only at the picker time.
        setAlarm.modified = false;
        Logger2.d(TAG, "alarm saved id = " + alarm.getId());
    }

    /**
     * Closes the screen after a save, telling the caller that the alarm changed.
     */
    static void updateRepeatView(SetAlarm setAlarm) {
        // The keyboard, the label focus and the ticker are cleared before finishing so none of
        // them outlives the screen.
        clearEditState(setAlarm);
        Intent data = new Intent();
        // The saved alarm goes back under the same extra key that the caller used to pass it in.
        data.putExtra("intent.extra.alarm", setAlarm.alarm);
        setAlarm.setResult(RESULT_OK, data);
        setAlarm.finish();
    }

    static void onRepeatConfirmed(SetAlarm setAlarm) {
        // The order matters: the alarm is stored first, and only then is the result set and the
        // screen closed.
        addRepeat(setAlarm);
        updateRepeatView(setAlarm);
    }

    /**
     * Drops every edit: the screen edits a fresh copy of the alarm as it was opened.
     */
    static void resetAlarm(SetAlarm setAlarm) {
        // A fresh copy, so edits made after the reset never reach originalAlarm.
        setAlarm.alarm = copyOf(setAlarm.originalAlarm);
        setAlarm.modified = false;
    }

    static void onEditCanceled(SetAlarm setAlarm) {
        // The edits are dropped first, then the keyboard, the focus and the ticker are cleared.
        resetAlarm(setAlarm);
        clearEditState(setAlarm);
    }

    /**
     * Before the delete question: the keyboard and any option dialog go away.
     */
    static void prepareDelete(SetAlarm setAlarm) {
        setAlarm.dismissCurrentDialog();
        // Runs after the open option dialog is dismissed, so the delete question is the only thing
        // on screen.
        setAlarm.hideKeyboard();
    }

    /**
     * Ends editing: keyboard hidden, label focus dropped, ticker stopped.
     */
    static void clearEditState(SetAlarm setAlarm) {
        setAlarm.hideKeyboard();
        if (setAlarm.labelEditText != null) {
            setAlarm.labelEditText.clearFocus();
        }
        if (setAlarm.fragment != null) {
            setAlarm.fragment.resetLabelFocus();
        }
        // Stops the minute ticker; onResume posts it again.
        setAlarm.handler.removeCallbacks(setAlarm.tickRunnable);
    }

    /**
     * Shows how long until the alarm would ring at the given time, as the toolbar subtitle.
     */
    static void updateTimeDisplay(SetAlarm setAlarm, int hour, int minute) {
        if (setAlarm.toolbar == null) {
            return;
        }
        // A throwaway copy holds the time being shown, so the countdown can be computed without
        // writing to the edited alarm. It is switched on so that an alarm that is off still yields
        // a next ring time.
        Alarm probe = copyOf(setAlarm.alarm);
        probe.setHour(hour);
        probe.setMinutes(minute);
        probe.setEnabled(true);
        long nextTime = Alarms.calculateAlarm(probe);
        // With no next ring time the subtitle is cleared rather than left showing a stale
        // countdown.
        setAlarm.toolbar.setSubtitle(nextTime > 0L
                ? ClockUtils.formatCountdown(DeskClockApplication.getInstance(), nextTime) : null);
    }

    static void onTimeTick(SetAlarm setAlarm) {
        updateTimeDisplay(setAlarm, setAlarm.getHourValue(), setAlarm.getMinuteValue());
    }

    static void onTimeChanged(SetAlarm setAlarm, HwTimePicker picker, GregorianCalendar calendar) {
        if (calendar == null) {
            return;
        }
        // A null calendar has already returned, so the hour and minute can be read directly.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Only a real change of time raises the modified flag, but the countdown is refreshed on
        // every call.
        if (hour != setAlarm.alarm.getHour() || minute != setAlarm.alarm.getMinutes()) {
            setAlarm.alarm.setHour(hour);
            setAlarm.alarm.setMinutes(minute);
            setAlarm.markModified();
        }
        updateTimeDisplay(setAlarm, hour, minute);
    }

    /**
     * Typing into the picker: the alarm follows the picker as soon as input starts or ends.
     */
    static void refreshTimeInput(SetAlarm setAlarm) {
        // Same path as a save: the picker time goes into the alarm, and the flag is raised only
        // when the time differs.
        setAlarm.applyPickerTime();
        updateTimeDisplay(setAlarm, setAlarm.getHourValue(), setAlarm.getMinuteValue());
    }

    static void onShiftChanged(SetAlarm setAlarm) {
        if (setAlarm.fragment != null) {
            SetAlarmFragment.refreshRepeatText(setAlarm.fragment);
        }
    }

    /**
     * With the keyboard up the sheet opens fully, so the label stays visible.
     */
    static void onImeShown(SetAlarm setAlarm) {
        if (setAlarm.bottomSheet != null) {
            setAlarm.bottomSheet.setSheetState(HwBottomSheet.SheetState.EXPANDED);
        }
    }

    static void onImeHidden(SetAlarm setAlarm) {
        // Posted to the handler rather than run at once, so it runs after the current callback
        // returns.
        setAlarm.handler.post(new ActionRunnable2(1, setAlarm));
    }

    static void onNavigationHeightChanged(SetAlarm setAlarm) {
        if (setAlarm.contentLayout != null) {
            setAlarm.contentLayout.requestLayout();
        }
    }

    static void onPickerValueChange(SetAlarm setAlarm, int value) {
        // Holds the wheel position until OK; Cancel leaves the alarm untouched, because only
        // applyCustomSnooze writes this value.
        setAlarm.customPickerValue = value;
    }

    static void updateRingDuration(SetAlarm setAlarm, int minutes) {
        // The ring duration is stored and marked modified; the detail text is refreshed separately
        // through refreshRingDuration.
        setAlarm.alarm.saveRingDuration(minutes);
        setAlarm.markModified();
    }

    static void refreshRingDuration(SetAlarm setAlarm, int minutes) {
        if (setAlarm.fragment != null) {
            setAlarm.fragment.setRingDurationDetail(setAlarm.formatRingDuration(minutes));
        }
    }

    /**
     * A snooze count was tapped: a preset is taken at once, the custom entry asks for the count.
     */
    static void onSnoozeTimeSelected(SetAlarm setAlarm, SnoozeTimeItem item) {
        // The custom entry saves nothing yet; the count is written only when the picker's OK is
        // pressed.
        if (item.getMode() == SnoozeMode.CUSTOM) {
            setAlarm.showCustomSnoozePicker(false);
            return;
        }
        setAlarm.alarm.saveSnoozeTimes(item.getValue());
        setAlarm.markModified();
        setAlarm.refreshSnoozeDetail();
    }

    /**
     * A snooze duration was tapped: a preset is taken at once, the custom entry asks for the
     * minutes.
     */
    static void onSnoozeDurationSelected(SetAlarm setAlarm, FormattedNumber item) {
        // As with the count, the custom entry stores nothing until the number picker is confirmed.
        if (item.getUnit() == NumberUnit.CUSTOM) {
            setAlarm.showCustomSnoozePicker(true);
            return;
        }
        setAlarm.alarm.saveSnoozeDuration(item.getValue());
        setAlarm.markModified();
        setAlarm.refreshSnoozeDetail();
    }

    static void onLabelTextChanged(SetAlarm setAlarm, HwEditText editText) {
        // A null text counts as an empty label, and TextUtils.equals also accepts a null stored
        // label.
        String label = editText.getText() == null ? "" : editText.getText().toString();
        if (!TextUtils.equals(label, setAlarm.alarm.getLabel())) {
            setAlarm.alarm.setLabel(label);
            setAlarm.markModified();
        }
    }

    /**
     * A ringtone file name without its file extension, e.g. "Morning.ogg" gives "Morning".
     */
    public static String getDisplayName(String name) {
        if (name == null) {
            return "";
        }
        // Only the last dot counts, and only when it is not the first character.
        int dot = name.lastIndexOf('.');
        // Trailing parts of up to four characters after the dot are cut off. "Morning.ogg" has its
        // dot at 7 and length 11, so 11 - 7 = 4 and the result is "Morning". "song.backup" gives
        // 11 - 4 = 7 and stays whole, and ".ogg" stays whole because its dot is at 0.
        if (dot > 0 && name.length() - dot <= 5) {
            return name.substring(0, dot);
        }
        return name;
    }

    /**
     * Title of a ringtone row: the display name, or the default ringtone text when there is none.
     */
    public static String formatRingtoneTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            DeskClockApplication application = DeskClockApplication.getInstance();
            // Without an application instance there is no resource to read, so the title is empty.
            return application == null ? "" : application.getString(R.string.default_ringtone_title);
        }
        return getDisplayName(title);
    }

    private static Alarm copyOf(Alarm source) {
        // The copy is made by writing the alarm into a parcel and reading it back through
        // Alarm.CREATOR, so the result is a separate object.
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            // The parcel is rewound to 0 after writing; without this the read would start at the
            // end of the data.
            parcel.setDataPosition(0);
            return Alarm.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool even when writing or reading throws.
            parcel.recycle();
        }
    }

    // ------------------------------------------------------------ life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Alarm fromRepeat = DeskUtils.getParcelableExtra(intent, "currentAlarm");
        Alarm extra = DeskUtils.getParcelableExtra(intent, "intent.extra.alarm");
        // "intent.extra.alarm" is the alarm as opened, and it wins over "currentAlarm". With
        // neither extra, a new default alarm is edited.
        originalAlarm = extra != null ? extra : fromRepeat;
        if (originalAlarm == null) {
            originalAlarm = new Alarm();
        }
        isNewAlarm = originalAlarm.isDefaultAlarm();
        // Editing starts from the repeat screen's alarm when there is one, because it already
        // carries that screen's edits.
        alarm = copyOf(fromRepeat != null ? fromRepeat : originalAlarm);
        if (savedInstanceState != null) {
            Alarm saved = savedInstanceState.getParcelable(STATE_ALARM);
            if (saved != null) {
                // A saved copy from before recreation replaces the one built from the intent.
                alarm = saved;
            }
            modified = savedInstanceState.getBoolean(STATE_MODIFIED, false);
        }
        if (fromRepeat != null) {
            // An alarm coming back from the repeat screen always counts as changed, even after a
            // restore that stored false.
            modified = true;
        }
        // The starting mode comes from the alarm; setActionEnabled may change it later.
        repeatMode = Alarms.isShiftAlarm(alarm) ? 1 : 0;
        setContentView(R.layout.set_alarm_activity);
        initToolbar();
        initViews();
        // The fragment is created only on a first start. After recreation the framework restores
        // it, and it is found again by its tag.
        if (savedInstanceState == null) {
            fragment = new SetAlarmFragment();
            fragment.setArguments(buildFragmentArguments());
            getFragmentManager().beginTransaction().replace(R.id.set_alarm_fragment, fragment, FRAGMENT_TAG)
                    .commit();
        } else {
            fragment = (SetAlarmFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
        // The layout listener stays on the decor view for the whole life of the activity.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new SetAlarmLayoutListener(this));
        downloadReceiver = new SetAlarm$DownLoadDataReceiver(this);
        // Listens for the holiday data download result within the app only; onDestroy unregisters
        // it.
        registerReceiver(downloadReceiver, new IntentFilter("ACTION_DOWNLOAD_DATA_FINISH"),
                Context.RECEIVER_NOT_EXPORTED);
        if (DeskUtils.getBooleanExtra(intent, "showDialog", false)) {
            // Posted so the discard dialog opens after onCreate has returned.
            handler.post(this::showDiscardDialog);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.hwtoolbar);
        if (toolbar == null) {
            return;
        }
        setActionBar(toolbar);
        SetAlarmClickListener clickListener = new SetAlarmClickListener(this);
        // The start and end icons share one kind of click listener.
        ActionBarEx.setStartIcon(getActionBar(), toolbar, true, null, clickListener);
        ActionBarEx.setEndIcon(getActionBar(), toolbar, true, null, clickListener);
        int title = isNewAlarm ? R.string.add_alarm : R.string.menu_edit_alarm;
        toolbar.setTitle(title);
        setTitle(title);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        timePicker = findViewById(R.id.alarm_timePicker);
        if (timePicker != null) {
            // Every minute is selectable, not only steps of five.
            timePicker.setIsMinuteIntervalFiveMinute(false);
            timePicker.setIs24HoursSystem(DateFormat.is24HourFormat(this));
            // The picker shows the copy's time, which may be a restored or repeat-screen time
            // rather than the original.
            timePicker.setCurrentTime(alarm.getHour(), alarm.getMinutes());
            timePicker.setOnTimeChangedListener(new LockActivityHolder(this));
        }
        bottomSheet = findViewById(R.id.bottom_sheet);
        if (bottomSheet != null) {
            initialShowing = true;
            bottomSheet.addSheetSlideListener(new BottomSheetStateListener(this));
            if (timePicker != null) {
                timePicker.setOnTouchListener(new SetAlarmTouchListener(this));
            }
            // The sheet is hidden first and moved to collapsed in a later message, while
            // initialShowing marks that first showing.
            bottomSheet.setSheetState(HwBottomSheet.SheetState.HIDDEN);
            handler.post(() -> bottomSheet.setSheetState(HwBottomSheet.SheetState.COLLAPSED));
        }
        HnBlurBasePattern blurPattern = findViewById(R.id.hn_blur_pattern);
        if (blurPattern != null && toolbar != null) {
            blurPattern.setBlurCallBack(new BlurCallback(this, toolbar.getBackground()));
            blurPattern.setBottomInsetsHeightCallback(new AlarmAdvanceRemindCallback(this));
        }
        firstExpandableView = findViewById(R.id.snooze_duration_panel);
        secondExpandableView = findViewById(R.id.snooze_times_panel);
        RecyclerView durationList = findViewById(R.id.snooze_duration_list);
        if (durationList != null) {
            snoozeDurationAdapter = new SnoozeDurationAdapter(this);
            durationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            durationList.setAdapter(snoozeDurationAdapter);
            // The option matching the alarm's current snooze duration is selected from the start.
            snoozeDurationAdapter.selectDuration(alarm.getSnoozeDuration());
        }
        RecyclerView timesList = findViewById(R.id.snooze_times_list);
        if (timesList != null) {
            snoozeTimesAdapter = new AlarmItemAdapter(this, alarm);
            snoozeTimesAdapter.setListener(new SetAlarmHolder(this));
            timesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            timesList.setAdapter(snoozeTimesAdapter);
            // The same is done for the snooze count.
            snoozeTimesAdapter.selectOption(alarm.getSnoozeTimes());
        }
        View deleteButton = findViewById(R.id.delete_alarm);
        if (deleteButton != null) {
            // A new alarm has nothing stored to delete, so the button is removed from the layout.
            deleteButton.setVisibility(isNewAlarm ? View.GONE : View.VISIBLE);
            deleteButton.setOnClickListener(new SetAlarmClickListener(this));
        }
    }

    private Bundle buildFragmentArguments() {
        Bundle args = new Bundle();
        args.putString("label", alarm.getLabel());
        args.putBoolean("vibrate", alarm.isVibrate());
        args.putString("repeat", Alarms.getRepeatMessage(this, alarm));
        args.putString("ringtone", alarm.isSilent() ? getString(R.string.silent_alarm_summary)
                : DeskUtils.getRingtoneTitle(this, alarm.getAlert()));
        args.putString("ringDuration", formatRingDuration(alarm.getRingDuration()));
        args.putString("snoozeDuration", formatSnooze());
        // The alarm's day array starts on Monday, while the fragment wants Sunday first, so the
        // last entry moves to the front. Sunday only, [F,F,F,F,F,F,T], becomes [T,F,F,F,F,F,F].
        boolean[] mondayFirst = alarm.getDaysOfWeek().getBooleanArray();
        boolean[] sundayFirst = new boolean[mondayFirst.length];
        sundayFirst[0] = mondayFirst[mondayFirst.length - 1];
        System.arraycopy(mondayFirst, 0, sundayFirst, 1, mondayFirst.length - 1);
        args.putInt("length", sundayFirst.length);
        args.putBooleanArray("daysOfWeek", sundayFirst);
        args.putInt("daysOfWeekType", alarm.getDaysOfWeekType());
        args.putBoolean("yoyoMediaEnabled", alarm.isYoYoMediaEnabled());
        args.putBoolean("autoDelete", alarm.isAutoDelete());
        args.putBoolean("add", isNewAlarm);
        return args;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps a single ticker chain even when onResume runs more than
        // once without a pause between.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker time is written into the copy before it is saved, so a recreated screen keeps
        // the wheel position.
        applyPickerTime();
        outState.putParcelable(STATE_ALARM, alarm);
        outState.putBoolean(STATE_MODIFIED, modified);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on the handler, including the ticker and
        // the posted sheet and dialog steps.
        handler.removeCallbacksAndMessages(null);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        dismissCurrentDialog();
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        // Also closes the fragment's time picker, so it does not outlive the screen.
        SetAlarmFragment.dismissTimePicker();
    }

    @Override
    public void onBackPressed() {
        // Without changes the copy is reset and the caller gets RESULT_CANCELED with no data.
        if (hasChanges(this)) {
            showDiscardDialog();
        } else {
            resetAlarm(this);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the alarm as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_RINGTONE) {
            Uri uri = DeskUtils.getParcelableExtra(data, RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // The picker was opened with a silent entry, so a null URI means silent was chosen,
            // and the detail then shows the silent text.
            alarm.setAlert(uri);
            alarm.setIsModifyRingtone(true);
            markModified();
            if (fragment != null) {
                fragment.setRingtoneDetail(uri == null ? getString(R.string.silent_alarm_summary)
                        : DeskUtils.getRingtoneTitle(this, uri));
            }
        } else if (requestCode == REQUEST_REPEAT) {
            Alarm repeated = DeskUtils.getParcelableExtra(data, "currentAlarm");
            if (repeated != null) {
                applyRepeatResult(repeated);
            }
        }
    }

    /**
     * Takes the repeat of the alarm edited on the repeat screen; time, label and the other
     * options stay as edited here.
     */
    private void applyRepeatResult(Alarm repeated) {
        // Only the repeat-related fields are taken; the label, ringtone and snooze stay as edited
        // on this screen.
        alarm.setDaysOfWeek(repeated.getDaysOfWeek());
        alarm.setDaysOfWeekType(repeated.getDaysOfWeekType());
        alarm.setRepeatType(repeated.getRepeatType());
        alarm.setIsSkipHoliday(repeated.isSkipHoliday());
        alarm.setSpecialDateTime(repeated.getWakeDayOfWeek());
        alarm.setAlarmRepeatPeriod(repeated.getAlarmRepeatPeriod());
        alarm.setBigWeekStart(repeated.getBigWeekStart());
        // A one-date alarm's date and time come back together, so the time and the picker follow
        // the repeat screen as well.
        if (Alarms.getRealRepeatType(repeated) == 5) {
            alarm.setHour(repeated.getHour());
            alarm.setMinutes(repeated.getMinutes());
            if (timePicker != null) {
                timePicker.setCurrentTime(alarm.getHour(), alarm.getMinutes());
            }
        }
        markModified();
        refreshRepeat();
    }

    private void refreshRepeat() {
        if (fragment == null) {
            return;
        }
        fragment.setRepeatDetail(Alarms.getRepeatMessage(this, alarm));
        fragment.updateShiftAlarmList(Alarms.isShiftAlarm(alarm));
        int realRepeatType = Alarms.getRealRepeatType(alarm);
        // The auto-delete option is shown only for repeat types 0 and 5.
        fragment.setAutoDeleteVisible(realRepeatType == 0 || realRepeatType == 5);
        fragment.refreshRepeatBubble();
    }

    // ------------------------------------------------------------ used by SetAlarmFragment

    public Alarm getAlarm() {
        return alarm;
    }

    public int getHour() {
        return alarm.getHour();
    }

    public int getMinutes() {
        return alarm.getMinutes();
    }

    public int getDaysOfWeekType() {
        return alarm.getDaysOfWeekType();
    }

    /**
     * The hour shown by the picker (the alarm's hour before the picker exists).
     */
    public int getHourValue() {
        // Reads the wheel directly, so the value can be ahead of the alarm until applyPickerTime
        // or onTimeChanged runs.
        return timePicker == null ? alarm.getHour() : timePicker.getHour();
    }

    public int getMinuteValue() {
        return timePicker == null ? alarm.getMinutes() : timePicker.getMinute();
    }

    /**
     * When the alarm would ring next: the chosen date of a one-date alarm, else the next ring.
     */
    public long getSelectedTimeInMillis() {
        if (Alarms.getRealRepeatType(alarm) == 5) {
            Calendar calendar = Calendar.getInstance();
            // The date comes from the stored date value and the time from the picker, with seconds
            // and milliseconds set to 0. For example, a stored date on the 5th and the picker at
            // 6:15 give 6:15:00.000 on the 5th.
            calendar.setTimeInMillis(alarm.getWakeDayOfWeek());
            calendar.set(Calendar.HOUR_OF_DAY, getHourValue());
            calendar.set(Calendar.MINUTE, getMinuteValue());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
        // Any other kind gets the alarm's own next ring, based on the stored time rather than the
        // picker.
        return Alarms.calculateAlarm(alarm);
    }

    public String getRepeatText() {
        return Alarms.getRepeatMessage(this, alarm);
    }

    /**
     * Days chosen in the day selector, Sunday first; the repeat type follows from them.
     */
    public void setDaysOfWeek(boolean[] days) {
        int coded = 0;
        // At most seven entries are read; a shorter array leaves the remaining days unset.
        for (int i = 0; i < 7 && i < days.length; i++) {
            // Sunday-first index i is bit (i + 6) % 7 of the Monday-first mask.
            if (days[i]) {
                // Sunday (0) becomes bit 6 and Monday (1) becomes bit 0, so Sunday and Monday
                // together give 64 | 1 = 65.
                coded |= 1 << ((i + 6) % 7);
            }
        }
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(coded));
        // The repeat type is worked out again from the new day mask, so it always matches the days
        // shown.
        alarm.setRealRepeatType(Alarms.getRepeatTypeOfDays(coded));
        markModified();
        refreshRepeat();
    }

    /**
     * Before a day is toggled: the alarm falls back to ringing once with no day chosen.
     */
    public void clearDaysOfWeek() {
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
        // The modified flag is not raised here; the setDaysOfWeek call that follows raises it.
        alarm.setRealRepeatType(0);
    }

    /**
     * Mode 1 is a shift alarm; enabled tells whether the alarm may be confirmed.
     */
    public void setActionEnabled(int mode, boolean enabled) {
        repeatMode = mode;
        actionEnabled = enabled;
    }

    public void markModified() {
        modified = true;
    }

    public void setVibrate(boolean vibrate) {
        if (alarm.isVibrate() != vibrate) {
            alarm.setVibrate(vibrate);
            markModified();
        }
    }

    /**
     * Switches to legal working days. Without holiday data, the data is loaded or downloaded; a
     * failed download is reported by the download receiver.
     */
    public boolean enableHoliday() {
        // Holiday data is loaded locally first and downloaded only if it is still missing
        // afterwards.
        if (!DayOfWeekRepeatUtil.isHasWorkDayFn()) {
            DayOfWeekRepeatUtil.initGetRestWork(this);
        }
        if (!DayOfWeekRepeatUtil.isHasWorkDayFn()) {
            DayOfWeekRepeatUtil.downloadHolidayDataDirection(this, false);
        }
        // Type 4 is set whether or not the data is there yet. If the download fails,
        // onDownloadDataFailed turns it off again.
        alarm.setRealRepeatType(4);
        markModified();
        refreshRepeat();
        // The result is true on every path.
        return true;
    }

    /**
     * Back from legal working days to the chosen days.
     */
    public void disableHoliday() {
        // The type is recomputed from the stored day mask, the same way setDaysOfWeek derives it.
        alarm.setRealRepeatType(Alarms.getRepeatTypeOfDays(alarm.getDaysOfWeek().getCoded()));
        markModified();
        refreshRepeat();
    }

    public void setYoYoMediaEnabled(boolean enabled) {
        if (alarm.isYoYoMediaEnabled() != enabled) {
            alarm.setYoYoMediaEnabled(enabled);
            markModified();
        }
    }

    public void setAutoDelete(boolean autoDelete) {
        if (alarm.isAutoDelete() != autoDelete) {
            alarm.setAutoDelete(autoDelete);
            markModified();
        }
    }

    /**
     * The repeat screen edits a copy of the alarm and returns it under "currentAlarm".
     */
    public void showRepeatDialog() {
        // The picker time is applied first, so the repeat screen receives the time currently
        // shown.
        applyPickerTime();
        Intent intent = new Intent(this, SetRepeatActivity.class);
        intent.putExtra("currentAlarm", alarm);
        try {
            startActivityForResult(intent, REQUEST_REPEAT);
        } catch (ActivityNotFoundException e) {
            Logger2.e(TAG, "cannot find SetRepeatActivity");
        }
    }

    public void showRingDurationDialog() {
        dismissCurrentDialog();
        // The dialog is created with the current ring duration, and the callback handles the
        // choice.
        currentDialog = AlarmSetDialogManager.getInstance().createBellLengthSDg(this,
                DeskUtils.getBellLengthValue(alarm.getRingDuration()), new RingDurationSelectCallback(this));
        if (currentDialog != null) {
            currentDialog.setOwnerActivity(this);
            currentDialog.show();
        }
    }

    /**
     * Opens or closes the snooze choices (duration and count) under the options, scrolling them
     * into view when they open.
     */
    public void showSnoozeDurationDialog() {
        if (firstExpandableView == null || secondExpandableView == null) {
            return;
        }
        // The first panel's visibility decides for both panels, so they always open and close
        // together.
        boolean open = firstExpandableView.getVisibility() != View.VISIBLE;
        firstExpandableView.setVisibility(open ? View.VISIBLE : View.GONE);
        secondExpandableView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            // The scroll listeners are added only when the panels open; the last argument tells
            // the two panels apart.
            firstExpandableView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ScrollToViewListener(this, true, 0));
            secondExpandableView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ScrollToViewListener(this, true, 1));
        }
    }

    /**
     * The save-or-discard question for unsaved edits.
     */
    public void showDiscardDialog() {
        DialogButtonOptions options = new DialogButtonOptions(getString(R.string.set_alarm_save_context),
                R.string.dialog_alarm_save, R.string.dialog_alarm_discard);
        // The callback of kind 1 handles the save and discard buttons.
        UiUtils.showAlarmDialog(this, options, new MultiChoiceDialogCallback(1, this), 0);
    }

    public void showRingtonePicker() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        // The silent entry is offered and the default entry is hidden; the alarm's current
        // ringtone is marked as chosen.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, alarm.getAlert());
        try {
            startActivityForResult(intent, REQUEST_RINGTONE);
        } catch (ActivityNotFoundException e) {
            Logger2.e(TAG, "no ringtone picker");
        }
    }

    /**
     * The label editor got focus: edits are followed, and the layout moves above the keyboard.
     */
    public void editLabel(HwEditText editText) {
        // Passing the same editor again does nothing, so its text watcher is added only once.
        if (editText == null || editText == labelEditText) {
            return;
        }
        labelEditText = editText;
        editText.addTextChangedListener(new LengthLimitWatcher(this, editText));
        // On API 30 and later the keyboard insets animation follows the editor's bottom edge on
        // screen, so the layout can move above the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect rect = new Rect();
            editText.getGlobalVisibleRect(rect);
            View decorView = getWindow().getDecorView();
            decorView.setWindowInsetsAnimationCallback(new ImeInsetsAnimationCallback(this, decorView, rect.bottom));
        }
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The edit helper role of getEditHelper: a focused editor brings up the keyboard.
     */
    public void onEditFocused() {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        if (imm != null && labelEditText != null) {
            imm.showSoftInput(labelEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A date chosen in the date picker makes a one-date alarm at that day and time.
     */
    public void updateAlarmTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Type 5 plus the stored date make a one-date alarm; the hour and minute come from the
        // same timestamp.
        alarm.setRealRepeatType(5);
        alarm.setSpecialDateTime(timeMillis);
        alarm.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(calendar.get(Calendar.MINUTE));
        if (timePicker != null) {
            // The picker is moved to the new time so that it does not show the old time.
            timePicker.setCurrentTime(alarm.getHour(), alarm.getMinutes());
        }
        markModified();
        refreshRepeat();
        updateTimeDisplay(this, alarm.getHour(), alarm.getMinutes());
    }

    /**
     * Holiday data could not be had: the holiday switch goes off again.
     */
    public void onDownloadDataFailed() {
        if (fragment != null) {
            // The switch in the fragment is turned off first, then the repeat type falls back to
            // the chosen days.
            fragment.uncheckHoliday();
        }
        disableHoliday();
    }

    // ------------------------------------------------------------ helpers

    private void applyPickerTime() {
        if (timePicker == null) {
            return;
        }
        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        // The alarm and the flag change only when the picker differs, so calling this twice does
        // no harm.
        if (hour != alarm.getHour() || minute != alarm.getMinutes()) {
            alarm.setHour(hour);
            alarm.setMinutes(minute);
            markModified();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        // Hides the keyboard through the decor view's window token, whichever view currently has
        // focus.
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private String formatRingDuration(int minutes) {
        // The plural form is chosen by the number of minutes, for example one minute against
        // several.
        return getResources().getQuantityString(R.plurals.minutes, minutes, minutes);
    }

    /**
     * For example "Every 10 minutes, 3 times".
     */
    private String formatSnooze() {
        int duration = alarm.getSnoozeDuration();
        int times = alarm.getSnoozeTimes();
        // Both numbers are formatted with their own plural forms and then joined by the
        // name_repeat string.
        return getString(R.string.name_repeat,
                getResources().getQuantityString(R.plurals.setting_intervals, duration, duration),
                getResources().getQuantityString(R.plurals.setting_silence, times, times));
    }

    private void refreshSnoozeDetail() {
        if (snoozeDurationAdapter != null) {
            // The duration list is re-selected to match, so a custom value is reflected in the
            // list too.
            snoozeDurationAdapter.selectDuration(alarm.getSnoozeDuration());
        }
        if (fragment != null) {
            fragment.setSnoozeDurationDetail(formatSnooze());
        }
    }

    /**
     * Asks for a custom snooze duration (1 to 60 minutes) or count (1 to 10).
     */
    private void showCustomSnoozePicker(boolean forDuration) {
        dismissCurrentDialog();
        customPickerForDuration = forDuration;
        HwAdvancedNumberPicker picker = new HwAdvancedNumberPicker(this);
        picker.setMinValue(1);
        // The count starts at least at 1, the picker's minimum, so a stored count of 0 shows as 1.
        picker.setMaxValue(forDuration ? 60 : 10);
        customPickerValue = forDuration ? alarm.getSnoozeDuration() : Math.max(1, alarm.getSnoozeTimes());
        picker.setValue(customPickerValue);
        picker.setOnValueChangedListener(new SetAlarmValueChangeListener(this));
        // Stored in currentDialog, so a later dialog or onDestroy dismisses it.
        currentDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.duration_dialog_title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyCustomSnooze())
                .setNegativeButton(R.string.cancel, null)
                .create();
        currentDialog.setOwnerActivity(this);
        currentDialog.show();
    }

    private void applyCustomSnooze() {
        // The flag set when the picker opened decides whether the value is a duration or a count.
        if (customPickerForDuration) {
            alarm.saveSnoozeDuration(customPickerValue);
        } else {
            alarm.saveSnoozeTimes(customPickerValue);
        }
        markModified();
        refreshSnoozeDetail();
    }
}
