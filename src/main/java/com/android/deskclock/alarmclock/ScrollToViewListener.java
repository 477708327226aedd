/*
 * After a layout pass, scrolls the settings screen down by the height of one of two expandable
 * views, chosen by a type code. It scrolls only when scrolling was requested and the section is
 * expanded.
 */
package com.android.deskclock.alarmclock;

import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import com.hihonor.deskclock.R;

final class ScrollToViewListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetAlarm setAlarm;
    final boolean shouldScroll;
    private final int type;

    public ScrollToViewListener(SetAlarm setAlarm, boolean shouldScroll, int type) {
        this.type = type;
        this.setAlarm = setAlarm;
        this.shouldScroll = shouldScroll;
    }

    @Override
    public void onGlobalLayout() {
        switch (this.type) {
            case 0:
                // The listener removes itself first, so it acts on one layout pass only; otherwise
                // every later layout would scroll again.
                SetAlarm.getFirstExpandableView(setAlarm).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The height is read here because it is known only after layout. For example, a
                // 240-pixel view moves the content down by 240 pixels.
                int height = SetAlarm.getFirstExpandableView(setAlarm).getHeight();
                NestedScrollView scrollableView =
                        setAlarm.findViewById(R.id.scrollable_view);
                if (shouldScroll && SetAlarm.isExpanded(setAlarm)) {
                    scrollableView.scrollBy(0, height);
                }
                break;
            default:
                SetAlarm.getSecondExpandableView(setAlarm).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = SetAlarm.getSecondExpandableView(setAlarm).getHeight();
                scrollableView = setAlarm.findViewById(R.id.scrollable_view);
                // Unlike type 0, this branch also skips scrolling when no scrollable view is
                // found.
                if (shouldScroll && SetAlarm.isExpanded(setAlarm) && scrollableView != null) {
                    scrollableView.scrollBy(0, height);
                }
                break;
        }
    }
}
