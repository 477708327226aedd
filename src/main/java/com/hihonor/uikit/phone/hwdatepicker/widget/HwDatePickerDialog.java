package com.hihonor.uikit.phone.hwdatepicker.widget;

import android.app.Activity;

import java.util.GregorianCalendar;

/**
 * Adds no behavior of its own. Each constructor forwards its arguments unchanged and in the same
 * order to the same-named base dialog.
 */
public class HwDatePickerDialog extends com.hihonor.uikit.hwdatepicker.widget.HwDatePickerDialog {
    /**
     * Construction method for open HwDatePickerDialog activity
     *
     * @param fa <code>Activity</code> to be operated
     * @param onButtonClickCallback listener for click events
     */
    public HwDatePickerDialog(Activity fa, OnButtonClickCallback onButtonClickCallback) {
        super(fa, onButtonClickCallback);
    }

    /**
     * Construction method for open HwDatePickerDialog activity
     *
     * @param fa <code>Activity</code> to be operated
     * @param themeId style attribute id to be set
     * @param onButtonClickCallback listener for click events
     * @param date Date shown when the popup window is loaded
     */
    public HwDatePickerDialog(Activity fa, int themeId, OnButtonClickCallback onButtonClickCallback,
        GregorianCalendar date) {
        // The date is handed on as given; this constructor makes no copy of it.
        super(fa, themeId, onButtonClickCallback, date);
    }
}
