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
    if (intent == null)
      return; 
    String str = intent.getAction();
    if (str == null)
      return; 
    MuslimWidgetTimeInfo muslimWidgetTimeInfo = this.widget;
    // Every action refreshes the time, but only TIME_SET also starts a new alarm query whose
    // results go to the widget's query listener.
    muslimWidgetTimeInfo.refreshTime();
    Logger2.d("MuslimWidgetTimeInfo", "action : " + str);
    if ("android.intent.action.TIME_SET".equals(str))
      (new MuslimWidgetManager()).startQuery(muslimWidgetTimeInfo.getContext(), true, MuslimWidgetTimeInfo.getQueryListener(muslimWidgetTimeInfo)); 
  }
}
