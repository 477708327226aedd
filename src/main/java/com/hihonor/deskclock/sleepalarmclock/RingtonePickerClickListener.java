/*
 * Handles the two-item ringtone source dialog. Item 0 opens the system ringtone picker, limited to
 * the theme package. Item 1 opens a picker over external audio media. Both pass the current
 * ringtone URI and start for a result, using request codes 14 and 15 so the activity can tell the
 * replies apart. Any other item does nothing. Launch failures are only logged, so the choice then
 * has no effect.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class RingtonePickerClickListener implements DialogInterface.OnClickListener {
    public final SleepPlanEditActivity activity;

    public RingtonePickerClickListener(SleepPlanEditActivity sleepPlanEditActivity) {
        activity = sleepPlanEditActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                intent.setPackage(DeskUtils.getThemePackageName(activity.getApplicationContext()));
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", activity.getExistingRingtoneUri());
                // Hides the default entry and shows the silent one. Type 4 is
                // RingtoneManager.TYPE_ALARM.
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", false);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                intent.putExtra("android.intent.extra.ringtone.TYPE", 4);
                intent.putExtra("android.intent.extra.ringtone.TITLE", activity.getTitle());
                activity.startActivityForResult(intent, 14);
            } catch (ActivityNotFoundException e) {
                Logger2.error("SleepPlanEditActivity", "onClick : ActivityNotFoundException");
            }
        } else if (which == 1) {
            try {
                Intent intent = new Intent("android.intent.action.PICK");
                // Lists entries from the external audio media collection rather than system
                // ringtones.
                intent.setData(Uri.parse("content://media/external/audio/media"));
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", activity.getExistingRingtoneUri());
                activity.startActivityForResult(intent, 15);
            } catch (IllegalStateException | ActivityNotFoundException e) {
                Logger2.error("SleepPlanEditActivity", "onClick : IllegalStateException | ActivityNotFoundException");
            } catch (RuntimeException e) {
                Logger2.error("SleepPlanEditActivity", "onClick : RuntimeException");
            }
        }
    }
}
