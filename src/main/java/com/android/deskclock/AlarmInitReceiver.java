package com.android.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.util.DayOfWeekRepeatUtil;

import alarmclock.util.AsyncHandler;

import app.util3.Logger2;
import app.util3.SearchProviderUtils;

/**
 * Re-arms the alarms whenever the time they ring at may have moved: boot (also the locked one),
 * time or time zone change, an app update, new holiday data (ACTION_DOWNLOAD_DATA_FINISH with
 * access_download_state 0) and a finished restore. Boot and restore also resync the search index.
 * (The locked boot does not: the search service needs the unlocked user.) DeskClockApplication
 * registers the download and restore actions; the manifest takes the restore action as well, and
 * the rest.
 */
public class AlarmInitReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmInitReceiver";

    private static final String ACTION_DOWNLOAD_DATA_FINISH = "ACTION_DOWNLOAD_DATA_FINISH";

    private static final String ACTION_RESTORE_COMPLETE = "com.hihonor.KoBackup.intent.action.RESTORE_COMPLETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Logger2.i(TAG, "onReceive action = " + action);
        if (context == null || action == null) {
            return;
        }
        if (ACTION_DOWNLOAD_DATA_FINISH.equals(action)
                && intent.getIntExtra("access_download_state", -1) != 0) {
            // Failed or unchanged holiday data leaves every ring time as it was.
            return;
        }
        Context appContext = context.getApplicationContext();
        PendingResult result = goAsync();
        AsyncHandler.post(() -> {
            try {
                handle(appContext, action);
            } finally {
                result.finish();
            }
        });
    }

    private static void handle(Context context, String action) {
        switch (action) {
            case ACTION_DOWNLOAD_DATA_FINISH:
                DayOfWeekRepeatUtil.initGetRestWork(context);
                Alarms.setNextAlert(context);
                break;
            case ACTION_RESTORE_COMPLETE:
                context.getContentResolver().notifyChange(Alarm.Columns.CONTENT_URI, null);
                Alarms.setNextAlert(context);
                SearchProviderUtils.requestIndexDataAndSync(context);
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                Alarms.setNextAlert(context);
                SearchProviderUtils.requestIndexDataAndSync(context);
                break;
            default:
                // Locked boot, time set, time zone changed, package replaced.
                Alarms.setNextAlert(context);
                break;
        }
    }
}
