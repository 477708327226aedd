/*
 * Edits the bedtime and wake alarm of the next sleep in a sleep plan read through SleepPlanKit.
 * onResume queries the plan and picks one period: the everyday period, the day passed in the
 * intent, or yesterday's or today's period. It loads that period's times, ringtone, vibration,
 * ring duration and snooze values into the circle timer view and the settings rows, or applies
 * defaults when no period fits. Dialogs and the ringtone picker change live fields and set
 * matching *Changed flags, which later resumes honour so edits are not reloaded over.
 * applyPlanToAll and applyPlanToNext write the edits back with addSleepPlan, report them, and
 * register a callback with the bound remote sleep plan service.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmSetDialogManager;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.SeekBar;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.fitness.sleepplankit.SleepPlanKit;
import com.hihonor.fitness.sleepplankit.api.Response;
import com.hihonor.fitness.sleepplankit.api.SleepPlanCfg;
import com.hihonor.fitness.sleepplankit.api.SleepPlanEntity;
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod;
import com.hihonor.sleepplan.ipc.SleepPlanService;
import com.hihonor.sleepplan.ipc.SwitchCallback;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import alarmclock.util.RingtoneUtils;

import app.miretia.ActivityClickListener;
import app.miretia.DialogClickListener;
import app.miretia.MultiActionClickListener;
import app.miretia.MireTiaUtils;
import app.miretia.SleepPlanCancelListener;
import app.miretia.SleepPlanDialogClickListener;
import app.miretia.SleepPlanEditClickListener;
import app.miretia.SleepPlanJumpClickListener;
import app.miretia.VibratorUtils;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.PermissionUtils;
import app.util3.UiUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding all edit state; static methods that take the activity as a parameter give other
 * classes in the package read and write access to its private fields.
 */
public class SleepPlanEditActivity extends NotchAdapterActivity {
    private static final String TAG = "SleepPlanEditActivity";
    /**
     * Request code for the storage permission request; handleResult also checks it, and opens the
     * ringtone picker once the permission is granted.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 101;

    /**
     * The four static times belong to the class, not to one screen, so values from a previous
     * instance stay until onResume loads a period or applyDefaultPlan resets the bedtime to 22:30.
     */
    public static int sleepHour = 22;

    public static int sleepMinute = 30;
    public static int wakeHour = 6;

    public static int wakeMinute = 30;

    /**
     * Vibration type written into saved periods; it is copied from savedVibrateType at the end of
     * onResume and replaced by the picker's result.
     */
    private String vibrateType;
    /**
     * Ring duration as loaded; updateAlarmDuration copies it into alarmDurationSetting, which is
     * the value saved.
     */
    private int alarmDuration;
    /**
     * Live snooze values; other classes change them through the static setters, and
     * updateSnoozeSetting normalises them.
     */
    private int snoozeInterval;
    private int snoozeTimes;

    private CircleAlarmTimerView alarmTimerView;

    private SleepSettingSwitchView wakeUpAlarmSwitchView;

    private SleepSettingChooseView alarmMusicView;

    private SleepSettingChooseView snoozeIntervalView;

    private SleepSettingChooseView snoozeCountView;

    /**
     * Created in onCreate when null; it holds the chosen alert URI, vibration type and the last
     * confirmed snooze values that cancel and restore return to.
     */
    private Alarm alarm;

    /**
     * A URI whose string is "silent" means no ringtone; applyAlarmUri stores such a URI as an
     * empty path.
     */
    private Uri alarmUri;

    /**
     * Title of the ringtone loaded from the plan; ringtoneChanged compares it with
     * ringtoneDisplayName.
     */
    private String ringtoneName;

    /**
     * Title shown in the alarm music row; it is empty when the stored URI has no resolvable title.
     */
    private String ringtoneDisplayName;

    /**
     * Keeps a second picker from starting while one is open; handleResult clears it on any result.
     */
    private boolean ringtonePickerOpened = false;

    /**
     * 1 for wake alarm on, 0 for off, written unchanged into each saved period.
     */
    private int wakeUpAlarmSwitch = 1;

    /**
     * Each changed flag marks a value the user edited; when set, onResume and applyDefaultPlan
     * keep the edited value instead of reloading it.
     */
    private boolean ringtoneChanged = false;

    private boolean vibrateChanged = false;

    private boolean durationChanged = false;

    private boolean snoozeIntervalChanged = false;

    private boolean snoozeTimesChanged = false;

    /**
     * dayOfWeek 0 is the everyday period; yesterday and today use Calendar.DAY_OF_WEEK numbering,
     * 1 to 7.
     */
    private SleepPlanPeriod yesterdayPeriod;

    private SleepPlanPeriod todayPeriod;

    private SleepPlanPeriod everydayPeriod;

    /**
     * Period for the day given in the intent extra "daysofweek".
     */
    private SleepPlanPeriod extraPeriod;

    /**
     * Result of the storage permission request; dismissed in onDestroy if still showing.
     */
    private AlertDialog pendingPermissionDialog;

    private AlertDialog modifyConfirmDialog;

    /**
     * The one ring-duration or snooze dialog on screen; dismissCurrentDialog closes it before
     * another opens.
     */
    private Dialog currentDialog;

    /**
     * Both seek bars are only set once showSnoozeDialog has built its view.
     */
    private SeekBar snoozeMinSeekBar;

    private SeekBar snoozeTimesSeekBar;

    private HwToolbar toolbar;

    private ActionBar actionBar;

    /**
     * Ring duration in minutes as saved into periods; updateAlarmDuration keeps it at 1 or more,
     * defaulting to 5.
     */
    private int alarmDurationSetting;

    /**
     * Whether the wake time falls today or tomorrow; getSleepDate and getWakeDate use them to move
     * saved dates by a day.
     */
    private boolean todayFlag = false;

    private boolean tomorrowFlag = false;

    /**
     * True once an existing period's values are loaded; it gates the back confirmation and stops
     * getSleepDate and getWakeDate from recomputing the day flags.
     */
    private boolean periodsLoaded = false;

    /**
     * Snooze values as loaded or defaulted, the baseline confirmSnoozeSetting compares against to
     * set the changed flags.
     */
    private int originalSnoozeInterval;

    private int originalSnoozeCount;

    /**
     * Snooze values onResume passes to updateSnoozeSetting, taken from the period or the user's
     * edit.
     */
    private int snoozeIntervalDraft;

    private int snoozeCountDraft;

    /**
     * Vibration type as loaded, the baseline for vibrateChanged; savedVibrateType is the value to
     * apply on the next resume.
     */
    private String defaultVibrateType;
    private String savedVibrateType;

    /**
     * Stays null until the connection hands over the service through setSleepPlanService.
     */
    private SleepPlanService sleepPlanService;

    /**
     * Bound in onCreate and unbound in onDestroy.
     */
    private final ServiceConnection healthConnection = new HealthServiceConnection(this);

    private final RingtonePickerClickListener ringtoneItemListener = new RingtonePickerClickListener(this);

    private final View.OnClickListener clickListener = new ToolbarClickListener(this);

    /**
     * Callback registered with the remote service each time the plan is saved.
     */
    SwitchCallback sleepPlanCallback = new SleepPlanSwitchCallback();

    /**
     * Static accessors and setters like this one only read or write one field; they hold no logic.
     */
    static boolean isPeriodsLoaded(SleepPlanEditActivity activity) {
        return activity.periodsLoaded;
    }

    static boolean isTodayFlag(SleepPlanEditActivity activity) {
        return activity.todayFlag;
    }

    static AlertDialog getModifyConfirmDialog(SleepPlanEditActivity activity) {
        return activity.modifyConfirmDialog;
    }

    static SleepPlanPeriod getTodayPeriod(SleepPlanEditActivity activity) {
        return activity.todayPeriod;
    }

    static SeekBar getSnoozeTimesSeekBar(SleepPlanEditActivity activity) {
        return activity.snoozeTimesSeekBar;
    }

    static int getAlarmDuration(SleepPlanEditActivity activity) {
        return activity.alarmDuration;
    }

    static SeekBar getSnoozeMinSeekBar(SleepPlanEditActivity activity) {
        return activity.snoozeMinSeekBar;
    }

    static HwToolbar getToolbar(SleepPlanEditActivity activity) {
        return activity.toolbar;
    }

    /**
     * The snooze setters change the live values without refreshing the row; updateSnoozeSetting
     * does that.
     */
    static void setSnoozeInterval(SleepPlanEditActivity activity, int snoozeInterval) {
        activity.snoozeInterval = snoozeInterval;
    }

    static void setSnoozeTimes(SleepPlanEditActivity activity, int snoozeTimes) {
        activity.snoozeTimes = snoozeTimes;
    }

    /**
     * Until this runs, notifySleepPlanChanged only logs that the service is not connected.
     */
    static void setSleepPlanService(SleepPlanEditActivity activity, SleepPlanService service) {
        activity.sleepPlanService = service;
    }

    static void setDurationChanged(SleepPlanEditActivity activity, boolean changed) {
        activity.durationChanged = changed;
    }

    /**
     * Writes the edited times and alarm settings into every period of the sleep plan.
     */
    static void applyPlanToAll(SleepPlanEditActivity activity) {
        // Re-reads the stored plan instead of using the loaded periods, so the write starts from
        // the latest data; with no data nothing is saved, but the service is still notified.
        SleepPlanEntity data = SleepPlanKit.INSTANCE.getSleepPlanManager(activity).querySleepPlan().getData();
        if (data != null) {
            SleepPlanCfg sleepPlanCfg = data.getSleepPlanCfg();
            List<SleepPlanPeriod> sleepPlanPeriods = data.getSleepPlanPeriods();
            ArrayList<SleepPlanPeriod> list = new ArrayList<>();
            if (sleepPlanPeriods != null) {
                CircleAlarmTimerView timerView = activity.alarmTimerView;
                // With an everyday period, every existing period is rewritten: weekday periods get
                // today-dated times from toDate, and the everyday period gets dates moved by
                // getSleepDate and getWakeDate so they point at the next sleep.
                if (activity.everydayPeriod != null) {
                    for (int i = 0; i < sleepPlanPeriods.size(); i++) {
                        SleepPlanPeriod period = sleepPlanPeriods.get(i);
                        if (period.getDayOfWeek() != 0) {
                            period.setSleepTime(toDate(timerView.getSleepHour(), timerView.getSleepMinute()));
                            period.setWakeTime(toDate(timerView.getWakeHour(), timerView.getWakeMinute()));
                        } else {
                            period.setSleepTime(activity.getSleepDate(period, timerView.getSleepHour(),
                                    timerView.getSleepMinute()));
                            period.setWakeTime(activity.getWakeDate(period, timerView.getWakeHour(),
                                    timerView.getWakeMinute()));
                        }
                        period.setWakeupAlarmSwitch(activity.wakeUpAlarmSwitch);
                        activity.applyAlarmUri(period);
                        period.setAlarmDuration(activity.alarmDurationSetting);
                        period.setAlarmRepeatTimes(activity.snoozeTimes);
                        period.setAlarmGapDuration(activity.snoozeInterval);
                        period.setAlarmVibrateType(activity.vibrateType);
                        list.add(period);
                    }
                } else {
                    // Without an everyday period, a new one is built, dated against yesterday's
                    // period or else today's, and put first in the list, followed by all existing
                    // periods rewritten with today-dated times.
                    SleepPlanPeriod everyday = new SleepPlanPeriod();
                    everyday.setDayOfWeek(0);
                    if (activity.yesterdayPeriod != null) {
                        everyday.setSleepTime(activity.getSleepDate(activity.yesterdayPeriod,
                                timerView.getSleepHour(), timerView.getSleepMinute()));
                        everyday.setWakeTime(activity.getWakeDate(activity.yesterdayPeriod,
                                timerView.getWakeHour(), timerView.getWakeMinute()));
                    } else if (activity.todayPeriod != null) {
                        everyday.setSleepTime(activity.getSleepDate(activity.todayPeriod,
                                timerView.getSleepHour(), timerView.getSleepMinute()));
                        everyday.setWakeTime(activity.getWakeDate(activity.todayPeriod,
                                timerView.getWakeHour(), timerView.getWakeMinute()));
                    }
                    // The new everyday period starts with holiday skipping off.
                    everyday.setSkipHolidaySwitch(0);
                    everyday.setWakeupAlarmSwitch(activity.wakeUpAlarmSwitch);
                    activity.applyAlarmUri(everyday);
                    everyday.setAlarmDuration(activity.alarmDurationSetting);
                    everyday.setAlarmRepeatTimes(activity.snoozeTimes);
                    everyday.setAlarmGapDuration(activity.snoozeInterval);
                    everyday.setAlarmVibrateType(activity.vibrateType);
                    list.add(everyday);
                    for (int i = 0; i < sleepPlanPeriods.size(); i++) {
                        SleepPlanPeriod period = sleepPlanPeriods.get(i);
                        period.setSleepTime(toDate(timerView.getSleepHour(), timerView.getSleepMinute()));
                        period.setWakeTime(toDate(timerView.getWakeHour(), timerView.getWakeMinute()));
                        period.setWakeupAlarmSwitch(activity.wakeUpAlarmSwitch);
                        activity.applyAlarmUri(period);
                        period.setAlarmDuration(activity.alarmDurationSetting);
                        period.setAlarmRepeatTimes(activity.snoozeTimes);
                        period.setAlarmGapDuration(activity.snoozeInterval);
                        period.setAlarmVibrateType(activity.vibrateType);
                        list.add(period);
                    }
                }
                // The rebuilt list replaces the plan's periods, and addSleepPlan writes the whole
                // entity back.
                data.setSleepPlanPeriods(list);
                SleepPlanKit.INSTANCE.getSleepPlanManager(activity).addSleepPlan(data);
                // The report is built from the list's first period, which in the branch without an
                // everyday period is the new everyday period.
                AlarmReporter.report(activity, 132,
                        AlarmReporter.buildSleepPlanParams(activity, list.get(0), sleepPlanCfg.getSleepGoal()));
            }
        }
        // Registers the callback with the remote service whether or not a plan was saved.
        activity.notifySleepPlanChanged();
    }

    static void showModifyConfirm(SleepPlanEditActivity activity) {
        activity.showModifyConfirmDialog();
    }

    /**
     * Writes the edited times and alarm settings only into the everyday period, creating it when missing.
     */
    static void applyPlanToNext(SleepPlanEditActivity activity) {
        SleepPlanEntity data = SleepPlanKit.INSTANCE.getSleepPlanManager(activity).querySleepPlan().getData();
        if (data != null) {
            SleepPlanCfg sleepPlanCfg = data.getSleepPlanCfg();
            List<SleepPlanPeriod> sleepPlanPeriods = data.getSleepPlanPeriods();
            SleepPlanPeriod fallbackPeriod = null;
            if (sleepPlanPeriods != null) {
                CircleAlarmTimerView timerView = activity.alarmTimerView;
                // Only the dayOfWeek 0 period is rewritten; weekday periods keep their stored
                // times and settings.
                if (activity.everydayPeriod != null) {
                    for (int i = 0; i < sleepPlanPeriods.size(); i++) {
                        SleepPlanPeriod period = sleepPlanPeriods.get(i);
                        if (period.getDayOfWeek() == 0) {
                            period.setSleepTime(activity.getSleepDate(period, timerView.getSleepHour(),
                                    timerView.getSleepMinute()));
                            period.setWakeTime(activity.getWakeDate(period, timerView.getWakeHour(),
                                    timerView.getWakeMinute()));
                            period.setWakeupAlarmSwitch(activity.wakeUpAlarmSwitch);
                            activity.applyAlarmUri(period);
                            period.setAlarmDuration(activity.alarmDurationSetting);
                            period.setAlarmRepeatTimes(activity.snoozeTimes);
                            period.setAlarmGapDuration(activity.snoozeInterval);
                            period.setAlarmVibrateType(activity.vibrateType);
                            // Holiday skipping keeps the value the period already had.
                            period.setSkipHolidaySwitch(period.getSkipHolidaySwitch());
                        }
                    }
                } else {
                    // The new everyday period is dated against yesterday's period, else today's,
                    // else null, where getSleepDate and getWakeDate fall back to plain next-day
                    // rules.
                    SleepPlanPeriod everyday = new SleepPlanPeriod();
                    everyday.setDayOfWeek(0);
                    if (activity.yesterdayPeriod != null) {
                        everyday.setSleepTime(activity.getSleepDate(activity.yesterdayPeriod,
                                timerView.getSleepHour(), timerView.getSleepMinute()));
                        everyday.setWakeTime(activity.getWakeDate(activity.yesterdayPeriod,
                                timerView.getWakeHour(), timerView.getWakeMinute()));
                    } else if (activity.todayPeriod != null) {
                        everyday.setSleepTime(activity.getSleepDate(activity.todayPeriod,
                                timerView.getSleepHour(), timerView.getSleepMinute()));
                        everyday.setWakeTime(activity.getWakeDate(activity.todayPeriod,
                                timerView.getWakeHour(), timerView.getWakeMinute()));
                    } else {
                        everyday.setSleepTime(activity.getSleepDate(null, timerView.getSleepHour(),
                                timerView.getSleepMinute()));
                        everyday.setWakeTime(activity.getWakeDate(null, timerView.getWakeHour(),
                                timerView.getWakeMinute()));
                    }
                    everyday.setSkipHolidaySwitch(0);
                    everyday.setWakeupAlarmSwitch(activity.wakeUpAlarmSwitch);
                    activity.applyAlarmUri(everyday);
                    everyday.setAlarmDuration(activity.alarmDurationSetting);
                    everyday.setAlarmRepeatTimes(activity.snoozeTimes);
                    everyday.setAlarmGapDuration(activity.snoozeInterval);
                    everyday.setAlarmVibrateType(activity.vibrateType);
                    // Inserted at index 0 so the report below, which reads the first period,
                    // describes the everyday period.
                    sleepPlanPeriods.add(0, everyday);
                }
            }
            if (sleepPlanPeriods != null && !sleepPlanPeriods.isEmpty()) {
                Logger2.d(TAG, "sleepPlanPeriods : " + sleepPlanPeriods.get(0).getDayOfWeek());
            } else {
                Logger2.e(TAG, "sleepPlanPeriods is null");
            }
            // The list is changed in place, so setting it back writes the edited or extended list.
            data.setSleepPlanPeriods(sleepPlanPeriods);
            SleepPlanKit.INSTANCE.getSleepPlanManager(activity).addSleepPlan(data);
            AlarmReporter.report(activity, 132,
                    AlarmReporter.buildSleepPlanParams(activity,
                            sleepPlanPeriods != null ? sleepPlanPeriods.get(0) : fallbackPeriod,
                            sleepPlanCfg.getSleepGoal()));
        }
        activity.notifySleepPlanChanged();
    }

    static void applyAlarmDuration(SleepPlanEditActivity activity, int duration) {
        activity.updateAlarmDuration(duration);
    }

    static void setWakeUpAlarmEnabled(SleepPlanEditActivity activity, boolean enabled) {
        // The music, ring duration and snooze rows only apply to a wake alarm, so they are shown
        // or hidden with the switch.
        if (enabled) {
            activity.wakeUpAlarmSwitch = 1;
            activity.alarmMusicView.setVisibility(View.VISIBLE);
            activity.snoozeIntervalView.setVisibility(View.VISIBLE);
            activity.snoozeCountView.setVisibility(View.VISIBLE);
        } else {
            activity.wakeUpAlarmSwitch = 0;
            activity.alarmMusicView.setVisibility(View.GONE);
            activity.snoozeIntervalView.setVisibility(View.GONE);
            activity.snoozeCountView.setVisibility(View.GONE);
        }
    }

    public static void cancelSnoozeSetting(SleepPlanEditActivity activity) {
        // Reverts the live snooze values to those last confirmed into the alarm, dropping
        // unconfirmed seek bar moves.
        AlarmReporter.reportEmpty(40, activity);
        if (activity.alarm != null) {
            activity.snoozeInterval = activity.alarm.getSnoozeDuration();
            activity.snoozeTimes = activity.alarm.getSnoozeTimes();
        }
    }

    public static void confirmSnoozeSetting(SleepPlanEditActivity activity, DialogInterface dialogInterface) {
        if (activity.alarm != null) {
            // The alarm keeps the confirmed values. The changed flags compare the live values, set by
            // the seek bar listeners, against the originals recorded in applyDefaultPlan or onResume.
            activity.alarm.saveSnoozeDuration(activity.snoozeInterval);
            activity.alarm.saveSnoozeTimes(activity.snoozeTimes);
        }
        // For example, an original interval of 10 and a confirmed 15 sets snoozeIntervalChanged,
        // so the next onResume keeps 15 instead of reloading 10.
        int interval = activity.snoozeInterval;
        activity.snoozeIntervalChanged = activity.originalSnoozeInterval != interval;
        int times = activity.snoozeTimes;
        activity.snoozeTimesChanged = activity.originalSnoozeCount != times;
        // Normalises the values and refreshes the snooze row's description.
        activity.updateSnoozeSetting(interval, times);
        dialogInterface.dismiss();
    }

    public static void showBellLengthDialog(SleepPlanEditActivity activity) {
        // Closes any earlier settings dialog so only one is tracked in currentDialog.
        activity.dismissCurrentDialog();
        // The saved duration is converted by getBellLengthValue before it reaches the dialog;
        // RingDurationDialogCallback receives the user's choice.
        Dialog dialog = AlarmSetDialogManager.getInstance()
                .createBellLengthSDg(activity, DeskUtils.getBellLengthValue(activity.alarmDurationSetting),
                        new RingDurationDialogCallback(activity));
        activity.currentDialog = dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setType(1003);
            }
            // Owner is set so the dialog is tied to this activity.
            activity.currentDialog.setOwnerActivity(activity);
            activity.currentDialog.show();
        }
    }

    public static void restoreSnoozeSetting(SleepPlanEditActivity activity) {
        // Same revert as cancelSnoozeSetting, without the report.
        if (activity.alarm != null) {
            activity.snoozeInterval = activity.alarm.getSnoozeDuration();
            activity.snoozeTimes = activity.alarm.getSnoozeTimes();
        }
    }

    public static void showSnoozeDialog(SleepPlanEditActivity activity) {
        // Stays 0 when snoozeInterval matches none of the cases below.
        int intervalProgress = 0;
        activity.dismissCurrentDialog();
        // OK confirms through DialogClickListener; Cancel and dismissal go to the sleep plan
        // cancel listeners.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.duration_dialog_title)
                .setPositiveButton(R.string.Dialog_alarm_OK, new DialogClickListener(activity, 0))
                .setNegativeButton(android.R.string.cancel, new SleepPlanDialogClickListener(activity))
                .setOnCancelListener(new SleepPlanCancelListener(activity)).create();
        View view = dialog.getLayoutInflater().inflate(R.layout.setting_dialog, null);
        if (view != null) {
            // Six interval labels followed by five repeat labels, matching the eleven loop steps.
            int[] textIds = {R.id.snooze_text_1, R.id.snooze_text_2,
                    R.id.snooze_text_3, R.id.snooze_text_4,
                    R.id.snooze_text_5, R.id.snooze_text_6,
                    R.id.repeat_text_1, R.id.repeat_text_2,
                    R.id.repeat_text_3, R.id.repeat_text_4,
                    R.id.repeat_text_5};
            // Show the numeric labels in the current locale's digits
            for (int index = 0; index < 11; index++) {
                // Stops at the first missing label, leaving the rest as inflated.
                HwTextView textView = view.findViewById(textIds[index]);
                if (textView == null) {
                    break;
                }
                String text = textView.getText().toString();
                try {
                    // Labels that are not whole numbers keep their text; only the outer catch
                    // skips them.
                    long number = Integer.parseInt(text);
                    String localized = String.valueOf(number);
                    try {
                        localized = NumberFormat.getInstance(Locale.getDefault()).format(number);
                    } catch (NumberFormatException e) {
                        Logger2.e(TAG, "NumberFormatException");
                    } catch (Exception e) {
                        Logger2.e(TAG, "Exception: " + String.valueOf(e.getClass()));
                    }
                    textView.setText(localized);
                } catch (NumberFormatException e) {
                    Logger2.w(TAG, "setLocalTextView -> number format exception");
                }
            }
        }
        dialog.setView(view);
        activity.snoozeTimesSeekBar = (SeekBar) view.findViewById(R.id.SnoozeTimers);
        activity.snoozeMinSeekBar = (SeekBar) view.findViewById(R.id.SnoozeMin);
        LinearLayout snoozeMinIndex = view.findViewById(R.id.SnoozeMin_index);
        LinearLayout snoozeTimesIndex = view.findViewById(R.id.SnoozeTimers_index);
        // For Urdu ("ur" language codes) the index rows are forced left to right so the labels
        // line up with the seek bars.
        if (Locale.getDefault().getLanguage().contains("ur")) {
            if (snoozeMinIndex != null) {
                snoozeMinIndex.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            if (snoozeTimesIndex != null) {
                snoozeTimesIndex.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        int timesProgress;
        // Maps the snooze count to seek bar progress: 1, 3, 5 and 10 give 25, 50, 75 and 100; any
        // other count gives 0. For example, 3 times gives 50.
        switch (activity.snoozeTimes) {
            case 1:
                timesProgress = 25;
                break;
            case 3:
                timesProgress = 50;
                break;
            case 5:
                timesProgress = 75;
                break;
            case 10:
                timesProgress = 100;
                break;
            default:
                timesProgress = 0;
                break;
        }
        // Maps the interval in minutes to progress: 10, 15, 20, 25 and 30 give 20 to 100 in steps
        // of 20; any other interval, such as 5, leaves 0. For example, 15 minutes gives 40.
        switch (activity.snoozeInterval) {
            case 10:
                intervalProgress = 20;
                break;
            case 15:
                intervalProgress = 40;
                break;
            case 20:
                intervalProgress = 60;
                break;
            case 25:
                intervalProgress = 80;
                break;
            case 30:
                intervalProgress = 100;
                break;
            default:
                break;
        }
        // Plural strings read the current values as spoken descriptions of the two bars.
        String intervalDescription = activity.getResources()
                .getQuantityString(R.plurals.setting_intervals, activity.snoozeInterval, activity.snoozeInterval);
        String timesDescription = activity.getResources()
                .getQuantityString(R.plurals.setting_silence, activity.snoozeTimes, activity.snoozeTimes);
        if (activity.snoozeMinSeekBar != null) {
            activity.snoozeMinSeekBar.setProgress(intervalProgress);
            activity.snoozeMinSeekBar.setContentDescription(intervalDescription);
        }
        if (activity.snoozeTimesSeekBar != null) {
            // Only the count bar gets an explicit max of 100; the interval bar keeps the max from
            // the layout.
            activity.snoozeTimesSeekBar.setMax(100);
            activity.snoozeTimesSeekBar.setProgress(timesProgress);
            activity.snoozeTimesSeekBar.setContentDescription(timesDescription);
        }
        // Listeners are attached after the initial progress is set, so the setProgress calls above
        // do not reach them.
        activity.snoozeMinSeekBar.setOnSeekBarChangeListener(new IntervalSeekBarListener(activity));
        activity.snoozeTimesSeekBar.setOnSeekBarChangeListener(new RepeatFrequencySeekBarListener(activity));
        activity.currentDialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(1003);
        }
        activity.currentDialog.show();
    }

    public static void pickRingtone(SleepPlanEditActivity activity) {
        // With storage access, the picker opens at once; otherwise the request result comes back
        // with REQUEST_STORAGE_PERMISSION and handleResult opens the picker then.
        if (PermissionUtils.hasStoragePermission(activity)) {
            activity.launchRingtonePicker();
        } else {
            activity.pendingPermissionDialog =
                    PermissionUtils.requestStoragePermission(activity, REQUEST_STORAGE_PERMISSION);
        }
    }

    static Alarm getAlarm(SleepPlanEditActivity activity) {
        return activity.alarm;
    }

    static CircleAlarmTimerView getAlarmTimerView(SleepPlanEditActivity activity) {
        return activity.alarmTimerView;
    }

    static SleepPlanPeriod getYesterdayPeriod(SleepPlanEditActivity activity) {
        return activity.yesterdayPeriod;
    }

    static int getSnoozeInterval(SleepPlanEditActivity activity) {
        return activity.snoozeInterval;
    }

    static int getSnoozeTimes(SleepPlanEditActivity activity) {
        return activity.snoozeTimes;
    }

    static boolean isDurationChanged(SleepPlanEditActivity activity) {
        return activity.durationChanged;
    }

    static boolean isRingtoneChanged(SleepPlanEditActivity activity) {
        return activity.ringtoneChanged;
    }

    static boolean isSnoozeIntervalChanged(SleepPlanEditActivity activity) {
        return activity.snoozeIntervalChanged;
    }

    static boolean isSnoozeTimesChanged(SleepPlanEditActivity activity) {
        return activity.snoozeTimesChanged;
    }

    static boolean isVibrateChanged(SleepPlanEditActivity activity) {
        return activity.vibrateChanged;
    }

    @SuppressLint({"MissingInflatedId", "SourceLockedOrientationActivity"})
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar set below serves as the action bar, so the window title is dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sleep_plan_edit_activity);

        // Full-screen foldables and tablets may rotate freely; other devices are held in portrait.
        if (DeskUtils.isFoldableDeviceFull() || DeskUtils.isTabletCharacteristic()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (alarm == null) {
            alarm = new Alarm();
        }
        // Explicit component binding; the result reaches healthConnection, which hands the service
        // to setSleepPlanService.
        Intent bind = new Intent();
        bind.setComponent(new ComponentName("com.hihonor.health", "com.hihonor.module.sleepplan.service.SleepPlanIPCService"));
        bindService(bind, healthConnection, Context.BIND_AUTO_CREATE);
        this.toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(this.toolbar);
        this.actionBar = getActionBar();
        if (this.actionBar != null) {
            // Start and end toolbar icons share one click listener.
            ActionBarEx.setStartIcon(this.actionBar, this.toolbar, true, null, this.clickListener);
            ActionBarEx.setEndIcon(this.actionBar, this.toolbar, true, null, this.clickListener);
        }

        HnBlurBasePattern hnBlurBasePattern = findViewById(R.id.hn_blur_pattern);
        NestedScrollView scrollView = findViewById(R.id.content_container);
        HwTextView moreText = findViewById(R.id.edit_more_text);
        this.alarmTimerView = findViewById(R.id.alarm_timer);
        this.wakeUpAlarmSwitchView = findViewById(R.id.wake_up_alarm);
        // Despite the names, snoozeIntervalView shows the ring duration (updateAlarmDuration sets
        // its description), while snoozeCountView shows the snooze interval and count
        // (updateSnoozeSetting).
        this.alarmMusicView = findViewById(R.id.choose_alarm_music);
        this.snoozeIntervalView = findViewById(R.id.choose_music_again_time);
        this.snoozeCountView = findViewById(R.id.choose_music_again_between);
        this.wakeUpAlarmSwitchView.setBridge(new PlanEditBridge(this));
        this.alarmMusicView.setOnClickListener(new SleepPlanEditClickListener(this));
        this.snoozeIntervalView.setOnClickListener(new MultiActionClickListener(0, this));
        this.snoozeCountView.setOnClickListener(new ActivityClickListener(this, 0));
        if (moreText != null) {
            moreText.setOnClickListener(new SleepPlanJumpClickListener(this));
        }

        // Looks up the framework view id "icon2" inside the toolbar and hands that view to the
        // timer view's click callback.
        int iconResId = getResources().getIdentifier("icon2", "id", "android");
        View iconView = this.toolbar.findViewById(iconResId);

        this.alarmTimerView.setClickCallback(new ViewWrapper(iconView));
        // Ask before leaving when an existing plan has unsaved changes
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, () -> {
            // Confirmation is only asked when editing is supported, an existing period was loaded,
            // yesterday's or today's period exists, and at least one time, alarm or setting flag
            // is set; otherwise the screen closes.
            if (DeskUtils.isSleepPlanEditSupported(SleepPlanEditActivity.this)
                    && SleepPlanEditActivity.this.periodsLoaded
                    && (SleepPlanEditActivity.this.todayPeriod != null || SleepPlanEditActivity.this.yesterdayPeriod != null)
                    && (SleepPlanEditActivity.this.alarmTimerView.timeChanged
                    || SleepPlanEditActivity.this.alarmTimerView.alarmChanged
                    || SleepPlanEditActivity.this.ringtoneChanged
                    || SleepPlanEditActivity.this.vibrateChanged
                    || SleepPlanEditActivity.this.durationChanged
                    || SleepPlanEditActivity.this.snoozeIntervalChanged
                    || SleepPlanEditActivity.this.snoozeTimesChanged)) {
                SleepPlanEditActivity.this.showModifyConfirmDialog();
            } else {
                SleepPlanEditActivity.this.finish();
            }
        });

        // Binds the scroll view to the blur pattern; the callback gets the toolbar's starting
        // background.
        HnPatternHelper.bindNestedScrollView(scrollView, hnBlurBasePattern);
        Drawable bg = this.toolbar.getBackground();
        if (hnBlurBasePattern != null) {
            hnBlurBasePattern.setBlurCallBack(new BlurCallback(this, bg));
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the onCreate orientation rule after each configuration change.
        if (DeskUtils.isFoldableDeviceFull() || DeskUtils.isTabletCharacteristic()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        int sleepGoal;
        try {
            // Any failure or missing part of the plan leaves a sleep goal of 0 minutes.
            Response<SleepPlanEntity> response = SleepPlanKit.INSTANCE.getSleepPlanManager(this).querySleepPlan();
            SleepPlanEntity data = response != null ? response.getData() : null;
            SleepPlanCfg sleepPlanCfg = data != null ? data.getSleepPlanCfg() : null;
            sleepGoal = sleepPlanCfg != null ? sleepPlanCfg.getSleepGoal() : 0;
        } catch (Exception e) {
            Logger2.d("MireTiaUtils", "shouldShowWakeAlarm exception: " + e);
            sleepGoal = 0;
        }
        // The sleep goal is stored statically on the timer view class, before any period is
        // loaded.
        CircleAlarmTimerView.setSleepGoalMinutes(sleepGoal);

        // Whether the plan has an everyday, yesterday or today period
        boolean hasSleepPlanRecords = false;
        try {
            Response<SleepPlanEntity> response = SleepPlanKit.INSTANCE.getSleepPlanManager(this).querySleepPlan();
            if (response != null) {
                SleepPlanEntity data = response.getData();
                if (data != null) {
                    List<SleepPlanPeriod> sleepPlanPeriods = data.getSleepPlanPeriods();
                    if (sleepPlanPeriods != null && !sleepPlanPeriods.isEmpty()) {
                        // DAY_OF_WEEK runs Sunday 1 to Saturday 7, so yesterday wraps: Sunday 1
                        // gives 7, Monday 2 gives 1.
                        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        int yesterday = weekDay == 1 ? 7 : weekDay - 1;
                        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        for (int i = 0; i < sleepPlanPeriods.size(); i++) {
                            int dayOfWeek = sleepPlanPeriods.get(i).getDayOfWeek();
                            if (dayOfWeek == 0 || dayOfWeek == yesterday || dayOfWeek == today) {
                                hasSleepPlanRecords = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.d("MireTiaUtils", "shouldShowWakeAlarm exception: " + e);
        }

        if (hasSleepPlanRecords) {
            if (this.actionBar != null) {
                this.actionBar.setTitle(getResources().getString(R.string.edit_next_alarm));
            }
            int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Yesterday, today and everyday periods are fetched by day number; any of them can be
            // null.
            this.yesterdayPeriod = MireTiaUtils.getSleepPlanPeriod(weekDay == 1 ? 7 : weekDay - 1, this);
            this.todayPeriod = MireTiaUtils.getSleepPlanPeriod(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), this);
            this.everydayPeriod = MireTiaUtils.getSleepPlanPeriod(0, this);
            if (getIntent() != null) {
                // A missing "daysofweek" extra asks for day -1.
                this.extraPeriod = MireTiaUtils.getSleepPlanPeriod(getIntent().getIntExtra("daysofweek", -1), this);
                this.alarmTimerView.setReferenceTime(getIntent().getLongExtra("wakedayofweek", -1L));
            }

            SleepPlanPeriod taskPeriod = null;
            // When both the everyday and intent periods exist and the everyday alarm is on, the
            // everyday period is chosen only if its wake time is still ahead and either now is at
            // or past the intent period's wake time of day or the everyday wake is dated today.
            if (this.everydayPeriod != null && this.extraPeriod != null) {
                if (this.everydayPeriod.getWakeupAlarmSwitch() == 1) {
                    Date leaveReminderTime = this.extraPeriod.getWakeTime();
                    Date everyDayTime = this.everydayPeriod.getWakeTime();
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    // Seconds since midnight. For example, now 07:00 is 25200 and an intent wake
                    // of 06:30 is 23400, so the time test passes; the everyday period is chosen if
                    // its wake moment has not yet passed.
                    int currentHour = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(leaveReminderTime);
                    int leaveHour = calendar1.get(Calendar.HOUR_OF_DAY) * 3600 + calendar1.get(Calendar.MINUTE) * 60 + calendar1.get(Calendar.SECOND);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(everyDayTime);
                    long everyDayTimeMillis = calendar2.getTimeInMillis();
                    if ((currentHour >= leaveHour || DeskUtils.isToday(everyDayTime)) && currentTime <= everyDayTimeMillis) {
                        taskPeriod = this.everydayPeriod;
                    } else {
                        taskPeriod = this.extraPeriod;
                    }
                } else {
                    taskPeriod = this.extraPeriod;
                }
            } else if (this.everydayPeriod != null) {
                taskPeriod = this.everydayPeriod;
            } else if (this.extraPeriod != null) {
                taskPeriod = this.extraPeriod;
            } else if (this.yesterdayPeriod != null && this.yesterdayPeriod.getWakeupAlarmSwitch() == 0) {
                taskPeriod = this.yesterdayPeriod;
            } else if (this.todayPeriod != null && this.todayPeriod.getWakeupAlarmSwitch() == 0) {
                taskPeriod = this.todayPeriod;
            }

            if (taskPeriod != null) {
                Date sleepTime = taskPeriod.getSleepTime();
                // The static times take the chosen period's values, so later screens start from
                // them.
                sleepHour = DeskUtils.toCalendar(sleepTime).get(Calendar.HOUR_OF_DAY);
                sleepMinute = DeskUtils.toCalendar(sleepTime).get(Calendar.MINUTE);
                Date wakeTime = taskPeriod.getWakeTime();
                wakeHour = DeskUtils.toCalendar(wakeTime).get(Calendar.HOUR_OF_DAY);
                wakeMinute = DeskUtils.toCalendar(wakeTime).get(Calendar.MINUTE);
                this.alarmTimerView.setSleepPlan(taskPeriod);
                // A time the user already dragged on the timer view survives the resume.
                if (this.alarmTimerView.timeChanged) {
                    this.alarmTimerView.setTimeRange(this.alarmTimerView.getSleepHour(), this.alarmTimerView.getSleepMinute(), this.alarmTimerView.getWakeHour(), this.alarmTimerView.getWakeMinute());
                } else {
                    this.alarmTimerView.setTimeRange(sleepHour, sleepMinute, wakeHour, wakeMinute);
                }

                // An alarm switch the user already toggled keeps its live state instead of the
                // stored one.
                if (this.alarmTimerView.alarmChanged) {
                    this.alarmTimerView.hasAlarm = wakeUpAlarmSwitch > 0;
                    this.wakeUpAlarmSwitchView.setSwitchChecked(wakeUpAlarmSwitch > 0);
                } else {
                    this.alarmTimerView.hasAlarm = taskPeriod.getWakeupAlarmSwitch() > 0;
                    this.wakeUpAlarmSwitchView.setSwitchChecked(taskPeriod.getWakeupAlarmSwitch() > 0);
                }

                // An empty stored URI means silence; a URI without a resolvable title keeps the
                // URI but shows no name; otherwise its title becomes both the baseline and the
                // shown name.
                if (!ringtoneChanged) {
                    if (TextUtils.isEmpty(taskPeriod.getAlarmUri())) {
                        alarmUri = Uri.parse("silent");
                        ringtoneName = DeskUtils.getRingtoneTitle(this, Uri.parse("silent"));
                        ringtoneDisplayName = DeskUtils.getRingtoneTitle(this, Uri.parse("silent"));
                    } else if (RingtoneUtils.getRingtoneTitle(DeskClockApplication.getInstance(), Uri.parse(taskPeriod.getAlarmUri()), true) == null) {
                        alarmUri = Uri.parse(taskPeriod.getAlarmUri());
                        ringtoneName = "";
                        ringtoneDisplayName = "";
                    } else {
                        alarmUri = Uri.parse(taskPeriod.getAlarmUri());
                        ringtoneName = DeskUtils.getRingtoneTitle(this, Uri.parse(taskPeriod.getAlarmUri()));
                        ringtoneDisplayName = DeskUtils.getRingtoneTitle(this, Uri.parse(taskPeriod.getAlarmUri()));
                    }
                }
                if (alarm != null && !ringtoneChanged) {
                    if (TextUtils.isEmpty(taskPeriod.getAlarmUri())) {
                        alarm.setAlert(Uri.parse("silent"));
                    } else {
                        alarm.setAlert(Uri.parse(taskPeriod.getAlarmUri()));
                    }
                }
                // An unchanged vibration reloads both the baseline and the value to apply.
                if (!vibrateChanged) {
                    defaultVibrateType = taskPeriod.getAlarmVibrateType();
                    savedVibrateType = taskPeriod.getAlarmVibrateType();
                }
                if (durationChanged) {
                    this.alarmDuration = alarmDurationSetting;
                } else {
                    this.alarmDuration = taskPeriod.getAlarmDuration();
                }
                if (snoozeIntervalChanged) {
                    snoozeIntervalDraft = snoozeInterval;
                } else {
                    // Unedited snooze values also reset the baselines, so a later confirm compares
                    // against the stored plan.
                    snoozeIntervalDraft = taskPeriod.getAlarmGapDuration();
                    originalSnoozeInterval = snoozeIntervalDraft;
                }
                if (snoozeTimesChanged) {
                    snoozeCountDraft = snoozeTimes;
                } else {
                    snoozeCountDraft = taskPeriod.getAlarmRepeatTimes();
                    originalSnoozeCount = snoozeCountDraft;
                }
                // For the everyday period, the day follows the date of its wake time; for day
                // periods, getAlarmDayByTime returns "today" or "tomorrow" from the sleep and wake
                // times.
                if (taskPeriod.getDayOfWeek() == 0) {
                    if (DeskUtils.isToday(taskPeriod.getWakeTime())) {
                        todayFlag = true;
                    } else {
                        tomorrowFlag = true;
                    }
                } else {
                    if ("today".equals(DeskUtils.getAlarmDayByTime(taskPeriod.getSleepTime(), taskPeriod.getWakeTime()))) {
                        todayFlag = true;
                    } else if ("tomorrow".equals(DeskUtils.getAlarmDayByTime(taskPeriod.getSleepTime(), taskPeriod.getWakeTime()))) {
                        tomorrowFlag = true;
                    }
                }
                // Marks an existing period as loaded, which enables the back confirmation.
                periodsLoaded = true;
            } else if (MireTiaUtils.hasSleepPlanData(this)) {
                applyDefaultPlan(sleepGoal);
            }
        } else if (MireTiaUtils.hasSleepPlanData(this)) {
            applyDefaultPlan(sleepGoal);
        } else {
            // No plan data at all leaves nothing to edit.
            finish();
        }

        // These refreshes run on every branch, including after finish has been requested.
        this.vibrateType = savedVibrateType;
        updateAlarmDuration(this.alarmDuration);
        updateSnoozeSetting(snoozeIntervalDraft, snoozeCountDraft);
        this.wakeUpAlarmSwitchView.setTitleText(getResources().getString(R.string.wake_alarm));
        if (this.alarmMusicView != null) {
            this.alarmMusicView.setTitle(getResources().getString(R.string.alarm_clock_ring));
            this.alarmMusicView.setDesc(ringtoneDisplayName);
        }
        if (this.snoozeIntervalView != null) {
            this.snoozeIntervalView.setTitle(getResources().getString(R.string.bell_length_setting_title));
        }
        if (this.snoozeCountView != null) {
            this.snoozeCountView.setTitle(getResources().getString(R.string.duration_dialog_title));
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // All dialogs are closed before the window goes away.
        dismissCurrentDialog();
        if (pendingPermissionDialog != null && pendingPermissionDialog.isShowing()) {
            pendingPermissionDialog.dismiss();
            pendingPermissionDialog = null;
        }
        if (modifyConfirmDialog != null && modifyConfirmDialog.isShowing()) {
            modifyConfirmDialog.dismiss();
            modifyConfirmDialog = null;
        }
        // unbindService throws IllegalArgumentException when the connection is not bound; that is
        // logged and ignored.
        try {
            unbindService(healthConnection);
        } catch (IllegalArgumentException e) {
            Logger2.d(TAG, "unbindService mHealthConnection failed:" + e.getMessage());
        }
        VibratorUtils.releaseVibrator();
    }

    @Override
    public final View getExtraLayoutView() {
        return null;
    }

    @Override
    public final View getLayoutViewGroup2() {
        return null;
    }

    /**
     * Sets up a new plan: default sleep time and a wake time the sleep goal (minutes) after it.
     */
    private void applyDefaultPlan(int sleepGoal) {
        // Bedtime defaults to 22:30 whatever the earlier static values were.
        sleepHour = 22;
        sleepMinute = 30;
        // Taken after the reset: the static times may still hold an earlier screen's period.
        int wakeMinutes = sleepHour * 60 + sleepMinute + sleepGoal;
        if (this.actionBar != null) {
            this.actionBar.setTitle(getResources().getString(R.string.add_next_alarm));
        }
        // Wraps past midnight: 22:30 is 1350 minutes, plus a 480-minute goal gives 1830, minus
        // 1440 gives 390, which is 06:30; exactly 1440 becomes 00:00.
        if (wakeMinutes > 1440 || wakeMinutes == 1440) {
            wakeMinutes -= 1440;
        }
        // As in onResume, a time the user already dragged is kept.
        if (this.alarmTimerView.timeChanged) {
            this.alarmTimerView.setTimeRange(this.alarmTimerView.getSleepHour(), this.alarmTimerView.getSleepMinute(), this.alarmTimerView.getWakeHour(), this.alarmTimerView.getWakeMinute());
        } else {
            this.alarmTimerView.setTimeRange(sleepHour, sleepMinute, wakeMinutes / 60, wakeMinutes % 60);
        }

        this.alarmTimerView.hasAlarm = this.wakeUpAlarmSwitch > 0;
        this.wakeUpAlarmSwitchView.setSwitchChecked(this.wakeUpAlarmSwitch > 0);
        // With no ringtone yet, the system alarm alert setting is resolved to a concrete URI and
        // its title becomes both baseline and display name.
        if (this.alarmUri == null) {
            Uri tempUri = Uri.parse("content://settings/system/alarm_alert");
            this.alarmUri = RingtoneUtils.resolveUri(DeskClockApplication.getInstance(), tempUri);
            if (this.alarm != null) {
                this.alarm.setAlert(this.alarmUri);
            }
            this.ringtoneName = DeskUtils.getRingtoneTitle(this, this.alarmUri);
            this.ringtoneDisplayName = DeskUtils.getRingtoneTitle(this, this.alarmUri);
        }
        if (vibrateType == null) {
            this.defaultVibrateType = "standard_vibrator";
            savedVibrateType = "standard_vibrator";
        }

        // New plans default to a 5-minute ring, a 10-minute interval and 3 snoozes unless the user
        // already changed them.
        if (durationChanged) {
            this.alarmDuration = alarmDurationSetting;
        } else {
            this.alarmDuration = 5;
        }
        if (snoozeIntervalChanged) {
            this.snoozeIntervalDraft = snoozeInterval;
        } else {
            this.originalSnoozeInterval = 10;
            this.snoozeIntervalDraft = 10;
        }
        if (snoozeTimesChanged) {
            this.snoozeCountDraft = snoozeTimes;
        } else {
            this.originalSnoozeCount = 3;
            this.snoozeCountDraft = 3;
        }
        // Marks the screen as a new plan: back finishes without asking, and getSleepDate and
        // getWakeDate recompute the day flags from the reference period.
        periodsLoaded = false;
    }

    private void dismissCurrentDialog() {
        // The reference is cleared even when the dialog was already closed.
        if (this.currentDialog != null && this.currentDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
        this.currentDialog = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.d(TAG, "onActivityResult");
        handleResult(requestCode, resultCode, data);
    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // Any result ends the open picker, so a new one may start.
        ringtonePickerOpened = false;
        // Code 0 is the picker started by launchRingtonePicker.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // No picked URI means the user chose silence.
            alarmUri = DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI") == null ? Uri.parse("silent")
                    : (Uri) DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI");
            vibrateType = DeskUtils.getStringExtra(data, "vibrator_type");
            if (alarm != null) {
                alarm.setAlert(alarmUri);
                alarm.setVibrateType(vibrateType);
            }

            // For example, a loaded "standard_vibrator" and a picked different type sets
            // vibrateChanged, so the next resume keeps the new type.
            vibrateChanged = !defaultVibrateType.equals(vibrateType);
            // This settings URI is shown with an empty name instead of a looked-up title.
            ringtoneDisplayName = "content://settings/system/ringtone1".equals(alarmUri.toString())
                    ? "" : DeskUtils.getRingtoneTitle(this, alarmUri);
            // Change is judged by title, not URI: a different URI with the same title does not
            // count as changed.
            ringtoneChanged = !ringtoneName.equals(ringtoneDisplayName);
            // Becomes the vibrateType applied by the next onResume.
            savedVibrateType = vibrateType;
        } else if (requestCode == 14) {
            if (data == null) {
                return;
            }
            alarmUri = DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI") == null ? Uri.parse("silent")
                    : (Uri) DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI");
            alarm.setAlert((Uri) DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI"));
            ringtoneDisplayName = "content://settings/system/ringtone1".equals(alarmUri.toString())
                    ? "" : DeskUtils.getRingtoneTitle(this, alarmUri);
            ringtoneChanged = !ringtoneName.equals(ringtoneDisplayName);
        } else if (requestCode == 15) {
            if (data == null) {
                return;
            }
            alarmUri = data.getData() == null ? Uri.parse("silent") : data.getData();
            alarm.setAlert(data.getData());
            ringtoneDisplayName = "content://settings/system/ringtone1".equals(alarmUri.toString())
                    ? "" : DeskUtils.getRingtoneTitle(this, alarmUri);
            ringtoneChanged = !ringtoneName.equals(ringtoneDisplayName);
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Storage access was granted, so the picker the earlier click asked for now opens.
            if (PermissionUtils.hasStoragePermission(this)) {
                launchRingtonePicker();
            }
        } else {
            Logger2.i(TAG, "Do nothing");
        }
    }

    private void launchRingtonePicker() {
        if (!ringtonePickerOpened) {
            // First checks that some activity answers the picker action with this category; if
            // none does, a plain list of ringtone types is shown, handled by ringtoneItemListener.
            Intent filter = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            filter.addCategory(DeskUtils.getRingIntentCategory(getApplicationContext()));
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(filter, 0);
            if (resolveInfoList.isEmpty()) {
                String[] ringtoneTypes = getResources().getStringArray(R.array.alarm_ringtone_filters);
                AlertDialog.Builder entries = new AlertDialog.Builder(this)
                        .setTitle(R.string.alert)
                        .setCancelable(true)
                        .setItems(ringtoneTypes, ringtoneItemListener);
                entries.create().show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.addCategory(DeskUtils.getRingIntentCategory(getApplicationContext()));
            // The real picker intent is limited to the package from getThemePackageName.
            intent.setPackage(DeskUtils.getThemePackageName(getApplicationContext()));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            intent.putExtra("app_category", "clock");
            intent.putExtra("app_sub_category", "clock");
            // Passes the current alert, cleaned by getExistingRingtoneUri, so the picker can show
            // it as selected.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, getExistingRingtoneUri());
            intent.putStringArrayListExtra("clock_recommend_ring", RingtoneUtils.getRecommendRingtones());
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, false);
            intent.putExtra("vibrator_type", this.vibrateType);
            intent.putExtra("is_pop_activity", UiUtils.isPopActivity(this));
            try {
                // The guard is set only after the start succeeds, so a failed start lets the user
                // try again.
                startActivityForResult(intent, 0);
                ringtonePickerOpened = true;
            } catch (IllegalStateException | ActivityNotFoundException e) {
                Logger2.w(TAG, "onClick : ActivityNotFoundException exception");
            } catch (Exception e) {
                Logger2.w(TAG, "onClick : Exception");
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    private void showModifyConfirmDialog() {
        AlertDialog.Builder builder;
        @SuppressLint("InflateParams") View view =
                LayoutInflater.from(this).inflate(R.layout.dialog_title_and_three_button, null);

        // One title and three buttons: apply to all, apply to next, and exit editing.
        TextView label = view.findViewById(R.id.tv_title);
        HwButton applyAll = view.findViewById(R.id.btn_modify_all);
        HwButton applyNext = view.findViewById(R.id.btn_modify_next_time);
        HwButton cancel = view.findViewById(R.id.btn_cancel);

        label.setText(R.string.sleep_plan_modify_confirm_title);
        applyAll.setText(R.string.sleep_plan_modify_confirm_apply_all);
        applyNext.setText(R.string.sleep_plan_modify_confirm_apply_next);
        cancel.setText(R.string.exist_edit);
        builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true);
        // Kept in a field so onDestroy can close it.
        this.modifyConfirmDialog = builder.create();

        applyAll.setOnClickListener(new SaveClickListener(this));
        applyNext.setOnClickListener(new SubmitClickListener(this));
        cancel.setOnClickListener(new CancelClickListener(this));
        this.modifyConfirmDialog.show();
    }

    private void notifySleepPlanChanged() {
        // Registering the callback is the only signal sent to the remote service after a save;
        // RemoteException is logged and ignored.
        if (this.sleepPlanService != null) {
            try {
                this.sleepPlanService.registerDeskClockCallback(this.sleepPlanCallback);
            } catch (RemoteException e) {
                Logger2.w(TAG, "setSleepPlanSwitch RemoteException " + e.getMessage());
            }
        } else {
            Logger2.w(TAG, "mISleepPlanService not connected");
        }
    }

    private static Date toDate(int hour, int minute) {
        // Today's date with the given hour and minute, seconds and milliseconds zeroed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private void applyAlarmUri(SleepPlanPeriod planPeriod) {
        // Silence is detected on the URI string or on its resolved path and stored as an empty
        // path, which onResume reads back as "silent".
        if (alarmUri != null
                && ("silent".equals(alarmUri.toString()) || "silent".equals(RingtoneUtils.getRingtonePath(this, alarmUri)))) {
            planPeriod.setAlarmUri("");
        } else {
            planPeriod.setAlarmUri(RingtoneUtils.getRingtonePath(this, alarmUri));
        }
    }

    private void updateSnoozeSetting(int interval, int times) {
        this.snoozeInterval = interval;
        this.snoozeTimes = times;
        // Normalises: an interval below 1 becomes 10 and a count below 0 becomes 3; for example,
        // (0, 3) shows 10 minutes and 3 times.
        if (this.snoozeInterval < 1) {
            this.snoozeInterval = 10;
        }
        if (this.snoozeTimes < 0) {
            this.snoozeTimes = 3;
        }
        String hint = getResources()
                .getQuantityString(R.plurals.minutes, this.snoozeInterval, this.snoozeInterval);
        String hinta = getResources()
                .getQuantityString(R.plurals.snooze_duration_new_num, this.snoozeTimes, this.snoozeTimes);
        // Integer.MAX_VALUE is shown as the "always" snooze text instead of a count.
        if (this.snoozeTimes == Integer.MAX_VALUE) {
            hinta = getResources().getString(R.string.alarm_snooze_times_always);
        }
        // Both parts are joined by the date_DST format string into the snooze row's description.
        String formatName = getResources()
                .getString(R.string.date_DST, hint, hinta);
        if (this.snoozeCountView != null) {
            this.snoozeCountView.setDesc(formatName);
        }
    }

    private void updateAlarmDuration(int duration) {
        this.alarmDurationSetting = duration;
        // A duration below 1, such as the 0 a period may hold, shows and saves as 5 minutes.
        if (this.alarmDurationSetting < 1) {
            this.alarmDurationSetting = 5;
        }
        String hint = getResources()
                .getQuantityString(R.plurals.minutes, this.alarmDurationSetting, this.alarmDurationSetting);
        if (this.snoozeIntervalView != null) {
            this.snoozeIntervalView.setDesc(hint);
        }
    }

    @Nullable
    protected final Uri getExistingRingtoneUri() {
        Uri uri = alarm.getAlert();
        if (uri != null) {
            // A canonical URI is turned back into a local one when the resolver can, otherwise it
            // is kept.
            Uri canonical = getContentResolver().uncanonicalize(uri);
            if (canonical != null) {
                uri = canonical;
            }
        }
        // Silence gives null so the picker opens with nothing selected; the system alarm alert
        // setting is resolved to its real ringtone; a ringtone that no longer exists is swapped
        // for a fallback.
        if (uri == null || "silent".equals(uri.toString())) {
            uri = null;
        } else if ("content://settings/system/alarm_alert".equals(uri.toString())) {
            uri = RingtoneUtils.resolveUri(DeskClockApplication.getInstance(), uri);
        } else if (!RingtoneUtils.isRingtoneExists(DeskClockApplication.getInstance(), uri)) {
            uri = RingtoneUtils.getFallbackRingtone(DeskClockApplication.getInstance(), uri);
        }
        return uri;
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger2.d(TAG, "onRequestPermissionsResult  requestCode = " + requestCode);
        // Permission results reuse handleResult with RESULT_OK and no data; only the
        // REQUEST_STORAGE_PERMISSION branch acts without data, the others return early or log.
        handleResult(requestCode, Activity.RESULT_OK, null);
    }

    /**
     * Returns the sleep date for the given time, moved by a day depending on the period's day labels.
     */
    private Date getSleepDate(SleepPlanPeriod planPeriod, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Sleep and wake are compared as minutes since midnight, taken from the timer view, not
        // from the hour and minute arguments.
        int sleepMinute = this.alarmTimerView.getSleepMinute();
        int sleepHour = this.alarmTimerView.getSleepHour();
        int areaTimeSleep = sleepMinute + (sleepHour * 60);
        int wakeUpMinute = this.alarmTimerView.getWakeMinute();
        int wakeUpHour = this.alarmTimerView.getWakeHour();
        int areaTimeEnd = wakeUpMinute + (wakeUpHour * 60);
        // With no reference period, the sleep date moves to tomorrow only when wake is later than
        // sleep on the clock: 22:30 to 23:30 gives 1410 minus 1350, which is positive, so
        // tomorrow; 22:30 to 06:30 stays today.
        if (planPeriod == null) {
            if ((areaTimeEnd - areaTimeSleep) > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // The flags are only recomputed from the reference period when no existing period was
            // loaded.
            if (!periodsLoaded) {
                if ("today".equals(DeskUtils.getAlarmDayByTime(planPeriod.getSleepTime(), planPeriod.getWakeTime()))) {
                    todayFlag = true;
                } else if ("tomorrow".equals(DeskUtils.getAlarmDayByTime(planPeriod.getSleepTime(), planPeriod.getWakeTime()))) {
                    tomorrowFlag = true;
                }
            }
            // Wake today and a span across midnight means sleep was yesterday: with wake at 06:30
            // (390) and sleep at 22:30 (1350), the difference is negative, so one day is
            // subtracted.
            if (todayFlag) {
                if ((areaTimeEnd - areaTimeSleep) < 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }
            } else if (tomorrowFlag && (areaTimeEnd - areaTimeSleep) > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendar.getTime();
    }

    private Date getWakeDate(SleepPlanPeriod planPeriod, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With no reference period the wake date is tomorrow whatever the clock times.
        if (planPeriod == null) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            if (!periodsLoaded) {
                if ("today".equals(DeskUtils.getAlarmDayByTime(planPeriod.getSleepTime(), planPeriod.getWakeTime()))) {
                    todayFlag = true;
                } else if ("tomorrow".equals(DeskUtils.getAlarmDayByTime(planPeriod.getSleepTime(), planPeriod.getWakeTime()))) {
                    tomorrowFlag = true;
                }
            }
            // Only tomorrowFlag moves the wake date; todayFlag leaves it on today.
            if (tomorrowFlag) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendar.getTime();
    }
}
