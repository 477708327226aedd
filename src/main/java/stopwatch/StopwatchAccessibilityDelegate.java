/*
 * Refreshes the elapsed-time view's spoken description whenever an accessibility-focus event
 * arrives, then lets the default dispatch run.
 */
package stopwatch;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.util3.UiUtils;

/**
 * 功能：秒表无障碍事件分发
 */
final class StopwatchAccessibilityDelegate extends View.AccessibilityDelegate {

    final PanelAccessibilityDelegate page;

    StopwatchAccessibilityDelegate(PanelAccessibilityDelegate page) {
        super();
        this.page = page;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        //处理无障碍事件
        if (event == null || view == null) {
            // A null view or event returns false without running the default dispatch.
            return false;
        }
        //TYPE_VIEW_ACCESSIBILITY_FOCUSED
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            // Both the elapsed text and the description target must exist; otherwise the focus
            // event passes through unchanged.
            if (PanelAccessibilityDelegate.getElapsedText(page) != null
                    && PanelAccessibilityDelegate.getAccessibilityView(page) != null) {
                String elapsedText = PanelAccessibilityDelegate.getElapsedText(page).getText().toString();
                String desc = UiUtils.formatTimerDuration(page.getContext(), elapsedText);
                PanelAccessibilityDelegate.getAccessibilityView(page).setContentDescription(desc);
                // Stamping the announce time here makes the ticker wait its 5-second interval
                // before overwriting this description.
                PanelAccessibilityDelegate.setLastAnnounceTime(page, System.currentTimeMillis());
            }
        }
        return super.dispatchPopulateAccessibilityEvent(view, event);

    }
}
