package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.deskclock.DeskClockApplication;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.android.preference.TextArrowPreference;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.mcp.data.McpUtils;
import com.hihonor.uikit.phone.hwdatepicker.widget.HwDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * 闹钟重复设置（SetRepeatActivity 的内容）
 *
 * <p>One radio row per repeat kind: once, every day, Monday to Friday, legal working days, rest
 * days and weekends, big and small weeks, Sunday off, shift, custom days and one date; kinds that
 * follow the public holiday calendar are offered in the Chinese region only, with a switch to skip
 * public holidays. Those kinds ask for network consent first (holiday data comes from the
 * network). The choice is kept here and written into the alarm by saveToAlarm.
 */
public class AlarmDateSettingHelper extends PreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private static final String TAG = "SetRepeatFragment";

    private static final String KEY_ONCE = "repeat_once";
    private static final String KEY_EVERY_DAY = "repeat_every_day";
    private static final String KEY_WEEKDAYS = "repeat_weekdays";
    private static final String KEY_WORKDAYS = "repeat_legal_workdays";
    private static final String KEY_REST_DAYS = "repeat_rest_days";
    private static final String KEY_BIG_SMALL_WEEK = "repeat_big_small_week";
    private static final String KEY_SINGLE_WEEKEND = "repeat_single_weekend";
    private static final String KEY_SHIFT = "repeat_shift";
    private static final String KEY_CUSTOM = "repeat_custom";
    private static final String KEY_DATE = "repeat_date";
    private static final String KEY_DATE_ROW = "repeat_date_row";
    private static final String KEY_SKIP_HOLIDAY = "skip_holiday";
    private static final String KEY_SHIFT_HOST = "shift_settings";
    private static final String KEY_SHIFT_TIME = "shift_work_time";
    private static final String KEY_SHIFT_PERIOD = "shift_period";
    private static final String KEY_SHIFT_START = "shift_start_date";
    private static final String KEY_SHIFT_LIST = "shift_list";

    /**
     * Days-of-week masks, bit 0 Monday to bit 6 Sunday.
     */
    private static final int MONDAY_TO_FRIDAY = 0x1f;
    private static final int MONDAY_TO_SATURDAY = 0x3f;
    private static final int EVERY_DAY = 0x7f;

    private static final int MIN_SHIFT_DAYS = 2;
    private static final int MAX_SHIFT_DAYS = 31;

    private static final int DATE_FLAGS =
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;

    private Alarm alarm;

    private String selectedKey = KEY_ONCE;

    /**
     * The choice before the last one, restored when holiday consent is refused.
     */
    private String previousKey = KEY_ONCE;

    /**
     * 2 or 11, whichever the alarm had; both ring every day.
     */
    private int everyDayType = 2;

    private int customDays;

    private boolean[] pendingDays;

    private boolean skipHoliday;

    private long dateMillis;

    private int weekType = Alarm.BIG_WEEK;

    private boolean weekTypeChanged;

    private AlarmRepeatPeriod shiftPeriod;

    private final Calendar shiftStartCalendar = Calendar.getInstance();

    private boolean update;

    private final Map<String, Preference> radios = new LinkedHashMap<>();

    private PreferenceScreen screen;

    private TextArrowPreference datePreference;

    private HwSwitchPreference holidayPreference;

    private PreferenceHost shiftHost;

    private CalendarPreference shiftTimePreference;

    private ListPreference shiftPeriodPreference;

    private TextArrowPreference shiftStartPreference;

    private PreferenceForRecyclerView shiftListPreference;

    private AlarmTimePickerDialog timePickerDialog;

    private HwDatePickerDialog datePickerDialog;

    static Calendar getCalendar(AlarmDateSettingHelper helper) {
        return helper.shiftStartCalendar;
    }

    static HwDatePickerDialog getDatePickerDialog(AlarmDateSettingHelper helper) {
        return helper.datePickerDialog;
    }

    static Preference getDatePreference(AlarmDateSettingHelper helper) {
        return helper.datePreference;
    }

    static String formatDateText(AlarmDateSettingHelper helper, long timeMillis) {
        Context context = helper.getActivity() != null ? helper.getActivity() : DeskClockApplication.getInstance();
        return DateUtils.formatDateTime(context, timeMillis, DATE_FLAGS);
    }

    static void refreshSummary(AlarmDateSettingHelper helper) {
        helper.updateSummaries();
    }

    /**
     * Shows the first day of the shift cycle in its row.
     */
    static void updateDateSummary(AlarmDateSettingHelper helper) {
        if (helper.shiftStartPreference != null) {
            helper.shiftStartPreference.setDetail(
                    formatDateText(helper, helper.shiftStartCalendar.getTimeInMillis()));
        }
    }

    /**
     * Sets the radio from the current choice. A holiday kind chosen while consent is missing is
     * taken back first, so the choice before it shows again.
     */
    static void updateRadioState(AlarmDateSettingHelper helper, PreferenceWithRadioButton preference) {
        if (preference.getKey().equals(helper.selectedKey) && !hasHolidayPermission(helper)) {
            Logger2.d(TAG, "no holiday consent, back to " + helper.previousKey);
            helper.selectedKey = helper.previousKey;
            helper.refreshScreen();
        }
        preference.setChecked(preference.getKey().equals(helper.selectedKey));
    }

    static void setRadioChecked(AlarmDateSettingHelper helper, PreferenceWithRadioButton preference,
            boolean checked) {
        preference.setChecked(checked);
    }

    static boolean isPreferenceSelected(AlarmDateSettingHelper helper, String key) {
        return key != null && key.equals(helper.selectedKey);
    }

    /**
     * Whether the user agreed that the clock may use the network (for holiday data).
     */
    static boolean hasHolidayPermission(AlarmDateSettingHelper helper) {
        Context context = helper.getActivity() != null ? helper.getActivity() : DeskClockApplication.getInstance();
        if (context == null) {
            return false;
        }
        return DeskUtils.getMigratedPreferences(context, "setting_activity")
                .getBoolean("has_agree_net_check", false);
    }

    /**
     * A day of the shift cycle was changed in the list.
     */
    static void onPickerAction(AlarmDateSettingHelper helper) {
        helper.update = true;
        helper.updateSummaries();
        if (helper.shiftPeriod != null && helper.shiftPeriod.isAllAlarmClosed() && helper.getActivity() != null) {
            Toast.makeText(helper.getActivity(), R.string.shift_repeat_toast_and_one, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The date dialog closed, picked or not; the radios show the choice that holds.
     */
    static void onDialogDismissed(AlarmDateSettingHelper helper) {
        helper.timePickerDialog = null;
        helper.refreshScreen();
    }

    /**
     * OK in the custom days dialog. With no day ticked the choice stays as it was.
     */
    static void onDialogClick(AlarmDateSettingHelper helper) {
        if (helper.pendingDays == null) {
            return;
        }
        int coded = 0;
        for (int i = 0; i < helper.pendingDays.length; i++) {
            if (helper.pendingDays[i]) {
                coded |= 1 << i;
            }
        }
        helper.pendingDays = null;
        if (coded == 0) {
            Logger2.d(TAG, "no custom day picked");
            return;
        }
        helper.customDays = coded;
        helper.select(KEY_CUSTOM);
    }

    public final void setAlarm(Alarm alarm) {
        this.alarm = alarm;
        if (alarm == null) {
            return;
        }
        int type = Alarms.getRealRepeatType(alarm);
        selectedKey = keyOfType(type);
        previousKey = selectedKey;
        everyDayType = type == 11 ? 11 : 2;
        customDays = alarm.getDaysOfWeek() == null ? 0 : alarm.getDaysOfWeek().getCoded();
        skipHoliday = alarm.isSkipHoliday();
        if (type == 5) {
            dateMillis = alarm.getWakeDayOfWeek();
        }
        if (type == 9) {
            weekType = alarm.getBigAndSmallType(System.currentTimeMillis());
        }
        AlarmRepeatPeriod period = alarm.getAlarmRepeatPeriod();
        if (period != null && !period.getAlarmTimes().isEmpty()) {
            shiftPeriod = period;
            shiftStartCalendar.setTimeInMillis(period.getStartDate());
        }
    }

    /**
     * Writes the choice into the alarm: its repeat type and the days, date, week or shift cycle
     * the type needs, and whether public holidays are skipped.
     */
    public final void saveToAlarm(Alarm alarm) {
        if (alarm == null) {
            return;
        }
        int type = typeOfKey(selectedKey);
        alarm.setRealRepeatType(type);
        switch (type) {
            case 1:
            case 4:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(MONDAY_TO_FRIDAY));
                break;
            case 2:
            case 11:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(EVERY_DAY));
                break;
            case 3:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(customDays));
                break;
            case 5:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
                alarm.setSpecialDateTime(dateMillis);
                break;
            case 7:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
                alarm.setAlarmRepeatPeriod(getShiftPeriod());
                break;
            case 9:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(MONDAY_TO_FRIDAY));
                // The week start is kept unless this week's kind was chosen anew.
                if (weekTypeChanged || alarm.getBigWeekStart() <= 0) {
                    McpUtils.saveBigWeekStartTime(weekType, alarm);
                }
                break;
            case 10:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(MONDAY_TO_SATURDAY));
                break;
            default:
                alarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
                break;
        }
        alarm.setIsSkipHoliday(type == 4 || (isSkipApplicable(type) && skipHoliday));
    }

    /**
     * Whether the user changed anything here.
     */
    public final boolean isUpdate() {
        return update;
    }

    public final void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * The picked date of the one-date kind.
     */
    public final void applyTimeMillis(long timeMillis) {
        dateMillis = timeMillis;
        select(KEY_DATE);
    }

    /**
     * The first day of the shift cycle was picked.
     */
    public final void setDateChanged(boolean changed) {
        if (!changed) {
            return;
        }
        getShiftPeriod().setStartDate(AlarmRepeatPeriod.truncateToDay(shiftStartCalendar.getTimeInMillis()));
        update = true;
        if (shiftListPreference != null) {
            shiftListPreference.setRepeatPeriod(getShiftPeriod());
        }
    }

    /**
     * This week's kind for big and small weeks (Alarm.BIG_WEEK: Saturday and Sunday off,
     * Alarm.SMALL_WEEK: Sunday off only), with the text naming it.
     */
    public final void setWeekType(int type, String text) {
        weekType = type;
        weekTypeChanged = true;
        Preference weekPreference = radios.get(KEY_BIG_SMALL_WEEK);
        if (weekPreference != null) {
            weekPreference.setSummary(text);
        }
        select(KEY_BIG_SMALL_WEEK);
    }

    /**
     * Takes the holiday switch's state; changed marks the alarm as edited.
     */
    public final void updateHolidayState(boolean changed) {
        if (holidayPreference == null) {
            return;
        }
        skipHoliday = holidayPreference.isChecked();
        if (changed) {
            update = true;
        }
        if (skipHoliday) {
            ensureHolidayData();
        }
    }

    /**
     * A holiday kind chosen with consent: it stays chosen and its data is checked.
     */
    final void applyHolidayOption(PreferenceWithRadioButton preference) {
        select(preference.getKey());
        ensureHolidayData();
    }

    /**
     * A new length of the shift cycle. Days kept keep their times; new days ring at the work time.
     */
    final void setShiftPeriod(int days) {
        AlarmRepeatPeriod period = getShiftPeriod();
        List<AlarmRepeatPeriod.AlarmTime> times = new ArrayList<>(period.getAlarmTimes());
        while (times.size() > days) {
            times.remove(times.size() - 1);
        }
        int hour = shiftTimePreference != null ? shiftTimePreference.getHour() : getAlarmHour();
        int minute = shiftTimePreference != null ? shiftTimePreference.getMinute() : getAlarmMinute();
        while (times.size() < days) {
            AlarmRepeatPeriod.AlarmTime time = new AlarmRepeatPeriod.AlarmTime(hour, minute, true);
            time.mPeriodDate = times.size();
            times.add(time);
        }
        period.setAlarmTimes(times);
        update = true;
        if (shiftListPreference != null) {
            shiftListPreference.setRepeatPeriod(period);
        }
        updateSummaries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);
        String[] repeatNames = getResources().getStringArray(R.array.List_alarmsetting_setrepeat);
        boolean chineseRegion = DeskUtils.isChineseRegion();
        addRadio(context, KEY_ONCE, repeatNames[0]);
        addRadio(context, KEY_EVERY_DAY, repeatNames[1]);
        addRadio(context, KEY_WEEKDAYS, repeatNames[3]);
        if (chineseRegion) {
            addRadio(context, KEY_WORKDAYS, getString(R.string.type_working_days));
            addRadio(context, KEY_REST_DAYS, getString(R.string.type_holiday_and_weekend));
            HwPopArrowPreference weekPreference = new HwPopArrowPreference(context);
            weekPreference.setKey(KEY_BIG_SMALL_WEEK);
            weekPreference.setTitle(R.string.type_double_week_repeat);
            weekPreference.setSummary(getWeekTypeText());
            weekPreference.setPersistent(false);
            weekPreference.setWeekTypeCallback(this);
            weekPreference.setOnPreferenceClickListener(this);
            screen.addPreference(weekPreference);
            radios.put(KEY_BIG_SMALL_WEEK, weekPreference);
            addRadio(context, KEY_SINGLE_WEEKEND, getString(R.string.type_single_weekend));
        }
        addRadio(context, KEY_SHIFT, getString(R.string.repeat_shift));
        addShiftSettings(context);
        addRadio(context, KEY_CUSTOM, repeatNames[4]);
        addRadio(context, KEY_DATE, getString(R.string.repeat_specific_date));
        datePreference = new TextArrowPreference(context, null);
        datePreference.setKey(KEY_DATE_ROW);
        datePreference.setTitle(R.string.repeat_date_title);
        datePreference.setPersistent(false);
        datePreference.setOnPreferenceClickListener(this);
        screen.addPreference(datePreference);
        if (chineseRegion) {
            holidayPreference = new HwSwitchPreference(context);
            holidayPreference.setKey(KEY_SKIP_HOLIDAY);
            holidayPreference.setTitle(repeatNames[2]);
            holidayPreference.setChecked(skipHoliday);
            holidayPreference.setOnPreferenceChangeListener(this);
            screen.addPreference(holidayPreference);
        }
        refreshScreen();
    }

    @Override
    public void onDestroy() {
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        if (shiftListPreference != null) {
            shiftListPreference.removeScrollListener();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (KEY_DATE.equals(key) || KEY_DATE_ROW.equals(key)) {
            showDateDialog();
        } else if (KEY_CUSTOM.equals(key)) {
            showCustomDaysDialog();
        } else if (KEY_SHIFT_START.equals(key)) {
            showShiftStartDialog();
        } else if (KEY_WORKDAYS.equals(key) || KEY_REST_DAYS.equals(key)) {
            PreferenceWithRadioButton radio = (PreferenceWithRadioButton) preference;
            select(key);
            if (hasHolidayPermission(this)) {
                applyHolidayOption(radio);
            } else {
                showNetPermissionDialog(new AlarmRepeatPreferenceCallback(this, radio, radio,
                        new BooleanConsumer(this, radio)));
            }
        } else if (radios.containsKey(key)) {
            select(key);
        } else {
            Logger2.d(TAG, "onPreferenceClick other key " + key);
            return false;
        }
        return true;
    }

    /**
     * Turning the holiday switch on waits for network consent; the switch flips once it is given.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!KEY_SKIP_HOLIDAY.equals(preference.getKey())) {
            return false;
        }
        boolean checked = (Boolean) newValue;
        if (checked && !hasHolidayPermission(this)) {
            showNetPermissionDialog(new HolidayPermissionCallback(this, holidayPreference));
            return false;
        }
        skipHoliday = checked;
        update = true;
        if (checked) {
            ensureHolidayData();
        }
        return true;
    }

    private void addRadio(Context context, String key, String title) {
        PreferenceWithRadioButton radio = new PreferenceWithRadioButton(context);
        radio.setKey(key);
        radio.setTitle(title);
        radio.setPersistent(false);
        radio.setOnPreferenceClickListener(this);
        screen.addPreference(radio);
        radios.put(key, radio);
    }

    /**
     * The group shown under the shift row while shift is chosen: work time, cycle length, first
     * day and the days of the cycle.
     */
    private void addShiftSettings(Context context) {
        AlarmRepeatPeriod period = getShiftPeriod();
        shiftHost = new PreferenceHost(context);
        shiftHost.setKey(KEY_SHIFT_HOST);
        shiftHost.setOwner(this);
        screen.addPreference(shiftHost);

        shiftTimePreference = new CalendarPreference(context);
        shiftTimePreference.setKey(KEY_SHIFT_TIME);
        shiftTimePreference.setTitle(R.string.shift_work_time);
        shiftTimePreference.setPersistent(false);
        shiftTimePreference.setSelectable(false);
        shiftTimePreference.setTime(getAlarmHour(), getAlarmMinute());
        shiftHost.addPreference(shiftTimePreference);

        shiftPeriodPreference = new ListPreference(context);
        shiftPeriodPreference.setKey(KEY_SHIFT_PERIOD);
        shiftPeriodPreference.setTitle(R.string.shift_cycle_title);
        shiftPeriodPreference.setDialogTitle(R.string.shift_cycle_title);
        shiftPeriodPreference.setPersistent(false);
        int count = MAX_SHIFT_DAYS - MIN_SHIFT_DAYS + 1;
        CharSequence[] entries = new CharSequence[count];
        CharSequence[] values = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            int days = MIN_SHIFT_DAYS + i;
            entries[i] = getResources().getQuantityString(R.plurals.days, days, days);
            values[i] = String.valueOf(days);
        }
        shiftPeriodPreference.setEntries(entries);
        shiftPeriodPreference.setEntryValues(values);
        shiftPeriodPreference.setValue(String.valueOf(period.getRepeatPeriod()));
        shiftPeriodPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(shiftHost));
        shiftHost.addPreference(shiftPeriodPreference);

        shiftStartPreference = new TextArrowPreference(context, null);
        shiftStartPreference.setKey(KEY_SHIFT_START);
        shiftStartPreference.setTitle(R.string.shift_start_date);
        shiftStartPreference.setPersistent(false);
        shiftStartPreference.setOnPreferenceClickListener(this);
        shiftHost.addPreference(shiftStartPreference);

        shiftListPreference = new PreferenceForRecyclerView(context);
        shiftListPreference.setKey(KEY_SHIFT_LIST);
        shiftListPreference.setLayoutResource(R.layout.preference_shift_alarm_list);
        shiftListPreference.setPersistent(false);
        shiftListPreference.setSelectable(false);
        shiftListPreference.setRepeatPeriod(period);
        shiftListPreference.setShiftCallback(new MonthPickerValueListener(this));
        shiftHost.addPreference(shiftListPreference);
    }

    private void select(String key) {
        if (!key.equals(selectedKey)) {
            previousKey = selectedKey;
            selectedKey = key;
        }
        update = true;
        refreshScreen();
    }

    /**
     * Radios, the rows that belong to one kind, and all summaries, from the current choice.
     */
    private void refreshScreen() {
        if (screen == null) {
            return;
        }
        for (Map.Entry<String, Preference> entry : radios.entrySet()) {
            boolean checked = entry.getKey().equals(selectedKey);
            Preference preference = entry.getValue();
            if (preference instanceof PreferenceWithRadioButton) {
                ((PreferenceWithRadioButton) preference).setChecked(checked);
            } else if (preference instanceof HwPopArrowPreference) {
                ((HwPopArrowPreference) preference).setChecked(checked);
            }
        }
        boolean shift = KEY_SHIFT.equals(selectedKey);
        setShown(shiftHost, shift);
        if (shift && shiftListPreference != null) {
            shiftListPreference.setShifting(true);
        }
        setShown(datePreference, KEY_DATE.equals(selectedKey));
        if (holidayPreference != null) {
            holidayPreference.setEnabled(isSkipApplicable(typeOfKey(selectedKey)));
        }
        updateSummaries();
    }

    private void setShown(Preference preference, boolean shown) {
        if (preference == null) {
            return;
        }
        boolean present = screen.findPreference(preference.getKey()) != null;
        if (shown && !present) {
            screen.addPreference(preference);
        } else if (!shown && present) {
            screen.removePreference(preference);
        }
    }

    private void updateSummaries() {
        if (screen == null || getActivity() == null) {
            return;
        }
        Preference custom = radios.get(KEY_CUSTOM);
        if (custom != null) {
            custom.setSummary(customDays == 0 ? null : getCustomDaysText());
        }
        String dateText = dateMillis > 0 ? formatDateText(this, dateMillis) : null;
        Preference date = radios.get(KEY_DATE);
        if (date != null) {
            date.setSummary(dateText);
        }
        if (datePreference != null) {
            datePreference.setDetail(dateText);
        }
        Preference week = radios.get(KEY_BIG_SMALL_WEEK);
        if (week != null) {
            week.setSummary(getWeekTypeText());
        }
        int days = getShiftPeriod().getRepeatPeriod();
        String daysText = getResources().getQuantityString(R.plurals.days, days, days);
        Preference shift = radios.get(KEY_SHIFT);
        if (shift != null) {
            shift.setSummary(KEY_SHIFT.equals(selectedKey) ? daysText : null);
        }
        if (shiftPeriodPreference != null) {
            shiftPeriodPreference.setValue(String.valueOf(days));
            shiftPeriodPreference.setSummary(daysText);
        }
        updateDateSummary(this);
    }

    private String getCustomDaysText() {
        String[] names = getResources().getStringArray(R.array.alarm_set_select_mult_dialog_items);
        boolean[] days = new Alarm.DaysOfWeek(customDays).getBooleanArray();
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < days.length && i < names.length; i++) {
            if (days[i]) {
                picked.add(names[i]);
            }
        }
        return TextUtils.join(", ", picked);
    }

    private String getWeekTypeText() {
        return getString(weekType == Alarm.SMALL_WEEK
                ? R.string.this_week_only_sunday : R.string.this_week_saturday_sunday);
    }

    /**
     * Opens the date picker at the chosen date, or else at the alarm's next time of day (tomorrow
     * when today's has passed).
     */
    private void showDateDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (dateMillis > 0) {
            calendar.setTimeInMillis(dateMillis);
        }
        calendar.set(Calendar.HOUR_OF_DAY, getAlarmHour());
        calendar.set(Calendar.MINUTE, getAlarmMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            Calendar now = Calendar.getInstance();
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        timePickerDialog = new AlarmTimePickerDialog(activity, calendar.getTimeInMillis(),
                new TimePickerChangeListener(this));
        timePickerDialog.setOnDismissListener(new DismissListener(this));
        timePickerDialog.show();
    }

    private void showCustomDaysDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String[] names = getResources().getStringArray(R.array.alarm_set_select_mult_dialog_items);
        pendingDays = new Alarm.DaysOfWeek(customDays).getBooleanArray();
        new AlertDialog.Builder(activity)
                .setTitle(getResources().getStringArray(R.array.List_alarmsetting_setrepeat)[4])
                .setMultiChoiceItems(names, pendingDays, (dialog, which, isChecked) -> {
                    if (pendingDays != null && which < pendingDays.length) {
                        pendingDays[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogClickListener(1, this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showShiftStartDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = new HwDatePickerDialog(activity, new DatePickerButtonCallback(this));
        datePickerDialog.updateDate(shiftStartCalendar.get(Calendar.YEAR),
                shiftStartCalendar.get(Calendar.MONTH), shiftStartCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Asks whether the clock may use the network for holiday data. Agree stores the consent and
     * calls onHide, cancel calls onShow; the dialog cannot be closed otherwise.
     */
    private void showNetPermissionDialog(AlarmViewActions actions) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SharedPreferences preferences = DeskUtils.getMigratedPreferences(activity, "setting_activity");
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_network_request, null);
        TextView content = view.findViewById(R.id.notice_content);
        if (content != null) {
            content.setText(new ClickableNoticeSpan(Html.fromHtml(
                    getString(R.string.permission_network_content_china), Html.FROM_HTML_MODE_LEGACY), activity));
        }
        new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DismissDialogClickListener(actions))
                .setPositiveButton(R.string.permission_agree, new NetCheckAgreeListener(preferences, actions))
                .show();
    }

    /**
     * Loads the stored holiday data; without data for this year the working-day kinds fall back
     * to plain weekdays, and the user is told.
     */
    private void ensureHolidayData() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        DayOfWeekRepeatUtil.initGetRestWork(activity);
        if (!DayOfWeekRepeatUtil.isHasWorkDayFn()) {
            Logger2.w(TAG, "no holiday data");
            Toast.makeText(activity, R.string.alarm_wokeday_info_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private AlarmRepeatPeriod getShiftPeriod() {
        if (shiftPeriod == null) {
            shiftPeriod = new AlarmRepeatPeriod();
            shiftPeriod.setOriginAlarmTime(new AlarmRepeatPeriod.AlarmTime(getAlarmHour(), getAlarmMinute(), true));
            shiftStartCalendar.setTimeInMillis(shiftPeriod.getStartDate());
        }
        return shiftPeriod;
    }

    private int getAlarmHour() {
        return alarm != null ? alarm.getHour() : Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private int getAlarmMinute() {
        return alarm != null ? alarm.getMinutes() : Calendar.getInstance().get(Calendar.MINUTE);
    }

    private String keyOfType(int type) {
        switch (type) {
            case 1:
                return KEY_WEEKDAYS;
            case 2:
            case 11:
                return KEY_EVERY_DAY;
            case 3:
                return KEY_CUSTOM;
            case 4:
                return KEY_WORKDAYS;
            case 5:
                return KEY_DATE;
            case 7:
                return KEY_SHIFT;
            case 8:
                return KEY_REST_DAYS;
            case 9:
                return KEY_BIG_SMALL_WEEK;
            case 10:
                return KEY_SINGLE_WEEKEND;
            default:
                return KEY_ONCE;
        }
    }

    /**
     * The real repeat type of a choice (see Alarms.getRealRepeatType).
     */
    private int typeOfKey(String key) {
        switch (key) {
            case KEY_WEEKDAYS:
                return 1;
            case KEY_EVERY_DAY:
                return everyDayType;
            case KEY_CUSTOM:
                return 3;
            case KEY_WORKDAYS:
                return 4;
            case KEY_DATE:
                return 5;
            case KEY_SHIFT:
                return 7;
            case KEY_REST_DAYS:
                return 8;
            case KEY_BIG_SMALL_WEEK:
                return 9;
            case KEY_SINGLE_WEEKEND:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Kinds that ring on week days, where skipping public holidays means something.
     */
    private static boolean isSkipApplicable(int type) {
        return type == 1 || type == 2 || type == 3 || type == 9 || type == 10 || type == 11;
    }
}
