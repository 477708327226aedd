/*
 * Each click opens the prayer assistant with the fixed source string permanentPage.
 */
package com.android.deskclock.alarmclock;

import android.view.View;

final class PermanentPageClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MuslimUtils.openPrayerAssistant("permanentPage");
    }

    public PermanentPageClickListener() {}
}
