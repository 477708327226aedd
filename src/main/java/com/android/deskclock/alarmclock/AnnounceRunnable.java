/*
 * Announces the picker's current date title to accessibility services. It reads the month-year
 * layout and the title text through static accessors of CustomHwDateAndTimePicker on the host's
 * picker.
 */
package com.android.deskclock.alarmclock;

/**
 * 日期选择器的可访问性公告任务，用于向无障碍服务通告当前日期内容。
 */
public final class AnnounceRunnable implements Runnable {

    /**
     * 持有日期选择器的回调对象，用于获取日期文本内容并向无障碍系统公告。
     */
    public final DateTimePickerListenerA host;

    /**
     * 构造方法，初始化公告任务并关联目标日期选择器。
     *
     * @param host 持有日期选择器的回调对象
     */
    public AnnounceRunnable(DateTimePickerListenerA host) {
        this.host = host;
    }

    /**
     * 执行无障碍公告操作，将当前日期文本发送给辅助功能服务。
     */
    @Override
    public final void run() {
        // Either view may be absent; if either is null the run does nothing instead of throwing.
        if (CustomHwDateAndTimePicker.getDateMonthYearLayout(host.picker) == null
                || CustomHwDateAndTimePicker.getDateTitleText(host.picker) == null) {
            return;
        }
        CustomHwDateAndTimePicker.getDateMonthYearLayout(host.picker)
                .announceForAccessibility(CustomHwDateAndTimePicker.getDateTitleText(host.picker).getText());
    }
}
