/*
 * Tracks the SetAlarm bottom sheet. Each state change may finish the first show, then mirrors the
 * new state into the activity's expanded and collapsed flags; slide progress is ignored.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet.SheetSlideListener;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet.SheetState;

/**
 * 底部选项BottomSheet的滑动监听器，用于处理底部Sheet的状态变化
 *
 */
final class BottomSheetStateListener implements SheetSlideListener {

    final SetAlarm alarm;

    BottomSheetStateListener(SetAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onSheetStateChanged(View sheet, SheetState prev, SheetState curr) {
        // 初次显示时从 HIDDEN 变为 COLLAPSED
        if (SetAlarm.isInitialShowing(alarm)
                && prev == SheetState.HIDDEN && curr == SheetState.COLLAPSED) {
            SetAlarm.onInitialShowFinished(alarm);
        }

        // EXPANDED and ANCHORED both count as expanded. Any state other than these and COLLAPSED
        // leaves both flags as they were.
        if (curr == SheetState.EXPANDED || curr == SheetState.ANCHORED) {
            SetAlarm.setSheetExpanded(alarm, true);
            SetAlarm.setSheetCollapsed(alarm, false);
        } else if (curr == SheetState.COLLAPSED) {
            SetAlarm.setSheetExpanded(alarm, false);
            SetAlarm.setSheetCollapsed(alarm, true);
        }
    }

    @Override
    public final void onSheetSlide(View sheet, float value) {

    }
}
