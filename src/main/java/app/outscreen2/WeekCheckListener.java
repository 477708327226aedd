/*
 * Forwards a compound button's check change to WeekSelector.setDayChecked, passing the selector
 * and weekIndex fixed at construction, so each listener instance serves exactly one button.
 */
package app.outscreen2;

import android.widget.CompoundButton;

import com.android.outscreen.view.WeekSelector;

public final class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeekSelector selector;
    public final int weekIndex;

    public WeekCheckListener(WeekSelector selector, int weekIndex) {
        this.selector = selector;
        this.weekIndex = weekIndex;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WeekSelector.setDayChecked(this.selector, this.weekIndex, isChecked);
    }
}
