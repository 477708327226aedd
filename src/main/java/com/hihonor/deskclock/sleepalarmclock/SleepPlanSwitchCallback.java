/*
 * Answers arriving through the SwitchCallbackStub binder are only logged with their code; nothing
 * else reacts to them.
 */
package com.hihonor.deskclock.sleepalarmclock;

import com.hihonor.sleepplan.ipc.SwitchCallbackStub;

import alarmclock.util.LogConcatUtils;

final class SleepPlanSwitchCallback extends SwitchCallbackStub {
    @Override
    public final void onAnswer(String code) {
        LogConcatUtils.concatAndLog("mSleepPlanSwitchCallback code：", code, "SleepPlanEditActivity");
    }

    public SleepPlanSwitchCallback() {
    }
}
