/*
 * Passes each accessibility on/off change from the system AccessibilityManager to the owning
 * picker, together with the manager this listener was built with.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.view.accessibility.AccessibilityManager;

/**
 * accessibilityManager状态监听
 */
class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    final HwAdvancedNumberPicker picker;

    final AccessibilityManager accessibilityManager;

    AccessibilityStateListener(HwAdvancedNumberPicker picker, AccessibilityManager accessibilityManager) {
        this.picker = picker;
        this.accessibilityManager = accessibilityManager;
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        picker.handleAccessibilityStateChanged(enabled, accessibilityManager);
    }
}
