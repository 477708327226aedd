/*
 * Long-click handler for a timer page. The first long press restores the container to full
 * opacity, marks the page as long-pressed and consumes the event. Once the flag is set, later long
 * presses return false and are left unconsumed.
 */
package com.android.deskclock.timer;

import android.view.View;
import android.widget.RelativeLayout;

final class LongPressListener implements View.OnLongClickListener {
    final RelativeLayout container;
    final TimerPage page;

    LongPressListener(final TimerPage page, final RelativeLayout container) {
        this.page = page;
        this.container = container;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final TimerPage tp = this.page;
        if (!TimerPage.isLongPressed(tp)) {
            this.container.setAlpha(1.0f);
        } else if (TimerPage.isLongPressed(tp)) {
            return false;
        }
        TimerPage.setLongPressed(tp, true);
        return true;
    }
}
