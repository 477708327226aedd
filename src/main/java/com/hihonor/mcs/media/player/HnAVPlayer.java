package com.hihonor.mcs.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

/**
 * Thin adapter that forwards every AVPlayerInterface call to the wrapped AVFoundationPlayer.
 * Engine callbacks reach the caller through AvFoundationListener.
 */
public class HnAVPlayer implements AVPlayerInterface {
    private static final int AV_STATE_SET_VIDEO_SIZE = 10;

    /**
     * Same event code that AvFoundationListener.onEvent treats as timed text and passes on through
     * onTimedText.
     */
    private static final int AV_TIMED_TEXT = 20099;

    private static final String TAG = "HnAVPlayer";

    private AVFoundationPlayer mAVFoundationPlayer;

    /**
     * Package-private so AvFoundationListener can read it. It is read on every callback, so a
     * listener set later still receives events.
     */
    AVPlayerInterface.PlayerListener mPlayerListener;

    private AvFoundationListener mFoundationListener;

    private int mState;

    /**
     * The player is taken as given, and its lifecycle belongs to this wrapper from here on:
     * release() releases it and drops the reference.
     */
    public HnAVPlayer(AVFoundationPlayer avFoundationPlayer) {
        mState = 1;
        mAVFoundationPlayer = avFoundationPlayer;
    }

    @Override
    public void addExternalSource(String str) {
        mAVFoundationPlayer.addExternalSource(str);
    }

    @Override
    public void clearAndroidSurface(Surface surface) {
        mAVFoundationPlayer.clearAndroidSurface(surface);
    }

    @Override
    public void clearExternalSource() {
        mAVFoundationPlayer.clearExternalSource();
    }

    @Override
    public int disableAudio(boolean z) {
        return mAVFoundationPlayer.disableAudio(z);
    }

    @Override
    public int disableVideo(boolean z) {
        return mAVFoundationPlayer.disableVideo(z);
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public void enableFrameMode(boolean z) {
        mAVFoundationPlayer.enableFrameMode(z);
    }

    @Override
    public String getAudioMime(int i) {
        return mAVFoundationPlayer.getAudioMime(i);
    }

    @Override
    public int getAudioSessionId() {
        return mAVFoundationPlayer.getAudioSessionId();
    }

    @Override
    public int getAudioTrackCount() {
        return mAVFoundationPlayer.getAudioTrackCount();
    }

    @Override
    public Bitmap getCurrentPicture() {
        return mAVFoundationPlayer.getCurrentPicture();
    }

    @Override
    public long getCurrentPosition() {
        return mAVFoundationPlayer.getCurrentPosition();
    }

    @Override
    public float getDownloadProgress() {
        return mAVFoundationPlayer.getDownloadProgress();
    }

    @Override
    public long getDuration() {
        return mAVFoundationPlayer.getDuration();
    }

    @Override
    public int getFrameRate() {
        return mAVFoundationPlayer.getFrameRate();
    }

    @Override
    public String getLanguage(int i) {
        return mAVFoundationPlayer.getLanguage(i);
    }

    @Override
    public float getPlaybackSpeed() {
        return mAVFoundationPlayer.getPlaybackSpeed();
    }

    @Override
    public int getPlayerId() {
        return mAVFoundationPlayer.getPlayerId();
    }

    @Override
    public float getRotation() {
        return mAVFoundationPlayer.getRotation();
    }

    @Override
    public int getSelectTrack(int i) {
        return mAVFoundationPlayer.getSelectTrack(i);
    }

    @Override
    public int getSelectTrackType(int i) {
        return mAVFoundationPlayer.getSelectTrackType(i);
    }

    /**
     * Reports the engine's state. The local mState field is not consulted.
     */
    @Override
    public int getState() {
        return mAVFoundationPlayer.getState();
    }

    @Override
    public int getThumbnailCount() {
        return mAVFoundationPlayer.getThumbnailCount();
    }

    @Override
    public int getTrackCount() {
        return mAVFoundationPlayer.getTrackCount();
    }

    @Override
    public int getTrackId(int i) {
        return mAVFoundationPlayer.getTrackId(i);
    }

    @Override
    public int getVideoHeight() {
        return mAVFoundationPlayer.getVideoHeight();
    }

    @Override
    public String getVideoMime(int i) {
        return mAVFoundationPlayer.getVideoMime(i);
    }

    @Override
    public int getVideoWidth() {
        return mAVFoundationPlayer.getVideoWidth();
    }

    @Override
    public float getVolume() {
        return mAVFoundationPlayer.getVolume();
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public boolean hasFeature(int i) {
        return mAVFoundationPlayer.hasFeature(i);
    }

    @Override
    public boolean isBuffering() {
        return mAVFoundationPlayer.isBuffering();
    }

    @Override
    public boolean isHdrVideo() {
        return mAVFoundationPlayer.isHdrVideo();
    }

    @Override
    public boolean isLooping() {
        return mAVFoundationPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return mAVFoundationPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mAVFoundationPlayer.pause();
    }

    @Override
    public int pauseDownload() {
        return mAVFoundationPlayer.pauseDownload();
    }

    @Override
    public void prepare() {
        mAVFoundationPlayer.prepare();
    }

    /**
     * The listeners are cleared before the engine is released. Callbacks arriving during or after
     * the release then find mPlayerListener null and are only logged. After this,
     * mAVFoundationPlayer is null. Only renderNextFrame and setRenderMode check for that; every
     * other method dereferences it directly and must not be called after release().
     */
    @Override
    public void release() {
        mPlayerListener = null;
        mFoundationListener = null;
        if (mAVFoundationPlayer != null) {
            mAVFoundationPlayer.release();
            mAVFoundationPlayer = null;
        }
    }

    @Override
    public void releaseAsync() {
        mAVFoundationPlayer.releaseAsync();
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public long renderNextFrame() {
        // A local copy is read once, so the null check and the call use the same reference.
        // Returns -1 once the player has been released.
        AVFoundationPlayer aVFoundationPlayer = mAVFoundationPlayer;
        if (aVFoundationPlayer != null) {
            return aVFoundationPlayer.renderNextFrame();
        }
        return -1L;
    }

    @Override
    public void seekTo(long j, int i) {
        mAVFoundationPlayer.seekTo(j, i);
    }

    @Override
    public int selectTrack(int i) {
        return mAVFoundationPlayer.selectTrack(i);
    }

    @Override
    public void setAndroidSurface(Surface surface) {
        mAVFoundationPlayer.setAndroidSurface(surface);
    }

    @Override
    public int setAndroidSurfaceViewWithRet(SurfaceView surfaceView) {
        return mAVFoundationPlayer.setAndroidSurfaceViewWithRet(surfaceView);
    }

    @Override
    public int setAndroidSurfaceWithRet(Surface surface) {
        return mAVFoundationPlayer.setAndroidSurfaceWithRet(surface);
    }

    @Override
    public void setDataSource(int i, Long l) {
        mAVFoundationPlayer.setDataSource(i, l);
    }

    @Override
    public void setDataSource(String str) {
        mAVFoundationPlayer.setDataSource(str);
    }

    @Override
    public void setDataSource(Uri uri, Context context) {
        mAVFoundationPlayer.setDataSource(uri, context);
    }

    @Override
    public void setDataSourceDynamicPhoto(Context context, Uri uri, Long l, Long l2) {
        mAVFoundationPlayer.setDataSourceDynamicPhoto(context, uri, l, l2);
    }

    @Override
    public void setDataSourceDynamicPhoto(int i, Long l, Long l2, String str) {
        mAVFoundationPlayer.setDataSourceDynamicPhoto(i, l, l2, str);
    }

    @Override
    public void setDataSourceStream(String str, String str2, float f) {
        mAVFoundationPlayer.setDataSourceStream(str, str2, f);
    }

    @Override
    public void setDecodeMode(int i) {
        mAVFoundationPlayer.setDecodeMode(i);
    }

    @Override
    public void setDumpFd(int i, int i2, String str) {
        mAVFoundationPlayer.setDumpFd(i, i2, str);
    }

    @Override
    public boolean setEndTimestamp(long j) {
        return mAVFoundationPlayer.setEndTimestamp(j);
    }

    @Override
    public void setFrameRenderMode(int i) {
        mAVFoundationPlayer.setFrameRenderMode(i);
    }

    /**
     * Each call binds a new adapter to this wrapper and installs it on the engine. The adapter
     * looks up mPlayerListener at callback time, so passing null here silences forwarding without
     * unregistering anything.
     */
    @Override
    public void setListener(AVPlayerInterface.PlayerListener playerListener) {
        mPlayerListener = playerListener;
        mFoundationListener = new AvFoundationListener(this);
        mAVFoundationPlayer.setListener(mFoundationListener);
    }

    @Override
    public void setLooping(boolean z) {
        mAVFoundationPlayer.setLooping(z);
    }

    @Override
    public void setOnThumbnailListener(
            AVFoundationPlayer.OnRetrieverThumbnailListener onRetrieverThumbnailListener) {
        mAVFoundationPlayer.setOnThumbnailListener(onRetrieverThumbnailListener);
    }

    @Override
    public int setPlayDirection(boolean z) {
        return mAVFoundationPlayer.setPlayDirection(z);
    }

    @Override
    public void setPlaybackSpeed(float f) {
        mAVFoundationPlayer.setPlaybackSpeed(f);
    }

    @Override
    public void setPreCacheCapacity(float f) {
        mAVFoundationPlayer.setPreCacheCapacity(f);
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public int setRenderMode(int i) {
        // Same guard as renderNextFrame: -1 after release instead of a call on a null engine.
        AVFoundationPlayer aVFoundationPlayer = mAVFoundationPlayer;
        if (aVFoundationPlayer != null) {
            return aVFoundationPlayer.setRenderMode(i);
        }
        return -1;
    }

    @Override
    public void setTemplateSourceFromJson(String str, boolean z) {
        Log.d(TAG, "setTemplateSourceFromJson: isUpdate: " + z);
        mAVFoundationPlayer.setTemplateSourceFromJson(str, z);
    }

    @Override
    public void setThumbnailParameter(int i, int i2, int i3, int i4) {
        mAVFoundationPlayer.setThumbnailParameter(i, i2, i3, i4);
    }

    @Override
    public boolean setTimeRange(long j, long j2) {
        return mAVFoundationPlayer.setTimeRange(j, j2);
    }

    @Override
    public void setVolume(float f) {
        mAVFoundationPlayer.setVolume(f);
    }

    @Override
    public void start() {
        mAVFoundationPlayer.start();
    }

    @Override
    public int startDownload(float f) {
        return mAVFoundationPlayer.startDownload(f);
    }

    @Override
    public void startRetrieve(int i, int i2, int i3) {
        mAVFoundationPlayer.startRetrieve(i, i2, i3);
    }

    @Override
    public void stop() {
        mAVFoundationPlayer.stop();
    }

    @Override
    public void stopRetrieve() {
        mAVFoundationPlayer.stopRetrieve();
    }
}
