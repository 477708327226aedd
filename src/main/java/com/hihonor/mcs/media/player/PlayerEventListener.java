/*
 * Bridges ExoPlayer analytics callbacks to the PlayerListener held by its HnExoPlayer owner. It
 * reads owner.mListener on every callback and does nothing while it is null. Playback states are
 * renumbered, and errors and event ids are translated through owner.getExceptionCode. The first
 * rendered frame is reported as info code 3, while video size and volume pass through unchanged.
 */
package com.hihonor.mcs.media.player;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

class PlayerEventListener implements AnalyticsListener {
    final HnExoPlayer owner;

    PlayerEventListener(HnExoPlayer hnExoPlayer) {
        owner = hnExoPlayer;
    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {
        if (owner.mListener != null) {
            // Each event id in the batch is run through getExceptionCode and sent through onInfo
            // with no extra text. Ids that are not in that table arrive as Integer.MIN_VALUE.
            for (int i = 0; i < events.size(); i++) {
                owner.mListener.onInfo(owner.getExceptionCode(events.get(i)), null);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int i) {
        Log.i("HnExoPlayer", "onPlaybackStateChanged:");
        // ExoPlayer states map as IDLE→1, BUFFERING→2, READY→3, ENDED→7. Any other state is
        // ignored. Nothing is reported while mListener is null.
        if (owner.mListener == null) {
            return;
        }
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        owner.mListener.onPlaybackStateChanged(7);
                        return;
                    } else {
                        return;
                    }
                }
                owner.mListener.onPlaybackStateChanged(3);
                return;
            }
            owner.mListener.onPlaybackStateChanged(2);
            return;
        }
        owner.mListener.onPlaybackStateChanged(1);
    }

    @Override
    public void onPlayerError(@NonNull AnalyticsListener.EventTime eventTime, @NonNull PlaybackException playbackException) {
        if (owner.mListener != null) {
            // errorCode is translated, and the extra string is ExoPlayer's own name for the error
            // code.
            owner.mListener.onError(owner.getExceptionCode(playbackException.errorCode), playbackException.getErrorCodeName());
        }
    }

    @Override
    public void onRenderedFirstFrame(@NonNull AnalyticsListener.EventTime eventTime, @NonNull Object obj, long j) {
        if (owner.mListener != null) {
            // The output object and render time are not forwarded; only info code 3 goes out.
            owner.mListener.onInfo(3, null);
        }
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        if (owner.mListener != null) {
            owner.mListener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void onVolumeChanged(@NonNull AnalyticsListener.EventTime eventTime, float f) {
        if (owner.mListener != null) {
            owner.mListener.onVolumeChanged(f);
        }
    }
}
