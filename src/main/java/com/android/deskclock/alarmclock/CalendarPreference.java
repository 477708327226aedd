package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;

/**
 * Row with an inline time picker (the work time of a shift). The time is read from the picker
 * when needed; the picker is made once and kept, so it holds its value while the list scrolls.
 * While the row is disabled, touches on the picker are swallowed.
 */
public class CalendarPreference extends Preference {
    private LinearLayout container;

    private HwTimePicker timePicker;

    private int hour;

    private int minute;

    public CalendarPreference(Context context) {
        super(context);
    }

    public CalendarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isTouchEnabled(CalendarPreference preference) {
        return preference.isEnabled();
    }

    public final void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        if (timePicker != null) {
            timePicker.setCurrentTime(hour, minute);
        }
    }

    public final int getHour() {
        return timePicker != null ? timePicker.getHour() : hour;
    }

    public final int getMinute() {
        return timePicker != null ? timePicker.getMinute() : minute;
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        if (container != null) {
            // The same view comes back, taken off the row it was shown in before.
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            return container;
        }
        Context context = getContext();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        // The framework fills the title view by this id when the row is bound.
        titleView.setId(android.R.id.title);
        container.addView(titleView);
        timePicker = new HwTimePicker(context);
        timePicker.setIs24HoursSystem(DateFormat.is24HourFormat(context));
        timePicker.setCurrentTime(hour, minute);
        timePicker.setOnTimeChangedListener(new TimePickerListener(this));
        timePicker.setOnTouchListener(new ViewHolder(this, timePicker));
        container.addView(timePicker);
        return container;
    }
}
