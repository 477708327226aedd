/*
 * Binder interface through which a client registers a SwitchCallback with the remote service,
 * either with a caller-given string or without one.
 */
package com.hihonor.sleepplan.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface SleepPlanService extends IInterface {
    void registerDeskClockCallback(SwitchCallback switchCallback) throws RemoteException;

    void registerSwitchCallback(String str, SwitchCallback switchCallback) throws RemoteException;
}
