/*
 * Click handler that, by type code, either confirms the time picker dialog's selection or
 * navigates back from the repeat settings screen.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final Object target;
    private final int type;

    public SwitchClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 needs an AlarmTimePickerDialog target, and any other type needs a
        // SetRepeatActivity, or the cast fails.
        switch (this.type) {
            case 0:
                AlarmTimePickerDialog.confirmSelection((AlarmTimePickerDialog) this.target);
                break;
            default:
                SetRepeatActivity.navigateBack((SetRepeatActivity) this.target);
                break;
        }
    }
}
