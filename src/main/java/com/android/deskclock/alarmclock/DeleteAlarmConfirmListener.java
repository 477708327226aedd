/*
 * Handles the confirm button of the delete dialog opened from the alarm edit screen. It reports
 * the event, and notifies the awareness service of the deletion when the alarm has both a business
 * type and a business id. It then deletes the stored alarm, clears the edit state and closes the
 * screen. Cancel and dismiss do nothing.
 */
package com.android.deskclock.alarmclock;

import android.content.Intent;

import com.android.deskclock.DeskClockApplication;

import app.util3.AlarmReporter;
import app.util3.DialogCallback;
import app.util3.Logger2;

/**
 * 删除闹钟确认对话框回调
 */
final class DeleteAlarmConfirmListener implements DialogCallback {
    final SetAlarmClickListener dialogHost;

    DeleteAlarmConfirmListener(SetAlarmClickListener listener)
    {
        dialogHost = listener;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void confirm() {
        SetAlarmClickListener host = dialogHost;

        AlarmReporter.reportEmpty(68, host.setAlarm);
        SetAlarm activity = host.setAlarm;
        // Both lookups use the id of the alarm being edited, but the alarm deleted below is the
        // one returned by getOriginalAlarm.
        String businessType = Alarms.getBusinessTypeById(activity.getApplicationContext(), SetAlarm.getAlarm(activity).getId());
        String businessId = Alarms.getBusinessIdById(activity.getApplicationContext(), SetAlarm.getAlarm(activity).getId());

            Logger2.debug("SetAlarm", " businessType is " + businessType + " businessId is " + businessId);
            // The broadcast is sent only when both lookups return non-null. Otherwise the alarm is
            // still deleted locally and no one is notified.
            if ((businessType != null) && (businessId != null)) {
                Intent intent = new Intent();
                intent.setPackage("com.hihonor.awareness");
                intent.setAction("com.hihonor.awareness.action.notification.send");
                intent.putExtra("serviceType", "AlarmManager");
                intent.putExtra("action", "receive");
                intent.putExtra("notificationType", businessType);
                intent.putExtra("businessId", businessId);
                intent.putExtra("operation", "delete");
                intent.putExtra("alarmId", SetAlarm.getAlarm(activity).getId());
                Logger2.debug("SetAlarm", " sendBroadcast delete from edit alarm");
                // Only receivers holding the awareness BASE permission get this broadcast.
                activity.sendBroadcast(intent, "com.hihonor.awareness.permission.BASE");
            }
        //从数据库删除闹钟
        Alarms.deleteAlarm(DeskClockApplication.getInstance(), SetAlarm.getOriginalAlarm( activity));
            SetAlarm.clearEditState(activity);
            activity.finish();
    }

    @Override
    public final void dismiss() {
    }
}
