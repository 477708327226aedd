/*
 * Receiver that keeps a WidgetTimeInfo's clock current. A time-zone-changed broadcast first stores
 * the new zone id on the widget, then any broadcast with an action makes the widget update its
 * time.
 */
package com.android.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.DeskUtils;

final class TimeZoneChangeReceiver extends BroadcastReceiver {
  final WidgetTimeInfo widget;
  
  TimeZoneChangeReceiver(WidgetTimeInfo widget) {
    this.widget = widget;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null || intent.getAction() == null)
      return; 
    if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
      String timeZoneId = DeskUtils.getStringExtra(intent, "time-zone");
      // A time-zone broadcast without a zone id is dropped without updating the time.
      if (timeZoneId == null)
        return; 
      WidgetTimeInfo.setTimeZone(this.widget, timeZoneId);
    } 
    this.widget.updateTime();
  }
}
