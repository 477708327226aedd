/*
 * Single-method callback interface that passes one string to update.
 */
package com.android.alarmclock;

public interface WidgetUpdateListener {
    void update(String str);
}
