/*
 * WorkManager job that downloads holiday data when matching alarms exist and the device is in the
 * Chinese region. After a successful download it records the refresh time, which createOneTimeTask
 * checks to avoid a second run the same day. It then arms an exact AlarmManager wake-up 24 hours
 * later aimed at AlarmReceiver. A failed download returns retry, so WorkManager reruns it under
 * the linear backoff set in HolidayTask.
 */
package com.hihonor.deskclock.holiday;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.updater.sdk.LogHelper;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.android.util.DayOfWeekRepeatUtil;

import app.util3.DeskUtils;
import app.util3.Logger2;

public class HolidayUpdateWork extends Worker {
    private Context context;

    public HolidayUpdateWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    @NonNull
    public final Result doWork() {
        Context mContext = context;
        if (mContext == null) {
            mContext = DeskClockApplication.getInstance();
        }
        if (mContext == null) {
            Logger2.warn("HolidayUpdateWork", "mContext == null");
            return Result.failure();
        }
        // Both early exits return success rather than failure or retry, so WorkManager does not
        // run the job again.
        if (HolidayTask.hasNoIntelligentAlarm(mContext)) {
            Logger2.info("HolidayUpdateWork", "no IntelligentAlarm in database. do nothing");
            return Result.success();
        }
        if (!DeskUtils.isChineseRegion()) {
            Logger2.info("HolidayUpdateWork", "is not ChinaRegional. do nothing");
            return Result.success();
        }
        Logger2.info("HolidayUpdateWork", "begin to get holidays");
        boolean info = DownloadChineseRecessHelper.getInstance(mContext).downloadHolidayInfo();
        LogHelper.logDebug(info, "getInfo status = ","HolidayUpdateWork");
        if (info) {
            DayOfWeekRepeatUtil.setLastOnetimeUpdate(mContext);
            long time = System.currentTimeMillis();
            Logger2.info("HolidayUpdateWork", "setLastOnetimeUpdate in doWork timestamp = " + time);
            Logger2.info("HolidayUpdateWork","setDownloadHoliday");
            PendingIntent downloadOperation = null;
            // The explicit AlarmReceiver target, request code 0 and FLAG_UPDATE_CURRENT give the
            // same PendingIntent on every run. The cancel below therefore clears the alarm set by
            // the previous run before arming a new one.
            Intent downloadIntent = new Intent(
                    "hihonor.deskclock.action.download_holiday");
            downloadIntent.setClass(context, AlarmReceiver.class);
            downloadIntent.putExtra("is_update_worker", true);
            downloadOperation = PendingIntent.getBroadcast(context, 0, downloadIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = ContextCompat.getSystemService(context, AlarmManager.class);
            if (am == null) {
                Logger2.error("HolidayUpdateWork","setDownloadHoliday alarmManager is null");
                // Reached only after a successful download, so this returns success. A missing
                // AlarmManager means no next-day alarm is set, but it does not cause a retry.
                return info ? Result.success() : Result.retry();
            }
            am.cancel(downloadOperation);
            long currentElapsedRealtime = SystemClock.elapsedRealtime();
            // 86,400,000 ms is 24 hours, counted on the elapsed-realtime clock so wall-clock
            // changes do not move it. The allow-while-idle variant still fires in Doze.
            long DELAY_TIME = 86400000;
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    currentElapsedRealtime + DELAY_TIME, downloadOperation);
        }
        return info ? Result.success() : Result.retry();
    }
}
