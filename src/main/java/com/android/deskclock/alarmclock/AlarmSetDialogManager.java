package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.SparseBooleanArray;

import com.hihonor.deskclock.R;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.util3.Logger2;

/**
 * Single-choice dialogs of the alarm edit screens (ring duration, prayer ring times, reminder
 * before a prayer alarm) and the repeat texts of the alarm list and edit screens.
 */
public final class AlarmSetDialogManager {
    private static final String TAG = "AlarmSetDialogManager";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Ring durations in minutes by dialog position; DeskUtils.getBellLengthValue maps back.
     */
    private static final int[] BELL_LENGTH_MINUTES = {1, 5, 10, 15, 20, 30};

    /**
     * Reminder minutes by dialog position; 0 is no reminder.
     */
    private static final int[] ADVANCE_REMIND_MINUTES = {0, 5, 10, 15, 30, 60};

    private static final AlarmSetDialogManager INSTANCE = new AlarmSetDialogManager();

    private AlarmSetDialogManager() {
    }

    public static AlarmSetDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cancel button of these dialogs only closes the dialog.
     */
    public static void onDialogClick(Context context, DialogInterface dialog, int which) {
        Logger2.d(TAG, "onDialogClick which = " + which);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Ring duration: 1, 5, 10, 15, 20 or 30 minutes; the callback gets the position.
     */
    public Dialog createBellLengthSDg(Activity activity, int index, SelectDialogCallBack callBack) {
        if (activity == null) {
            return null;
        }
        Resources res = activity.getResources();
        String[] items = new String[BELL_LENGTH_MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = res.getQuantityString(R.plurals.minutes, BELL_LENGTH_MINUTES[i], BELL_LENGTH_MINUTES[i]);
        }
        return createSingleChoiceDialog(activity, res.getString(R.string.bell_length_setting_title), items,
                index, callBack);
    }

    /**
     * How many times a prayer alarm plays: once, twice or three times; the callback gets the
     * position.
     */
    public Dialog createMuslimBellLengthSDg(Activity activity, int index, SelectDialogCallBack callBack) {
        if (activity == null) {
            return null;
        }
        String[] items = {
            activity.getString(R.string.muslim_rings_number_one),
            activity.getString(R.string.muslim_rings_number_two),
            activity.getString(R.string.muslim_rings_number_three)
        };
        return createSingleChoiceDialog(activity, activity.getString(R.string.bell_length_setting_title), items,
                index, callBack);
    }

    /**
     * Reminder before a prayer alarm: none, 5, 10, 15, 30 or 60 minutes; the callback gets the
     * position.
     */
    public Dialog createAdvanceRemindDialog(Activity activity, int index, SelectDialogCallBack callBack) {
        if (activity == null) {
            return null;
        }
        Resources res = activity.getResources();
        String[] items = new String[ADVANCE_REMIND_MINUTES.length];
        items[0] = res.getString(R.string.advance_remind_setting_none);
        for (int i = 1; i < items.length; i++) {
            int minutes = ADVANCE_REMIND_MINUTES[i];
            items[i] = minutes == 60 ? res.getString(R.string.advance_remind_setting_hours, 1)
                    : res.getQuantityString(R.plurals.advance_remind_setting_minutes, minutes, minutes);
        }
        return createSingleChoiceDialog(activity, res.getString(R.string.reminder_in_advance_lable), items, index,
                callBack);
    }

    /**
     * A tap on an item confirms it and closes the dialog; back or outside touch cancels.
     */
    private static Dialog createSingleChoiceDialog(Activity activity, String title, String[] items, int index,
            SelectDialogCallBack callBack) {
        int checked = index >= 0 && index < items.length ? index : 0;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialogInterface, which) -> {
                    if (callBack != null) {
                        callBack.confirm(which);
                    }
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.cancel, new DialogClickListener(0, activity))
                .create();
        dialog.setOnCancelListener(dialogInterface -> {
            if (callBack != null) {
                callBack.cancel();
            }
        });
        return dialog;
    }

    /**
     * Repeat text of the named repeat kinds (working days, holidays and weekends, alternate weeks,
     * Sunday off). Alternate weeks add which days this week has off; the others add the
     * skip-holiday note when it is on.
     */
    public static String getRepeatStringAlarm(Context context, Alarm alarm, String typeName) {
        if (context == null || alarm == null) {
            return typeName;
        }
        if (Alarms.getRealRepeatType(alarm) == 9) {
            int weekType = alarm.getBigAndSmallType(System.currentTimeMillis());
            String thisWeek = context.getString(weekType == Alarm.SMALL_WEEK ? R.string.this_week_only_sunday
                    : R.string.this_week_saturday_sunday);
            return context.getString(R.string.name_repeat, typeName, thisWeek);
        }
        if (alarm.isSkipHoliday()) {
            return context.getString(R.string.name_repeat, typeName, context.getString(R.string.skip_holidays));
        }
        return typeName;
    }

    /**
     * Repeat text of a shift alarm: today's day of the cycle and its ring time, or rest.
     */
    public static String getRepeatStringOfShiftAlarm(Context context, Alarm alarm) {
        if (context == null || alarm == null || alarm.getAlarmRepeatPeriod() == null) {
            return "";
        }
        AlarmRepeatPeriod period = alarm.getAlarmRepeatPeriod();
        List<AlarmRepeatPeriod.AlarmTime> days = period.getAlarmTimes();
        if (days == null || days.isEmpty()) {
            return "";
        }
        long today = AlarmRepeatPeriod.truncateToDay(System.currentTimeMillis());
        long start = AlarmRepeatPeriod.truncateToDay(period.getStartDate());
        int index = (int) Math.floorMod(Math.round((today - start) / (double) DAY_MILLIS), (long) days.size());
        AlarmRepeatPeriod.AlarmTime day = days.get(index);
        String time = AlarmRepeatPeriod.isAlarmTimeOpen(day)
                ? String.format(Locale.getDefault(), "%02d:%02d", day.mHour, day.mMinute)
                : context.getString(R.string.rest);
        return context.getString(R.string.name_repeat, context.getString(R.string.num_day, index + 1), time);
    }

    /**
     * The chosen days, Monday first, as short day names (or full names when asked); every day and
     * no day give the every-day and once texts.
     */
    public static String toGlobalString(Context context, Alarm.DaysOfWeek daysOfWeek, boolean fullNames) {
        String[] repeatNames = context.getResources().getStringArray(R.array.List_alarmsetting_setrepeat);
        int coded = daysOfWeek == null ? 0 : daysOfWeek.getCoded();
        if (coded == 0) {
            return repeatNames[0];
        }
        if (coded == 127) {
            return context.getString(R.string.type_every_day);
        }
        String[] names;
        if (fullNames) {
            names = context.getResources().getStringArray(R.array.alarm_set_select_mult_dialog_items);
        } else {
            // DateFormatSymbols starts at Sunday (index 1); reordered Monday first.
            String[] shortWeekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            names = new String[7];
            for (int i = 0; i < 7; i++) {
                names[i] = shortWeekdays[(i + 1) % 7 + 1];
            }
        }
        boolean[] days = daysOfWeek.getBooleanArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(names[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Name of a days-of-week type: 0 once, 1 Monday to Friday, 2 every day, 3 custom, 4 skip public
     * holidays; any other type reads as once.
     */
    public static String getRepeatTypeOfChina(Context context, int daysOfWeekType) {
        String[] repeatNames = context.getResources().getStringArray(R.array.List_alarmsetting_setrepeat);
        switch (daysOfWeekType) {
            case 1:
                return repeatNames[3];
            case 2:
                return repeatNames[1];
            case 3:
                return repeatNames[4];
            case 4:
                return repeatNames[2];
            default:
                return repeatNames[0];
        }
    }

    /**
     * Results of the selection dialogs. Each dialog calls the form that fits its choice.
     */
    public interface SelectDialogCallBack {
        void cancel();

        void confirm(int position);

        void confirm(SparseBooleanArray checkedItems);

        void confirm(String text);

        void confirm(String text, List<Integer> list, int position);
    }
}
