/*
 * When the date dialog's positive button is clicked, copies the chosen year, month and day into
 * the AlarmDateSettingHelper's calendar and syncs the dialog to that calendar. It then refreshes
 * the date summary, marks the date as changed and dismisses the dialog. The negative button does
 * nothing.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwdatepicker.widget.HwDatePicker;
import com.hihonor.uikit.hwdatepicker.widget.HwDatePickerDialog;

final class DatePickerButtonCallback implements HwDatePickerDialog.OnButtonClickCallback {

    final AlarmDateSettingHelper dialog;

    DatePickerButtonCallback(AlarmDateSettingHelper alarmDateSettingHelper) {
        this.dialog = alarmDateSettingHelper;
    }

    @Override
    public void onPositiveButtonClick(HwDatePicker hwDatePicker) {
        AlarmDateSettingHelper.getCalendar(this.dialog).set(hwDatePicker.getYear(), hwDatePicker.getMonth(), hwDatePicker.getDayOfMonth());
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, read back from the calendar
        // after the set above.
        AlarmDateSettingHelper.getDatePickerDialog(this.dialog).updateDate(AlarmDateSettingHelper.getCalendar(this.dialog).get(1), AlarmDateSettingHelper.getCalendar(this.dialog).get(2), AlarmDateSettingHelper.getCalendar(this.dialog).get(5));
        AlarmDateSettingHelper.updateDateSummary(this.dialog);
        this.dialog.setDateChanged(true);
        AlarmDateSettingHelper.getDatePickerDialog(this.dialog).dismiss();
    }

    @Override
    public void onNegativeButtonClick(HwDatePicker hwDatePicker) {
    }
}
