/*
 * Main-looper handler that turns message 101 from sendRefresh into a refresh broadcast aimed at
 * one named package, sent through the context that sendRefresh stored.
 */
package widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util3.Logger2;

final class WidgetRefreshHandler extends Handler {
    final WidgetManager owner;

    WidgetRefreshHandler(WidgetManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        Logger2.info("MslWgtMgr", "handleMessage send ACTION_WIDGET_REFRESH");
        super.handleMessage(message);
        Intent intent = new Intent("com.android.muslim.manager.action.WIDGET_REFRESH");
        intent.setPackage("com.hihonor.android.launcher");
        WidgetManager manager = this.owner;
        // Any other message, or a null stored context, sends nothing, though the intent is built
        // either way.
        if (WidgetManager.getContext(manager) != null && message.what == 101) {
            WidgetManager.getContext(manager).sendBroadcast(intent);
        }
    }
}
