package alarmutil;

import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

/**
 * One message for a connected device (watch, band) about the ringing alarm, such as
 * "com.android.connection.action.alarm_fire"; run on ThreadPool so the broadcast leaves the
 * caller's thread.
 */
public final class ConnectionMessage implements Runnable {
    private final Context context;

    private final Intent intent;

    public ConnectionMessage(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (context == null || intent == null) {
            return;
        }
        Logger2.i("connection", "send " + intent.getAction());
        context.sendBroadcast(intent);
    }
}
