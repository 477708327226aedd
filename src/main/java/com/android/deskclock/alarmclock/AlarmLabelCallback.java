package com.android.deskclock.alarmclock;

/**
 * HwLabelPreference 使用的标签回调接口
 */
public interface AlarmLabelCallback {

}
