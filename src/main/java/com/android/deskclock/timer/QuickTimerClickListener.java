/*
 * Saves a picked duration into one of six quick-timer slots when a dialog button is pressed. It
 * adds the page's hour, minute and second pickers into a count of seconds and marks quick timers
 * as set. It then uses the id of the view it was built with to choose the slot, updates that
 * slot's text, spoken description and text size, and stages the seconds in the shared preferences
 * editor. Nothing is committed here; IconClickListener and TimerDialogListener.confirm call
 * commit.
 */
package com.android.deskclock.timer;

import android.content.DialogInterface;
import android.view.View;

import com.hihonor.deskclock.R;

import app.util3.UiUtils;

final class QuickTimerClickListener implements DialogInterface.OnClickListener {
    /**
     * The tapped quick-timer slot; its id chooses which of the six cases runs.
     */
    final View view;
    /**
     * Supplies the pickers, slot views, formatting and the preferences editor shared with the
     * other listeners.
     */
    final TimerPage timerPage;

    QuickTimerClickListener(TimerPage timerPage, View view) {
        this.timerPage = timerPage;
        this.view = view;
    }

    /**
     * The dialog and the button index are ignored, so any button wired to this listener saves the
     * value.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TimerPage timerPage = this.timerPage;
        // Total seconds from the three pickers: 1 h 2 min 3 s gives 3 + 120 + 3600 = 3723.
        int value = (TimerPage.getSecondPicker(timerPage).getValue()) + (TimerPage.getMinutePicker(timerPage).getValue() * 60) + (TimerPage.getHourPicker(timerPage).getValue() * 3600);
        // The status is set to true before the slot is known, so even a view id outside the six
        // cases marks quick timers as set.
        TimerPage.setQuickTimerStatus(true);
        // Only staged in the editor, like the per-slot durations below.
        TimerPage.getPrefsEditor(timerPage).putBoolean("quick_timer_status", true);
        // There is no default case: a view with none of the six ids leaves after only the status
        // updates.
        switch (this.view.getId()) {
            // Each case ends in return, so one click writes exactly one slot.
            case R.id.quick_timer1:
                // A zero duration is replaced by the slot's default, here 60 seconds, and always
                // gets the text size for true.
                if (value == 0) {
                    TimerPage.getQuickTimer1View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 60));
                    TimerPage.getQuickTimer1View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 60)));
                    TimerPage.getQuickTimer1View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_one", 60);
                    // Returning skips the branch for a picked value.
                    return;
                }
                // The text shows the formatted duration; the content description passes the same
                // string through UiUtils for screen readers.
                TimerPage.getQuickTimer1View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer1View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                // Durations of an hour or more use the size for false: 3723 takes this branch and
                // 3599 takes the else.
                if (value >= 3600) {
                    TimerPage.getQuickTimer1View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer1View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                // Stored as seconds, for example 3723 for 1 h 2 min 3 s, so the stored value
                // matches what is shown.
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_one", value);
                return;
            // Slot two repeats the slot-one steps with a 180-second default and the key
            // quick_timer_two.
            case R.id.quick_timer2:
                if (value == 0) {
                    TimerPage.getQuickTimer2View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 180));
                    TimerPage.getQuickTimer2View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 180)));
                    TimerPage.getQuickTimer2View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_two", 180);
                    return;
                }
                TimerPage.getQuickTimer2View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer2View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                if (value >= 3600) {
                    TimerPage.getQuickTimer2View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer2View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_two", value);
                return;
            // Slot three follows the same steps, with a default of 300 seconds and the key
            // quick_timer_three.
            case R.id.quick_timer3:
                if (value == 0) {
                    TimerPage.getQuickTimer3View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 300));
                    TimerPage.getQuickTimer3View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 300)));
                    TimerPage.getQuickTimer3View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_three", 300);
                    return;
                }
                TimerPage.getQuickTimer3View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer3View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                if (value >= 3600) {
                    TimerPage.getQuickTimer3View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer3View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_three", value);
                return;
            // Slot four has a default of 600 seconds and the key quick_timer_four; 600 is below
            // 3600, so the default uses the size for true.
            case R.id.quick_timer4:
                if (value == 0) {
                    TimerPage.getQuickTimer4View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 600));
                    TimerPage.getQuickTimer4View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 600)));
                    TimerPage.getQuickTimer4View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_four", 600);
                    return;
                }
                TimerPage.getQuickTimer4View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer4View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                // Here the picked value, not the default, chooses the size, so a 2-hour pick in
                // slot four gets the size for false.
                if (value >= 3600) {
                    TimerPage.getQuickTimer4View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer4View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_four", value);
                return;
            // Slot five has a default of 900 seconds and the key quick_timer_five.
            case R.id.quick_timer5:
                if (value == 0) {
                    TimerPage.getQuickTimer5View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 900));
                    TimerPage.getQuickTimer5View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 900)));
                    TimerPage.getQuickTimer5View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_five", 900);
                    return;
                }
                TimerPage.getQuickTimer5View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer5View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                if (value >= 3600) {
                    TimerPage.getQuickTimer5View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer5View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_five", value);
                return;
            // Slot six has a default of 1800 seconds and the key quick_timer_six; even the largest
            // default stays under the one-hour threshold.
            case R.id.quick_timer6:
                if (value == 0) {
                    TimerPage.getQuickTimer6View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, 1800));
                    TimerPage.getQuickTimer6View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, 1800)));
                    TimerPage.getQuickTimer6View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                    TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_six", 1800);
                    return;
                }
                TimerPage.getQuickTimer6View(timerPage).setText(TimerPage.formatQuickTimerDuration(timerPage, value));
                TimerPage.getQuickTimer6View(timerPage).setContentDescription(UiUtils.formatTimerDuration(timerPage.getContext(), TimerPage.formatQuickTimerDuration(timerPage, value)));
                if (value >= 3600) {
                    TimerPage.getQuickTimer6View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, false));
                }
                else {
                    TimerPage.getQuickTimer6View(timerPage).setTextSize(1, TimerPage.getQuickTextSize(timerPage, true));
                }
                TimerPage.getPrefsEditor(timerPage).putLong("quick_timer_six", value);
                return;
        }
    }
}
