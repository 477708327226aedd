/*
 * Schedules the background holiday-data refresh through WorkManager, running HolidayUpdateWork
 * either at once or after a random delay within the rest of the day. createOneTimeTask is the
 * entry point. It returns early outside the Chinese region, when no alarm matches the query in
 * hasNoIntelligentAlarm, or when the last recorded refresh falls within today. Both kinds of
 * request need a connected network and retry with a 30-minute linear backoff. HolidayUpdateWork
 * also calls hasNoIntelligentAlarm to skip the download when it runs.
 */
package com.hihonor.deskclock.holiday;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.OperationCanceledException;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.util.DayOfWeekRepeatUtil;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.util3.DeskUtils;
import app.util3.Logger2;

public class HolidayTask {

    private static HolidayTask instance;
    /**
     * Source of the random delay that spreads the delayed request over the remaining hours of the
     * day.
     */
    private SecureRandom random = new SecureRandom();
    /**
     * Next midnight, written only when a last-update time is recorded. The delay path reads it, so
     * with no recorded update it keeps the value from an earlier call, or 0 on first use. That
     * makes the computed duration negative and the task runs immediately.
     */
    private long todayEndMillis;

    private HolidayTask() {

    }

    public static synchronized HolidayTask getInstance() {
        if (instance == null) {
            instance = new HolidayTask();
        }
        return instance;
     }

    /**
     * Cancels any pending immediate request before enqueuing. Without the cancel, the KEEP policy
     * would leave an older queued request in place and drop the new one. The isInitialized check
     * avoids calling getInstance for the cancel alone, and a failure in the enqueue is only
     * logged.
     */
    private static void createImmediateTask(Context context) {
        Logger2.info("HolidayTask", "createImmediatelyTask");
        Constraints  constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest immediatelyTask = new OneTimeWorkRequest.Builder(HolidayUpdateWork.class)
                    .addTag("immediatelyHolidayTag")
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 1800000, TimeUnit.MILLISECONDS)
                    .build();
        try {
            if (WorkManager.isInitialized()) {
                WorkManager.getInstance(context).cancelUniqueWork("uniqueImmediatelyHolidayTask");
            }
            WorkManager.getInstance(context).enqueueUniqueWork("uniqueImmediatelyHolidayTask",
                    ExistingWorkPolicy.KEEP, immediatelyTask);
        } catch (IllegalStateException e) {
            Logger2.warn("HolidayTask", "createOneTimeTask failed, cased by IllegalStateException");
        } catch (Exception e) {
            Logger2.warn("HolidayTask", "createOneTimeTask failed, cased by " + e.getClass());
        }
    }

    public void createOneTimeTask(Context context, boolean isDelay) {
        Logger2.info("HolidayTask", "createOneTimeTask .isDelay = " + isDelay);

        if (!DeskUtils.isChineseRegion()) {
            Logger2.info("HolidayTask", "not Chinese Regional. return");
            return;
        }
        // Falls back to the application instance when no context is passed. Both may be null, and
        // then nothing is scheduled.
        Context mContext = context;
        if (mContext == null) {
            mContext = DeskClockApplication.getInstance();
        }
        if (mContext == null) {
            Logger2.info("HolidayTask", "context is null. return");
            return;
        }

        // Only the delayed request is cancelled here, and an already queued immediate request is
        // left alone.
        if (HolidayTask.hasNoIntelligentAlarm(mContext)) {
            Logger2.info("HolidayTask", "no intelligent alarm. return");
            try {
                WorkManager.getInstance(mContext).cancelUniqueWork("uniqueDelayHolidayTask");
            } catch (IllegalStateException e) {
                Logger2.warn("HolidayTask", "getInstance cased by IllegalStateException");
            }
            return;
        }

        // Holds the timestamp stored through setLastOnetimeUpdate after a successful
        // HolidayUpdateWork run. A value of 0 skips the same-day check.
        long isFinshedTaskToday = DayOfWeekRepeatUtil.getLastOnetimeUpdate(mContext);
        Logger2.info("HolidayTask", "isFinshedTaskToday:" + isFinshedTaskToday);
        if (isFinshedTaskToday != 0) {
            // Builds today's local midnight with milliseconds cleared. Adding 24 hours gives the
            // end of the day used both for the check and for the delay.
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(todayStart.get(Calendar.YEAR), todayStart.get(Calendar.MONTH),
                    todayStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            todayStart.set(Calendar.MILLISECOND, 0);
            long start = todayStart.getTimeInMillis();
            todayEndMillis = start + 86400000L;
            // Both bounds are inclusive, so a refresh recorded at exactly midnight counts for the
            // day that starts then.
            if (isFinshedTaskToday >= start && isFinshedTaskToday <= todayEndMillis) {
                Logger2.info("HolidayTask", "hoildayTask has been done today");
                return;
            }
        }
        if (isDelay) {
            long delay = 0L;
            // Two hours are kept free before midnight. At 10:00, next midnight is 14 h away, and
            // minus 2 h gives 43,200,000 ms. The delay is then drawn from [0, 43,200,000), so the
            // work starts before 22:00. After 22:00 the value is not positive and the delay stays
            // 0.
            long durationTime = todayEndMillis - System.currentTimeMillis();
            durationTime -= 2 * 60 * 60 * 1000;
            Logger2.warn("HolidayTask", "getDelay duration: " + durationTime);
            if (durationTime > 0) {
                try {
                    // nextInt needs a positive bound. If it throws, delay keeps 0 and the
                    // immediate path runs.
                    int delayInt = random.nextInt((int) durationTime);
                    delay = delayInt;
                } catch (IllegalArgumentException e) {
                    Logger2.warn("HolidayTask", "IllegalArgumentException when getDelay. create task immediately");
                }
            }
            // A delay of 0, whether drawn or never set, sends the work through the immediate
            // request instead of a zero-delay one.
            if (delay <= 0) {
                createImmediateTask(mContext);
            } else {
                Logger2.info("HolidayTask", "createDelayTask:" + delay);
                Constraints  constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                Logger2.info("HolidayTask","delayTask will work after " + (System.currentTimeMillis() + delay));
                OneTimeWorkRequest delayWork = new OneTimeWorkRequest.Builder(HolidayUpdateWork.class)
                            .addTag("delayHolidayTag")
                            .setConstraints(constraints)
                            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 1800000L, TimeUnit.MILLISECONDS)
                            .build();
                try {
                    // Uses its own unique name, separate from the immediate request, so one
                    // delayed and one immediate request can be queued at the same time. The cancel
                    // then enqueue with KEEP again makes the newest request replace the older one.
                    if (WorkManager.isInitialized()) {
                        WorkManager.getInstance(mContext).cancelUniqueWork("uniqueDelayHolidayTask");
                    }
                    WorkManager.getInstance(mContext).enqueueUniqueWork("uniqueDelayHolidayTask",
                            ExistingWorkPolicy.KEEP, delayWork);
                } catch (IllegalStateException e) {
                    Logger2.warn("HolidayTask", "createOneTimeTask failed, cased by IllegalStateException");
                } catch (Exception e) {
                    Logger2.warn("HolidayTask", "createOneTimeTask failed, cased by " + e.getClass());
                }
            }
        } else {
            createImmediateTask(mContext);
        }
    }

    /**
     * Returns true, meaning nothing to refresh, for a null context or resolver, a null cursor or
     * any caught exception. It returns false only when at least one row matches skipholiday above
     * 0, daysofweektype 6 with repeattype 2, or daysofweektype 4.
     */
    public static boolean hasNoIntelligentAlarm(Context context) {
        if (context == null || context.getContentResolver() == null) {
            return true;
        }
        try {
            ContentResolver  contentResolver = context.getContentResolver();
            Uri contentUri = Alarm.Columns.CONTENT_URI;
            String selection = "(skipholiday>? OR (daysofweektype=? AND repeattype=?) OR daysofweektype=? ) ";
            String[] selectionArgs = {String.valueOf(0), String.valueOf(6),
                    String.valueOf(2),
                    String.valueOf(4)};

            // try-with-resources closes the cursor on every return path, including the null-cursor
            // check.
            try (Cursor cursor = contentResolver.query(contentUri, null, selection, selectionArgs,
                    null)) {
                if (cursor == null) {
                    Logger2.warn("HolidayTask", "cursor is null");
                    return true;
                }
                Logger2.warn("HolidayTask", "count:" + cursor.getCount());
                return cursor.getCount() <= 0;
            }
        } catch (SQLException e) {
            Logger2.warn("HolidayTask", "SQLException in hasNoIntelligentAlarm, SQLException");
        } catch (IllegalStateException e) {
            Logger2.warn("HolidayTask", "IllegalStateException in hasNoIntelligentAlarm, SQLException");
        } catch (OperationCanceledException e) {
            Logger2.warn("HolidayTask", "OperationCanceledException in hasNoIntelligentAlarm, SQLException");
        } catch (Exception e) {
            Logger2.warn("HolidayTask", "Exception in hasNoIntelligentAlarm, Exception = " + e.getClass());
        }
        return true;
    }
}
