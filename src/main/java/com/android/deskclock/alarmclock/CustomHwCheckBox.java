/*
 * Check box for one day in a day-of-week preference that remembers whether its latest state change
 * came through setCheckedByUser. bindListener stores the day entry and installs a
 * CheckBoxCheckedListener, and notifyChecked forwards a new state together with that flag to
 * HwDayOfWeekSelectorPreference.setDaySelected. Both setChecked overrides clear the flag.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

public class CustomHwCheckBox extends HwCheckBox {
    private DayOfWeekPreferenceEntry binding;

    private boolean checkedByUser = false;

    public CustomHwCheckBox(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHwCheckBox(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void notifyChecked(CustomHwCheckBox view, boolean checked) {
        DayOfWeekPreferenceEntry binding = view.binding;
        // Before bindListener has run there is no entry, so the change is not forwarded.
        if (binding != null) {
            boolean byUser = view.checkedByUser;
            HwDayOfWeekSelectorPreference.setDaySelected(
                binding.dayOfWeekPreference, binding.dayIndex, checked, byUser);
        }
    }

    // Sets the state and flags the change so the listener reports it as user-made.
    public final void setCheckedByUser(boolean checkedByUser) {
        // The parameter shadows the field, so the flag is always set to true and the argument only
        // picks the new state; the flag stays true until a later setChecked call clears it.
        this.checkedByUser = true;
        super.setChecked(checkedByUser);
    }

    public final void bindListener(DayOfWeekPreferenceEntry dayOfWeekPreferenceEntry) {
        this.binding = dayOfWeekPreferenceEntry;
        super.setOnCheckedChangeListener(new CheckBoxCheckedListener(this));
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checkedByUser = false;
        super.setChecked(checked);
    }

    @Override
    public final void setChecked(
            boolean checked, boolean shouldUpdateBackgroundDrawableResId) {
        this.checkedByUser = false;
        super.setChecked(checked, shouldUpdateBackgroundDrawableResId);
    }

}
