/*
 * Click handler for the Muslim widget that opens AlarmsMainActivity in the widget context's own
 * package, as a MAIN/LAUNCHER intent carrying a true isMuslimWidget extra.
 */
package com.android.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.deskclock.AlarmsMainActivity;

import app.util3.Logger2;

final class MuslimWidgetClickListener implements View.OnClickListener {
  final MuslimWidgetTimeInfo widget;
  
  MuslimWidgetClickListener(MuslimWidgetTimeInfo widget) {
    this.widget = widget;
  }
  
  @Override
  public final void onClick(View view) {
    MuslimWidgetTimeInfo muslimWidgetTimeInfo = this.widget;
    try {
      Intent intent = new Intent();
      // The component is named explicitly, so the launch depends on AlarmsMainActivity being
      // declared in the same package as the widget's context.
      intent.setComponent(new ComponentName(muslimWidgetTimeInfo.getContext().getPackageName(), AlarmsMainActivity.class.getName()));
      intent.putExtra("isMuslimWidget", true);
      intent.setAction("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.addFlags(805339136);
      muslimWidgetTimeInfo.getContext().startActivity(intent);
      return;
    } catch (ActivityNotFoundException activityNotFoundException) {
      Logger2.error("MuslimWidgetTimeInfo", "MuslimWidget onClick , ActivityNotFoundException !");
      return;
    } 
  }
}
