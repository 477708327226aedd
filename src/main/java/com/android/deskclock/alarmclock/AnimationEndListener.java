/*
 * Finishes a month-page slide of a MonthViewSwitcher and keeps the date picker in step with it.
 * onAnimationStart marks the switcher as animating. onAnimationEnd resets the direction, shows the
 * other page, copies the temp calendar into the picker's current date, and refreshes its text,
 * display, switcher and arrows. In every case it then clears the cancelled and animating flags.
 */
package com.android.deskclock.alarmclock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.accessibility.AccessibilityEvent;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final MonthViewSwitcher switcher;
    final float offset;

    AnimationEndListener(MonthViewSwitcher switcher, float offset) {
        super();
        this.switcher = switcher;
        this.offset = offset;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        MonthViewSwitcher switcher = this.switcher;
        MonthViewSwitcher.setDirection(switcher,0);
        // With an offset of exactly 0, the page is not switched and the picker is not updated;
        // only the flags at the end are reset.
        if (offset != 0.0f) {
            // A cancelled animation also skips the page switch and the picker update.
            if (!MonthViewSwitcher.isAnimationCancelled(switcher)) {
                // Toggles between page indices: from 0 it shows 1, and from any other index it
                // shows 0.
                switcher.showPage(switcher.currentIndex != 0 ? 0 : 1);
                if (MonthViewSwitcher.getListener(switcher) != null) {
                    // The listener is cast to DateTimePickerListenerA without a check, so any
                    // other listener type fails here.
                    DateTimePickerListenerA thiz = (DateTimePickerListenerA) MonthViewSwitcher
                            .getListener(switcher);
                    CustomHwDateAndTimePicker picker = thiz.picker;
                    CustomHwDateAndTimePicker.getCurrentDate(picker).setTimeInMillis(
                            CustomHwDateAndTimePicker.getTempCalendarHelper(picker).getTimeInMillis());
                    CustomHwDateAndTimePicker.updateDateText(picker);
                    CustomHwDateAndTimePicker.refreshDisplay(picker);
                    CustomHwDateAndTimePicker.updateMonthViewSwitcher(picker);
                    CustomHwDateAndTimePicker.updateArrowStates(picker);
                    // While the static debugEnabled flag is set, the date header gets an
                    // accessibility focus event if it is not already focused, and an announcement
                    // is posted. The flag is then cleared, so this happens once each time it is
                    // set.
                    if (CustomHwDateAndTimePicker.debugEnabled) {
                        if (CustomHwDateAndTimePicker.getDateMonthYearLayout(picker) != null
                                && !CustomHwDateAndTimePicker.getDateMonthYearLayout(picker)
                                .isFocused()) {
                            CustomHwDateAndTimePicker.getDateMonthYearLayout(picker)
                                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                        picker.post(new AnnounceRunnable(thiz));
                    }
                    CustomHwDateAndTimePicker.debugEnabled = false;
                }
            }
        }
        // These flags are cleared whether or not the page switched, so a cancelled slide leaves no
        // flag set for the next one.
        MonthViewSwitcher.setAnimationCancelled(switcher, false);
        MonthViewSwitcher.setAnimating(switcher, false);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        MonthViewSwitcher.setAnimating(switcher, true);
    }
}
