// Stand-in for the maker's uikit widget com.hihonor.uikit.hwtimepicker.widget.HwTimePicker (not served by any registry).
package com.hihonor.uikit.hwtimepicker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Time picker made of hour, minute and (12-hour system) AM/PM wheels. The minute wheel steps by
 * one or five minutes; turning a wheel past its end carries into the next field. The
 * HwTimePicker$OnTimeChangedListener is told about every change made by the user. Typing the time on the
 * keyboard is not offered, so the input fields stay null.
 */
public class HwTimePicker extends FrameLayout {
    private static final int TYPE_HOUR = 1;

    private static final int TYPE_MINUTE = 2;

    private static final int FIVE_MINUTES = 5;

    // Wheels, input fields and state, read by this package's helpers.
    HwAdvancedNumberPicker mHourSpinner;

    HwAdvancedNumberPicker mMinuteSpinner;

    HwAdvancedNumberPicker mAmPmSpinner;

    EditText mHourEditText;

    EditText mMinuteEditText;

    final GregorianCalendar mCurrentCalendar = new GregorianCalendar();

    final GregorianCalendar mTempCalendar = new GregorianCalendar();

    final StringBuilder mInputBuilder = new StringBuilder();

    boolean mIs24HoursSystem;

    boolean mIsFiveMinuteStep;

    boolean mSwitchToOneMinuteStep;

    boolean mSwitchToFiveMinuteStep;

    boolean mIsMinuteStepChanged;

    boolean mIs24HourInput;

    boolean mIsInputEnabled;

    boolean mIsInputFinished;

    int mCurrentInputType = TYPE_HOUR;

    private HwTimePicker$OnTimeChangedListener onTimeChangedListener;

    private InputStatusListener inputStatusListener;

    public HwTimePicker(Context context) {
        this(context, null);
    }

    public HwTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIs24HoursSystem = DateFormat.is24HourFormat(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        mHourSpinner = new HwAdvancedNumberPicker(context);
        mMinuteSpinner = new HwAdvancedNumberPicker(context);
        mAmPmSpinner = new HwAdvancedNumberPicker(context);
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm");
        boolean isAmPmFirst = pattern.trim().startsWith("a");
        if (isAmPmFirst) {
            row.addView(mAmPmSpinner);
        }
        row.addView(mHourSpinner);
        row.addView(mMinuteSpinner);
        if (!isAmPmFirst) {
            row.addView(mAmPmSpinner);
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAmPmSpinner.setMinValue(Calendar.AM);
        mAmPmSpinner.setMaxValue(Calendar.PM);
        mAmPmSpinner.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        mAmPmSpinner.setWrapSelectorWheel(false);
        HwAdvancedNumberPicker.OnValueChangeListener listener = this::onSpinnerValueChange;
        mHourSpinner.setOnValueChangedListener(listener);
        mMinuteSpinner.setOnValueChangedListener(listener);
        mAmPmSpinner.setOnValueChangedListener(listener);
        updateHourSpinnerMode();
        updateMinuteSpinnerMode();
        refreshTimeDisplay();
    }

    public void setOnTimeChangedListener(HwTimePicker$OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    public void setInputStatusListener(InputStatusListener listener) {
        inputStatusListener = listener;
    }

    /** Hour of day, 0 to 23. */
    public int getHour() {
        return mCurrentCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return mCurrentCalendar.get(Calendar.MINUTE);
    }

    /** Shows the given time (hour of day 0 to 23); the listener is not told. */
    public void setCurrentTime(int hourOfDay, int minute) {
        mCurrentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCurrentCalendar.set(Calendar.MINUTE, minute);
        refreshTimeDisplay();
    }

    public void setIs24HoursSystem(boolean is24HoursSystem) {
        mIs24HoursSystem = is24HoursSystem;
        updateHourSpinnerMode();
        refreshTimeDisplay();
    }

    public boolean is24HoursSystem() {
        return mIs24HoursSystem;
    }

    /** Five-minute steps on the minute wheel instead of single minutes. */
    public void setIsMinuteIntervalFiveMinute(boolean isFiveMinuteStep) {
        mIsFiveMinuteStep = isFiveMinuteStep;
        updateMinuteSpinnerMode();
        refreshTimeDisplay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mHourSpinner.setEnabled(enabled);
        mMinuteSpinner.setEnabled(enabled);
        mAmPmSpinner.setEnabled(enabled);
    }

    private void onSpinnerValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        mTempCalendar.setTimeInMillis(mCurrentCalendar.getTimeInMillis());
        if (picker == mHourSpinner) {
            updateTempCalendar(oldVal, newVal, mIs24HoursSystem ? 23 : 11, 1, Calendar.HOUR_OF_DAY);
        } else if (picker == mMinuteSpinner) {
            if (mIsFiveMinuteStep) {
                updateTempCalendar(oldVal, newVal, 11, FIVE_MINUTES, Calendar.MINUTE);
            } else {
                updateTempCalendar(oldVal, newVal, 59, 1, Calendar.MINUTE);
            }
        } else {
            mTempCalendar.set(Calendar.AM_PM, newVal);
        }
        updateCalendar(mTempCalendar.get(Calendar.YEAR), mTempCalendar.get(Calendar.MONTH),
                mTempCalendar.get(Calendar.DAY_OF_MONTH), mTempCalendar.get(Calendar.HOUR_OF_DAY),
                mTempCalendar.get(Calendar.MINUTE));
        refreshTimeDisplay();
        notifyTimeChanged();
    }

    /**
     * Moves the temporary calendar by the wheel change times the step; going from the last value
     * to the first (or back) counts as one step forward (or back), so it carries into the next field.
     */
    void updateTempCalendar(int oldVal, int newVal, int maxValue, int step, int field) {
        int delta;
        if (oldVal == maxValue && newVal == 0) {
            delta = 1;
        } else if (oldVal == 0 && newVal == maxValue) {
            delta = -1;
        } else {
            delta = newVal - oldVal;
        }
        mTempCalendar.add(field, delta * step);
    }

    void updateCalendar(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        mCurrentCalendar.set(year, month, dayOfMonth, hourOfDay, minute);
    }

    /** Sets the wheels from the current time. */
    void refreshTimeDisplay() {
        if (mIs24HoursSystem) {
            mHourSpinner.setValue(mCurrentCalendar.get(Calendar.HOUR_OF_DAY));
        } else {
            mHourSpinner.setValue(mCurrentCalendar.get(Calendar.HOUR));
            mAmPmSpinner.setValue(mCurrentCalendar.get(Calendar.AM_PM));
        }
        int minute = mCurrentCalendar.get(Calendar.MINUTE);
        mMinuteSpinner.setValue(mIsFiveMinuteStep ? minute / FIVE_MINUTES : minute);
    }

    private void updateHourSpinnerMode() {
        mHourSpinner.setDisplayedValues(null);
        mHourSpinner.setMinValue(0);
        String[] hours;
        if (mIs24HoursSystem) {
            hours = new String[24];
            for (int i = 0; i < hours.length; i++) {
                hours[i] = String.format(Locale.getDefault(), "%02d", i);
            }
        } else {
            hours = new String[12];
            for (int i = 0; i < hours.length; i++) {
                hours[i] = String.format(Locale.getDefault(), "%d", i == 0 ? 12 : i);
            }
        }
        mHourSpinner.setMaxValue(hours.length - 1);
        mHourSpinner.setDisplayedValues(hours);
        mHourSpinner.setWrapSelectorWheel(true);
        mAmPmSpinner.setVisibility(mIs24HoursSystem ? GONE : VISIBLE);
    }

    /** Sets the minute wheel to 60 single minutes or 12 five-minute steps. */
    void updateMinuteSpinnerMode() {
        int count = mIsFiveMinuteStep ? 60 / FIVE_MINUTES : 60;
        String[] minutes = new String[count];
        for (int i = 0; i < count; i++) {
            minutes[i] = String.format(Locale.getDefault(), "%02d", mIsFiveMinuteStep ? i * FIVE_MINUTES : i);
        }
        mMinuteSpinner.setDisplayedValues(null);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(count - 1);
        mMinuteSpinner.setDisplayedValues(minutes);
        mMinuteSpinner.setWrapSelectorWheel(true);
        mIsMinuteStepChanged = false;
    }

    void notifyTimeChanged() {
        if (onTimeChangedListener == null) {
            return;
        }
        String amPmText = mIs24HoursSystem ? ""
                : new DateFormatSymbols().getAmPmStrings()[mCurrentCalendar.get(Calendar.AM_PM)];
        onTimeChangedListener.onTimeChanged(this, (GregorianCalendar) mCurrentCalendar.clone(), amPmText);
    }

    /** True when the raw screen point lies on the shown view. */
    boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) rawX, (int) rawY);
    }

    /** Digits of the text, for example "0 7" gives {0, 7}. */
    int[] getInputDigits(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        int[] result = new int[digits.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = digits.charAt(i) - '0';
        }
        return result;
    }

    /** Value of the hour (type 1) or minute (type 2) wheel. */
    int getSpinnerValue(int type) {
        return type == TYPE_HOUR ? mHourSpinner.getValue() : mMinuteSpinner.getValue();
    }

    /** Sets the hour (type 1) or minute (type 2, in wheel steps) of the current time. */
    void updateTimeValue(int type, int value) {
        if (type == TYPE_HOUR) {
            if (mIs24HoursSystem) {
                mCurrentCalendar.set(Calendar.HOUR_OF_DAY, value % 24);
            } else {
                mCurrentCalendar.set(Calendar.HOUR, value % 12);
            }
        } else {
            mCurrentCalendar.set(Calendar.MINUTE, (mIsFiveMinuteStep ? value * FIVE_MINUTES : value) % 60);
        }
    }

    void onInputStarted(int type) {
        mCurrentInputType = type;
        mIsInputFinished = false;
        if (inputStatusListener != null) {
            inputStatusListener.onInputStarted(type);
        }
    }

    void onInputChanged(int type) {
        if (mIsInputFinished && inputStatusListener != null) {
            inputStatusListener.onInputFinished(type);
        }
    }

    /** Marks which field (1 hour, 2 minute) is being typed. */
    void setNumberPickerSelectorColor(int type) {
        mCurrentInputType = type;
    }
}
