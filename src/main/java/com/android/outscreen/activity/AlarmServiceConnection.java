/*
 * Connects OutsideScreenAlarmActivity to the external-screen service. On connection it stores the
 * service interface on the activity, asks the service to show with the activity's callback as
 * listener, and sets the connected flag that AlarmCallback checks before unbinding. On
 * disconnection it clears both the interface and the flag.
 */
package com.android.outscreen.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import extscreen.ExtScreenListenerStub;
import extscreen.ExtScreenServiceStub;
import app.util3.Logger2;

final class AlarmServiceConnection implements ServiceConnection {
    final OutsideScreenAlarmActivity activity;

    AlarmServiceConnection(OutsideScreenAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger2.debug("OutsideScreenAlarmActivity", " onServiceConnected");
        OutsideScreenAlarmActivity.setHolder(this.activity, ExtScreenServiceStub.asInterface(iBinder));
        if (OutsideScreenAlarmActivity.getHolder(this.activity) != null) {
            try {
                Bundle bundle = new Bundle();
                // Show options: a timeout of 3600000, far longer than the 4000 that
                // ClockServiceConnection passes, plus a button and no assist text.
                bundle.putLong("timeOut", 3600000);
                bundle.putBoolean("isNeedButton", true);
                bundle.putString("newAssistText", null);
                OutsideScreenAlarmActivity.getHolder(this.activity).show(bundle, (ExtScreenListenerStub) OutsideScreenAlarmActivity.getCallback(this.activity));
            } catch (RemoteException e) {
                Logger2.error("OutsideScreenAlarmActivity", " onServiceConnected exception");
            } catch (SecurityException e2) {
                Logger2.error("OutsideScreenAlarmActivity", " onServiceConnected SecurityException");
            }
        } else {
            Logger2.error("OutsideScreenAlarmActivity", " onServiceConnected: mAppNotSupportService is null");
        }
        // Set on every path, even when the interface is null or show failed, so that AlarmCallback
        // can still unbind.
        OutsideScreenAlarmActivity.setConnected(this.activity, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger2.debug("OutsideScreenAlarmActivity", " onServiceDisconnected");
        OutsideScreenAlarmActivity.setHolder(this.activity, null);
        OutsideScreenAlarmActivity.setConnected(this.activity, false);
    }
}
