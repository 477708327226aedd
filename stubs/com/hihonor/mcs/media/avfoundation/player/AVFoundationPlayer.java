// Stand-in for the maker's system media library class com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer (a system component no registry serves).
package com.hihonor.mcs.media.avfoundation.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * The system player as the app sees it when no system player is present: it plays nothing,
 * declares none of the optional capability fields, reports every feature as unsupported and tells
 * its listener on prepare() that the media is not supported. The app's own ExoPlayer-based player
 * is used instead whenever a context is given.
 */
public class AVFoundationPlayer {
    private static final int STATE_IDLE = 1;
    private static final int RET_FAILED = -1;
    private static final int AV_ERROR_UNSUPPORTED_BASE = -4000;

    private AVFoundationPlayerListener mListener;
    private boolean mLooping;
    private float mVolume = 1.0f;
    private float mPlaybackSpeed = 1.0f;

    /**
     * Callbacks of the system player.
     */
    public interface AVFoundationPlayerListener {
        void onError(int errorCode, String extra);

        void onEvent(int event, int arg1, int arg2, Object obj);

        void onInfo(int infoCode, String extra);

        void onVideoSizeChanged(int width, int height);

        void onVolumeChanged(float volume);
    }

    /**
     * Callbacks of the thumbnail retriever.
     */
    public interface OnRetrieverThumbnailListener {
        void onThumbnail(int totalCount, int wantCount, Bitmap bitmap, boolean finished);

        void onError(int errorCode);
    }

    public AVFoundationPlayer() {
    }

    public AVFoundationPlayer(Context context) {
    }

    public static int getDefaultThumbnailCount(long duration) {
        return RET_FAILED;
    }

    public static boolean hasNetworkCache(String path, String cookie) {
        return false;
    }

    public static boolean isSupportFeature(int type) {
        return false;
    }

    public void setListener(AVFoundationPlayerListener listener) {
        mListener = listener;
    }

    public void setOnThumbnailListener(OnRetrieverThumbnailListener listener) {
    }

    public void setDataSource(Uri uri, Context context) {
    }

    public void setDataSource(String path) {
    }

    public void setDataSource(int fd, Long offset) {
    }

    public void setDataSourceStream(String url, String filename, float cacheSize) {
    }

    public void setDataSourceDynamicPhoto(int fd, Long offset, Long length, String path) {
    }

    public void setDataSourceDynamicPhoto(Context context, Uri uri, Long offset, Long length) {
    }

    public void setTemplateSourceFromJson(String json, boolean isUpdate) {
    }

    public void addExternalSource(String path) {
    }

    public void clearExternalSource() {
    }

    public void prepare() {
        if (mListener != null) {
            mListener.onError(AV_ERROR_UNSUPPORTED_BASE, "no system media player");
        }
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        mListener = null;
    }

    public void releaseAsync() {
        mListener = null;
    }

    public void seekTo(long timestamp, int seekMode) {
    }

    public boolean setTimeRange(long start, long end) {
        return false;
    }

    public boolean setEndTimestamp(long end) {
        return false;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        mPlaybackSpeed = playbackSpeed;
    }

    public float getPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    public void setAndroidSurface(Surface surface) {
    }

    public int setAndroidSurfaceWithRet(Surface surface) {
        return RET_FAILED;
    }

    public int setAndroidSurfaceViewWithRet(SurfaceView surfaceView) {
        return RET_FAILED;
    }

    public void clearAndroidSurface(Surface surface) {
    }

    public int setRenderMode(int renderMode) {
        return RET_FAILED;
    }

    public long renderNextFrame() {
        return RET_FAILED;
    }

    public void setFrameRenderMode(int frameRenderMode) {
    }

    public void enableFrameMode(boolean enable) {
    }

    public int setPlayDirection(boolean backward) {
        return RET_FAILED;
    }

    public void setDecodeMode(int mode) {
    }

    public void setDumpFd(int fd, int decodeSource, String label) {
    }

    public void setPreCacheCapacity(float cacheSize) {
    }

    public int startDownload(float speed) {
        return RET_FAILED;
    }

    public int pauseDownload() {
        return RET_FAILED;
    }

    public float getDownloadProgress() {
        return 0.0f;
    }

    public boolean isBuffering() {
        return false;
    }

    public int disableAudio(boolean isDisable) {
        return RET_FAILED;
    }

    public int disableVideo(boolean isDisable) {
        return RET_FAILED;
    }

    public boolean hasFeature(int capability) {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getState() {
        return STATE_IDLE;
    }

    public int getPlayerId() {
        return RET_FAILED;
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isHdrVideo() {
        return false;
    }

    public int getFrameRate() {
        return 0;
    }

    public float getRotation() {
        return 0.0f;
    }

    public Bitmap getCurrentPicture() {
        return null;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public int getTrackCount() {
        return 0;
    }

    public int getAudioTrackCount() {
        return 0;
    }

    public int getTrackId(int trackIndex) {
        return RET_FAILED;
    }

    public int selectTrack(int trackIndex) {
        return RET_FAILED;
    }

    public int getSelectTrack(int trackIndex) {
        return RET_FAILED;
    }

    public int getSelectTrackType(int trackIndex) {
        return RET_FAILED;
    }

    public String getAudioMime(int trackIndex) {
        return null;
    }

    public String getVideoMime(int trackIndex) {
        return null;
    }

    public String getLanguage(int trackIndex) {
        return null;
    }

    public void setThumbnailParameter(int height, int width, int interval, int mediaFrameNum) {
    }

    public void startRetrieve(int mode, int height, int width) {
    }

    public void stopRetrieve() {
    }

    public int getThumbnailCount() {
        return 0;
    }
}
