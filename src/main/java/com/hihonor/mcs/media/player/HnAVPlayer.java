/*
 * Adapts an AVFoundationPlayer to AVPlayerInterface, and almost every method forwards its
 * arguments to the wrapped player and returns its result unchanged. Callbacks run the other way:
 * setListener stores the caller's PlayerListener in mPlayerListener and registers an
 * AvFoundationListener that reads that field on each event, so the two classes share it. release()
 * clears both listeners and drops the wrapped player. After that, renderNextFrame and
 * setRenderMode return -1, while the other methods dereference mAVFoundationPlayer directly and
 * must be called before release().
 */
package com.hihonor.mcs.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

public class HnAVPlayer implements AVPlayerInterface {
    /**
     * AvFoundationListener.onEvent only logs this event code. The value 10 lies outside the 2 to 9
     * range that is forwarded as playback states, so it needs a branch of its own and is not
     * passed to the caller.
     */
    static final int AV_STATE_SET_VIDEO_SIZE = 10;

    /**
     * AvFoundationListener converts the payload of this event code with toString() and delivers it
     * through onTimedText.
     */
    static final int AV_TIMED_TEXT = 20099;

    private static final String TAG = "HnAVPlayer";

    /**
     * Every call is forwarded to this player. It is assigned in the constructor and set to null by
     * release(), and renderNextFrame and setRenderMode test for that null.
     */
    private AVFoundationPlayer mAVFoundationPlayer;

    /**
     * Package-private because AvFoundationListener reads it on each callback. It is null before
     * setListener and after release(), and events that arrive while it is null are only logged.
     */
    AVPlayerInterface.PlayerListener mPlayerListener;

    /**
     * setListener hands this bridge to the wrapped player, builds a new one on every call, and
     * release() clears it.
     */
    private AvFoundationListener mFoundationListener;

    private int mState;

    /**
     * The wrapped player is not checked for null here, and the forwarding methods rely on it being
     * set.
     */
    public HnAVPlayer(AVFoundationPlayer avFoundationPlayer) {
        mState = 1;
        mAVFoundationPlayer = avFoundationPlayer;
    }

    @Override
    public void addExternalSource(String path) {
        mAVFoundationPlayer.addExternalSource(path);
    }

    @Override
    public void clearAndroidSurface(Surface surface) {
        mAVFoundationPlayer.clearAndroidSurface(surface);
    }

    @Override
    public void clearExternalSource() {
        mAVFoundationPlayer.clearExternalSource();
    }

    /**
     * The int is the wrapped player's own result and is not interpreted here. The same holds for
     * the other forwarders that return an int.
     */
    @Override
    public int disableAudio(boolean isDisable) {
        return mAVFoundationPlayer.disableAudio(isDisable);
    }

    @Override
    public int disableVideo(boolean isDisable) {
        return mAVFoundationPlayer.disableVideo(isDisable);
    }

    /**
     * Frame mode is left entirely to the wrapped player, whereas HnExoPlayer only logs this call.
     */
    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public void enableFrameMode(boolean isCanceled) {
        mAVFoundationPlayer.enableFrameMode(isCanceled);
    }

    @Override
    public String getAudioMime(int trackIndex) {
        return mAVFoundationPlayer.getAudioMime(trackIndex);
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
    public String getLanguage(int trackIndex) {
        return mAVFoundationPlayer.getLanguage(trackIndex);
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
    public int getSelectTrack(int trackIndex) {
        return mAVFoundationPlayer.getSelectTrack(trackIndex);
    }

    @Override
    public int getSelectTrackType(int trackIndex) {
        return mAVFoundationPlayer.getSelectTrackType(trackIndex);
    }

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
    public int getTrackId(int trackIndex) {
        return mAVFoundationPlayer.getTrackId(trackIndex);
    }

    @Override
    public int getVideoHeight() {
        return mAVFoundationPlayer.getVideoHeight();
    }

    @Override
    public String getVideoMime(int trackIndex) {
        return mAVFoundationPlayer.getVideoMime(trackIndex);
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
    public boolean hasFeature(int capability) {
        return mAVFoundationPlayer.hasFeature(capability);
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

    @Override
    public void release() {
        // The listeners are cleared first. With mPlayerListener null, anything the wrapped player
        // still reports through AvFoundationListener during shutdown is logged and dropped.
        mPlayerListener = null;
        mFoundationListener = null;
        // Because of the null check, a second release() does nothing, and the wrapped player is
        // not released twice.
        if (mAVFoundationPlayer != null) {
            mAVFoundationPlayer.release();
            mAVFoundationPlayer = null;
        }
    }

    /**
     * Unlike release(), this leaves both listener fields and the wrapped player reference as they
     * are.
     */
    @Override
    public void releaseAsync() {
        mAVFoundationPlayer.releaseAsync();
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public long renderNextFrame() {
        // The field is copied to a local once, so the null test and the call use the same
        // reference.
        AVFoundationPlayer player = mAVFoundationPlayer;
        if (player != null) {
            return player.renderNextFrame();
        }
        // -1 marks a released player. HnExoPlayer returns -4 from this method instead.
        return -1L;
    }

    /**
     * seekMode is passed through untouched. HnExoPlayer is where modes 0 to 3 are mapped to seek
     * parameters.
     */
    @Override
    public void seekTo(long timestamp, int seekMode) {
        mAVFoundationPlayer.seekTo(timestamp, seekMode);
    }

    @Override
    public int selectTrack(int trackIndex) {
        return mAVFoundationPlayer.selectTrack(trackIndex);
    }

    /**
     * This returns nothing, while the WithRet variants below return the wrapped player's status.
     */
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

    /**
     * Each form of data source goes to the matching method of the wrapped player with the same
     * arguments: a file descriptor with an offset, a path, a Uri, a dynamic photo range, or a
     * stream with a cache size.
     */
    @Override
    public void setDataSource(int fd, Long offset) {
        mAVFoundationPlayer.setDataSource(fd, offset);
    }

    @Override
    public void setDataSource(String path) {
        mAVFoundationPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Uri uri, Context context) {
        mAVFoundationPlayer.setDataSource(uri, context);
    }

    @Override
    public void setDataSourceDynamicPhoto(Context context, Uri uri, Long offset, Long length) {
        mAVFoundationPlayer.setDataSourceDynamicPhoto(context, uri, offset, length);
    }

    @Override
    public void setDataSourceDynamicPhoto(int fd, Long offset, Long length, String path) {
        mAVFoundationPlayer.setDataSourceDynamicPhoto(fd, offset, length, path);
    }

    @Override
    public void setDataSourceStream(String url, String filename, float cacheSize) {
        mAVFoundationPlayer.setDataSourceStream(url, filename, cacheSize);
    }

    @Override
    public void setDecodeMode(int mode) {
        mAVFoundationPlayer.setDecodeMode(mode);
    }

    @Override
    public void setDumpFd(int fd, int decodeSource, String className) {
        mAVFoundationPlayer.setDumpFd(fd, decodeSource, className);
    }

    @Override
    public boolean setEndTimestamp(long end) {
        return mAVFoundationPlayer.setEndTimestamp(end);
    }

    @Override
    public void setFrameRenderMode(int frameRenderMode) {
        mAVFoundationPlayer.setFrameRenderMode(frameRenderMode);
    }

    @Override
    public void setListener(AVPlayerInterface.PlayerListener playerListener) {
        // The listener is stored before the bridge exists, so the first event the bridge relays
        // already finds it. Since the bridge reads mPlayerListener on each event, passing null
        // stops relaying without unregistering anything.
        mPlayerListener = playerListener;
        // A fresh bridge is built on each call and replaces the field.
        mFoundationListener = new AvFoundationListener(this);
        mAVFoundationPlayer.setListener(mFoundationListener);
    }

    @Override
    public void setLooping(boolean looping) {
        mAVFoundationPlayer.setLooping(looping);
    }

    @Override
    public void setOnThumbnailListener(
            AVFoundationPlayer.OnRetrieverThumbnailListener onRetrieverThumbnailListener) {
        mAVFoundationPlayer.setOnThumbnailListener(onRetrieverThumbnailListener);
    }

    @Override
    public int setPlayDirection(boolean direct) {
        return mAVFoundationPlayer.setPlayDirection(direct);
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        mAVFoundationPlayer.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public void setPreCacheCapacity(float cacheSize) {
        mAVFoundationPlayer.setPreCacheCapacity(cacheSize);
    }

    @Override // com.hihonor.mcs.media.player.AVPlayerInterface
    public int setRenderMode(int renderMode) {
        // This uses the same local-copy pattern as renderNextFrame, and -1 again marks a released
        // player.
        AVFoundationPlayer player = mAVFoundationPlayer;
        if (player != null) {
            return player.setRenderMode(renderMode);
        }
        return -1;
    }

    @Override
    public void setTemplateSourceFromJson(String json, boolean isUpdate) {
        // Only isUpdate is logged, not the JSON content.
        Log.d(TAG, "setTemplateSourceFromJson: isUpdate: " + isUpdate);
        mAVFoundationPlayer.setTemplateSourceFromJson(json, isUpdate);
    }

    @Override
    public void setThumbnailParameter(int height, int width, int interval, int mediaFrameNum) {
        mAVFoundationPlayer.setThumbnailParameter(height, width, interval, mediaFrameNum);
    }

    @Override
    public boolean setTimeRange(long start, long end) {
        return mAVFoundationPlayer.setTimeRange(start, end);
    }

    @Override
    public void setVolume(float volume) {
        mAVFoundationPlayer.setVolume(volume);
    }

    @Override
    public void start() {
        mAVFoundationPlayer.start();
    }

    @Override
    public int startDownload(float preDownloadSpeed) {
        return mAVFoundationPlayer.startDownload(preDownloadSpeed);
    }

    @Override
    public void startRetrieve(int first, int second, int third) {
        mAVFoundationPlayer.startRetrieve(first, second, third);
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
