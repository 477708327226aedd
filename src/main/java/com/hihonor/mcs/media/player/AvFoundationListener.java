package com.hihonor.mcs.media.player;

import android.util.Log;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

/**
 * Translates AVFoundationPlayer callbacks into PlayerListener calls on the owning HnAVPlayer.
 * Every callback checks mPlayerListener first and only logs when it is null.
 */
class AvFoundationListener implements AVFoundationPlayer.AVFoundationPlayerListener {
    final HnAVPlayer owner;

    AvFoundationListener(HnAVPlayer hnAVPlayer) {
        owner = hnAVPlayer;
    }

    @Override
    public void onError(int i, String str) {
        Log.i("HnAVPlayer", "onError: code: " + i + " extra: " + str);
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onError(i, str);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onEvent(int i, int i2, int i3, Object obj) {
        Log.i("HnAVPlayer", "onEvent: code" + i + " arg1: " + i2 + " arg2: " + i3);
        if (owner.mPlayerListener == null) {
            Log.w("HnAVPlayer", "mPlayerListener is null");
            return;
        }
        // Codes 2 through 9 are forwarded as playback states, code unchanged. Code 1 is not in the
        // range and falls through to the final log branch.
        if (1 < i && i <= 9) {
            owner.mPlayerListener.onPlaybackStateChanged(i);
        } else if (i == 10) {
            Log.i("HnAVPlayer",
                    "onEvent AV_STATE_SET_VIDEO_SIZE: code" + i + " arg1: " + i2 + " arg2: " + i3);
        } else if (i == 20099) {
            // Timed-text events must carry a non-null payload, because toString() is called on it
            // directly.
            String text = obj.toString();
            owner.mPlayerListener.onTimedText(text);
        } else {
            Log.i("HnAVPlayer", "onEvent:" + i);
        }
    }

    @Override
    public void onInfo(int i, String str) {
        Log.i("HnAVPlayer", "onInfo: code: " + i + " extra: " + str);
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onInfo(i, str);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onVideoSizeChanged(int i, int i2) {
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onVideoSizeChanged(i, i2);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }

    @Override
    public void onVolumeChanged(float f) {
        if (owner.mPlayerListener != null) {
            owner.mPlayerListener.onVolumeChanged(f);
        } else {
            Log.w("HnAVPlayer", "mPlayerListener is null");
        }
    }
}
