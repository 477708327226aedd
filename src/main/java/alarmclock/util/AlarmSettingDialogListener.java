/*
 * Adapts a dialog click into a call on the alarm setting activity's static ringtone picker method,
 * passing the activity given at construction and the clicked item or button code.
 */
package alarmclock.util;

import android.content.DialogInterface;

import com.android.deskclock.AlarmClockSettingActivity;

/**
 * Forwards dialog clicks to the alarm setting activity.
 */
public final class AlarmSettingDialogListener implements DialogInterface.OnClickListener {
    public final AlarmClockSettingActivity activity;
    public AlarmSettingDialogListener(AlarmClockSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog itself is not passed on; only the stored activity and which are.
        AlarmClockSettingActivity.openRingtonePicker(activity, which);
    }
}
