/*
 * Reacts to broadcasts for the full-screen lock alarm. A cover-state action is handed to the
 * activity. A screen-off action goes through several guards, then clears and reports a ringing
 * Muslim alarm, sends a postpone action and lets the activity handle the screen off. The guards
 * return early if the activity has been up under one second, the heads-up view is shown, no
 * PowerManager is available, or the device is still interactive with display state 2.
 */
package com.android.deskclock.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import alarmutil.AlarmHostManager;

import alarmclock.util.LogUtils;

import app.util3.AlarmReporter;
import app.util3.Logger2;

/**
 * 锁屏闹钟界面的广播接收器，处理皮套状态变化和息屏事件
 */
final class LockAlarmScreenOffReceiver extends BroadcastReceiver {
    private static final String TAG = "LockAlarmFullActivity";

    final LockAlarmFullActivity activity;

    LockAlarmScreenOffReceiver(LockAlarmFullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Logger2.e(TAG, "the intent is null or the action is null.");
            return;
        }
        String action = intent.getAction();
        Logger2.d(TAG, "onReceive --> action:" + action);
        if ("com.hihonor.android.cover.STATE".equals(action)) {
            LockAlarmFullActivity.handleCoverStateChanged(activity, intent);
            Logger2.d(TAG, "handleCoverStateChanged");
        }
        // 监听息屏事件
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Milliseconds since the activity recorded its start. A screen-off 800 ms after start
            // gives 800 and is ignored; one at 1500 is handled.
            long alivePeriod = System.currentTimeMillis() - LockAlarmFullActivity.getStartTime(activity);
            Logger2.d(TAG, "ACTION_SCREEN_OFF -> alivePeriod = " + alivePeriod);
            if (alivePeriod < 1000L) {
                // 界面显示不足 1 秒时忽略息屏
                return;
            }
            LogUtils.appendAndLog(new StringBuilder("ACTION_SCREEN_OFF -> mIsShowHead = "),
                    LockAlarmFullActivity.isShowHead(activity), TAG);
            if (LockAlarmFullActivity.isShowHead(activity)) {
                // 悬浮通知显示时不处理息屏
                return;
            }
            PowerManager powerManager = activity.getSystemService(PowerManager.class);
            Logger2.d(TAG, "PowerManager ->" + powerManager);
            if (powerManager == null) {
                return;
            }
            boolean isScreenOn = powerManager.isInteractive();
            int displayState = activity.getWindowManager().getDefaultDisplay().getState();
            Logger2.d(TAG, "ACTION_SCREEN_OFF -> isScreenOn:" + isScreenOn + ", displayState = " + displayState);
            // Both conditions must hold to bail out. An interactive device whose display state is
            // anything but 2 still continues to the postpone path.
            if (isScreenOn && displayState == 2) {
                // 屏幕仍处于点亮状态
                return;
            }
            // The volume is read only for the log line; nothing below depends on it.
            int currVol = LockAlarmFullActivity.getAudioManager(activity).getStreamVolume(4);
            Logger2.d(TAG, "SCREEN_OFF mSettingsVol = " + LockAlarmFullActivity.getSettingsVolume(activity)
                    + ", currentVol = " + currVol);
            AlarmReporter.reportEmpty(86, context);
            // 上报muslim
            if (LockAlarmFullActivity.getAlarm(activity).getAlarmType() == 1) {
                MuslimUtils.clearRingingMuslim(context, LockAlarmFullActivity.getAlarm(activity).getHour(),
                        LockAlarmFullActivity.getAlarm(activity).getMinutes());
                AlarmReporter.reportJson(context, 1050004, "{\"alarmclock_name\":\"%s\",\"user_action\":%d}",
                        LockAlarmFullActivity.getAlarm(activity).getLabel(), 3);
            }
            // 设置推迟响铃状态
            AlarmHostManager.getInstance().sendAction("com.hihonor.deskclock.postpone");
            // The postpone action is sent before the activity's own screen-off handling runs.
            LockAlarmFullActivity.handleScreenOff(activity, LockAlarmFullActivity.getAlarm(activity));
        }
    }
}
