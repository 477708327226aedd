/*
 * Fills a preference screen for editing one alarm and sends each row's taps and switch changes to
 * the hosting SetAlarm activity, which owns the alarm being edited. onAttach captures that
 * activity. onCreate picks a layout for the device, looks up its rows, drops rows the device or
 * region does not support, and seeds detail text from the fragment arguments. onResume recomputes
 * the repeat, shift-alarm, yoyo-media and auto-delete rows from the activity's alarm. onPause
 * writes the yoyo and auto-delete switch states back into the same arguments Bundle so the next
 * onResume restores them. The activity pushes new detail text through the public setters after its
 * dialogs finish, and one static time-picker dialog is shared by all instances.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.android.preference.TextArrowPreference;
import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwedittext.widget.HwEditText;

import java.util.Calendar;

import alarmclock.util.AppSystemUtils;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.PermissionUtils;
import app.util3.UiUtils;

/**
 * Implements the day-selection, repeat and label callbacks so the embedded day selector, repeat
 * text row and label row can call back into this fragment.
 */
public class SetAlarmFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        DaySelectionCallback, RepeatCallback, LabelEditHandler {
    private static final String TAG = "SetAlarmFragment";
    /**
     * Argument keys for the Bundle the fragment is created with; onCreate reads most of them, and
     * onPause writes YOYO_MEDIA_STRING and AUTO_DELETE back into the same Bundle.
     */
    private static final String LABEL_STRING = "label";
    private static final String VIBRATE_STRING = "vibrate";
    private static final String REPEAT_STRING = "repeat";
    private static final String RINGTONE_STRING = "ringtone";
    private static final String RINGDURATION_STRING = "ringDuration"; // alarm ring duration
    private static final String SNOOZEDURATION_STRING = "snoozeDuration"; // snooze duration
    private static final String DAYSOFWEEK = "daysOfWeek";
    private static final String LENGTH = "length";

    /**
     * The argument key for the type of days of week.
     */
    private static final String DAYSOFWEEKTYPE = "daysOfWeekType";
    /**
     * Written by onPause and read by onResume, so the yoyo switch state survives a pause, such as
     * while the welcome page started for result is in front.
     */
    private static final String YOYO_MEDIA_STRING = "yoyoMediaEnabled"; // yoyoMedia
    private static final String AUTO_DELETE = "autoDelete";
    /**
     * This is static, so it is shared by every instance. The static dismiss helpers act on
     * whichever dialog was shown last, and onDestroy dismisses the dialog and drops the
     * reference.
     */
    private static AlarmTimePickerDialog timePickerDialog;
    /**
     * Set only when the host activity is a SetAlarm and null otherwise; most handlers below call
     * it directly, so the fragment expects a SetAlarm host.
     */
    private SetAlarm setAlarm = null;

    /**
     * Read once from the arguments in onCreate and returned unchanged by getLabel; label edits go
     * through the activity, not this field.
     */
    private String label;

    private SwitchPreference vibratePreference;

    // 中国区编辑闹钟界面，添加节假日选项功能
    private SwitchPreference holidayPreference;
    private Preference vibrateDividerPreference;
    private TextArrowPreference repeatPreference;
    private TextArrowPreference ringtonePreference;
    private TextArrowPreference ringDurationPreference;

    private TextArrowPreference snoozeDurationPreference;

    // 中国区编辑闹钟界面，添加节假日叹号功能
    private TextArrowPreference holidayTextPreference;
    private PreferenceScreen preferenceScreen;
    private HwLabelPreference labelPreference;
    private HwDayOfWeekSelectorPreference daysOfWeekPreference;
    private HwRepeatDayTextPreference repeatTextPreference;
    /**
     * Whether shiftAlarmPreference is currently on the screen; updateShiftAlarmList compares it
     * with the requested state so the row is added or removed only when the state changes.
     */
    private boolean shiftAlarmShown = false;
    private PreferenceForRecyclerView shiftAlarmPreference;
    private HwSwitchForYoYoMediaPreference yoyoMediaPreference;
    private SwitchPreference autoDeletePreference;
    /**
     * Set in onResume from the media authorization check; while it is false, turning the yoyo
     * switch on opens the welcome page instead of reporting the change.
     */
    private boolean yoyoMediaEnabled = false;
    /**
     * True from the welcome-page launch until the next onResume, which then skips restoring the
     * switch from the saved arguments so the state set in onActivityResult is not overwritten by a
     * stale value.
     */
    private boolean yoyoMediaPending = false;

    /**
     * Runs through the shift-alarm row's callback when its repeat period changes: it marks the
     * alarm edited, enables action slot 1 unless the period reports all alarms closed, and
     * rewrites the repeat detail. Does nothing before the fragment is attached to a SetAlarm.
     */
    public static void refreshRepeatText(SetAlarmFragment setAlarmFragment) {
        if (setAlarmFragment.setAlarm != null) {
            setAlarmFragment.setAlarm.markModified();
            setAlarmFragment.setAlarm.setActionEnabled(1,
                    !setAlarmFragment.setAlarm.getAlarm().getAlarmRepeatPeriod().isAllAlarmClosed());
            setAlarmFragment.setRepeatDetail(Alarms.getRepeatMessage(setAlarmFragment.setAlarm,
                    setAlarmFragment.setAlarm.getAlarm()));
        }
    }

    /**
     * Gives classes that hold only the fragment access to the host activity; null before attach or
     * under a non-SetAlarm host.
     */
    static SetAlarm getSetAlarm(SetAlarmFragment fragment) {
        return fragment.setAlarm;
    }

    /**
     * Asks the last shown dialog to update its picker; does nothing when no dialog exists or after
     * onDestroy cleared the reference.
     */
    public static void dismissTimePicker() {
        if (timePickerDialog != null) {
            timePickerDialog.updatePicker();
        }
    }

    /**
     * Re-measures the dialog height, but only while the dialog is on screen.
     */
    public static void dismissTimePickerIfShowing() {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.measureDialogHeight();
        }
    }

    @Override
    public final void clearSelection() {
        setAlarm.clearDaysOfWeek();
    }

    /**
     * Called by the day selector. While the alarm is in holiday mode (type 4) the picks are
     * ignored; otherwise a pick unchecks holiday, stores the days and enables action slot 0.
     */
    @Override
    public final void setSelectedDays(boolean[] days) {
        if (setAlarm == null) {
            return;
        }
        // 4 is the holiday repeat type
        if (setAlarm.getDaysOfWeekType() != 4) {
            uncheckHoliday();
            setAlarm.setDaysOfWeek(days);
            setAlarm.setActionEnabled(0, true);
        }
    }

    @Override
    public final int getSelectedCount() {
        // Returns the alarm's days-of-week type rather than a count of days, or -1 when no host
        // activity is attached yet.
        return setAlarm == null ? -1 : setAlarm.getDaysOfWeekType();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a SetAlarm host is kept, so setAlarm stays null under any other activity.
        if (activity instanceof SetAlarm) {
            setAlarm = (SetAlarm) activity;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        // Both bubble popups are dismissed before the framework applies the new configuration, so
        // none stays shown over the re-laid-out rows.
        if (repeatTextPreference != null) {
            Logger2.debug(TAG, "onConfigurationChanged, dismiss the bubble");
            repeatTextPreference.dismissBubble();
        }
        if (yoyoMediaPreference != null) {
            Logger2.debug(TAG, "onConfigurationChanged, dismiss the yoyo media bubble view");
            yoyoMediaPreference.dismissBubble();
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Chooses one of three layouts: the full foldable layout, a portrait layout for pop-up
        // windows on tablets, or the default. Each lookup below tests the type with instanceof, so
        // a row missing from the chosen layout leaves its field null.
        if (DeskUtils.isFoldableDeviceFull()) {
            addPreferencesFromResource(R.xml.ril_set_alarm);
        } else if (UiUtils.isPopActivity(getContext()) && DeskUtils.isTabletCharacteristic()) {
            addPreferencesFromResource(R.xml.set_alarm_portrait);
        } else {
            addPreferencesFromResource(R.xml.set_alarm);
        }
        if (findPreference("set_alarm_preference") instanceof PreferenceScreen) {
            preferenceScreen = (PreferenceScreen) findPreference("set_alarm_preference");
        }
        if (findPreference("Vibrate_layout") instanceof SwitchPreference) {
            vibratePreference = (SwitchPreference) findPreference("Vibrate_layout");
        }
        if (findPreference("repeat") instanceof TextArrowPreference) {
            repeatPreference = (TextArrowPreference) findPreference("repeat");
        }
        if (findPreference("Ringtone_layout") instanceof TextArrowPreference) {
            ringtonePreference = (TextArrowPreference) findPreference("Ringtone_layout");
        }
        if (findPreference("label_layout") instanceof HwLabelPreference) {
            labelPreference = (HwLabelPreference) findPreference("label_layout");
        }
        if (findPreference("ring_duration_layout") instanceof TextArrowPreference) {
            ringDurationPreference = (TextArrowPreference) findPreference("ring_duration_layout");
        }
        if (findPreference("snooze_duration_layout") instanceof TextArrowPreference) {
            snoozeDurationPreference = (TextArrowPreference) findPreference("snooze_duration_layout");
        }
        if (findPreference("holiday_text_layout") instanceof TextArrowPreference) {
            holidayTextPreference = (TextArrowPreference) findPreference("holiday_text_layout");
        }
        if (findPreference("holiday_layout") instanceof SwitchPreference) {
            holidayPreference = (SwitchPreference) findPreference("holiday_layout");
            if (holidayPreference != null) {
                holidayPreference.setOnPreferenceClickListener(this);
                holidayPreference.setOnPreferenceChangeListener(this);
                // Item 2 of the repeat options array is the holiday title, the same entry
                // getRepeatDetail returns for the holiday type.
                String[] mWeekRepeatArray = getResources().getStringArray(
                        R.array.List_alarmsetting_setrepeat);
                holidayPreference.setTitle(mWeekRepeatArray[2]); // mWeekRepeatArray[2]为节假日
                // Outside the Chinese region both holiday rows are removed and their fields
                // nulled, so later code skips them through its null checks; if the text row is
                // absent, the switch stays.
                if (!DeskUtils.isChineseRegion() && holidayTextPreference != null) {
                    getPreferenceScreen().removePreference((Preference) holidayPreference);
                    getPreferenceScreen().removePreference((Preference) holidayTextPreference);
                    holidayTextPreference = null;
                    holidayPreference = null;
                }
            }
        }

        vibratePreference.setOnPreferenceClickListener(this);
        vibratePreference.setOnPreferenceChangeListener(this);
        vibrateDividerPreference = findPreference("vibrate_divider_line_preference");

        // The vibrate row and its divider are removed when the host has no vibrator, but only when
        // the divider row exists as well.
        boolean supportVibrate = false;
        if (setAlarm != null) {
            Vibrator vibrator = setAlarm.getSystemService(Vibrator.class);
            if (vibrator != null) {
                supportVibrate = vibrator.hasVibrator();
            }
        }
        if (!supportVibrate && vibrateDividerPreference != null) {
            getPreferenceScreen().removePreference((Preference) vibratePreference);
            getPreferenceScreen().removePreference(vibrateDividerPreference);
            vibratePreference = null;
            vibrateDividerPreference = null;
        }

        // When DeskUtils.isVersionUpR holds, the vibrate rows are removed whatever the vibrator
        // check found, and the ringtone row takes the alarm-ring title.
        if (DeskUtils.isVersionUpR()) {
            if (vibratePreference != null) {
                getPreferenceScreen().removePreference((Preference) vibratePreference);
            }
            if (vibrateDividerPreference != null) {
                getPreferenceScreen().removePreference(vibrateDividerPreference);
            }
            vibratePreference = null;
            vibrateDividerPreference = null;
            if (ringtonePreference != null) {
                ringtonePreference.setTitle(R.string.alarm_clock_ring);
            }
        }

        if (findPreference("repeat_text_layout") instanceof TextArrowPreference) {
            repeatTextPreference = (HwRepeatDayTextPreference) findPreference("repeat_text_layout");
        }
        if (repeatTextPreference != null) {
            repeatTextPreference.setCallback(this);
        }
        if (findPreference("day_of_week_selector") instanceof HwDayOfWeekSelectorPreference) {
            daysOfWeekPreference =
                    (HwDayOfWeekSelectorPreference) findPreference("day_of_week_selector");
        }
        if (daysOfWeekPreference != null) {
            daysOfWeekPreference.setFragment(this);
        }
        if (findPreference("yoyo_media_layout") instanceof SwitchPreference) {
            yoyoMediaPreference =
                    (HwSwitchForYoYoMediaPreference) findPreference("yoyo_media_layout");
            if (yoyoMediaPreference != null) {
                yoyoMediaPreference.setOnPreferenceClickListener(this);
                yoyoMediaPreference.setOnPreferenceChangeListener(this);
                // The yoyo row is dropped when parent sounds sync is off, and the field is nulled,
                // so onResume never adds it back.
                if (!DeskUtils.isSyncParentSoundsOpen(getActivity())) {
                    getPreferenceScreen().removePreference((Preference) yoyoMediaPreference);
                    yoyoMediaPreference = null;
                }
            }
        }

        if (findPreference("auto_delete_layout") instanceof SwitchPreference) {
            autoDeletePreference =
                    (SwitchPreference) findPreference("auto_delete_layout");
            if (autoDeletePreference != null) {
                autoDeletePreference.setOnPreferenceClickListener(this);
                autoDeletePreference.setOnPreferenceChangeListener(this);
            }
        }

        if (repeatPreference != null) {
            repeatPreference.setOnPreferenceClickListener(this);
        }
        ringtonePreference.setOnPreferenceClickListener(this);
        ringDurationPreference.setOnPreferenceClickListener(this);
        snoozeDurationPreference.setOnPreferenceClickListener(this);
        if (labelPreference != null) {
            labelPreference.setListener(this);
        }
        // The shift-alarm row comes from the layout but is removed at once; updateShiftAlarmList
        // adds it back only for a shift alarm, and its callback refreshes the repeat text when its
        // period changes.
        if (findPreference("shift_alarm_list_in_set_alarm")
                instanceof PreferenceForRecyclerView) {
            shiftAlarmPreference = ((PreferenceForRecyclerView) findPreference(
                    "shift_alarm_list_in_set_alarm"));
            shiftAlarmPreference.setShiftCallback(() -> refreshRepeatText(this));
            preferenceScreen.removePreference(shiftAlarmPreference);
        }

        // Arguments seed each row's detail text. A missing days array becomes LENGTH all-false
        // entries, or an empty array when LENGTH is absent because getInt then returns 0, so the
        // selector always gets a non-null array.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            label = bundle2.getString(LABEL_STRING);
            boolean mVibrate = bundle2.getBoolean(VIBRATE_STRING);
            String mRepeat = bundle2.getString(REPEAT_STRING);
            String mRingtone = bundle2.getString(RINGTONE_STRING);
            String mRingDuration = bundle2.getString(RINGDURATION_STRING);
            String mSnoozeDuration = bundle2.getString(SNOOZEDURATION_STRING);
            int length = bundle2.getInt(LENGTH);
            boolean[] mDaysOfWeekBoolean = bundle2.getBooleanArray(DAYSOFWEEK);
            int mDaysOfWeekType = bundle2.getInt(DAYSOFWEEKTYPE);
            if (mDaysOfWeekBoolean == null) {
                mDaysOfWeekBoolean = new boolean[length];
            }
            if (repeatPreference != null) {
                repeatPreference.setDetail(mRepeat);
            }
            // A ringtone the user changed shows as given; an unchanged one is wrapped in the
            // default-ringtone string only when the default ringtone is available, otherwise the
            // layout's own detail stays.
            if (ringtonePreference != null && setAlarm != null
                    && setAlarm.getAlarm() != null) {
                if (setAlarm.getAlarm().isModifyRingtone()) {
                    ringtonePreference.setDetail(mRingtone);
                } else if (PermissionUtils.isDefaultRingtoneAvailable(setAlarm)) {
                    String ringInfo = getResources().getString(R.string.default_alarm_ringtone,
                            mRingtone);
                    ringtonePreference.setDetail(ringInfo);
                }
            }
            if (vibratePreference != null) {
                vibratePreference.setChecked(mVibrate);
            }
            if (ringDurationPreference != null) {
                ringDurationPreference.setDetail(mRingDuration);
            }

            if (snoozeDurationPreference != null) {
                snoozeDurationPreference.setDetail(mSnoozeDuration);
            }

            if (daysOfWeekPreference != null) {
                daysOfWeekPreference.setSelectedDays(mDaysOfWeekBoolean);
            }

            // 4 is the holiday repeat type
            if (mDaysOfWeekType == 4) {
                // In holiday mode the holiday switch is checked and the repeat row shows no day
                // text; without a holiday row neither happens.
                if (holidayPreference != null) {
                    holidayPreference.setChecked(true);
                    if (repeatPreference != null) {
                        repeatPreference.setDetail("");
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static dialog is dismissed and cleared even if another instance showed it, and the
        // shift list's scroll listener is removed.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
        if (shiftAlarmPreference != null) {
            shiftAlarmPreference.removeScrollListener();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stores the two switch states in the arguments Bundle itself, which onResume reads back;
        // nothing is stored for a row that was removed.
        Bundle bundle = getArguments();
        if (bundle != null && yoyoMediaPreference != null) {
            bundle.putBoolean(YOYO_MEDIA_STRING,
                    yoyoMediaPreference.isChecked());
        }
        if (bundle != null && autoDeletePreference != null) {
            bundle.putBoolean(AUTO_DELETE,
                    autoDeletePreference.isChecked());
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        // Returning true lets the framework apply the new value. The holiday branch returns the
        // result of enableHoliday, so a false answer leaves the switch as it was, and an unknown
        // key returns false.
        String key = preference.getKey();
        if ("Vibrate_layout".equals(key)) {
            if (object instanceof Boolean) {
                // The vibrate state is reported as an int, 1 for on and 0 for off.
                int vibrate = (Boolean) object ? 1 : 0;
                setAlarm.setVibrate(vibrate == 1);
                AlarmReporter.reportIntField(setAlarm, 25, "VIBRATE_STATE", vibrate);
            }
            return true;
        } else if ("holiday_layout".equals(key)) {
            // Turning holiday on enables action slot 0 before asking the activity, whose answer
            // decides whether the switch flips; turning it off also refreshes the repeat bubble.
            if ((Boolean) object) {
                AlarmReporter.reportIntField(setAlarm, 102, "holidaySwitch", 1);
                setAlarm.setActionEnabled(0, true);
                return setAlarm.enableHoliday();
            } else {
                AlarmReporter.reportIntField(setAlarm, 102, "holidaySwitch", 0);
                setAlarm.disableHoliday();
                refreshRepeatBubble();
            }
            return true;
        } else if ("yoyo_media_layout".equals(key)) {
            // Turning the switch on while media is not authorized launches the welcome page with
            // request 1001 and marks a pending state; a failed launch is only logged and the
            // switch still flips. The change marks the alarm edited and is reported only when
            // media is already authorized, and every change on this branch is passed to the
            // activity.
            int enabled = (Boolean) object ? 1 : 0;
            if (enabled != 0 && !yoyoMediaEnabled) {
                yoyoMediaPending = true;
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.hihonor.solnevia",
                            "com.hihonor.solnevia.voiceui.guide.activity.SolneViaWelcomePageLiteActivity");
                    startActivityForResult(intent, 1001);
                } catch (ActivityNotFoundException e) {
                    Logger2.warn("YoYoMediaUtils", "Unable to find SolneViaPageLiteActivity");
                } catch (SecurityException e) {
                    Logger2.warn("YoYoMediaUtils", "Unable to start SolneViaPageLiteActivity SecurityException");
                }
            }
            if (yoyoMediaEnabled) {
                if (setAlarm != null) {
                    setAlarm.markModified();
                    AlarmReporter.reportIntField(setAlarm, 126, "YoYoMediaSwitch", enabled);
                }
            }
            setAlarm.setYoYoMediaEnabled(enabled != 0);
            return true;
        } else if ("auto_delete_layout".equals(key)) {
            // The switch flips even with no host activity; the alarm is updated only when one is
            // attached.
            boolean autoDelete = (Boolean) object;
            if (setAlarm != null) {
                setAlarm.markModified();
                setAlarm.setAutoDelete(autoDelete);
            }
            return true;
        }
        Logger2.error(TAG, "onPreferenceChange in other case");
        return false;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Sends row taps to the activity's dialogs; true marks the tap handled. Taps on the
        // holiday, yoyo and auto-delete switches fall through, are logged as errors and return
        // false, while their value changes arrive through onPreferenceChange.
        if (preference == null) {
            return false;
        }
        String key = preference.getKey();
        if ("Vibrate_layout".equals(key) &&
                (preference instanceof SwitchPreference)) {
            // The framework runs a preference's own onClick before its click listener, so the
            // switch has already toggled and isChecked is the new value.
            boolean vibrate = ((SwitchPreference) preference).isChecked();
            setAlarm.setVibrate(vibrate);
            return true;
        } else if ("repeat".equals(key)) {
            setAlarm.showRepeatDialog();
            return true;
        } else if ("Ringtone_layout".equals(key)) {
            setAlarm.showRingtonePicker();
            return true;
        } else if ("ring_duration_layout".equals(key)) {
            setAlarm.showRingDurationDialog();
            return true;
        } else if ("snooze_duration_layout".equals(key)) {
            setAlarm.showSnoozeDurationDialog();
            return true;
        }
        Logger2.error(TAG, "onPreferenceClick in other case");
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The add flag hides the footer's child view (8 is View.GONE, 0 is View.VISIBLE), so the
        // footer content shows only when an existing alarm is edited.
        boolean add = getArguments().getBoolean("add", false);
        View view = getView();
        ListView listView = view == null ? null : view.findViewById(android.R.id.list);
        if (listView != null) {
            ((android.widget.ListView) listView).setDivider(null);
            listView.setFocusable(DeskUtils.isLandscapeExcludingFoldable(setAlarm) ? true : false);
            if (DeskUtils.isTabletCharacteristic()
                    || !DeskUtils.isLandscapeExcludingFoldable(setAlarm)) {
                listView.setOnScrollListener(new ListScrollHideKeyboardListener(this, listView));
            }
        }
        // The footer-count check keeps repeated resumes from stacking footers on the same list.
        if (listView != null && ((android.widget.ListView) listView).getFooterViewsCount() < 1) {
            View inflate = LayoutInflater.from(getActivity())
                    .inflate(R.layout.set_alarm_footview, listView, false);
            inflate.findViewById(R.id.child_footview).setVisibility(add ? 8 : 0);
            ((android.widget.ListView) listView).addFooterView(inflate, null, false);
        }
        // The repeat text and shift-list visibility are recomputed from the alarm on each resume,
        // since the activity's dialogs may have changed it.
        setRepeatDetail(Alarms.getRepeatMessage(setAlarm, setAlarm.getAlarm()));
        updateShiftAlarmList(Alarms.isShiftAlarm(setAlarm.getAlarm()));

        // Without the news ability the yoyo row is taken off the screen but the field is kept, so
        // a later resume can add it back. With it, the switch shows on only if media is authorized
        // and the saved state was on, except right after a welcome-page launch, when the pending
        // flag is cleared and the switch is left alone.
        if (!AppSystemUtils.isNewsAbilityEnabled(setAlarm)) {
            if (preferenceScreen != null && yoyoMediaPreference != null) {
                preferenceScreen.removePreference(yoyoMediaPreference);
            }
        } else {
            yoyoMediaEnabled = AppSystemUtils.isMediaAuthorized(setAlarm);
            Bundle bundle2 = getArguments();
            boolean autoDelete = bundle2.getBoolean(YOYO_MEDIA_STRING);
            if (preferenceScreen != null && yoyoMediaPreference != null) {
                preferenceScreen.addPreference(yoyoMediaPreference);
                if (!yoyoMediaPending) {
                    yoyoMediaPreference.setChecked(yoyoMediaEnabled && autoDelete);
                } else {
                    yoyoMediaPending = false;
                }
            }
        }

        if (setAlarm != null && setAlarm.getAlarm() != null) {
            // Auto-delete is offered only for real repeat types 0 and 5, and its checked state is
            // then restored from the value onPause saved.
            int realRepeatType = Alarms.getRealRepeatType(setAlarm.getAlarm());
            setAutoDeleteVisible(realRepeatType == 0 || realRepeatType == 5);
        }
        if (autoDeletePreference != null) {
            boolean autoDelete = getArguments().getBoolean(AUTO_DELETE);
            autoDeletePreference.setChecked(autoDelete);
        }
    }

    public final void setAutoDeleteVisible(boolean visible) {


        // Adds the row to or removes it from the screen while keeping the field, so a later call
        // can show it again; does nothing before onCreate has found both the screen and the row.
        if (visible) {
            if (preferenceScreen != null && autoDeletePreference != null) {
                preferenceScreen.addPreference(autoDeletePreference);
            }
        } else {
            if (preferenceScreen != null && autoDeletePreference != null) {
                preferenceScreen.removePreference(autoDeletePreference);
            }
        }
    }

    public final void dismissRepeatBubble() {
        if (repeatTextPreference != null) {
            repeatTextPreference.dismissBubble();
        }
    }

    public final String getLabel() {
        return label;
    }

    public final String getRepeatDetail() {
        // 4 is the holiday repeat type, whose text is item 2 of the repeat array
        if (setAlarm.getDaysOfWeekType() == 4) {
            return getResources().getStringArray(
                    R.array.List_alarmsetting_setrepeat)[2];
        }
        return setAlarm.getRepeatText();
    }

    public final void showRingtoneTip() {
        labelPreference.showTip(getContext());
    }

    public final void onLabelEdit(HwEditText hwEditText) {
        // FOCUS_BLOCK_DESCENDANTS stops the shift list's children from taking focus while the
        // activity handles the label edit.
        if (shiftAlarmPreference != null && shiftAlarmPreference.getContainer() != null) {
            shiftAlarmPreference.getContainer().setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        setAlarm.editLabel(hwEditText);
    }

    public final void resetLabelFocus() {
        // Blocks the label row's children from taking focus again.
        if (labelPreference != null && labelPreference.getContainer() != null) {
            labelPreference.getContainer().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public final void forwardYoYoTouch(MotionEvent event) {
        // Does nothing once the yoyo row has been removed in onCreate.
        if (yoyoMediaPreference != null) {
            yoyoMediaPreference.handleTouchEvent(event);
        }
    }

    /**
     * Detaching a click listener disables that row's dialog. The vibrate, yoyo and auto-delete
     * rows keep their listeners.
     */
    public final void setPreferenceClicksEnabled(boolean enabled) {
        // The shift list and label row are disabled outright, while the other rows only lose their
        // click listener and so still look enabled.
        if (shiftAlarmPreference != null) {
            shiftAlarmPreference.setEnabled(enabled);
        }
        if (labelPreference != null) {
            labelPreference.setClickEnabled(enabled);
        }
        if (enabled) {
            if (repeatPreference != null) {
                repeatPreference.setOnPreferenceClickListener(this);
            }
            ringtonePreference.setOnPreferenceClickListener(this);
            ringDurationPreference.setOnPreferenceClickListener(this);
            snoozeDurationPreference.setOnPreferenceClickListener(this);
            if (holidayPreference != null) {
                holidayPreference.setOnPreferenceClickListener(this);
            }
        } else {
            if (repeatPreference != null) {
                repeatPreference.setOnPreferenceClickListener(null);
            }
            ringtonePreference.setOnPreferenceClickListener(null);
            ringDurationPreference.setOnPreferenceClickListener(null);
            snoozeDurationPreference.setOnPreferenceClickListener(null);
            if (holidayPreference != null) {
                holidayPreference.setOnPreferenceClickListener(null);
            }
        }
    }

    public final void setRepeatDetail(String repeat) {
        if (repeatPreference != null) {
            repeatPreference.setDetail(repeat);
        }
    }

    public final void showAlarmTimePicker() {
        Calendar calendar;
        // Builds the picker's start time. If the selected moment has already passed, tomorrow's
        // date is used; otherwise the selected date is kept. The alarm's hour and minute then
        // replace the time, with seconds and milliseconds zeroed. Example: now 23:50 on the 31st,
        // the selected time past and the alarm at 07:00 gives 07:00 on the 1st of the next month,
        // since the default lenient Calendar rolls day 32 over.
        calendar = Calendar.getInstance();

        if (setAlarm.getSelectedTimeInMillis() <= System.currentTimeMillis()) {
            // set time as tomorrow
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else {
            // keep the selected date
            calendar.setTimeInMillis(setAlarm.getSelectedTimeInMillis());
        }

        calendar.set(Calendar.HOUR_OF_DAY, setAlarm.getHour());
        calendar.set(Calendar.MINUTE, setAlarm.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();

        // Any earlier dialog is dismissed before the static reference is replaced, so only one
        // picker is on screen.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }

        timePickerDialog = new AlarmTimePickerDialog(getActivity(), timeInMillis,
                new AlarmPickerListener(this));
        timePickerDialog.setTitle(" ");
        timePickerDialog.resetPicker();
        timePickerDialog.setTimeOptional();
        if (timePickerDialog != null) {
            timePickerDialog.setOwnerActivity(setAlarm);
            timePickerDialog.show();
        }
    }

    public final void refreshRepeatBubble() {
        if (repeatTextPreference != null) {
            repeatTextPreference.refreshBubble();
        }
    }

    public final void setRingDurationDetail(String ringDuration) {
        if (ringDurationPreference != null) {
            ringDurationPreference.setDetail(ringDuration);
        }
    }

    public final void setRingtoneDetail(String ringtone) {
        if (ringtonePreference != null) {
            ringtonePreference.setDetail(ringtone);
        }
    }

    public final void updateShiftAlarmList(boolean shown) {
        // In phone landscape the list is left untouched and the action slots are not changed.
        // Otherwise, a change of state adds the row, seeds its repeat period and enables slot 1
        // unless all alarms in the period are closed, or removes the row and enables slot 0.
        // Without a change, a shown list is refreshed the same way, and a hidden one just
        // re-enables slot 0.
        if (!DeskUtils.isTabletCharacteristic()
                && DeskUtils.isLandscapeExcludingFoldable(setAlarm)) {
            return;
        }
        if (shiftAlarmShown != shown && preferenceScreen != null) {
            if (shown) {
                if (shiftAlarmPreference != null) {
                    preferenceScreen.addPreference(shiftAlarmPreference);
                    shiftAlarmPreference
                            .setRepeatPeriod(setAlarm.getAlarm().getAlarmRepeatPeriod());
                    setAlarm.setActionEnabled(1,
                            !setAlarm.getAlarm().getAlarmRepeatPeriod().isAllAlarmClosed());
                }
            } else {
                if (shiftAlarmPreference != null) {
                    preferenceScreen.removePreference(shiftAlarmPreference);
                }
                setAlarm.setActionEnabled(0, true);
            }
            shiftAlarmShown = shown;
            return;
        }
        if (shiftAlarmShown && shiftAlarmPreference != null) {
            shiftAlarmPreference
                    .setRepeatPeriod(setAlarm.getAlarm().getAlarmRepeatPeriod());
            setAlarm.setActionEnabled(1,
                    !setAlarm.getAlarm().getAlarmRepeatPeriod().isAllAlarmClosed());
            return;
        }
        setAlarm.setActionEnabled(0, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs before onResume on return. Any result other than OK turns the yoyo switch off
        // and tells the activity; OK is reported as switched on. The pending flag then keeps
        // onResume from overwriting this state.
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code of the YoYo media welcome page
        if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK && yoyoMediaPreference != null) {
                yoyoMediaPreference.setChecked(false);
                if (setAlarm != null) {
                    setAlarm.setYoYoMediaEnabled(false);
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                AlarmReporter.reportIntField(setAlarm, 126, "YoYoMediaSwitch", 1);
            }
        }
    }

    public final void setSnoozeDurationDetail(String snoozeDuration) {
        if (snoozeDurationPreference != null) {
            snoozeDurationPreference.setDetail(snoozeDuration);
        }
    }

    /**
     * 取消勾选节假日选项.
     */
    public final void uncheckHoliday() {
        // setChecked does not fire the change listener, so disableHoliday is not called here;
        // callers update the alarm themselves, as setSelectedDays does with setDaysOfWeek.
        if (holidayPreference != null) {
            holidayPreference.setChecked(false);
        }
    }
}
