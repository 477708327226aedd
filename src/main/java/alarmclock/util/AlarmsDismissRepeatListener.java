/*
 * On dialog dismissal, writes false to the is_clone_alarm_repeat_type_changed flag in the default
 * preferences for the stored activity.
 */
package alarmclock.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.android.deskclock.AlarmsMainActivity;

import app.util3.DeskUtils;

/**
 * Clears the cloned alarm repeat type flag when the dialog is dismissed.
 */
public final class AlarmsDismissRepeatListener implements DialogInterface.OnDismissListener {
    public final AlarmsMainActivity activity;
    public AlarmsDismissRepeatListener(AlarmsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final AlarmsMainActivity activity1 = activity;
        final SharedPreferences prefs = DeskUtils.getDefaultPreferences(activity1);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_clone_alarm_repeat_type_changed", false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the dismiss callback does not wait on storage.
        editor.apply();
    }
}
