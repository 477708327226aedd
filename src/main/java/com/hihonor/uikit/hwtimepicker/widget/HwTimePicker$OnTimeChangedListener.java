package com.hihonor.uikit.hwtimepicker.widget;

import java.util.GregorianCalendar;

/**
 * 时间变化监听器。
 * <p>OnTimeChangedListener</p>
 */
public interface HwTimePicker$OnTimeChangedListener {
    /**
     * onTimeChanged
     * <p>onTimeChanged</p>
     *
     * @param tp HwTimePicker
     * @param calendar 变化后的时间
     * @param amPmText 上下午文本
     */
    void onTimeChanged(HwTimePicker tp, GregorianCalendar calendar, String amPmText);
}
