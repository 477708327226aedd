/*
 * Builds the picker's spoken description from its current value text, its description suffix, its
 * scroll state and the state of its scrollers. It also drops repeated announcements.
 * sendAccessibilityEvent refreshes the description first and sends an event only when the
 * description is non-null and differs from the last one sent. onInitializeAccessibilityEvent
 * attaches the description only after the adjust scroller has finished, and
 * onPopulateAccessibilityEvent clears it.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PickerAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * 上次发送的ItemDescription
     */
    private String lastSentDescription = "";

    /**
     * Value text recorded at the previous refresh. When the picker has settled, an unchanged value
     * is announced through the suffix alone.
     */
    private String cachedValueText = "";
    final HwAdvancedNumberPicker picker;

    PickerAccessibilityDelegate(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    private void refreshDescription() {
        if (!picker.mIsAccessibilityEnabled) {
            // With accessibility disabled, the description is always the value followed by the
            // suffix.
            picker.mAccessibilityDescription = picker.mCurrentValueText + picker.mDescriptionSuffix;
            cachedValueText = picker.mCurrentValueText + "";
            return;
        }

        // State 0 gives value plus suffix, state 1 gives the value alone, and state 2 is resolved
        // from the scrollers. Any other state leaves the previous description in place, although
        // the cached text is still updated.
        if (picker.mScrollState == 0) {
            picker.mAccessibilityDescription = picker.mCurrentValueText + picker.mDescriptionSuffix;
        } else if (picker.mScrollState == 1) {
            picker.mAccessibilityDescription = picker.mCurrentValueText;
        } else if (picker.mScrollState == 2) {
            refreshDescriptionWhileScrolling();
        }
        cachedValueText = picker.mCurrentValueText + "";
    }

    private void refreshDescriptionWhileScrolling() {
        if (picker.mFlingScroller.isFinished()) {
            if (picker.mSpringBackHelper.isFinished()) {
                refreshDescriptionWhenIdle();
            } else {
                picker.mAccessibilityDescription = picker.mCurrentValueText + picker.mDescriptionSuffix;
            }
        } else {
            picker.mAccessibilityDescription = picker.mCurrentValueText + "";
        }
    }

    private void refreshDescriptionWhenIdle() {
        // Example: a cached "5" and a current "5" produce only the suffix; a current "6" produces
        // "6" followed by the suffix.
        if (cachedValueText == null || cachedValueText.equals(picker.mCurrentValueText)) {
            picker.mAccessibilityDescription = picker.mDescriptionSuffix;
        } else {
            picker.mAccessibilityDescription = picker.mCurrentValueText + picker.mDescriptionSuffix;
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        if (host == null || event == null) {
            return;
        }
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(HwAdvancedNumberPicker.class.getSimpleName());
        // The text list is cleared so that only the content description set below is carried by
        // the event.
        event.getText().clear();

        if (picker.mAdjustScroller.isFinished()) {
            event.setContentDescription(picker.mAccessibilityDescription);
            return;
        }
        // While the adjust scroller is still running, the event carries no description.
        event.setContentDescription(null);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if (host == null || event == null) {
            return;
        }
        super.onPopulateAccessibilityEvent(host, event);
        event.setContentDescription(null);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        refreshDescription();
        // A null description, or one identical to the last description sent, suppresses the event
        // entirely.
        if (picker.mAccessibilityDescription == null
            || picker.mAccessibilityDescription.equals(lastSentDescription)) {
            return;
        }

        lastSentDescription = picker.mAccessibilityDescription;
        super.sendAccessibilityEvent(host, eventType);
    }
}
