package com.android.deskclock.alarmclock;

/**
 * 日期选择回调接口。
 * <p>
 * 定义了用于管理日期选择状态的行为，包括设置选中日期、获取已选择日期数量
 * 和清空选择状态等操作。
 * </p>
 */
public interface DaySelectionCallback {

    /**
     * 设置哪些天选中。
     *
     * @param defaultSelection 选中状态的数组，
     *                         每个下标对应一天，true表示选中，false表示未选中。
     */
    void setSelectedDays(boolean[] defaultSelection);

    /**
     * 获取当前已选中的日期数量。
     *
     * @return 被选中的日期个数。
     */
    int getSelectedCount();

    /**
     * 清空当前所有选中日期。
     */
    void clearSelection();
}
