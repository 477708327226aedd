/*
 * One-shot layout listener that sets the top margin of the page's top-margin view to 24dp when the
 * timer text is visible, and to 0 otherwise.
 */
package com.android.deskclock.timer;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.hihonor.deskclock.R;

final class TopMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimerPage timerPage;

    TopMarginLayoutListener(TimerPage timerPage) {
        this.timerPage = timerPage;
    }

    @Override
    public final void onGlobalLayout() {
        TimerPage timerPage = this.timerPage;
        if (TimerPage.getTopMarginView(timerPage) == null) {
            return;
        }
        // Removing itself first makes it run once per registration, even when the page is no
        // longer attached.
        TimerPage.getTopMarginView(timerPage).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Resources and layout params are used only while the page is added and has an activity.
        if (timerPage.isAdded() && timerPage.getActivity() != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) TimerPage.getTopMarginView(timerPage).getLayoutParams();
            // 0 is View.VISIBLE
            if (TimerPage.getTimerTextView(timerPage).getVisibility() == 0) {
                marginLayoutParams.topMargin = timerPage.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
            } else {
                marginLayoutParams.topMargin = 0;
            }
            TimerPage.getTopMarginView(timerPage).setLayoutParams(marginLayoutParams);
        }
    }
}
