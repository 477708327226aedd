/*
 * Keeps one ongoing notification for each snoozed alarm, keyed by alarm id in mSnoozedAlarms, with
 * a matching expiry runnable in mExpiries on the main-thread handler. One of those notifications
 * holds the service's foreground slot, tracked by mForegroundId; the others are posted through
 * NotificationManager. Each removal, whether from an expiry, a single cancel or a cancel-all, goes
 * through removeNotification. That method moves the foreground slot to another snooze or stops the
 * service once none is left. The receiver registered in onCreate listens for the cancel button's
 * broadcast for as long as the service lives.
 */
package com.android.deskclock.alarmclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.deskclock.R;

import java.util.Calendar;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Foreground service that shows one notification per snoozed alarm ("snooze_start" with the alarm,
 * whose time is the snooze end, and the channel in "channelID"), id = alarm id. Its cancel button
 * sends "snooze_cancel" with "snooze_id", which drops that snooze. A notification goes away by
 * itself when its alarm rings again; the service stops with the last one.
 */
public class SnoozeNotificationService extends Service {
    private static final String TAG = "SnoozeNotificationService";

    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";

    private final SparseArray<Alarm> mSnoozedAlarms = new SparseArray<>();

    private final SparseArray<Runnable> mExpiries = new SparseArray<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AlarmBroadcastReceiver mCancelReceiver;

    /**
     * -1 means no notification holds the foreground slot; otherwise it is the id of the alarm
     * whose notification was last given to startForeground.
     */
    private int mForegroundId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mCancelReceiver = new AlarmBroadcastReceiver(this, 1);
        registerReceiver(mCancelReceiver, new IntentFilter("snooze_cancel"), PERMISSION, null,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Alarm alarm = intent == null ? null : DeskUtils.getParcelableExtra(intent, "intent.extra.alarm");
        // With nothing valid to show, the service stops only if no snooze is pending, so a stray
        // start does not remove notifications that are still shown.
        if (intent == null || !"snooze_start".equals(intent.getAction()) || alarm == null) {
            Logger2.w(TAG, "onStartCommand: nothing to show");
            if (mSnoozedAlarms.size() == 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        String channel = DeskUtils.getStringExtra(intent, "channelID");
        Notification notification = buildNotification(alarm, channel == null ? "alarm_sleep" : channel);
        mSnoozedAlarms.put(alarm.getId(), alarm);
        // The first snooze, or a new snooze of the alarm already in the foreground, goes through
        // startForeground. Any other alarm is posted under its own id, so a repeat start for that
        // alarm replaces its notification.
        if (mForegroundId == -1 || mForegroundId == alarm.getId()) {
            mForegroundId = alarm.getId();
            startForeground(mForegroundId, notification);
        } else {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.notify(alarm.getId(), notification);
            }
        }
        final int alarmId = alarm.getId();
        // The old expiry must go first, or a re-snoozed alarm would lose its new notification at
        // the earlier end time.
        removeExpiry(alarmId);
        Runnable expiry = () -> removeNotification(alarmId);
        mExpiries.put(alarmId, expiry);
        // The delay is the snooze end minus now, floored at 0. For example, an end 300000 ms ahead
        // expires after 300000 ms, while an end already past expires on the next handler turn.
        mHandler.postDelayed(expiry, Math.max(0L, alarm.getTime() - System.currentTimeMillis()));
        Logger2.d(TAG, "snooze_start id = " + alarmId + " until " + alarm.getTime());
        return START_NOT_STICKY;
    }

    /**
     * The user gave up the snooze of this alarm (-1: of every alarm): it does not ring again then.
     */
    public void cancelSnooze(int snoozeId) {
        if (snoozeId == -1) {
            Alarms.saveSnoozeAlert(this, -1, 0L);
            // Walks backwards because removeNotification deletes from mSnoozedAlarms inside the
            // loop, which shifts the later indices down.
            for (int i = mSnoozedAlarms.size() - 1; i >= 0; i--) {
                int alarmId = mSnoozedAlarms.keyAt(i);
                Alarms.clearAutoSilent(this, alarmId);
                removeNotification(alarmId);
            }
        } else {
            Alarms.clearSnooze(this, snoozeId);
            Alarms.clearAutoSilent(this, snoozeId);
            Alarms.setNextAlert(this);
            Alarms.updateAlarmAppSearchData(this, snoozeId);
            removeNotification(snoozeId);
        }
        // Asks the alarm list screen to reload, since the alarm's snooze state has changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.deskclock.updatealarmlist"));
        Alarms.sendAlarmChangeToPelriVex(this);
    }

    private void removeExpiry(int alarmId) {
        Runnable expiry = mExpiries.get(alarmId);
        if (expiry != null) {
            mHandler.removeCallbacks(expiry);
            mExpiries.remove(alarmId);
        }
    }

    private void removeNotification(int alarmId) {
        removeExpiry(alarmId);
        mSnoozedAlarms.remove(alarmId);
        // Only the foreground notification needs the slot handling below; any other one is simply
        // cancelled by id.
        if (alarmId != mForegroundId) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.cancel(alarmId);
            }
            return;
        }
        if (mSnoozedAlarms.size() == 0) {
            mForegroundId = -1;
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return;
        }
        // Another snooze takes over the foreground; the old notification goes with the switch.
        Alarm next = mSnoozedAlarms.valueAt(0);
        mForegroundId = next.getId();
        // The new foreground notification is rebuilt on the "alarm_sleep" channel, whatever
        // channel its own start used.
        startForeground(mForegroundId, buildNotification(next, "alarm_sleep"));
    }

    private Notification buildNotification(Alarm alarm, String channel) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());
        // The text shows the snooze end time from alarm.getTime(), and setOngoing keeps the user
        // from swiping it away.
        Notification.Builder builder = new Notification.Builder(this, channel)
                .setSmallIcon(R.drawable.icsvg_public_clock_filled)
                .setContentTitle(getString(R.string.alarm_notify_snooze_title, alarm.getLabelOrDefault(this)))
                .setContentText(Alarms.formatTime(this, calendar))
                .setCategory(Notification.CATEGORY_ALARM)
                .setOngoing(true)
                .setShowWhen(false);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // Using the alarm id as request code keeps each alarm's PendingIntent apart. Otherwise
            // FLAG_UPDATE_CURRENT would overwrite another alarm's "snooze_id".
            builder.setContentIntent(PendingIntent.getActivity(this, alarm.getId(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Intent cancel = new Intent("snooze_cancel");
        // Setting the package keeps the broadcast inside this app, where the receiver is
        // registered as not exported.
        cancel.setPackage(getPackageName());
        cancel.putExtra("snooze_id", alarm.getId());
        builder.addAction(new Notification.Action.Builder(null, getString(R.string.cancel),
                PendingIntent.getBroadcast(this, alarm.getId(), cancel,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        return builder.build();
    }

    @Override
    public void onDestroy() {
        // Drops the pending expiries so none of them runs removeNotification after the service is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mCancelReceiver != null) {
            unregisterReceiver(mCancelReceiver);
            mCancelReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
