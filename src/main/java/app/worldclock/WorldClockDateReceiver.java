/*
 * Passes each broadcast it receives to WorldClockPage.onDateChanged, logging it first.
 */
package app.worldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.util3.Logger2;

final class WorldClockDateReceiver extends BroadcastReceiver {
    /**
     * Held weakly so the receiver does not keep the page alive; once the page is collected,
     * broadcasts are logged and then dropped.
     */
    private WeakReference<WorldClockPage> pageRef;

    WorldClockDateReceiver(WeakReference<WorldClockPage> weakReference) {
        this.pageRef = weakReference;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.d("WorldClockPage", "receiver date change msg");
        WorldClockPage page = this.pageRef.get();
        if (page == null) {
            return;
        }
        WorldClockPage.onDateChanged(page);
    }
}
