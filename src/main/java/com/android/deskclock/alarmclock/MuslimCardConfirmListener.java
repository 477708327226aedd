/*
 * On confirm, saves muslim_status as 2 and removes mMuslimCard. In landscape (foldables excluded)
 * the card is removed as a list header. Otherwise it is removed from mMuslimCardLayout, and
 * mMuslimClock then reloads its status. Cancel and dismiss do nothing.
 */
package com.android.deskclock.alarmclock;

import app.util3.DeskUtils;
import app.util3.DialogCallback;

class MuslimCardConfirmListener implements DialogCallback {
    final AlarmClock alarmClock;

    MuslimCardConfirmListener(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void cancel() {
    }

    public void dismiss() {
    }

    public void confirm() {
        MuslimUtils.saveInt(alarmClock.getActivity(), "muslim_status", 2);
        if (DeskUtils.isLandscapeExcludingFoldable(alarmClock.getActivity())) {
            if (alarmClock.mMuslimCard != null) {
                alarmClock.mAlarmsList.removeHeaderView(alarmClock.mMuslimCard);
            }
        } else {
            if (alarmClock.mMuslimCard != null) {
                alarmClock.mMuslimCardLayout.removeView(alarmClock.mMuslimCard);
            }

            alarmClock.mMuslimClock.loadMuslimStatus();
        }
    }
}
