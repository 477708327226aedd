/*
 * Player info callback that only logs each info code and message under the LockAlarmFullActivity
 * tag, without touching playback.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.mcs.media.player.AVPlayer;

import app.util3.Logger2;

final class LockAlarmInfoListener implements AVPlayer.OnInfoListener {
    @Override public final void onInfo(int info, String infoMessage) {
        Logger2.debug("LockAlarmFullActivity",
                "setOnInfoListener info: " + info + ", infoMessage: " + infoMessage);
    }

    public LockAlarmInfoListener() {
    }
}
