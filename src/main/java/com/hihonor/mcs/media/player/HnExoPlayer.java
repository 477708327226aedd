/*
 * Implements AVPlayerInterface on top of an ExoPlayer built in the constructor. Playback, surface,
 * volume, speed, looping, seek and Uri sources are translated to ExoPlayer calls. The remaining
 * operations do nothing or return fixed values such as 0, null, false, -1 or -4. Events flow back
 * through a PlayerEventListener created along with the player. setListener registers that bridge
 * with ExoPlayer and stores the caller's listener in mListener, which the bridge reads on each
 * event. getExceptionCode translates codes for the bridge, and release() unhooks the bridge before
 * releasing the player.
 */
package com.hihonor.mcs.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

public class HnExoPlayer implements AVPlayerInterface {
    private static final String TAG = "HnExoPlayer";

    /**
     * Package-private because PlayerEventListener reads it on every callback. It stays null until
     * setListener, and events that arrive while it is null are dropped.
     */
    AVPlayerInterface.PlayerListener mListener;

    private ExoPlayer mExoPlayer;

    /**
     * Created in the constructor but registered with ExoPlayer only by setListener, so no event
     * reaches the caller before that call.
     */
    private PlayerEventListener mExoAnalyseListener;

    /**
     * Translates a code into this interface's numbering. For example, 2005 becomes -2001 and 4004
     * becomes -5001. Any code not listed maps to Integer.MIN_VALUE, which callers receive as it
     * is. PlayerEventListener uses this for both error codes and event ids.
     */
    final int getExceptionCode(int code) {
        switch (code) {
            case 1001:
                return -1001;

            case 1003:
                return -1002;

            case 2005:
                return -2001;

            case 2006:
                return -2002;

            case 2008:
                return -2003;

            case 3001:
                return -3001;

            case 3002:
                return -3002;

            case 3003:
                return -4001;

            case 3004:
                return -4002;

            case 4001:
                return -5002;

            case 4002:
                return -5003;

            case 4003:
                return -5004;

            case 4004:
                return -5001;

            case 4005:
                return -4005;

            // Codes 6000 to 6008 keep their value, so these arrive positive while every other
            // listed code comes back negative.
            case 6000:
            case 6001:
            case 6002:
            case 6003:
            case 6004:
            case 6005:
            case 6006:
            case 6007:
            case 6008:
                return code;

            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * External sources are not handled by this implementation, and the call has no effect.
     */
    @Override
    public void addExternalSource(String path) {
    }

    @Override
    public void clearAndroidSurface(Surface surface) {
        mExoPlayer.clearVideoSurface(surface);
    }

    @Override
    public void clearExternalSource() {
    }

    @Override
    public int disableAudio(boolean isDisable) {
        return 0;
    }

    @Override
    public int disableVideo(boolean isDisable) {
        return 0;
    }

    @Override
    public void enableFrameMode(boolean isCanceled) {
        Log.e(TAG, "unsupported calling: enableFrameMode");
    }

    @Override
    public String getAudioMime(int trackIndex) {
        return null;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getAudioTrackCount() {
        return 0;
    }

    @Override
    public Bitmap getCurrentPicture() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return mExoPlayer.getCurrentPosition();
    }

    @Override
    public float getDownloadProgress() {
        return 0.0f;
    }

    @Override
    public long getDuration() {
        long duration = mExoPlayer.getDuration();
        // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown, for
        // example before preparation. That value is turned into 0, so callers never see it.
        if (duration == C.TIME_UNSET) {
            return 0L;
        }
        return duration;
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public String getLanguage(int trackIndex) {
        return null;
    }

    @Override
    public float getPlaybackSpeed() {
        // The speed comes from the current PlaybackParameters, where 1.0 is normal speed.
        return mExoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public int getPlayerId() {
        return -1;
    }

    @Override
    public float getRotation() {
        return 0.0f;
    }

    @Override
    public int getSelectTrack(int trackIndex) {
        return 0;
    }

    @Override
    public int getSelectTrackType(int trackIndex) {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getThumbnailCount() {
        return 0;
    }

    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public int getTrackId(int trackIndex) {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        // The size comes from ExoPlayer's last reported VideoSize, so it reads 0 until a video
        // size is known.
        return mExoPlayer.getVideoSize().height;
    }

    @Override
    public String getVideoMime(int trackIndex) {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return mExoPlayer.getVideoSize().width;
    }

    @Override
    public float getVolume() {
        return mExoPlayer.getVolume();
    }

    @Override
    public boolean hasFeature(int capability) {
        Log.e(TAG, "unsupported calling: hasFeature");
        return false;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isHdrVideo() {
        return false;
    }

    @Override
    public boolean isLooping() {
        // REPEAT_MODE_ONE and REPEAT_MODE_ALL both count as looping, although setLooping only ever
        // sets ONE.
        return mExoPlayer.getRepeatMode() != Player.REPEAT_MODE_OFF;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {
        mExoPlayer.pause();
    }

    @Override
    public int pauseDownload() {
        return 0;
    }

    @Override
    public void prepare() {
        mExoPlayer.prepare();
    }

    @Override
    public void release() {
        // Unhooked first, so events the player still delivers later on the main thread do not
        // reach a listener whose owner has already been released.
        mExoPlayer.removeAnalyticsListener(mExoAnalyseListener);
        mExoPlayer.release();
    }

    @Override
    public void releaseAsync() {
        // This releases synchronously, because the class has no separate async path.
        release();
    }

    @Override
    public long renderNextFrame() {
        // This always returns -4, the same value setRenderMode returns, whereas HnAVPlayer returns
        // -1 only after release.
        return -4L;
    }

    @Override
    public void seekTo(long timestamp, int seekMode) {
        // Maps seekMode to ExoPlayer seek parameters: 0 is the previous sync frame, 1 the next
        // sync frame, 2 the closest sync frame, and 3 exact. Any other mode keeps these
        // zero-tolerance parameters, which behave like EXACT.
        SeekParameters seekParameters = new SeekParameters(0L, 0L);
        if (2 == seekMode) {
            seekParameters = SeekParameters.CLOSEST_SYNC;
        } else if (3 == seekMode) {
            seekParameters = SeekParameters.EXACT;
        } else if (1 == seekMode) {
            seekParameters = SeekParameters.NEXT_SYNC;
        } else if (seekMode == 0) {
            seekParameters = SeekParameters.PREVIOUS_SYNC;
        }
        // The parameters are set before seeking because ExoPlayer applies those in effect when
        // seekTo is called. The timestamp is a position in milliseconds.
        mExoPlayer.setSeekParameters(seekParameters);
        mExoPlayer.seekTo(timestamp);
    }

    @Override
    public int selectTrack(int trackIndex) {
        return 0;
    }

    @Override
    public void setAndroidSurface(Surface surface) {
        mExoPlayer.setVideoSurface(surface);
    }

    @Override
    public int setAndroidSurfaceViewWithRet(SurfaceView surfaceView) {
        mExoPlayer.setVideoSurfaceView(surfaceView);
        // ExoPlayer gives no status for this call, so 0 is always returned.
        return 0;
    }

    @Override
    public int setAndroidSurfaceWithRet(Surface surface) {
        mExoPlayer.setVideoSurface(surface);
        return 0;
    }

    @Override
    public void setDataSource(int fd, Long offset) {
    }

    @Override
    public void setDataSource(String path) {
    }

    @Override
    public void setDataSource(Uri uri, Context context) {
        // Replaces the current media with a single MediaItem built from the Uri, and prepare()
        // must still follow before playback can begin.
        mExoPlayer.setMediaItem(MediaItem.fromUri(uri));
    }

    @Override
    public void setDataSourceDynamicPhoto(Context context, Uri uri, Long offset, Long length) {
    }

    @Override
    public void setDataSourceDynamicPhoto(int fd, Long offset, Long length, String path) {
    }

    @Override
    public void setDataSourceStream(String url, String filename, float cacheSize) {
    }

    @Override
    public void setDecodeMode(int mode) {
    }

    @Override
    public void setDumpFd(int fd, int decodeSource, String className) {
    }

    @Override
    public boolean setEndTimestamp(long end) {
        return false;
    }

    @Override
    public void setFrameRenderMode(int frameRenderMode) {
    }

    @Override
    public void setListener(AVPlayerInterface.PlayerListener playerListener) {
        // The bridge is registered before the listener is stored. It checks mListener on every
        // callback, so events that arrive in between are dropped.
        mExoPlayer.addAnalyticsListener(mExoAnalyseListener);
        mListener = playerListener;
    }

    @Override
    public void setLooping(boolean looping) {
        // true maps to REPEAT_MODE_ONE, which repeats the current item, and false turns repetition
        // off.
        mExoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOnThumbnailListener(
            AVFoundationPlayer.OnRetrieverThumbnailListener onRetrieverThumbnailListener) {
    }

    @Override
    public int setPlayDirection(boolean direct) {
        return 0;
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        mExoPlayer.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public void setPreCacheCapacity(float cacheSize) {
    }

    @Override
    public int setRenderMode(int renderMode) {
        return -4;
    }

    @Override
    public void setTemplateSourceFromJson(String json, boolean isUpdate) {
    }

    @Override
    public void setThumbnailParameter(int height, int width, int interval, int mediaFrameNum) {
    }

    @Override
    public boolean setTimeRange(long start, long end) {
        return false;
    }

    @Override
    public void setVolume(float volume) {
        mExoPlayer.setVolume(volume);
    }

    @Override
    public void start() {
        // Playback begins only once the player reaches the ready state, so before prepare() and a
        // media item this only records the intent to play.
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public int startDownload(float preDownloadSpeed) {
        return 0;
    }

    @Override
    public void startRetrieve(int first, int second, int third) {
    }

    @Override
    public void stop() {
        mExoPlayer.stop();
    }

    @Override
    public void stopRetrieve() {
    }

    public HnExoPlayer(Context context) {
        mExoPlayer = new ExoPlayer.Builder(context).build();
        mExoAnalyseListener = new PlayerEventListener(this);
    }
}
