/*
 * Handles the buttons of the quick-timer edit dialog. Cancel resets the input and marks quick
 * timers unset. Confirm commits the staged edits, notifies the widget provider and marks quick
 * timers set. Dismiss does nothing.
 */
package com.android.deskclock.timer;

import android.content.Intent;

import com.android.deskclock.card.QuickTimingAppWidgetProvider;

import app.util3.DialogCallback;

final class TimerDialogListener implements DialogCallback {
    final TimerPage timerPage;

    TimerDialogListener(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void cancel() {
        TimerPage timerPage = this.timerPage;
        // Cancel resets the input and refreshes the views without committing the preferences
        // editor.
        TimerPage.resetQuickTimerInput(timerPage);
        TimerPage.setQuickTimerStatus(false);
        TimerPage.refreshQuickTimerViews(timerPage);
        TimerPage.setQuickTimerPanelVisible(timerPage, false);
    }

    @Override
    public final void confirm() {
        TimerPage timerPage = this.timerPage;
        TimerPage.resetQuickTimerInput(timerPage);
        // The commit writes the values staged by QuickTimerClickListener before the views refresh.
        TimerPage.getPrefsEditor(timerPage).commit();
        TimerPage.refreshQuickTimerViews(timerPage);
        TimerPage.setQuickTimerPanelVisible(timerPage, false);
        // The edit_timer broadcast goes to QuickTimingAppWidgetProvider, as in the save path of
        // IconClickListener.
        Intent intent = new Intent(timerPage.getActivity(), QuickTimingAppWidgetProvider.class);
        intent.setAction("edit_timer");
        timerPage.getActivity().sendBroadcast(intent);
        TimerPage.setQuickTimerStatus(true);
    }

    @Override
    public final void dismiss() {
    }
}
