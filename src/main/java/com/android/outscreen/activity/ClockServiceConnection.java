/*
 * Binds OutsideScreenClockActivity to the external-screen service. On connection it stores the
 * interface in the activity's static holder and shows with the activity's callback. A non-null
 * holder is the only marker of a live binding, and both ClockCallback and onServiceDisconnected
 * here read it.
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

final class ClockServiceConnection implements ServiceConnection {
    final OutsideScreenClockActivity activity;

    ClockServiceConnection(OutsideScreenClockActivity outsideScreenClockActivity) {
        this.activity = outsideScreenClockActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        OutsideScreenClockActivity.setHolder(ExtScreenServiceStub.asInterface(iBinder));
        // If asInterface returns null, nothing is shown and the holder stays null, so later
        // callbacks will not unbind.
        if (OutsideScreenClockActivity.getHolder() != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putLong("timeOut", 4000);
                bundle.putBoolean("isNeedButton", true);
                bundle.putString("newAssistText", null);
                OutsideScreenClockActivity.getHolder().show(bundle, (ExtScreenListenerStub) this.activity.callback);
            } catch (RemoteException e) {
                Logger2.error("OutsideScreenClockActivity", "onResult error:RemoteException");
                // When show fails, the connection is dropped at once and the holder is cleared, so
                // no callback unbinds it a second time.
                this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
                OutsideScreenClockActivity.setHolder(null);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        if (OutsideScreenClockActivity.getHolder() != null) {
            this.activity.unbindService(OutsideScreenClockActivity.getConnection(this.activity));
            OutsideScreenClockActivity.setHolder(null);
        }
    }
}
