/*
 * Shared click listener whose kind selects the behaviour. Kind 0 treats the target as a
 * WidgetTimeInfo and opens AlarmsMainActivity from the clock widget; every other kind forwards the
 * click to OutsideScreenAlarmActivity.onIconClick. The target is held as a KeyEvent.Callback and
 * cast according to the kind, so callers must pair each kind with the matching class or the cast
 * throws ClassCastException.
 */
package com.android.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.smartcover.HwCustCoverAdapter;
import com.android.outscreen.activity.OutsideScreenAlarmActivity;

import app.util3.AlarmReporter;
import app.util3.Logger2;

public final class WidgetClickListener2 implements View.OnClickListener {
  public final int kind;
  
  public final KeyEvent.Callback target;
  
  public WidgetClickListener2(KeyEvent.Callback callback, int kind) {
    this.kind = kind;
    this.target = callback;
  }
  
  @Override
  public final void onClick(View view) {
    Intent intent;
    KeyEvent.Callback callback = this.target;
    switch (this.kind) {
      // Any non-zero kind ends here, so only kind 0 reaches the launch code below.
      default:
        OutsideScreenAlarmActivity.onIconClick((OutsideScreenAlarmActivity)callback, view);
        return;
      case 0:
        break;
    } 
    int i = WidgetTimeInfo.DEFAULT_FLAG;
    WidgetTimeInfo widgetTimeInfo = (WidgetTimeInfo)callback;
    try {
      // Event 61 is reported before the launch, so it is recorded even when starting the activity
      // then fails.
      AlarmReporter.reportEmpty(61, widgetTimeInfo.getContext());
      intent = new Intent();
      // The package comes from HwCustCoverAdapter.APP_PACKEGE rather than the context, and a true
      // isClockWidget extra marks this launch as coming from the clock widget.
      intent.setComponent(new ComponentName(HwCustCoverAdapter.APP_PACKEGE, AlarmsMainActivity.class.getName()));
      intent.putExtra("isClockWidget", true);
      intent.setAction("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.addFlags(268435456);
      widgetTimeInfo.getContext().startActivity(intent);
    } catch (ActivityNotFoundException activityNotFoundException) {
      Logger2.error("WidgetTimeInfo", "initOnClick ActivityNotFoundException");
    } catch (Exception exception) {
      Logger2.error("WidgetTimeInfo", "initOnClick Exception");
    } 
  }
}
