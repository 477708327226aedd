/*
 * Turns digits typed into one hour or minute field of the time picker into spinner values. Each
 * change is stripped to digits, cut to its last two, and adjusted so the tens digit stays in
 * range; an hour digit that cannot follow is carried into the minute field. The cleaned text is
 * written back under the updatingText guard, and then the spinner, the stored time and the
 * listeners are updated and focus may move to minutes. The input builder and current input type
 * are shared with the owner and changed directly.
 */
package com.hihonor.uikit.hwtimepicker.widget;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwtimepicker.R$color;

class TimePickerInputWatcher implements TextWatcher {
    final HwTimePicker timePicker;

    /**
     * 是否在更新文本
     */
    private boolean updatingText;

    /**
     * 是否有待写入分钟的数值
     */
    private boolean valueAdjusted;

    /**
     * 输入框原本是否为空
     */
    private boolean emptyInput;

    /**
     * 选择的类型(1为时，否则为分)
     */
    private int pickerType;

    /**
     * Digit carried over to the minute field when a typed hour digit cannot stand; it is only used
     * while valueAdjusted is set.
     */
    private int pendingValue;

    /**
     * Reacts to the field being emptied by showing a blue "0" hint in this watcher's field and
     * moving the spinner to 0, because empty text parses as 0.
     */
    private void handleEmptyInput(Editable s) {
        if (emptyInput) {
            return;
        }
        // Raised so that text changes made here cannot re-enter afterTextChanged; the finally
        // block lowers it even after a caught NullPointerException.
        updatingText = true;
        try {
            // 操作文本
            Resources resources = timePicker.getResources();
            int magicFunctionalBlue =
                    resources.getColor(R$color.magic_functional_blue);
            if (pickerType == 1) {
                timePicker.mHourEditText.setHintTextColor(magicFunctionalBlue);
                timePicker.mHourEditText.setHint("0");
            } else if (pickerType == 2) {
                timePicker.mMinuteEditText.setHintTextColor(magicFunctionalBlue);
                timePicker.mMinuteEditText.setHint("0");
            }
            emptyInput = true;
            updateSpinnerFromText();
        } catch (NullPointerException exception) {
            HnLogger.error("HwTimePicker", "handleEmptyInput failed: "
                + exception.getMessage());
        } finally {
            updatingText = false;
        }
    }

    /**
     * Keeps only the last two digits when more than two are typed, e.g. "123" becomes "23".
     */
    private void normalizeInput() {
        int[] digits = timePicker.getInputDigits(timePicker.mInputBuilder.toString());

        // 最后两位有效
        if (digits.length > 2) {
            timePicker.mInputBuilder.setLength(0);
            for (int i = digits.length - 2; i < digits.length; i++) {
                timePicker.mInputBuilder.append(digits[i]);
            }
            digits = new int[]{digits[digits.length - 2], digits[digits.length - 1]};
        }

        if (timePicker.mCurrentInputType == 1) {
            normalizeHourInput(digits);
        } else {
            normalizeMinuteInput(digits);
        }
    }

    /**
     * 规整分钟输入
     *
     * @param digits 输入分钟时的数字
     */
    private void normalizeMinuteInput(int[] digits) {
        // 十位大于5时只保留个位数 例如67变为07
        if (digits[0] > 5) {
            timePicker.mInputBuilder.setLength(0);
            timePicker.mInputBuilder.append(digits[digits.length - 1]);
            if (digits.length > 1) {
                timePicker.mInputBuilder.insert(0, '0');
            }
        }
    }

    /**
     * 规整小时输入
     *
     * @param digits 输入小时时的数字
     */
    private void normalizeHourInput(int[] digits) {
        // 24小时制模式下输入24不处理
        if (timePicker.mIs24HoursSystem && TextUtils.equals(
                timePicker.mInputBuilder, "24")) {
            return;
        }

        // In 24-hour mode the tens digit may be 0 to 2, and after a 2 the units digit may be 0 to
        // 3; in 12-hour mode the tens digit may be 0 to 1, and after a 1 the units digit may be 0
        // to 2.
        int checkMaxFirst = getMaxHourDigits();
        int checkLimit = getValueDigitLimit(digits[0]);

        // 十位超过上限时只保留其个位
        if (digits[0] > checkMaxFirst) {
            // Example in 24-hour mode: "35" leaves "3" in the hour field and carries 5 to the
            // minutes.
            timePicker.mInputBuilder.setLength(0);
            timePicker.mInputBuilder.append(digits[0] % 10);
            if (digits.length > 1) {
                valueAdjusted = true;
                pendingValue = digits[1];
            }
            return;
        }

        // 个位根据规则调整数值
        if (digits[1] > checkLimit) {
            // Truncating to one character keeps the tens digit: in 24-hour mode "27" keeps "2" and
            // carries 7, and in 12-hour mode "13" keeps "1" and carries 3.
            timePicker.mInputBuilder.setLength(1);
            valueAdjusted = true;
            pendingValue = digits[1];
        }
    }

    /**
     * Writes a carried digit into the minute field and moves focus there. A digit above 5 is set
     * on the minute spinner, and the field shows the spinner's value padded to two digits, so 7
     * shows as "07"; a digit from 0 to 5 is shown alone, e.g. "5".
     */
    private void applyPickerValue(int value) {
        if (value > 5) {
            timePicker.mMinuteSpinner.setValue(value);
            timePicker.mMinuteEditText.setText(String.format("%02d",
                    timePicker.mMinuteSpinner.getValue()));
        } else {
            timePicker.mMinuteEditText.setText("");
            timePicker.mMinuteEditText.setText(String.valueOf(value));
        }
        focusMinuteField();
    }

    /**
     * 获取小时十位数的最大值
     *
     * @return 24小时制为2，12小时制为1
     */
    private int getMaxHourDigits() {
        return timePicker.mIs24HoursSystem ? 2 : 1;
    }

    /**
     * 获取小时第二位数的限制
     *
     * @param firstDigit 第一位数
     * @return 根据第一位数匹配的第二位数限制
     */
    private int getValueDigitLimit(int firstDigit) {
        if (firstDigit == getMaxHourDigits()) {
            return timePicker.mIs24HoursSystem ? 3 : 2;
        }
        return 9;
    }

    /**
     * 构造函数，初始化时间选择器信息
     *
     * @param widget HwTimePicker
     * @param pickerType 选择的类型(时 或者 分)
     */
    TimePickerInputWatcher(HwTimePicker widget, int pickerType) {
        this.timePicker = widget;
        this.updatingText = false;
        this.valueAdjusted = false;
        this.emptyInput = false;
        this.pickerType = pickerType;
    }

    /**
     * 对小时第一位数据作简单限制
     */
    private void clampFirstDigit() {
        // Only the hour field limits its first digit, and an empty builder has nothing to check.
        if (timePicker.mCurrentInputType != 1) {
            return;
        }
        if (timePicker.mInputBuilder.length() <= 0) {
            return;
        }

        // 检查输入数字大小
        int firstDigit = Character.getNumericValue(timePicker.mInputBuilder.charAt(0));
        int maxAllowed = getMaxHourDigits();
        if (firstDigit > maxAllowed) {
            timePicker.mInputBuilder.setCharAt(0, (char) (firstDigit % 10 + '0'));
        }
    }

    // 清空逻辑
    private void clearInput() {
        // When this watcher's field is the active one, the emptied builder is refilled with the
        // spinner's current value padded to two digits, e.g. 7 becomes "07".
        timePicker.mInputBuilder.setLength(0);
        if (timePicker.mCurrentInputType == pickerType) {
            formatInputValue();
        }
    }

    // 输入内容格式-当前数值
    private void formatInputValue() {
        timePicker.mInputBuilder.append(String.format("%02d",
                timePicker.getSpinnerValue(timePicker.mCurrentInputType)));
    }

    // 双数字焦点自动跳转
    private void focusMinuteField() {
        valueAdjusted = false;
        timePicker.mMinuteEditText.setVisibility(View.VISIBLE);
        timePicker.mMinuteEditText.requestFocus();
        timePicker.mMinuteEditText.setSelected(true);
    }

    /**
     * The active field is chosen by the owner's current input type. Its value goes to the matching
     * spinner, then to the owner's stored time under this watcher's type, then to the display and
     * the time-changed listeners, in that order.
     */
    private void updateSpinnerFromText() {
        timePicker.getSpinnerValue(pickerType);
        final EditText editText;
        final HwAdvancedNumberPicker spinner;
        if (timePicker.mCurrentInputType == 1) {
            editText = timePicker.mHourEditText;
            spinner = timePicker.mHourSpinner;
        } else {
            editText = timePicker.mMinuteEditText;
            spinner = timePicker.mMinuteSpinner;
        }
        if (editText == null || spinner == null) {
            HnLogger.error("HwTimePicker", "updateSpinnerInTextWatcher failed:"
                + " editText is null or spinner is null");
            return;
        }

        if (!timePicker.mIs24HoursSystem) {
            timePicker.mIs24HourInput = false;
        }

        if (editText.getText() == null) {
            HnLogger.error("HwTimePicker", "updateSpinnerInTextWatcher failed:"
                + " editText.getText() returns null");
            return;
        }
        // Non-digit characters are ignored here; empty counts as 0.
        String digitText = editText.getText().toString().replaceAll("[^0-9]", "");
        int value = digitText.isEmpty()
                ? 0 : Integer.parseInt(digitText);
        spinner.setValue(value);
        timePicker.updateTimeValue(pickerType, value);
        timePicker.refreshTimeDisplay();
        timePicker.notifyTimeChanged();
    }

    // 空输入内容处理逻辑
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records whether the field was empty before this change; a pure insertion into an empty
        // field reports the start of input to the owner.
        emptyInput = s.length() == 0;
        if (emptyInput && count == 0 && after > 0) {
            timePicker.onInputStarted(pickerType);
        }
    }

    // 输入内容处理逻辑
    @Override
    public void afterTextChanged(Editable s) {
        // This field is marked as the active one before any early return, so even disabled input
        // switches the owner's current type.
        timePicker.mCurrentInputType = pickerType;
        if (!timePicker.mIsInputEnabled) {
            return;
        }

        // 防止内部更新导致的递归调用
        if (updatingText) {
            return;
        }

        // 过滤非数字达到只能输入数字的效果
        String inputText = s.toString().replaceAll("[^0-9]", "");

        // 输入内容空逻辑
        if (inputText.isEmpty()) {
            // If the field was already empty before the change, the builder is reset; otherwise
            // the field was just emptied, so the hint is shown and the spinner is zeroed.
            if (emptyInput) {
                clearInput();
            } else {
                handleEmptyInput(s);
            }
            // The guard stops the clear from re-entering this method, since Editable edits notify
            // watchers synchronously.
            updatingText = true;
            s.clear();
            updatingText = false;
            return;
        }
        timePicker.setNumberPickerSelectorColor(
                timePicker.mCurrentInputType);

        // 多个数字限制
        timePicker.mInputBuilder.setLength(0);
        timePicker.mInputBuilder.append(inputText);

        if (timePicker.mInputBuilder.length() == 1) {
            clampFirstDigit();
        } else if (timePicker.mInputBuilder.length() >= 2) {
            normalizeInput();
        }

        updatingText = true;
        // The normalized digits replace the whole field under the guard, and emptyInput is then
        // cleared because the field now has content.
        s.replace(0, s.length(), timePicker.mInputBuilder.toString());
        updatingText = false;
        emptyInput = false;

        updateSpinnerFromText();

        // A carried digit goes to the minutes, a full two-digit hour moves focus to minutes
        // without finishing input, and anything else ends input. Example: in 24-hour mode "27"
        // leaves "2" here and sets the minutes to 7.
        if (valueAdjusted) {
            applyPickerValue(pendingValue);
            timePicker.mIsInputFinished = true;
        } else if (s.length() == 2 && pickerType == 1) {
            focusMinuteField();
        } else {
            timePicker.mIsInputFinished = true;
        }
        if (s.length() > 0) {
            timePicker.onInputChanged(pickerType);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不处理
    }
}
