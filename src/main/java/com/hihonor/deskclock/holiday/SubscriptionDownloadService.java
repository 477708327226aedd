package com.hihonor.deskclock.holiday;

import android.content.Intent;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.util3.Logger2;

/**
 * Job (id 105) that downloads the holiday data now, for an intent whose
 * download_holiday_broadcast_action is SERVICE_DOWNLOAD_DATA. The outcome is broadcast by
 * DownloadChineseRecessHelper as ACTION_DOWNLOAD_DATA_FINISH.
 */
public class SubscriptionDownloadService extends JobIntentService {
    private static final String TAG = "SubscriptionDownloadService";

    private static final int MSG_DOWNLOAD_DATA = 1;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getStringExtra("download_holiday_broadcast_action");
        Logger2.info(TAG, "onHandleWork action = " + action);
        if ("SERVICE_DOWNLOAD_DATA".equals(action)) {
            // The job's own worker thread does the download, so the job lasts until it is done.
            Message message = Message.obtain();
            message.what = MSG_DOWNLOAD_DATA;
            processMessage(message);
            message.recycle();
        }
    }

    /**
     * Does the work a message asks for; also reached through SubscriptionDownloadHandler.
     */
    void processMessage(Message message) {
        if (message.what == MSG_DOWNLOAD_DATA) {
            boolean result = DownloadChineseRecessHelper.getInstance(getApplicationContext()).downloadRecessData();
            Logger2.info(TAG, "download recess data result = " + result);
        } else {
            Logger2.warn(TAG, "unknown message " + message.what);
        }
    }
}
