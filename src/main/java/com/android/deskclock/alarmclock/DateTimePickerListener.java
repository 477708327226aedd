/*
 * Callback that receives the picker once a date and time have been chosen.
 */
package com.android.deskclock.alarmclock;

import androidx.annotation.NonNull;

public interface DateTimePickerListener {
    void onDateTimePicked(@NonNull CustomHwDateAndTimePicker picker);
}
