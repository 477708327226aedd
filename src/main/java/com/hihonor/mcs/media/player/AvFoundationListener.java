/*
 * Relays callbacks from an AVFoundationPlayer to the PlayerListener held by its HnAVPlayer owner.
 * It reads owner.mPlayerListener again on every callback, so a new listener or a release() takes
 * effect at once. Errors, info, video size and volume are passed on unchanged. onEvent sorts event
 * codes into playback states, timed text or cases that are only logged. Whenever no listener is
 * set, the callback is logged and dropped.
 */
package com.hihonor.mcs.media.player;

import android.util.Log;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

class AvFoundationListener implements AVFoundationPlayer.AVFoundationPlayerListener {
    /**
     * The bridge keeps no listener of its own; every callback goes through this owner's
     * mPlayerListener field.
     */
    final HnAVPlayer owner;

    AvFoundationListener(HnAVPlayer hnAVPlayer) {
        owner = hnAVPlayer;
    }

    @Override
    public void onError(int errorCode, String extra) {
        Log.i("HnAVPlayer", "onError: code: " + errorCode + " extra: " + extra);
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onError(errorCode, extra);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onEvent(int code, int arg1, int arg2, Object payload) {
        Log.i("HnAVPlayer", "onEvent: code" + code + " arg1: " + arg1 + " arg2: " + arg2);
        if (owner.mPlayerListener == null) {
            Log.w("HnAVPlayer", "mPlayerListener is null");
            return;
        }
        // Codes 2 through 9 are forwarded unchanged as playback states, so code 5 becomes
        // onPlaybackStateChanged(5). Codes 0, 1 and any other unmatched code reach the final
        // branch, which only logs them.
        if (1 < code && code <= 9) {
            owner.mPlayerListener.onPlaybackStateChanged(code);
        } else if (code == HnAVPlayer.AV_STATE_SET_VIDEO_SIZE) {
            Log.i("HnAVPlayer",
                    "onEvent AV_STATE_SET_VIDEO_SIZE: code" + code + " arg1: " + arg1 + " arg2: " + arg2);
        } else if (code == HnAVPlayer.AV_TIMED_TEXT) {
            // The payload is converted with toString(), so it must be non-null when this code
            // arrives.
            String text = payload.toString();
            owner.mPlayerListener.onTimedText(text);
        } else {
            Log.i("HnAVPlayer", "onEvent:" + code);
        }
    }

    @Override
    public void onInfo(int infoCode, String extra) {
        Log.i("HnAVPlayer", "onInfo: code: " + infoCode + " extra: " + extra);
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onInfo(infoCode, extra);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onVideoSizeChanged(width, height);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onVolumeChanged(volume);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }
}
