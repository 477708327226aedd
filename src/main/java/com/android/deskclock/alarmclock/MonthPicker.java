/*
 * Builds a three-wheel date selector for year, month and day, limited to the span from today to
 * the same day two years on, and pushes each selection to an enclosing CustomHwDateAndTimePicker.
 * Four GregorianCalendar fields hold the state: selectedDate is the current choice, minDate and
 * maxDate bound it, and workCalendar is scratch space for arithmetic. Wheel scrolls arrive through
 * applyPickerChange, which moves selectedDate, clamps it, rebuilds every wheel's range and labels
 * through updatePickerRanges, and then notifies. The other date setters follow the same set,
 * clamp, refresh order; setDate and state restore skip the notification.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout;
import com.hihonor.uikit.hwdatepicker.utils.HwDatePickerUtils;
import com.hihonor.uikit.hwdatepicker.utils.HwICU;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.util3.Logger2;

/**
 * MonthPicker。
 */
@SuppressWarnings("PMD.FieldDeclarationsShouldBeAtStartOfClass")
public class MonthPicker extends LinearLayout {

    private static final String TAG = "MonthPicker";

    private static final int MARGIN_PARAMS = 0;

    /**
     * Lower bound of the selection; the constructor sets it to today at midnight.
     */
    private GregorianCalendar minDate;
    /**
     * Upper bound of the selection; the constructor sets it to the same calendar day two years
     * after minDate.
     */
    private GregorianCalendar maxDate;
    /**
     * Scratch calendar for date arithmetic; each use overwrites its value first, so it carries
     * nothing between calls.
     */
    private GregorianCalendar workCalendar;

    private LinearLayout pickersLayout;
    private LinearLayout pickersContainer;

    protected HwAdvancedNumberPicker monthPicker;
    protected HwAdvancedNumberPicker yearPicker;
    private HwAdvancedNumberPicker dayPicker;

    private AlarmMarkerInterface listener;
    /**
     * The current choice; every writer clamps it into [minDate, maxDate] and then refreshes the
     * wheels.
     */
    private GregorianCalendar selectedDate;

    /**
     * Number of months in the locale's calendar, computed in updateLocale.
     */
    private int monthCount;
    private boolean enabled = true;

    private Locale locale;
    /**
     * Field initializers run after the superclass constructor, so getContext() already works here
     * and appContext is ready before the constructor body calls updateLocale.
     */
    private Context appContext = getContext().getApplicationContext();
    private boolean fullDateMode = true;

    /**
     * Labels for month indexes 0 to monthCount - 1; updatePickerRanges shows slices of this array.
     */
    private String[] monthNames;
    /**
     * Labels for days 1 to 31, stored at index day - 1.
     */
    private String[] dayNames;

    /**
     * MonthPicker的构造函数。
     *
     * @param context 上下文参数
     * @param attrs 参数集合
     */
    public MonthPicker(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDatePickerStyle);
    }

    /**
     * MonthPicker的构造函数。
     *
     * @param context 上下文参数
     * @param attrs 参数集合
     * @param defStyleAttr 默认DatePicker的样式
     */
    public MonthPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HwDatePicker), attrs, defStyleAttr);
        // Must run before the wheels are set up: it creates the four calendars and fills
        // monthCount and monthNames, which the month wheel setup below reads.
        updateLocale(Locale.getDefault());

        Object object = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (object instanceof LayoutInflater) {
            ((LayoutInflater) object).inflate(R.layout.month_picker,

                    this, true);
        }
        pickersLayout = (LinearLayout) findViewById(R.id.hwdatepicker_pickers_Layout);
        pickersContainer = (LinearLayout) findViewById(R.id.hwdatepicker_pickers);
        dayPicker = (HwAdvancedNumberPicker) findViewById(R.id.hwdatepicker_day);
        dayPicker.setOnLongPressUpdateInterval(100L);
        dayPicker.setMinValue(0);
        dayPicker.setSelectorPaintColor(appContext.getResources().getColor(R.color.magic_accent));
        monthPicker = (HwAdvancedNumberPicker) findViewById(R.id.hwdatepicker_month);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setOnLongPressUpdateInterval(100L);
        monthPicker.setSelectorPaintColor(appContext.getResources().getColor(R.color.magic_accent));
        yearPicker = (HwAdvancedNumberPicker) findViewById(R.id.hwdatepicker_year);
        yearPicker.setOnLongPressUpdateInterval(100L);
        yearPicker.setSelectorPaintColor(appContext.getResources().getColor(R.color.magic_accent));

        yearPicker.setFlingAnnounceType(3);
        monthPicker.setFlingAnnounceType(1);

        yearPicker.setBendDirection(1);
        monthPicker.setBendDirection(-1);
        dayPicker.setBendDirection(-1);
        // One listener instance serves all three wheels; applyPickerChange tells the source wheel
        // apart by reference.
        MonthPickerValueListener monthPickerValueListener = new MonthPickerValueListener(this);
        dayPicker.setOnValueChangedListener(monthPickerValueListener);
        monthPicker.setOnValueChangedListener(monthPickerValueListener);
        yearPicker.setOnValueChangedListener(monthPickerValueListener);

        // Unit text after the year and day wheels is added only in the Chinese region.
        if (HwDatePickerUtils.isChineseRegion(appContext)) {
            yearPicker.addEndDescription(getResources().getString(R.string.year_view), true);
            dayPicker.addEndDescription(getResources().getString(R.string.day_view), true);
        }

        pickersContainer.setVisibility(View.VISIBLE);
        if (pickersContainer instanceof HwCardLinearLayout) {
            ((HwCardLinearLayout) pickersContainer).setSceneType(3);
        }
        // The selection starts at the current moment, time of day included.
        selectedDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        Calendar tempNow = new GregorianCalendar();
        int dbYear = tempNow.get(Calendar.YEAR);
        int dbMonth = tempNow.get(Calendar.MONTH);
        int dbDay = tempNow.get(Calendar.DATE);

        // Clearing first zeroes the time fields, so minDate becomes today at midnight; writing the
        // millis back recomputes every calendar field.
        workCalendar.clear();
        workCalendar.set(dbYear, dbMonth, dbDay);
        long dbTimeInMillis = workCalendar.getTimeInMillis();
        workCalendar.setTimeInMillis(dbTimeInMillis);
        minDate.setTimeInMillis(dbTimeInMillis);
        // maxDate has not been set yet here, so the full range only applies after the second clamp
        // below.
        clampSelectedDate();
        updatePickerRanges();
        // The selectable range ends two years after today.
        workCalendar.clear();
        // Example: today in year Y gives maxDate the same month and day in year Y + 2, at
        // midnight.
        workCalendar.set(dbYear + 2, dbMonth, dbDay);
        long timeInMilli = workCalendar.getTimeInMillis();
        workCalendar.setTimeInMillis(timeInMilli);
        maxDate.setTimeInMillis(timeInMilli);
        clampSelectedDate();
        updatePickerRanges();
        // Re-applies the clamped selection with a null listener, so no change is reported until a
        // caller passes one to setDate.
        setDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), null);

        try {

            // Arabic, Farsi and Hebrew language codes keep the inflated wheel order instead of the
            // locale pattern order.
            if ((!Locale.getDefault().getLanguage().contains("ar")) && (!Locale.getDefault().getLanguage().contains("fa")) && (!Locale.getDefault().getLanguage().contains("iw"))) {
                reorderSpinners();
            }
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG, "Exception catched");
        }

        // Sizes the wheels, which also refreshes their ranges once more.
        updateSpinnerLayout();
    }

    /**
     * Turns one wheel step into a date change: starting from selectedDate, it moves workCalendar
     * by the step, copies the result into selectedDate, clamps, refreshes the wheels and notifies.
     * A wrap from the last value to the first, or back, counts as one step forward or backward, so
     * scrolling past a month end carries into the next month. Throws IllegalArgumentException for
     * a wheel this picker does not own.
     */
    public static void applyPickerChange(MonthPicker monthPicker, HwAdvancedNumberPicker hwAdvancedNumberPicker, int oldVal,
                                         int newVal) {
        monthPicker.workCalendar.setTimeInMillis(monthPicker.selectedDate.getTimeInMillis());
        if (hwAdvancedNumberPicker == monthPicker.dayPicker) {
            int maxDay = monthPicker.workCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Example: a selection on day 31 of a 31-day month with the wheel going 31 to 1 adds
            // one day and lands on day 1 of the next month, not 30 days back.
            if (oldVal == maxDay && newVal == 1) {

                monthPicker.workCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                if (oldVal == 1 && newVal == maxDay) {

                    monthPicker.workCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    // Ordinary step: adds newVal - oldVal, e.g. 10 to 13 adds 3; the lenient
                    // calendar carries any overflow into the month.
                    monthPicker.workCalendar.add(5, newVal - oldVal);
                }
            }
        } else if (hwAdvancedNumberPicker == monthPicker.monthPicker) {
            // Same wrap rule for months: 11 to 0 moves into January of the next year, and 0 to 11
            // moves back to December of the previous year.
            if (oldVal == 11 && newVal == 0) {

                monthPicker.workCalendar.add(Calendar.MONTH, 1);
            } else {
                if (oldVal == 0 && newVal == 11) {

                    monthPicker.workCalendar.add(Calendar.MONTH, -1);
                } else {
                    // GregorianCalendar.add pins the day to the last day of a shorter target
                    // month, e.g. the 31st moved one month into a 30-day month becomes the 30th.
                    monthPicker.workCalendar.add(Calendar.MONTH, newVal - oldVal);
                }
            }
        } else if (hwAdvancedNumberPicker == monthPicker.yearPicker) {

            // The year wheel's value is the year itself, so it is set rather than added.
            monthPicker.workCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
        int dbYear = monthPicker.workCalendar.get(Calendar.YEAR);
        int dbMonth = monthPicker.workCalendar.get(Calendar.MONTH);
        int dbDay = monthPicker.workCalendar.get(Calendar.DAY_OF_MONTH);
        // Setting only year, month and day keeps selectedDate's time of day.
        monthPicker.selectedDate.set(dbYear, dbMonth, dbDay);
        // Clamping can pull the result back, e.g. a step past maxDate lands exactly on maxDate.
        monthPicker.clampSelectedDate();
        monthPicker.updatePickerRanges();
        monthPicker.notifyDateChanged();
    }

    /**
     * Recreates a calendar at the same instant in the given locale; a null input gives a calendar
     * at the current time.
     */
    private static GregorianCalendar copyCalendar(GregorianCalendar gregorianCalendar, Locale locale) {
        if (gregorianCalendar == null) {
            return new GregorianCalendar(locale);
        }
        long timeInMillis = gregorianCalendar.getTimeInMillis();
        GregorianCalendar gregorianCalendar2 = new GregorianCalendar(locale);
        gregorianCalendar2.setTimeInMillis(timeInMillis);
        return gregorianCalendar2;
    }

    /**
     * Keeps minDate <= selectedDate <= maxDate by copying the crossed bound's instant, time of day
     * included; in-range dates stay unchanged and are only logged.
     */
    private void clampSelectedDate() {
        if (selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        } else {
            HnLogger.warning(TAG, "normal date");
        }
    }

    /**
     * Refreshes the spoken date suffix on the year and month wheels. When a listener is set, it
     * copies the selection's year, month and day into the owning CustomHwDateAndTimePicker's
     * current date and redraws that picker's date text.
     */
    private void notifyDateChanged() {

        // The suffix is a separator followed by the formatted selection; fullDateMode chooses the
        // format flags.
        StringBuilder sb = new StringBuilder();
        sb.append(",   ");
        String announcedSuffix = sb
                .append(DateUtils.formatDateTime(appContext, selectedDate.getTimeInMillis(), fullDateMode ? 20 : 24))
                .toString();
        yearPicker.setAnnouncedSuffix(announcedSuffix);
        monthPicker.setAnnouncedSuffix(announcedSuffix);
        yearPicker.setAccessibilityOptimizationEnabled(true);
        monthPicker.setAccessibilityOptimizationEnabled(true);
        AlarmMarkerInterface alarmMarkerInterface = listener;
        if (alarmMarkerInterface != null) {
            selectedDate.get(Calendar.YEAR);
            if (fullDateMode) {
                selectedDate.get(Calendar.MONTH);
            }
            if (fullDateMode) {
                selectedDate.get(Calendar.DATE);
            }

            Calendar currentDate = selectedDate;
            // The listener must be a DateTimePickerListenerB; any other AlarmMarkerInterface
            // implementation makes this cast throw ClassCastException.
            CustomHwDateAndTimePicker outerClassInstance = ((DateTimePickerListenerB) alarmMarkerInterface).picker;
            CustomHwDateAndTimePicker.getCurrentDate(outerClassInstance).set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DATE));
            CustomHwDateAndTimePicker.updateDateText(outerClassInstance);
        }
    }

    /**
     * Orders the wheels by the locale's best pattern for year, month and day: each 'y', 'M' or 'd'
     * in the returned order adds the matching wheel. Any other character logs and returns, keeping
     * only the wheels added before it.
     */
    private void reorderSpinners() {
        // Clears the inflated order so the wheels are re-added in pattern order.
        pickersContainer.removeAllViews();
        char[] headerOrder = HwICU.getDateFormatOrder(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd"));
        for (char c : headerOrder) {
            if (c != 'M') {
                if (c != 'd') {
                    if (c != 'y') {
                        Logger2.error(TAG, "reorderSpinners: ");
                        return;
                    }
                    pickersContainer.addView(yearPicker);
                } else {
                    pickersContainer.addView(dayPicker);
                }
            } else {
                pickersContainer.addView(monthPicker);
            }
        }
    }

    /**
     * Rebuilds locale-dependent data only when the locale changes; the first call always runs
     * because locale starts null. The four calendars are recreated at the same instants, and the
     * month and day labels are regenerated.
     */
    private void updateLocale(Locale locale) {
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            workCalendar = copyCalendar(workCalendar, locale);
            minDate = copyCalendar(minDate, locale);
            maxDate = copyCalendar(maxDate, locale);
            selectedDate = copyCalendar(selectedDate, locale);
            // The count is the highest month index plus one, e.g. 11 + 1 = 12 for the Gregorian
            // calendar.
            monthCount = workCalendar.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            // Pinning the date to the 1st before changing the month keeps a day such as the 31st
            // from rolling into the following month.
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.set(Calendar.DATE, 1);
            for (int monthIndex = 0; monthIndex < monthCount; monthIndex++) {
                gregorianCalendar.set(Calendar.MONTH, monthIndex);
                monthNames[monthIndex] = DateUtils.formatDateTime(appContext, gregorianCalendar.getTimeInMillis(), 65592);
            }
            // Day labels are formatted from the days of January, which has 31 days, so all 31
            // entries are filled; entry i holds day i + 1.
            dayNames = new String[31];
            String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "d");
            Object clone = workCalendar.clone();
            if (clone instanceof GregorianCalendar) {
                // A clone is used so the shared workCalendar keeps its value.
                GregorianCalendar workCalendar = (GregorianCalendar) clone;
                workCalendar.set(Calendar.MONTH, 0);
                for (int dayIndex = 0; dayIndex < 31; dayIndex++) {
                    workCalendar.set(Calendar.DATE, dayIndex + 1);
                    dayNames[dayIndex] = DateFormat.format(bestDateTimePattern, workCalendar).toString();
                }
            }
        }
    }

    /**
     * 设置DatePicker的时间。
     *
     * @param dbYear 基准日期
     * @param dbMonth 基准月份
     * @param dbDay 基准日
     * @param alarmMarkerInterface 回调接口
     */
    public final void setDate(int dbYear, int dbMonth, int dbDay, AlarmMarkerInterface alarmMarkerInterface) {
        // Sets the selection without notifying; the new listener is stored afterwards and hears
        // only later changes.
        selectedDate.set(dbYear, dbMonth, dbDay);
        clampSelectedDate();
        updatePickerRanges();
        listener = alarmMarkerInterface;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Adds the formatted date itself and returns true without passing the event to the child
        // wheels, so the event carries one date string.
        onPopulateAccessibilityEvent(accessibilityEvent);
        return true;
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> sparseArray) {
        // Restores only this view's own state, not the wheels'; onRestoreInstanceState then sets
        // the wheels from the saved date.
        dispatchThawSelfOnly(sparseArray);
    }

    /**
     * 更新滑轮的显示布局。
     */
    public final void updateSpinnerLayout() {
        Context context = appContext;
        Resources resources = context.getResources();

        // The landscape height dimension is used in multi-window mode as well as in landscape.
        boolean isLandScape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int spinnerHeight = (int) (((HwDatePickerUtils.isAppInMultiWindow(context) || isLandScape)
                ? resources.getDimension(R.dimen.hwdatepicker_spinner_height_land)
                : resources.getDimension(R.dimen.hwdatepicker_spinner_height)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(MARGIN_PARAMS,
                MARGIN_PARAMS, MARGIN_PARAMS, MARGIN_PARAMS);
        pickersLayout.setLayoutParams(layoutParams);
        // Year gets weight 4 and month and day weight 3 each, so the year wheel takes 4/10 of the
        // row; month and day share one params object.
        LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, spinnerHeight);
        yearParams.weight = 4.0F;
        LinearLayout.LayoutParams monthDayParams = new LinearLayout.LayoutParams(0, spinnerHeight);
        monthDayParams.weight = 3.0F;
        yearPicker.setLayoutParams(yearParams);
        monthPicker.setLayoutParams(monthDayParams);
        dayPicker.setLayoutParams(monthDayParams);
        updatePickerRanges();
    }

    /**
     * 更新时间日期。
     *
     * @param dbYear 基准日期
     * @param dbMonth 基准月份
     * @param dbDay 基准日
     */
    public final void updateDate(int dbYear, int dbMonth, int dbDay) {
        // Unlike setDate, this reports the change to the listener, and it does nothing when year,
        // month and day already match the selection before clamping.
        boolean isNewYear = selectedDate.get(Calendar.YEAR) != dbYear;
        boolean isNewMonth = selectedDate.get(Calendar.MONTH) != dbMonth;
        boolean isNewDay = selectedDate.get(Calendar.DATE) != dbDay;
        if (!isNewYear && !isNewMonth && !isNewDay) {
            return;
        }
        selectedDate.set(dbYear, dbMonth, dbDay);
        clampSelectedDate();
        updatePickerRanges();
        notifyDateChanged();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 更新滑轮的范围。
     */
    public final void updatePickerRanges() {

        // Three cases set the wheel ranges: in minDate's month, the day wheel starts at minDate's
        // day and the month wheel at minDate's month; in maxDate's month, they end at maxDate's
        // day and month; otherwise all months and days 1 to the month's length apply.
        int currentYearValue = selectedDate.get(Calendar.YEAR);
        int currentMonthValue = selectedDate.get(Calendar.MONTH);
        boolean isMinValue = currentYearValue == minDate.get(Calendar.YEAR) && currentMonthValue == minDate.get(Calendar.MONTH);
        boolean isMaxValue = currentYearValue == maxDate.get(Calendar.YEAR) && currentMonthValue == maxDate.get(Calendar.MONTH);

        // Example: minDate on day 15 of month index 2 with a selection in that month gives days 15
        // to 31 and months 2 to 11.
        if (isMinValue) {
            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(minDate.get(Calendar.DATE));
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate.get(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (isMaxValue) {
            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(selectedDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(maxDate.get(Calendar.DATE));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {

            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(false);
        }
        // Label slices follow the ranges: month labels from index min to max, and day labels from
        // min - 1 to max - 1 because dayNames starts at day 1. E.g. days 15 to 31 take
        // dayNames[14..30], which is 17 labels.
        String[] newMonthNames = Arrays.copyOfRange(monthNames, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1);
        String[] newDayNames = Arrays.copyOfRange(dayNames, dayPicker.getMinValue() - 1, dayPicker.getMaxValue());
        dayPicker.setDisplayedValues(newDayNames);
        // With the selection in the month after minDate's month, the full-range branch applies, so
        // label indexes equal month indexes and the label two before the selection is blanked;
        // e.g. minDate in month 2 and selection in month 3 blanks index 1.
        if (currentYearValue == minDate.get(Calendar.YEAR) && currentMonthValue == minDate.get(Calendar.MONTH) + 1) {
            int previousMonth = currentMonthValue - 2;
            if (previousMonth >= 0) {

                newMonthNames[previousMonth] = "";
            }
        }
        // Mirror case for maxDate: a selection one month before maxDate's month blanks the label
        // two after it when that index exists; e.g. maxDate in month 5 and selection in month 4
        // blanks index 6.
        if (currentYearValue == maxDate.get(Calendar.YEAR) && currentMonthValue == maxDate.get(Calendar.MONTH) - 1) {
            int nextMonth = currentMonthValue + 2;
            if (nextMonth < newMonthNames.length) {

                newMonthNames[nextMonth] = "";
            }
        }
        monthPicker.setDisplayedValues(newMonthNames);
        yearPicker.setDisplayedValues(null);
        // The year wheel spans minDate's year to maxDate's year, which is three years with the
        // constructor's bounds.
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(selectedDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        // The selection is already clamped, so these values fall inside the ranges set above.
        monthPicker.setValue(selectedDate.get(Calendar.MONTH));
        dayPicker.setValue(selectedDate.get(Calendar.DATE));
        yearPicker.postInvalidate();
        monthPicker.postInvalidate();
        dayPicker.postInvalidate();
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only locale-derived data is rebuilt here; the wheels pick up new labels on the next
        // updatePickerRanges call.
        updateLocale(configuration.locale);
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null) {
            return;
        }
        super.onPopulateAccessibilityEvent(accessibilityEvent);
        long timeInMillis = selectedDate.getTimeInMillis();
        String formatDateRange = DateUtils.formatDateTime(appContext, timeInMillis, 20);
        accessibilityEvent.getText().add(formatDateRange);
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable parcelable) {
        // A state of any other type is ignored entirely, superclass state included.
        if (!(parcelable instanceof MonthPicker$HwSavedState)) {
            return;
        }
        MonthPicker$HwSavedState hwSavedState = (MonthPicker$HwSavedState) parcelable;
        super.onRestoreInstanceState(hwSavedState.getSuperState());
        int yearRestore = MonthPicker$HwSavedState.getYear(hwSavedState);
        int monthRestore = MonthPicker$HwSavedState.getMonth(hwSavedState);
        int dayRestore = MonthPicker$HwSavedState.getDay(hwSavedState);
        // The saved date is clamped against the current bounds and pushed into the wheels; no
        // listener is notified.
        selectedDate.set(yearRestore, monthRestore, dayRestore);
        clampSelectedDate();
        updatePickerRanges();
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Parcelable superSavedState = super.onSaveInstanceState();
        // Month and day are saved as 0 when fullDateMode is off, so only the year is kept.
        return new MonthPicker$HwSavedState(superSavedState, selectedDate.get(Calendar.YEAR),
                fullDateMode ? selectedDate.get(Calendar.MONTH) : 0,
                fullDateMode ? selectedDate.get(Calendar.DATE) : 0);
    }

    @Override
    public final void setEnabled(boolean isEnabled) {
        // Repeat calls return early; otherwise all three wheels change together and the flag that
        // isEnabled returns is recorded.
        if (enabled == isEnabled) {
            return;
        }
        super.setEnabled(isEnabled);
        monthPicker.setEnabled(isEnabled);
        yearPicker.setEnabled(isEnabled);
        dayPicker.setEnabled(isEnabled);
        enabled = isEnabled;
    }

    @Override
    public final void setHapticFeedbackEnabled(boolean hapticFeedbackEnabled) {
        super.setHapticFeedbackEnabled(hapticFeedbackEnabled);
        // Only the month and year wheels get the setting, and only once both exist.
        if (monthPicker != null && yearPicker != null) {
            monthPicker.setHapticFeedbackEnabled(hapticFeedbackEnabled);
            yearPicker.setHapticFeedbackEnabled(hapticFeedbackEnabled);
        }
    }
}
