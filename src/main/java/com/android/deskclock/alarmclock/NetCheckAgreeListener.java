/*
 * Agree button for the network check dialog. It records consent, tells the owner to hide, then
 * closes the dialog.
 */
package com.android.deskclock.alarmclock;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class NetCheckAgreeListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final AlarmViewActions owner;

    public NetCheckAgreeListener(SharedPreferences preferences, AlarmViewActions owner) {
        this.preferences = preferences;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // apply() writes asynchronously. The flag is stored as true and is never cleared here.
        this.preferences.edit().putBoolean("has_agree_net_check", true).apply();
        owner.onHide();
        dialogInterface.dismiss();
    }
}
