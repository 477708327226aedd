/*
 * Runnable that performs one of two deferred UI actions, chosen by kind: kind 0 calls
 * updateUi(false) on the clock held by a NoAlarmAdapter, and any other kind moves the SetAlarm
 * bottom sheet to its anchored state if the sheet exists.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

final class ActionRunnable2 implements Runnable {
    public final int kind;
    final Object target;
    @Override public final void run() {
        switch (kind) {
            case 0:
                NoAlarmAdapter.getClock((NoAlarmAdapter) target).updateUi(false);
                break;
            default:
                if (SetAlarm.getBottomSheet((SetAlarm) target) != null) {
                    SetAlarm.getBottomSheet((SetAlarm) target).setSheetState(HwBottomSheet.SheetState.ANCHORED);
                }
                break;
        }
    }

    public ActionRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
