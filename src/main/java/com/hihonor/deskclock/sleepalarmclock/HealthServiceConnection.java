/*
 * Keeps the edit activity's sleep plan service reference in step with the binding. On connect, the
 * raw binder is wrapped as a SleepPlanService proxy and stored on the activity. On disconnect, the
 * stored reference is set back to null, so it can be null at any point after the service drops. A
 * dead binding or a null binding only runs the default interface behaviour and is logged.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util3.Logger2;

import com.hihonor.sleepplan.ipc.SleepPlanService;
import com.hihonor.sleepplan.ipc.SleepPlanServiceStub;

final class HealthServiceConnection implements ServiceConnection {
    final SleepPlanEditActivity activity;

    HealthServiceConnection(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        ServiceConnection.super.onBindingDied(name);
        Logger2.info("SleepPlanEditActivity", "mHealthConnection onBindingDied");
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        ServiceConnection.super.onNullBinding(name);
        Logger2.info("SleepPlanEditActivity", "mHealthConnection onNullBinding");
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface turns the binder into a typed proxy before the activity gets it.
        SleepPlanService service = SleepPlanServiceStub.asInterface(binder);
        SleepPlanEditActivity.setSleepPlanService(activity, service);
        Logger2.info("SleepPlanEditActivity", "mHealthConnection onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        SleepPlanEditActivity.setSleepPlanService(activity, null);
        Logger2.info("SleepPlanEditActivity", "mHealthConnection onServiceDisconnected");
    }
}
