package com.android.deskclock.alarmclock;

import com.hihonor.android.widget.HwTextView;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker$OnTimeChangedListener;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间选择器的时间变化监听器。
 * <p>
 * 当 {@link HwTimePicker} 的时间发生变化时，此监听器回调将被触发，
 * 用于将当前选择的小时和分钟格式化为 HH:mm 字符串并显示在 TextView 中。
 * </p>
 */
public final class TimePickerTextUpdater implements HwTimePicker$OnTimeChangedListener {

    /**
     * 用于显示时间的 TextView。
     */
    public final HwTextView timeView;

    /**
     * 构造一个新的 TimePickerTextUpdater 实例。
     *
     * @param timeView 用于显示时间文本的 TextView
     */
    public TimePickerTextUpdater(HwTextView timeView) {
        this.timeView = timeView;
    }

    /**
     * Formats the picker's own hour and minute, not the passed calendar, as zero-padded "HH:mm";
     * hour 7 and minute 5 give "07:05". Does nothing when no text view was given.
     */
    @Override
    public final void onTimeChanged(HwTimePicker timePicker, GregorianCalendar c, String changeType) {
        if(timeView != null){
            String time = String.format(Locale.getDefault(),
                    "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
            timeView.setText(time);
        }
    }
}
