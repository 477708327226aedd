/*
 * Routes a dialog button click to one of four handlers chosen by type. The stored object is cast
 * to whatever type that handler needs.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.DialogInterface;

import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.AlarmsMainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final Object object;

    public DialogClickListener(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.object;
        // Only type 0 passes on the dialog and the which button; types 1 and 2 ignore both. Every
        // other type value, including negatives, falls to the default, which expects an
        // AlarmsMainActivity and throws ClassCastException otherwise.
        switch(this.type) {
        case 0:
            AlarmSetDialogManager.onDialogClick((Context)target, dialog, which);
            break;
        case 1:
            AlarmDateSettingHelper.onDialogClick((AlarmDateSettingHelper)target);
            break;
        case 2:
            AlarmClockSettingActivity.onUpdateDisagreed((AlarmClockSettingActivity)target);
            break;
        default:
            AlarmsMainActivity.onDialogClick((AlarmsMainActivity)target);
            break;
        }

    }
}
