package com.android.deskclock.alarmclock;

import com.android.util.y;

/**
 * Confirm handler for the Muslim card dialog; cancel leaves everything as it is.
 */
class MuslimCardConfirmListener implements com.android.util.u {
    final AlarmClock alarmClock;

    MuslimCardConfirmListener(AlarmClock clock) {
        super();
        alarmClock = clock;
    }

    public void cancel() {
    }

    public void confirm() {
        // The status is stored first, so it is saved even if the card is not currently attached.
        u1.n(alarmClock.getActivity(), "muslim_status", 2);
        // The card sits in one of two places: as a list header, or as a child of its own layout.
        if (y.d0(alarmClock.getActivity())) {
            if (alarmClock.mMuslimCard != null) {
                alarmClock.mAlarmsList.removeHeaderView(alarmClock.mMuslimCard);
            }
        } else {
            if (alarmClock.mMuslimCard != null) {
                alarmClock.mMuslimCardLayout.removeView(alarmClock.mMuslimCard);
            }

            alarmClock.mMuslimClock.u();
        }
    }
}
