/*
 * Shows a date-and-time picker inside an AlertDialog. The constructor inflates the layout, wires
 * the two buttons, seeds a calendar from the given time and hands it to the picker; show() then
 * attaches the layout as the content. confirmSelection dismisses the dialog and gives the picker
 * to the DateTimePickerListener, while cancelSelection only dismisses it. Year, month, day, the
 * selectable flag and the selected date are saved to the Bundle and read back on restore, and
 * onStart resizes the window for the current orientation.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class AlarmTimePickerDialog extends AlertDialog {

    /**
     * Static, so each new dialog overwrites it; getSelectedTimeMillis returns the time given to
     * the most recently built dialog, not what the picker currently shows.
     */
    private static long selectedTimeMillis;

    private HwTextView positiveButton;
    private HwTextView negativeButton;
    private GregorianCalendar calendar;

    private CustomHwDateAndTimePicker picker;
    private DateTimePickerListener listener;
    private View contentView;

    public AlarmTimePickerDialog(final Activity context, long date, DateTimePickerListener listener) {
        super(context, 0);
        selectedTimeMillis = date;
        this.listener = listener;

        contentView = View.inflate(getContext(), R.layout.custom_hwdateandtimepicker_dialog, null);
        // If inflation yields null, the buttons, calendar and picker stay null; the picker methods
        // below check for that.
        if (contentView == null) {
            return;
        }

        setIcon(0);
        this.positiveButton = contentView.findViewById(R.id.hwdateandtimepicker_dialog_positive_btn);
        this.negativeButton = contentView.findViewById(R.id.hwdateandtimepicker_dialog_negative_btn);
        positiveButton.setOnClickListener(new SwitchClickListener(0, this));
        negativeButton.setOnClickListener(new OwnerClickListener(this));

        calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        // Both -1 and 0 mean no time was given, so the calendar keeps the current time.
        if (date != -1 && date != 0) {
            calendar.setTimeInMillis(date);
        }

        picker = contentView.findViewById(R.id.hwdateandtimepicker_dialog_dateandtimepicker);
        picker.setDate(calendar, this);
    }

    public static void confirmSelection(AlarmTimePickerDialog alarmTimePickerDialog) {
        alarmTimePickerDialog.dismiss();
        // The dialog is dismissed even when the picker or listener is missing.
        if (alarmTimePickerDialog.picker == null || alarmTimePickerDialog.listener == null) {
            return;
        }

        // Focus is cleared before the listener reads the picker.
        alarmTimePickerDialog.picker.clearFocus();
        alarmTimePickerDialog.listener.onDateTimePicked(alarmTimePickerDialog.picker);
    }

    public static void cancelSelection(AlarmTimePickerDialog alarmTimePickerDialog) {
        alarmTimePickerDialog.dismiss();
        // Cancelling never calls the listener, and with no listener present, focus is not cleared
        // either.
        if (alarmTimePickerDialog.picker == null || alarmTimePickerDialog.listener == null) {
            return;
        }

        alarmTimePickerDialog.picker.clearFocus();
    }

    public static long getSelectedTimeMillis() {
        return selectedTimeMillis;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Measured on every start so the height follows the orientation at that moment.
        measureDialogHeight();
    }

    /**
     * 根据屏幕方向调整对话框高度
     */
    public final void measureDialogHeight() {
        Logger2.d("DateTimePkrDlg", "measure dialog height");
        // Tablets keep the window's default height.
        if (DeskUtils.isTabletCharacteristic()) {
            return;
        }

        Context context = getContext();
        Window window = getWindow();
        if (window == null) {
            return;
        }

        DisplayMetrics defaultDisplayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = defaultDisplayMetrics.heightPixels;

        WindowManager.LayoutParams params = window.getAttributes();

        if (DeskUtils.isLandscapeExcludingFoldable(context)) {
            // In landscape the height is the screen height minus twice the bottom margin, so a
            // 1080 px screen with a 48 px margin gives 984 px.
            params.height = screenHeight
                    - context.getResources().getDimensionPixelOffset(R.dimen.magic_dimens_dialog_bottom) * 2;
        }

        if (!DeskUtils.isLandscapeExcludingFoldable(context)) {
            // Any other orientation wraps the content.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // Changes to the attributes take effect only when they are written back with
        // setAttributes.
        window.setAttributes(params);
    }

    public void resetPicker() {
        if (this.picker == null) {
            return;
        }

        picker.onDateChanged();
    }

    public void setTimeOptional() {
        if (this.picker == null) {
            Log.e("DateTimePkrDlg", "fail to set 'isTimeOptional'. CustomHwDateAndTimePicker instance is null.");
            return;
        }

        picker.onDateSelected();
    }

    public void updatePicker() {
        if (this.picker != null) {
            picker.onCheckOverflow();
        }
    }

    @Override
    public void show() {
        super.show();
        // The content view is set only after super.show(), so the dialog's onCreate has already
        // run.
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (picker != null) {
            // Picker focus is cleared on every key press, including presses that super then
            // handles.
            picker.clearFocus();
        }

        if (keyEvent == null) {
            // A null event returns false without reaching super.onKeyDown.
            return false;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CustomHwDateAndTimePicker customHwDateAndTimePicker = this.picker;
        if (savedInstanceState == null) {
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        // Two separate try blocks, so a bad parcel while reading the flag or the selected date
        // does not stop the year, month and day from being restored.
        try {
            boolean isSelectableAfterToday = savedInstanceState.getBoolean("is_from_today");
            Serializable serializable = savedInstanceState.getSerializable("custom_upper_bounds");
            if (customHwDateAndTimePicker != null) {
                customHwDateAndTimePicker.setSelectable(isSelectableAfterToday);
                // A missing or null "custom_upper_bounds" fails the instanceof check and leaves
                // the picker's selected date unchanged.
                if (serializable instanceof GregorianCalendar) {
                    customHwDateAndTimePicker.setSelectedDate((GregorianCalendar) serializable);
                }
            }
        } catch (BadParcelableException e) {
            Logger2.error("DateTimePkrDlg", "onRestoreInstanceState: Bad parcel target when get time info.");
        }

        try {
            // Missing keys read as 0.
            int year = savedInstanceState.getInt("year");
            int month = savedInstanceState.getInt("month");
            int day = savedInstanceState.getInt("day");

            // The calendar is null only if the constructor returned early after inflation failed.
            if (this.calendar == null) {
                this.calendar = new GregorianCalendar();
            }
            // set(year, month, day) keeps the calendar's time of day; the month is the value the
            // picker returned when state was saved.
            this.calendar.set(year, month, day);
            if (customHwDateAndTimePicker != null) {
                customHwDateAndTimePicker.setDate(this.calendar, this);
            }
        } catch (BadParcelableException e) {
            Logger2.error("DateTimePkrDlg", "onRestoreInstanceState: Bad parcel target when get time zone info.");
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle savedInstanceState = super.onSaveInstanceState();
        CustomHwDateAndTimePicker customHwDateAndTimePicker = this.picker;
        // Without a picker, 1 is saved for the year, month and day.
        int year = customHwDateAndTimePicker == null ? 1 : customHwDateAndTimePicker.getYear();
        int month = customHwDateAndTimePicker == null ? 1 : customHwDateAndTimePicker.getMonth();
        int day = customHwDateAndTimePicker == null ? 1 : customHwDateAndTimePicker.getDayOfMonth();
        try {
            savedInstanceState.putInt("year", year);
            savedInstanceState.putInt("month", month);
            savedInstanceState.putInt("day", day);
        } catch (BadParcelableException e) {
            Logger2.error("DateTimePkrDlg", "Bad Parcel target when put time info calling onSaveInstanceState.");
        }

        boolean isSelectableAfterToday = customHwDateAndTimePicker != null && customHwDateAndTimePicker.isSelectable();
        // Null when there is no picker; the null is stored, and restoring then skips it.
        GregorianCalendar selectedDate = customHwDateAndTimePicker == null ? null : customHwDateAndTimePicker.getSelectedDate();
        try {
            savedInstanceState.putBoolean("is_from_today", isSelectableAfterToday);
            savedInstanceState.putSerializable("custom_upper_bounds", selectedDate);
        } catch (BadParcelableException e) {
            Logger2.error("DateTimePkrDlg", "Bad Parcel target when put time zone info calling onSaveInstanceState.");
        }
        return savedInstanceState;
    }
}
