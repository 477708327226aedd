/*
 * Dialog button handler that calls the owner's onShow and then dismisses the dialog, whichever
 * button was pressed.
 */
package com.android.deskclock.alarmclock;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final AlarmViewActions owner;

    public DismissDialogClickListener(AlarmViewActions owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.onShow();
        dialogInterface.dismiss();
    }
}
