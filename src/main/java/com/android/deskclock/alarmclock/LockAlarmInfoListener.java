package com.android.deskclock.alarmclock;

import com.hihonor.mcs.media.player.AVPlayer;

import util.Logger;

final class LockAlarmInfoListener implements AVPlayer.OnInfoListener {
    /**
     * Only logs player info events under the lock-screen activity tag. It takes no action.
     */
    @Override public final void onInfo(int info, String infoMessage) {
        Logger.debug("LockAlarmFullActivity",
                "setOnInfoListener info: " + info + ", infoMessage: " + infoMessage);
    }

    public LockAlarmInfoListener() {
    }
}
