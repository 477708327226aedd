/*
 * Whenever the dialog closes, by any means, calls AlarmDateSettingHelper.onDialogDismissed with
 * the owning helper.
 */
package com.android.deskclock.alarmclock;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AlarmDateSettingHelper owner;

    public DismissListener(AlarmDateSettingHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AlarmDateSettingHelper.onDialogDismissed(this.owner);
    }
}
