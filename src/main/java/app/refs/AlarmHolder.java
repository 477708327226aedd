/*
 * Holds two public, mutable references: a minute-change listener and a widget helper.
 */
package app.refs;

import clock.MinuteChangeListener;

import com.android.alarmclock.WidgetHelper;

public final class AlarmHolder {

    public MinuteChangeListener config;
    public WidgetHelper alarmSettings;

}
