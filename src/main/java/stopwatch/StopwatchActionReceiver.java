/*
 * Maps stopwatch broadcast actions to page operations: close resets state and then closes the
 * page, while pause, start and lap pass the broadcast start time along.
 */
package stopwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

/**
 * 功能：秒表操作广播接收
 */
final class StopwatchActionReceiver extends BroadcastReceiver {

    final PanelAccessibilityDelegate page;

    StopwatchActionReceiver(PanelAccessibilityDelegate page) {
        super();
        this.page = page;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Logger2.verbose("StopWatchPage", "onReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "stopwatch_close":
                // resetState runs before closePage, so the page is closed with its state already
                // reset.
                PanelAccessibilityDelegate.resetState(page);
                PanelAccessibilityDelegate.closePage(page);
                break;
            case "stopwatch_pause":
                // A missing sw_start_time extra arrives as 0, here and in the start and lap cases.
                PanelAccessibilityDelegate.pauseStopwatch(page, intent.getLongExtra("sw_start_time", 0));
                break;
            case "stopwatch_start":
                PanelAccessibilityDelegate.startStopwatch(page, intent.getLongExtra("sw_start_time", 0));
                break;
            case "stopwatch_lap":
                PanelAccessibilityDelegate.recordLap(page, intent.getLongExtra("sw_start_time", 0));
                break;
            // Unknown actions fall through with no effect.
            default:
                break;
        }
    }
}
