/*
 * Pushes a picked date and time into the alarm date setting. It formats the picker's current
 * millis into the date preference's detail text, refreshes the summary, then hands the same millis
 * to the helper to apply.
 */
package com.android.deskclock.alarmclock;

import androidx.annotation.NonNull;

import com.hihonor.android.preference.TextArrowPreference;

/**
 * 日期时间选择的修改监听
 */
final class TimePickerChangeListener implements DateTimePickerListener {

    /**
     * 日期设置辅助类
     */
    final AlarmDateSettingHelper owner;

    TimePickerChangeListener(AlarmDateSettingHelper alarmdatesettinghelper)
    {
        owner = alarmdatesettinghelper;
    }

    @Override
    public final void onDateTimePicked(@NonNull CustomHwDateAndTimePicker dateAndTimePicker) {
        AlarmDateSettingHelper helper = owner;
        String s = AlarmDateSettingHelper.formatDateText(helper, dateAndTimePicker.getCurrentTimeMillis());
        //显示日期文本
        ((TextArrowPreference)AlarmDateSettingHelper.getDatePreference(helper)).setDetail(s);
        AlarmDateSettingHelper.refreshSummary(helper);

        //通知保存时间
        helper.applyTimeMillis(dateAndTimePicker.getCurrentTimeMillis());
    }
}
