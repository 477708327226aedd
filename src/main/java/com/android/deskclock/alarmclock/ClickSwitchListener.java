/*
 * One click handler serves two kinds of target, picked by a type code: an alarm switch or a
 * collapsible header.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import app.worldclock.CollapsibleHeader;

public final class ClickSwitchListener implements View.OnClickListener {
    private final int type;
    public final Object target;

    public ClickSwitchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 passes the HwSwitch target and the clicked view to
        // AlarmSwipeAdapter.handleSwitchClick. Other types cast the target to CollapsibleHeader
        // and call its onClickHeader.
        switch (this.type) {
            case 0: {
                HwSwitch hwSwitch = (HwSwitch) this.target;
                AlarmSwipeAdapter.handleSwitchClick(hwSwitch, v);
                break;
            }
            default: {
                CollapsibleHeader header = (CollapsibleHeader) this.target;
                header.onClickHeader();
            }
        }
    }
}
