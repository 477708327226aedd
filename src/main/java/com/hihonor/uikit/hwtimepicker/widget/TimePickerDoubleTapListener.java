/*
 * Handles gestures over the time picker: a double tap right of the minute spinner's left edge
 * flips the minute spinner between five-minute and one-minute steps, sets the switch-direction
 * flags, then rebuilds the spinner and redraws the time. Double taps inside the hour or minute
 * text field are consumed without toggling, and nothing happens while the minute spinner is
 * disabled. Any scroll clears both direction flags.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TimePickerDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final HwTimePicker timePicker;

    TimePickerDoubleTapListener(HwTimePicker owner) {
        timePicker = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        // 滚轮状态为不可点击时不响应双击事件
        if (!timePicker.mMinuteSpinner.isEnabled()) {
            return false;
        }
        // Raw coordinates are screen-based, matching the spinner's screen location read below.
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        // 双击点在小时输入框内
        if (timePicker.isTouchInView(timePicker.mHourEditText, rawX, rawY)) {
            return true;
        }
        // 双击点在分钟输入框内
        if (timePicker.isTouchInView(timePicker.mMinuteEditText, rawX, rawY)) {
            return true;
        }
        // Only the spinner's left screen edge is compared; the vertical position is not checked.
        int[] location = new int[2];
        timePicker.mMinuteSpinner.getLocationOnScreen(location);

        // 双击点在分钟滚轮左边界右侧时
        if (rawX > (float) location[0]) {
            // 显示模式切换
            timePicker.mIsFiveMinuteStep = !timePicker.mIsFiveMinuteStep;

            // 记录切换方向
            timePicker.mSwitchToOneMinuteStep = !timePicker.mIsFiveMinuteStep;
            timePicker.mSwitchToFiveMinuteStep = timePicker.mIsFiveMinuteStep;
            timePicker.mIsMinuteStepChanged = true;

            timePicker.updateMinuteSpinnerMode();
            timePicker.refreshTimeDisplay();
        }
        return super.onDoubleTapEvent(ev);
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX,
            float distanceY) {
        timePicker.mSwitchToFiveMinuteStep = false;
        timePicker.mSwitchToOneMinuteStep = false;
        return super.onScroll(firstEvent, secondEvent, distanceX, distanceY);
    }
}
