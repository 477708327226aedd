/*
 * Passes every non-null broadcast intent it receives to WidgetManager.dispatchTimeChanged, which
 * hands it to each registered time observer.
 */
package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeChangeReceiver extends BroadcastReceiver {
    final WidgetManager owner;

    TimeChangeReceiver(WidgetManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        WidgetManager.dispatchTimeChanged(owner, intent);
    }
}
