/*
 * Advances the bound date picker on each click by calling its static showNextMonth hook. The
 * picker is fixed at construction, and the clicked view is ignored.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

/**
 * 日期选择器的点击事件监听器
 */
public final class PickerClickListener implements View.OnClickListener {

    /**
     * 所属的日期选择器引用。
     */
    public final CustomHwDateAndTimePicker picker;

    /**
     * 构造方法，初始化点击监听器并绑定所属的日期选择器。
     *
     * @param picker 对应的日期选择器
     */
    public PickerClickListener(CustomHwDateAndTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 处理点击事件，交由日期选择器处理。
     *
     * @param view 被点击的视图
     */
    @Override
    public final void onClick(View view) {
        CustomHwDateAndTimePicker.showNextMonth(picker);
    }
}
