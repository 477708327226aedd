/*
 * IntentService that acts on a HANDLE_ALARM request. It reads the requested state and alarm id,
 * ignores requests for any alarm other than the current one, and maps state 1 to a snooze
 * broadcast and state 2 to a close broadcast. The matching alarm is loaded, given a computed time
 * if its time is 0, prepared, and sent through LocalBroadcastManager before the state is reported.
 */
package com.android.connection;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;

import alarmutil.ConnectionUtils;

import alarmpreparer.AlarmPreparer;

import app.util3.Logger2;
import app.util3.DeskUtils;
import app.util3.AlarmReporter;

public class AlarmBraceletService extends IntentService {
  public AlarmBraceletService() {
    super(AlarmBraceletService.class.getName());
  }
  
  @Override
  protected final void onHandleIntent(Intent intent) {
    if (intent == null)
      return; 
    if ("com.android.deskclock.hihonor.HANDLE_ALARM".equals(intent.getAction())) {
      String broadcastAction;
      // Both extras default to -1, which also serves as the missing-value marker checked just
      // below.
      int alarmState = DeskUtils.getIntExtra(-1, intent, "action");
      int alarmId = DeskUtils.getIntExtra(-1, intent, "notification_id");
      Logger2.d("AlarmBraceletService", "alarmState = " + alarmState + ", alarmId = " + alarmId);
      if (alarmState == -1 || alarmId == -1) {
        Logger2.e("AlarmBraceletService", "alarmState ,alarmId IllegaArgument");
        return;
      } 
      if (!ConnectionUtils.isCurrentAlarm(alarmId)) {
        Logger2.d("AlarmBraceletService", "not need handle");
        return;
      } 
      // Any state other than 1 or 2 leaves the action empty, and the method then returns at the
      // emptiness check.
      if (alarmState != 1) {
        if (alarmState != 2) {
          broadcastAction = "";
        } else {
          broadcastAction = "com.android.deskclock.bracelet_close_action";
        } 
      } else {
        broadcastAction = "com.android.deskclock.bracelet_snooze_action";
      } 
      if (TextUtils.isEmpty(broadcastAction)) {
        Logger2.e("AlarmBraceletService", "action is null");
        return;
      } 
      if (broadcastAction.equals("com.android.deskclock.bracelet_snooze_action") || broadcastAction.equals("com.android.deskclock.bracelet_close_action")) {
        // The incoming intent is no longer needed, so its variable now holds the outgoing local
        // broadcast.
        intent = new Intent(broadcastAction);
        Alarm alarm = Alarms.getAlarm(getContentResolver(), alarmId);
        // A stored time of 0 is replaced by the result of Alarms.calculateAlarm before the alarm
        // is prepared and sent.
        if (alarm != null && alarm.getTime() == 0L)
          alarm.setTime(Alarms.calculateAlarm(alarm)); 
        if (alarm == null) {
          Logger2.e("ConnectionUtils", "alarm is null.");
        } else {
          AlarmPreparer.prepare(alarm);
          intent.putExtra("intent.extra.alarm", alarm);
          LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } 
      } 
      // Event 97 is reported for a snooze and 98 for a close, even when the alarm was missing and
      // no broadcast went out.
      if (alarmState == 1) {
        AlarmReporter.reportEmpty(97, this);
      } else if (alarmState == 2) {
        AlarmReporter.reportEmpty(98, this);
      } else {
        Logger2.d("AlarmBraceletService", "alarmstate=" + alarmState);
      } 
    } 
  }
}
