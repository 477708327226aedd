/*
 * SleepSettingSwitchView casts its bridge back to this type to read the activity field.
 */
package com.hihonor.deskclock.sleepalarmclock;

import miretia.SleepSettingBridge;

final class PlanEditBridge implements SleepSettingBridge {
    final SleepPlanEditActivity activity;

    PlanEditBridge(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }
}
