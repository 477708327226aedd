/*
 * Broadcast receiver tied to one MuslimWidgetTimeInfo. Any intent with an action refreshes the
 * widget's time. A time-set broadcast also starts a new MuslimWidgetManager query that reports to
 * the widget's own query listener.
 */
package com.android.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

final class MuslimTimeReceiver extends BroadcastReceiver {
  final MuslimWidgetTimeInfo widget;
  
  MuslimTimeReceiver(MuslimWidgetTimeInfo widget) {
    this.widget = widget;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Null intents and actionless intents are ignored before any refresh happens.
    if (intent == null)
      return; 
    String action = intent.getAction();
    if (action == null)
      return; 
    this.widget.refreshTime();
    Logger2.d("MuslimWidgetTimeInfo", "action : " + action);
    if ("android.intent.action.TIME_SET".equals(action))
      (new MuslimWidgetManager()).startQuery(this.widget.getContext(), true, MuslimWidgetTimeInfo.getQueryListener(this.widget)); 
  }
}
