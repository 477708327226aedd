/*
 * Dialog button handler that dispatches by type code either to the alarm switch logic or to the
 * shift list.
 */
package com.android.deskclock.alarmclock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

public final class DialogSwitchClickListener implements DialogInterface.OnClickListener {
    public final View view;
    private final int type;

    public DialogSwitchClickListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 0 passes the view as a CompoundButton, plus the dialog and the pressed button, to
        // AlarmSwipeAdapter. Other types pass only the view, so which button was pressed is
        // ignored.
        switch (this.type) {
            case 0:
                AlarmSwipeAdapter.onSwitchDialogClick((CompoundButton) this.view, dialog, which);
                break;
            default:
                RecyclerViewForShift.onShiftDialogClick((RecyclerViewForShift) this.view);
                break;
        }
    }
}
