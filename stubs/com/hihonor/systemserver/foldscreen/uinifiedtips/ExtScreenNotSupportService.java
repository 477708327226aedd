// Stand-in for the system server's outer-screen tip service (com.hihonor.systemserver/.foldscreen.uinifiedtips.ExtScreenNotSupportService), which no registry serves.
package com.hihonor.systemserver.foldscreen.uinifiedtips;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import extscreen.ExtScreenListener;
import extscreen.ExtScreenServiceStub;

/**
 * Shows the "continue on the inner screen" tip: show() tells the listener onShowing(true) and,
 * when the options give timeOut (ms), onTimeOut() once that time has passed on the main thread,
 * unless the tip was shown again or the service unbound before. A plain phone has no outer screen,
 * so nothing is drawn.
 */
public class ExtScreenNotSupportService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ExtScreenServiceStub binder = new ExtScreenServiceStub() {
        @Override
        public void show(Bundle options, ExtScreenListener listener) throws RemoteException {
            handler.removeCallbacksAndMessages(null);
            if (listener == null) {
                return;
            }
            listener.onShowing(true);
            long timeOut = options == null ? 0L : options.getLong("timeOut", 0L);
            if (timeOut > 0L) {
                handler.postDelayed(() -> {
                    try {
                        listener.onTimeOut();
                    } catch (RemoteException e) {
                        // The app is gone: nobody is left to tell.
                    }
                }, timeOut);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
