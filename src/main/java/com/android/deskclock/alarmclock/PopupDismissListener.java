/*
 * Popup dismiss listener with an empty callback, so closing the menu triggers nothing.
 */
package com.android.deskclock.alarmclock;

import android.widget.PopupMenu;

final class PopupDismissListener implements PopupMenu.OnDismissListener {
    @Override
    public final void onDismiss(PopupMenu popupMenu) {
    }

    public PopupDismissListener() {
    }
}
