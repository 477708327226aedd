/*
 * Click handler that cancels the current selection in the owning time picker dialog; the clicked
 * view is not used.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final AlarmTimePickerDialog owner;

    public OwnerClickListener(AlarmTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AlarmTimePickerDialog.cancelSelection(this.owner);
    }
}
