/*
 * Only logs player errors, as code and message, under the LockAlarmFullActivity tag; nothing else
 * reacts to the error.
 */
package com.android.deskclock.alarmclock;

import com.hihonor.mcs.media.player.AVPlayer;

import app.util3.Logger2;

final class PlayerErrorListener implements AVPlayer.OnErrorListener {
    @Override
    public final void onError(int errorCode, String errorMessage) {
        Logger2.error("LockAlarmFullActivity", "setOnErrorListener errorCode: " + errorCode
                + ", errorMessage: " + errorMessage);
    }

    public PlayerErrorListener() {}
}
