// Stand-in for the maker's uikit dialog com.hihonor.uikit.hwdatepicker.widget.HwDatePickerDialog (not served by any registry).
package com.hihonor.uikit.hwdatepicker.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dialog holding an HwDatePicker with OK and Cancel buttons, which are passed to the callback.
 */
public class HwDatePickerDialog extends AlertDialog {
    private final HwDatePicker datePicker;

    private final OnButtonClickCallback callback;

    /**
     * Told which button closed the dialog, with the picker to read the date from.
     */
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(HwDatePicker datePicker);

        void onNegativeButtonClick(HwDatePicker datePicker);
    }

    public HwDatePickerDialog(Activity activity, OnButtonClickCallback callback) {
        this(activity, 0, callback, new GregorianCalendar());
    }

    /** themeId is the dialog theme, 0 for the activity's default dialog theme. */
    public HwDatePickerDialog(Activity activity, int themeId, OnButtonClickCallback callback, GregorianCalendar date) {
        super(activity, themeId);
        this.callback = callback;
        datePicker = new HwDatePicker(getContext());
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        setView(datePicker);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), this::onButtonClick);
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), this::onButtonClick);
    }

    private void onButtonClick(DialogInterface dialog, int which) {
        if (callback == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            callback.onPositiveButtonClick(datePicker);
        } else {
            callback.onNegativeButtonClick(datePicker);
        }
    }

    public HwDatePicker getDatePicker() {
        return datePicker;
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        datePicker.updateDate(year, month, dayOfMonth);
    }
}
