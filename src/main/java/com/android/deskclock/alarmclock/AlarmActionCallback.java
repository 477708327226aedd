package com.android.deskclock.alarmclock;

/**
 * 用于接收事件通知的回调接口。
 */
public interface AlarmActionCallback {

    /**
     * 当事件发生时调用。
     */
    void onAction();
}
