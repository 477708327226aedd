// Stand-in for the health app's bound sleep plan service (com.hihonor.health/com.hihonor.module.sleepplan.service.SleepPlanIPCService), which no registry serves.
package com.hihonor.module.sleepplan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Speaks the "com.hihonor.sleepplan.ipc.ISleepPlanService" binder protocol: transaction 1
 * (String name, IBinder callback) registers a switch callback under a name, transaction 2 does the
 * same for the desk clock, which registers again each time it changed the plan. Both are one-way.
 * Each registration is answered at once on the callback ("...ISleepPlanSwitchCallback",
 * transaction 1, one String) with "0". The registered callbacks are kept for the life of the
 * process.
 */
public class SleepPlanIPCService extends Service {

    private static final String DESCRIPTOR = "com.hihonor.sleepplan.ipc.ISleepPlanService";

    private static final String CALLBACK_DESCRIPTOR = "com.hihonor.sleepplan.ipc.ISleepPlanSwitchCallback";

    private static final Map<String, IBinder> CALLBACKS = new LinkedHashMap<>();

    private static int deskClockRegistrations;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String name = data.readString();
            IBinder callback = data.readStrongBinder();
            synchronized (CALLBACKS) {
                CALLBACKS.put(name, callback);
                if (code == 2) {
                    deskClockRegistrations++;
                }
            }
            answer(callback, "0");
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The callback last registered under the name, or null. */
    public static IBinder getCallback(String name) {
        synchronized (CALLBACKS) {
            return CALLBACKS.get(name);
        }
    }

    /** How many times the desk clock registered (once per saved change). */
    public static int getDeskClockRegistrations() {
        synchronized (CALLBACKS) {
            return deskClockRegistrations;
        }
    }

    private static void answer(IBinder callback, String code) throws RemoteException {
        if (callback == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            data.writeString(code);
            callback.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
