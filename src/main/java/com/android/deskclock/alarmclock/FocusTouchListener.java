/*
 * Handles touches on an input or content area of SetAlarm. Once the initial show is over, lifting
 * the finger moves focus to the touched view and notifies the edit helper.
 */
package com.android.deskclock.alarmclock;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 监听器：处理输入框或内容区域的触摸事件
 */
final class FocusTouchListener implements View.OnTouchListener {

    final SetAlarm alarm;

    final boolean consumeTouch;

    /**
     * 构造监听器。
     *
     * @param consumeTouch true: 触摸事件继续传递 false: 触摸事件被消费
     */
    FocusTouchListener(SetAlarm alarm,boolean consumeTouch) {
        this.alarm = alarm;
        this.consumeTouch = consumeTouch;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // While SetAlarm is still in its initial show no focus work happens, but the return value
        // below still applies.
        if (!SetAlarm.isInitialShowing(alarm)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 处理焦点切换
                ((ViewGroup) view.getParent()).setDescendantFocusability(
                        ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                view.requestFocus();

                // The edit helper can be null; the focus change still happens without it.
                if (SetAlarm.getEditHelper(alarm) != null) {
                    SetAlarm.getEditHelper(alarm).onEditFocused();
                }
            }

        }
        return !consumeTouch;
    }
}
