/*
 * Handles clicks on two icons whose ids are looked up by name, icon1 and icon2, in the android
 * package. icon1 leaves the quick-timer panel without committing anything. icon2 commits the
 * staged quick-timer edits, hides the panel, reports the click and tells the widget provider.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.deskclock.card.QuickTimingAppWidgetProvider;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class IconClickListener implements View.OnClickListener {
    final TimerPage timerPage;

    IconClickListener(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void onClick(View view) {
        TimerPage timerPage = this.timerPage;
        Context context = timerPage.getContext();
        // Without a context the ids cannot be resolved, so the click is only logged.
        if (context == null) {
            Logger2.w("TimerPage", "context is null !!!");
        } else if (view.getId() == context.getResources().getIdentifier("icon1", "id", "android")) {
            // If the timer is running, the panel closes through closeQuickTimerPanel; otherwise it
            // is just hidden.
            if (TimerPage.isTimerRunning(timerPage)) {
                timerPage.closeQuickTimerPanel();
            } else {
                TimerPage.setQuickTimerPanelVisible(timerPage, false);
            }
        } else if (view.getId() == context.getResources().getIdentifier("icon2", "id", "android")) {
            TimerPage.getPrefsEditor(timerPage).commit();
            TimerPage.refreshQuickTimerViews(timerPage);
            TimerPage.setQuickTimerPanelVisible(timerPage, false);
            AlarmReporter.reportStringField(timerPage.getActivity(), 115, "CLICK", "");
            Intent intent = new Intent(timerPage.getActivity(), QuickTimingAppWidgetProvider.class);
            intent.setAction("edit_timer");
            timerPage.getActivity().sendBroadcast(intent);
            // The status mirrors whether the timer is running, unlike the fixed true set by
            // TimerDialogListener.confirm.
            TimerPage.setQuickTimerStatus(TimerPage.isTimerRunning(timerPage));
        }
    }
}
