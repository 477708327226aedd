/*
 * Turns a finger lift on a label item into label editing. It unblocks focus in the label layout,
 * focuses the edit text, tells the label callback, selects all text once if that is pending, and
 * shows the cursor.
 */
package com.android.deskclock.alarmclock;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.uikit.hwedittext.widget.HwEditText;

/**
 * HwLabelPreference的item点击绑定监听器
 */
final class LabelTouchListener implements View.OnTouchListener {

    final HwLabelPreference labelPreference;

    LabelTouchListener(HwLabelPreference labelPreference) {
        this.labelPreference = labelPreference;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 处理焦点切换
            HwLabelPreference.getLabelLayout(labelPreference).
                    setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            HwLabelPreference.getLabelEditText(labelPreference).setFocusable(true);
            HwLabelPreference.getLabelEditText(labelPreference).requestFocus();

            // 通知标签回调
            if (HwLabelPreference.getLabelCallback(labelPreference) != null) {
                // The callback is stored as AlarmLabelCallback but must also be a
                // LabelEditHandler; any other implementation throws ClassCastException here.
                AlarmLabelCallback callback = HwLabelPreference.getLabelCallback(labelPreference);
                HwEditText editText = HwLabelPreference.getLabelEditText(labelPreference);
                ((LabelEditHandler) callback).onLabelEdit(editText);
            }

            // 全选输入框文本
            if (HwLabelPreference.isSelectAllPending(labelPreference)) {
                HwLabelPreference.getLabelEditText(labelPreference).selectAll();
                HwLabelPreference.clearSelectAllPending(labelPreference);
            }

            HwLabelPreference.getLabelEditText(labelPreference).setCursorVisible(true);
        }
        // Always returns false, so the edit text still receives the event itself.
        return false;
    }
}
