package com.android.deskclock;

import android.widget.PopupMenu;

import app.util3.Logger2;

/**
 * Closing the reminder-before-ringing menu changes nothing; the menu is kept for the next tap.
 */
final class ImminentMenuDismissListener implements PopupMenu.OnDismissListener {
    ImminentMenuDismissListener() {
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        Logger2.d("AlarmClockSettingActivity", "imminent ringing menu dismissed");
    }
}
