/*
 * Turns a raw IBinder into a SleepPlanService: null stays null, a same-process object that
 * implements the interface is returned as is, and anything else is wrapped in a
 * SleepPlanServiceProxy.
 */
package com.hihonor.sleepplan.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SleepPlanServiceStub extends Binder implements SleepPlanService {
    public static SleepPlanService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.hihonor.sleepplan.ipc.ISleepPlanService");
        if (iin == null || !(iin instanceof SleepPlanService)) {
            return new SleepPlanServiceProxy(obj);
        }
        return (SleepPlanService) iin;
    }
}
