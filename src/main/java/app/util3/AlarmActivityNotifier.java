/*
 * Relays activity-notifier callbacks to a BundleListener. Each call logs the bundle's state string
 * and passes the bundle on, until release clears the listener; after that, calls only reach the
 * superclass.
 */
package app.util3;

import android.os.Bundle;

import com.hihonor.android.app.IHwActivityNotifierEx;

/**
 * AlarmActivityNotifier
 */
public final class AlarmActivityNotifier extends IHwActivityNotifierEx {
    private BundleListener handler;

    public AlarmActivityNotifier(BundleListener handler) {
        this.handler = handler;
    }

    public void release() {
        handler = null;
    }

    @Override
    public void call(Bundle data) {
        super.call(data);
        // Checked on each call because release may null the handler at any time.
        if (handler != null) {
            Logger2.d("AlmActNtf", "call back extras: " + data.getString("state"));
            handler.onResult(data);
        }
    }
}
