/*
 * Watches the alarm label edit box. After each change, it shows a toast once the text reaches 200
 * characters, keeps the cursor visible, turns off select-all on focus, and then passes the box to
 * SetAlarm.onLabelTextChanged.
 */
package com.android.deskclock.alarmclock;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwedittext.widget.HwEditText;

import alarmclock.util.ClockUtils;

/**
 * 编辑框字数限制监听
 */
final class LengthLimitWatcher implements TextWatcher {
    final SetAlarm alarm;
    final HwEditText editText;

    LengthLimitWatcher(SetAlarm alarm, HwEditText editText) {
        this.alarm = alarm;
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The toast is shown on every edit while the length is 200 or more, not only on the edit
        // that reaches it. The text itself is not shortened here.
        if (editable.length() >= 200) {
            ClockUtils.showToastResource(DeskClockApplication.getInstance(), R.string.strlenght_full_Toast, 0);
        }
        HwEditText editText = this.editText;
        // With select-all on focus turned off, a later focus does not select the whole label that
        // was typed.
        editText.setSelectAllOnFocus(false);
        editText.setCursorVisible(true);
        SetAlarm.onLabelTextChanged(alarm, editText);
    }
}
