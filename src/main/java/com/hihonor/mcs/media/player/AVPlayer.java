package com.hihonor.mcs.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;
import com.hihonor.mcs.media.common.AVTrackInfo;
import com.hihonor.mcs.media.datasource.AVLocalSource;

import java.io.File;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Player provides the basic functions of the player, such as playing/pausing/resuming and so on.The following methods must be followed：
 * AVPlayer(Context) —> setDataSource() —> prepare() —> start()/pause()/stop()/seekTo()/release()
 * Stopping or Pausing does not release the resources of the player, while stopping and pausing still requires calling the release() method to destroy,
 * otherwise performance problems such as memory leakage will be caused.
 */
public class AVPlayer {

    private static final String TAG = "AVPlayer";

    private static final int API_VERSION = 1;

    private AVPlayerInterface mPlayer;

    private Context mContext;

    /**
     * Holder from the last setAndroidSurface call. It is the only target of keep-screen-on updates
     * and is null after release().
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Defaults to false, so keep-screen-on stays off until the caller enables it.
     */
    private boolean mScreenOnWhilePlaying;

    private boolean mStayAwake;

    private AVPlayerListener mPlayerListener;

    /**
     * Main-looper handler that delivers listener callbacks; it is null after release().
     */
    Handler mHandler;

    /**
     * Suspend on the current playing screen.
     */
    public static final int FRAME_BY_FRAME_RENDERING = 0;

    /**
     * Finish playing the video and keep end frame.
     */
    public static final int FINAL_FRAME_RENDERED = -2;

    private static final String EMPTY = "";

    /**
     * Error code of render timeout in {@link AVPlayer#renderNextFrame()}.
     */
    public static final int RENDER_TIME_OUT = -3;

    /**
     * Error code returned when the player is null.
     */
    public static final int PLAYER_IS_NULL = -1;

    /**
     * Constant value
     */
    public static final int SET_SUCCESSFULLY = 0;

    /**
     * Error code of unsupported in {@link AVPlayer#setRenderMode(int)} ,or {@link AVPlayer#renderNextFrame()} .
     */
    public static final int API_VERSION_UNSUPPORTED = -4;

    /**
     * Result code for a supported feature in {@link AVPlayer#isSupportFeature(int)} .
     */
    public static final int API_VERSION_SUPPORTED = 1;


    /**
     * Returned by methods gated on ApiVersionCheck.checkApiSupport when the call is unsupported;
     * distinct from -1 for a missing player.
     */
    public static final int ERRORCODE_UNSUPPORTED = -1000;

    /**
     * Render mode for rendering regular video without alpha channel.
     */
    public static final int RENDER_MODE_NORMAL = 0;


    /**
     * Render mode for rendering alpha channel when playing speical effects video.
     */
    public static final int RENDER_MODE_WITH_ALPHA = 1;

    /**
     * Render mode for rendering nojson alpha channel video
     */
    public static final int RENDER_MODE_WITH_ALPHA_NO_JSON = 2;

    /**
     * Render mode for rendering nojson alpha channel video and first frame standby full play.
     */
    public static final int RENDER_MODE_WITH_ALPHA_FIRST_PLAY_ALL = 3;

    /**
     * @hide
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderMode {

    }

    /**
     * Display windows are cropped, maintaining aspect ratio
     */
    public static final int SCALE_MODE_CROPPING = 0;


    /**
     * Display window filling, texture will be fully stretched
     */
    public static final int SCALE_MODE_FILLING = 1;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleMode {

    }

    /**
     * Player indicates that the current player instance is idle and cannot perform business actions such as prepare, start, and stop.
     */
    public static final int STATE_IDLE = 1;

    /**
     * The player indicates that the data source has been configured and the player is in prepare.
     */
    public static final int STATE_PREPARING = 2;

    /**
     * The player indicates that the data source has been configured and prepared,
     * and the player can perform business actions such as stop, start, and release.
     */
    public static final int STATE_PREPARED = 3;

    /**
     * The player indicates that the current player instance is playing and can perform business behaviors such as release and pause.
     */
    public static final int STATE_STARTED = 4;

    /**
     * The player indicates that the current player instance pauses playing and can perform business operations such as start, release, and stop.
     */
    public static final int STATE_PAUSED = 5;

    /**
     * The player indicates that the current player instance is stopped and can perform business actions such
     * as prepare, release, seekToFirstFrame, seekFrameByFrame, and quiting the process.
     */
    public static final int STATE_STOPPED = 6;

    /**
     * The player indicates that the current player instance has playback to completion, and all the data in the playback flow of the player has been consumed.
     */
    public static final int STATE_COMPLETED = 7;

    /**
     * The player indicates that the current player instance completes the seek and can proceed with the release, start, and seek operation.
     */
    public static final int STATE_SEEK_COMPLETED = 8;

    /**
     * The player indicates that the current player instance completes the play shift rendering and can perform the release, start, and seek move operations.
     */
    public static final int STATE_SEEK_RENDER_COMPLETED = 9;

    /**
     * Per-instance tag; the constructor appends the player id. Static methods log with TAG
     * instead.
     */
    String mTAG = "AVPlayer";


    /**
     * Hint an error to remind you of any happened error.
     */
    public interface OnErrorListener {

        /**
         * Called to indicate an error.
         *
         * @param what  the type of error that has occurred:
         * @param extra an extra code, specific to the error.
         */
        void onError(int what, String extra);
    }

    OnErrorListener mErrorListener;

    /**
     * Called on info of this {@code AVPlayer}.
     */
    public interface OnInfoListener {

        /**
         * Called to indicate the info.
         *
         * @param what  the type of info that has occurred:
         * @param extra an extra code, specific to the info.
         */
        void onInfo(int what, String extra);
    }

    OnInfoListener mInfoListener;

    /**
     * Backward compatibility: Temporary information
     */
    int mVideoDecoderType = VIDEO_DECODER_UNDEFINED;

    /**
     * Undefined video decoder type.
     */
    public static final int VIDEO_DECODER_UNDEFINED = 0;

    /**
     * Hardware video decoder type.
     */
    public static final int VIDEO_DECODER_HARDWARE = 1;

    /**
     * Software video decoder type.
     */
    public static final int VIDEO_DECODER_SOFTWARE = 2;

    /**
     * Get the video decoder type info.
     */
    public int getVideoDecoderType() {
        // Stays VIDEO_DECODER_UNDEFINED until the component sends info code 4 with "hardware" or
        // "software".
        return mVideoDecoderType;
    }

    /**
     * Backward compatibility: Is video SDR+
     */
    int mVideoSdrPlus = VIDEO_SDR_PLUS_UNDEFINED;

    /**
     * Undefined.
     */
    public static final int VIDEO_SDR_PLUS_UNDEFINED = 0;

    /**
     * True.
     */
    public static final int VIDEO_SDR_PLUS_TRUE = 1;

    /**
     * False.
     */
    public static final int VIDEO_SDR_PLUS_FALSE = 2;

    /**
     * Get real result when backward compatibility
     */
    public int checkVideoSdrPlus() {
        // Stays VIDEO_SDR_PLUS_UNDEFINED until the component sends info code 5 with "true" or
        // "false".
        return mVideoSdrPlus;
    }

    public static final int SINGLE_BUFFER_MODE = 1;

    public static final int MULTI_BUFFER_MODE = 0;

    public static final int FEATURE_TYPE_FRAMEPLAY = 1;


    /**
     * Capability versions read by reflection and shared by all instances; -1 means not yet read.
     */
    private static int sFramePlayCapabilityVersion = -1;

    private static int sSpecialEffectsPlayCapabilityVersion = -1;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {

    }

    /**
     * @hide
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface Features {

    }

    public static final int DECODE_BY_HARDWARE = 0;

    public static final int DECODE_BY_SOFTWARE = 1;

    public static final int DECODE_BY_AUTO = 2;

    /**
     * @hide
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeMode {

    }

    /**
     * @hide
     */
    public static final int HDR_MODE_CLOSED = 0;

    /**
     * @hide
     */
    public static final int HDR_MODE_OPENED = 1;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HDRMode {

    }

    /**
     * @hide
     */
    public static final int RETRIEVER_MODE_EXPAND = 0;

    /**
     * @hide
     */
    public static final int RETRIEVER_MODE_COLLAPSE = 1;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RetriverMode {

    }

    public interface OnThumbnailListener {
        /**
         * Hint of the thumbnail retriever processing progress.
         *
         * @param totalCount thumbnail frame index
         * @param wantCount  total want generate thumbnail frame count
         * @param bitmap     bitmap want generate
         * @param finished   processing finished or not
         */
        void onThumbnail(int totalCount, int wantCount, Bitmap bitmap, boolean finished);

        /**
         * Hint the processing result.
         *
         * @param errorCode error code
         */
        void onError(int errorCode);
    }

    /**
     * Seek with frame playing mode.
     */
    public static final int SEEK_FRAME_PLAY = 4;

    /**
     * Seek to previous time position.
     */
    public static final int SEEK_PREVIOUS_SYNC = 0;

    /**
     * Seek to next time position
     */
    public static final int SEEK_NEXT_SYNC = 1;

    /**
     * Seek to closest key frame in time position
     */
    public static final int SEEK_CLOSEST_SYNC = 2;

    /**
     * Seek to closest frame in time position
     */
    public static final int SEEK_CLOSEST = 3;

    /**
     * @hide
     * Indicate the current seek mode in seekTo as following:
     * SEEK_PREVIOUS_SYNC：Indicate previous key frame,scale mode as below:
     * <p>
     * |--------------------------------|
     * | |<=frame start      frame end=>|    |
     * | previous  |                   next  |
     * | sync      |  current position in time line      sync  |
     * | frame     |                   frame |
     * <p>
     * sync frame=seek  result                     |
     * | time line                          |
     * |--------------------------------|
     * <p>
     * SEEK_NEXT_SYNC：Indicate the next key frame,scale mode as below:
     * <p>
     * |--------------------------------|
     * |    |<=frame start      frame end=>|
     * | previous  |                   next  |
     * | sync      |  current position in time line      sync  |
     * | frame     |                   frame |
     * <p>
     * sync frame=seek result                       |
     * | time line                          |
     * |--------------------------------|
     * <p>
     * SEEK_CLOSEST_SYNC：Indicate the nearest key frame to the current position, the scale mode is as shown below:
     * <p>
     * |--------------------------------|
     * |      |<=frame start      frame end=>|
     * | previous  |                   next  |
     * | sync          |current position in time line      sync  |
     * | frame          |                   frame |
     * <p>
     * sync frame=seek  result                     |
     * | time line                          |
     * |--------------------------------|
     * <p>
     * SEEK_CLOSEST：Indicate the nearest frame to the current position, the scale mode is as shown below:
     * <p>
     * |--------------------------------|
     * |      |<=frame start      frame end=>|      |
     * | previous  |                   next  |
     * | sync  |                    sync  |
     * |  frame |  current position in time line         frame
     * |  seek  result                      |
     * | time line                          |
     * |--------------------------------|
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeekMode {

    }

    /**
     * Called on volume of this {@code AVPlayer}.
     */
    public interface OnVolumeChangedListener {

        /**
         * Called to indicate the changes in volume.
         *
         * @param volume Left and Right Channel Volume.
         */
        void onVolumeChanged(float volume);
    }

    OnVolumeChangedListener mVolumeChangedListener;

    /**
     * Called on video size of this {@code AVPlayer}.
     */
    public interface OnVideoSizeChangedListener {

        /**
         * Called to indicate the changes in video size.
         *
         * @param width  Current video width
         * @param height Current video height
         */
        void onVideoSizeChanged(int width, int height);
    }

    OnVideoSizeChangedListener mVideoSizeChangedListener;

    OnTimedTextListener mOnTimedTextListener;

    /**
     * Called to indicate an avaialbe TimedText.
     */
    public interface OnTimedTextListener {


        /**
         * Called to indicate an avaialbe TimedText
         */
        void onTimedText(AVPlayer mp, String text);

    }

    /**
     * Called on playback state of this {@code AVPlayer}.
     */
    public interface OnPlaybackStateChangedListener {

        /**
         * Called to indicate the changes in playback state.
         */
        void onPlaybackStateChanged(int playbackState);
    }

    OnPlaybackStateChangedListener mPlaybackStateChangedListener;

    private boolean isPathValid(String path) {
        // A null or empty path is logged. A missing or unreadable file is rejected without a log.
        if (path == null || path.isEmpty()) {
            Log.i(mTAG, "setDataSource path is empty");
            return false;
        }
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return false;
        }
        return true;
    }

    /**
     * Bridges component callbacks to the app listeners. Each callback is posted to mHandler, so it
     * runs later on the main thread. The listener field is read when the post runs, so a listener
     * set or cleared in between is the one that applies.
     */
    class AVPlayerListener implements AVPlayerInterface.PlayerListener {

        @Override
        public void onError(int what, String extra) {
            Log.i(mTAG, "onError: code = " + what + " extra = " + extra);
            mHandler.post(() -> {
                if (mErrorListener != null) {
                    mErrorListener.onError(what, extra);
                } else {
                    Log.e(mTAG, "onError: not setListener");
                }
            });
        }

        @Override
        public void onInfo(int what, String extra) {
            Log.i(mTAG, "onInfo: code = " + what + " extra: " + extra);
            // The decoder type and SDR+ fields are written on the calling thread before the post.
            // Their getters can therefore see the new value before onInfo reaches the app. An
            // unrecognised extra keeps the previous value.
            switch (what) {
                // video decoder info
                case 4: {
                    switch (extra) {
                        case "hardware":
                            mVideoDecoderType = VIDEO_DECODER_HARDWARE;
                            break;
                        case "software":
                            mVideoDecoderType = VIDEO_DECODER_SOFTWARE;
                            break;
                        default:
                            Log.w(mTAG, "wrong video decoder type(" + extra + ")");
                            break;
                    }
                    break;
                }
                // SDR+ result
                case 5: {
                    switch (extra) {
                        case "true":
                            mVideoSdrPlus = VIDEO_SDR_PLUS_TRUE;
                            break;
                        case "false":
                            mVideoSdrPlus = VIDEO_SDR_PLUS_FALSE;
                            break;
                        default:
                            Log.w(mTAG, "wrong SDR+ result(" + extra + ")");
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            // Every info code, including 4 and 5, is still forwarded to the app listener.
            mHandler.post(() -> {
                if (mInfoListener != null) {
                    mInfoListener.onInfo(what, extra);
                } else {
                    Log.e(mTAG, "onInfo: not setListener");
                }
            });
        }

        @Override
        public void onVolumeChanged(float volume) {
            Log.i(mTAG, "onVolumeChanged: volume: " + volume);
            mHandler.post(() -> {
                if (mVolumeChangedListener != null) {
                    mVolumeChangedListener.onVolumeChanged(volume);
                } else {
                    Log.e(mTAG, "onVolumeChanged: not setListener");
                }
            });
        }

        @Override
        public void onTimedText(String text) {
            mHandler.post(() -> {
                if (mOnTimedTextListener != null) {
                    // The listener receives this AVPlayer as the player argument.
                    mOnTimedTextListener.onTimedText(AVPlayer.this, text);
                } else {
                    Log.e(mTAG, "mOnTimedTextListener: not setListener");
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(mTAG, "onVideoSizeChanged: width: " + width + " height: " + height);
            mHandler.post(() -> {
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(width, height);
                } else {
                    Log.e(mTAG, "onVideoSizeChanged: not setListener");
                }
            });
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Log.i(mTAG, "onPlaybackStateChanged: playbackState： " + playbackState);
            mHandler.post(() -> {
                if (mPlaybackStateChangedListener != null) {
                    mPlaybackStateChangedListener.onPlaybackStateChanged(playbackState);
                } else {
                    Log.e(mTAG, "onPlaybackStateChanged: not setListener");
                }
            });
        }
    }

    /**
     * constructor, create AVPlayer
     *
     * @param context android context
     */
    public AVPlayer(Context context) {
        Log.i(TAG, "AVPlayer()");
        mContext = context;
        mPlayerListener = new AVPlayerListener();
        // Creation may fail. Most public methods then check mPlayer and return a fallback value
        // instead of throwing.
        mPlayer = AVPlayerManager.createPlayer(context);
        if (mPlayer != null) {
            Log.i(mTAG, "createPlayer success");
            mPlayer.setListener(mPlayerListener);
        } else {
            Log.e(mTAG, "createPlayer error");
        }
        // Callbacks from the component are re-posted on this main-looper handler, so app listeners
        // run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        // The tag suffix is set last because getPlayerId reads mPlayer. Every later instance log
        // line carries this id, as in "AVPlayer(42)".
        mTAG = mTAG + "(" + getPlayerId() + ")";
    }

    private int getPlayerId() {
        try {
            // older player components have no getPlayerId method
            AVFoundationPlayer.class.getDeclaredMethod("getPlayerId", null);
            return mPlayer != null ? mPlayer.getPlayerId() : hashCode();
        } catch (NoSuchMethodException e) {
            // Fallback id is this wrapper's identity hash code. It tells instances apart in logs
            // but is not an id from the component.
            return hashCode();
        }

    }

    /**
     * Set data source to player.
     *
     * @param localSource source descriptor
     */
    public void setDataSource(AVLocalSource localSource, Context context) {
        Log.i(mTAG, "setDataSource");
        if (mPlayer == null) {
            Log.e(mTAG, "setDataSource: no mPlayer");
            return;
        }
        // Source kinds are tried in a fixed order and only the first match is used: a network URL
        // with a cache path, then a dynamic photo, then a file descriptor, then a readable path,
        // then a content URI. A source that carries both an fd and a path therefore plays from the
        // fd, unless it qualifies as a dynamic photo first.
        if (!TextUtils.isEmpty(localSource.getUrl()) && !TextUtils.isEmpty(localSource.getCachePath())) {
            // Both the URL and the cache path must be non-empty. A URL without a cache path skips
            // this branch and falls through to the later ones.
            mPlayer.setDataSourceStream(localSource.getUrl(), localSource.getCachePath(),localSource.getPreCacheSize());
        } else if (localSource.getOffset() != null && localSource.getOffset() != 0L
                && localSource.getLength() != null && localSource.getLength() != 0L
                && (localSource.getUri() != null || !TextUtils.isEmpty(localSource.getPath()))) {
            // Within a dynamic photo a URI wins over the fd and path pair. The URI form uses the
            // context argument; the fd form does not.
            if (localSource.getUri() != null) {
                mPlayer.setDataSourceDynamicPhoto(context, localSource.getUri(), localSource.getOffset(),
                        localSource.getLength());
            } else {
                mPlayer.setDataSourceDynamicPhoto(localSource.getFd(), localSource.getOffset(), localSource.getLength(),
                        localSource.getPath());
            }
        } else if (localSource.getFd() != -1) {
            // Reached when the dynamic-photo branch did not match, for example an fd whose offset
            // is 0 or whose length is missing. The offset is passed on as given.
            mPlayer.setDataSource(localSource.getFd(), localSource.getOffset());
        } else if (isPathValid(localSource.getPath())){
            mPlayer.setDataSource(localSource.getPath());
        } else if (localSource.getUri() != null && context != null) {
            mPlayer.setDataSource(localSource.getUri(), context);
        } else {
            // An unmatched source is only logged. The error listener is not called and the player
            // is left without a source.
            Log.e(mTAG, "setDataSource: invalid source!");
        }
    }

    /**
     * get current playing position
     *
     * @return current time position
     */
    public long getCurrentPosition() {
        if (mPlayer == null) {
            Log.e(mTAG, "getCurrentPosition: no mPlayer");
            return 0L;
        }
        return mPlayer.getCurrentPosition();
    }

    /**
     * get player buffered current position,Online audio and video only
     *
     * @return buffer progress bar position to play time location
     */
    public float getDownloadProgress() {
        Log.i(mTAG, "getDownloadProgress");
        if (mPlayer == null) {
            Log.e(mTAG, "getDownloadProgress: no mPlayer");
            // -1.0f signals a missing player, distinct from a progress of 0.
            return -1.0f;
        }
        return mPlayer.getDownloadProgress();
    }

    /**
     * get current video duration
     *
     * @return video duration
     */
    public long getDuration() {
        Log.i(mTAG, "getDuration");
        if (mPlayer == null) {
            Log.e(mTAG, "getDuration: no mPlayer");
            return 0L;
        }
        return mPlayer.getDuration();
    }

    /**
     * get current player version
     *
     * @return version
     */
    public int getVersion() {
        Log.i(mTAG, "getVersion");
        // Version of this wrapper API, fixed at 1 whatever component is installed.
        return API_VERSION;
    }

    /**
     * get current video height
     *
     * @return video height
     */
    public int getVideoHeight() {
        Log.i(mTAG, "getVideoHeight");
        if (mPlayer == null) {
            Log.e(mTAG, "getVideoHeight: no mPlayer");
            return 0;
        }
        return mPlayer.getVideoHeight();
    }

    /**
     * get current video width
     *
     * @return video width
     */
    public int getVideoWidth() {
        Log.i(mTAG, "getVideoWidth");
        if (mPlayer == null) {
            Log.e(mTAG, "getVideoWidth: no mPlayer");
            return 0;
        }
        return mPlayer.getVideoWidth();
    }

    /**
     * add current player Surface
     *
     * @param surfaceHolder surface
     */
    public void setAndroidSurface(SurfaceHolder surfaceHolder) {
        int ret = setAndroidSurfaceWithRet(surfaceHolder);
        Log.d(mTAG, "setAndroidSurface ret is " + ret);
    }

    /**
     * Set surfaceHolder and return whether successful.
     */
    public int setAndroidSurfaceWithRet(SurfaceHolder surfaceHolder) {
        Log.i(mTAG, "setAndroidSurfaceWithRet");
        // mContext is needed for the version lookup below. It is null after release(), so this
        // then returns PLAYER_IS_NULL.
        if (mPlayer == null || mContext == null) {
            Log.e(mTAG, "setAndroidSurfaceWithRet: no mPlayer");
            return PLAYER_IS_NULL;
        }
        // The holder is stored even when it is null, so later keep-screen-on updates target
        // whichever holder was set last. A null holder passes a null surface to the component.
        if (mSurfaceHolder != null && mSurfaceHolder != surfaceHolder) {
            mSurfaceHolder.setKeepScreenOn(false);
        }
        mSurfaceHolder = surfaceHolder;
        updateSurfaceScreenOn();
        Surface surface = null;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        }

        // older player components cannot report a result for setting the surface
        int curVersion = AVPlayerManager.getPackageVersionCode(mContext, "com.hihonor.mcs.media.avfoundation");
        // Component builds below this version code only have the void setter. For them, success is
        // reported without any result from the component.
        if (curVersion < 900100019) {
            mPlayer.setAndroidSurface(surface);
            return SET_SUCCESSFULLY;
        } else {
            return mPlayer.setAndroidSurfaceWithRet(surface);
        }
    }

    /**
     * Clear Surface from the current player
     *
     * @param surface surface
     */
    public void clearAndroidSurface(Surface surface) {
        Log.i(mTAG, "clearAndroidSurface");
        if (mPlayer == null) {
            Log.e(mTAG, "clearAndroidSurface: no mPlayer");
            return;
        }
        mPlayer.clearAndroidSurface(surface);
    }

    /**
     * Set surface point to player and update whether the screen is kept on
     * @param surface surface
     */
    public void setAndroidSurfaceDirect(Surface surface) {
        Log.i(mTAG, "setAndroidSurfaceDirect");
        if (mPlayer == null) {
            Log.e(mTAG, "setAndroidSurfaceDirect: no mPlayer");
            return;
        }
        if (surface == null) {
            Log.e(mTAG, "setAndroidSurfaceDirect: no surface");
            return;
        }
        // This path records no SurfaceHolder, so the keep-screen-on update below only reaches a
        // holder set earlier through setAndroidSurface.
        mPlayer.setAndroidSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Set the surface point to the player and return whether it is successful
     * @param surfaceView surfaceView
     * @return set return
     */
    public int setAndroidSurfaceViewWithRet(SurfaceView surfaceView) {
        Log.i(mTAG, "setAndroidSurfaceViewWithRet");
        if (mPlayer == null) {
            Log.e(mTAG, "setAndroidSurfaceDirect: no mPlayer");
            // Both a missing player and a null view return -1, the same value as PLAYER_IS_NULL.
            return -1;
        }
        if (surfaceView == null) {
            Log.e(mTAG, "setAndroidSurfaceViewWithRet: no surfaceView");
            return -1;
        }

        return mPlayer.setAndroidSurfaceViewWithRet(surfaceView);
    }

    /**
     * Set whether the screen stays on while playing.
     * A SurfaceHolder must be set before it is set to true.
     *
     * @param screenOnWhilePlaying true, keep screen lit, false, do not. Defaults to false
     */
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        Log.i(mTAG, "setScreenOnWhilePlaying: " + screenOnWhilePlaying);
        // Only a change of value does any work; repeating the same value is a no-op.
        if (mScreenOnWhilePlaying != screenOnWhilePlaying) {
            if (screenOnWhilePlaying && mSurfaceHolder == null) {
                Log.w(mTAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOnWhilePlaying;
            updateSurfaceScreenOn();
        }
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            // The screen stays on only when the caller asked for it and playback was started. For
            // example, setScreenOnWhilePlaying(true) followed by start() lights it, and pause(),
            // stop() or release() turn it off again.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Whether the player is playing
     *
     * @return is or not
     */
    public boolean isPlaying() {
        Log.i(mTAG, "isPlaying");
        if (mPlayer == null) {
            Log.e(mTAG, "isPlaying: no mPlayer");
            return false;
        }
        return mPlayer.isPlaying();
    }

    /**
     * begin or resume playing
     */
    public void start() {
        Log.i(mTAG, "start");
        if (mPlayer == null) {
            Log.e(mTAG, "start: no mPlayer");
            return;
        }
        mPlayer.start();
        // The stay-awake flag follows calls to start, pause and stop on this wrapper, not state
        // changes reported by the component.
        mStayAwake = true;
        updateSurfaceScreenOn();
    }

    /**
     * stopPlayback playing
     */
    public void stop() {
        Log.i(mTAG, "stop");
        if (mPlayer == null) {
            Log.e(mTAG, "stop: no mPlayer");
            return;
        }
        mPlayer.stop();
        mStayAwake = false;
        updateSurfaceScreenOn();
    }

    /**
     * pause playing
     */
    public void pause() {
        Log.i(mTAG, "pause");
        if (mPlayer == null) {
            Log.e(mTAG, "pause: no mPlayer");
            return;
        }
        mPlayer.pause();
        mStayAwake = false;
        updateSurfaceScreenOn();
    }

    /**
     * Drag it to the specified mode and time position
     *
     * @param timeMs time position
     * @param mode   move mode
     */
    public void seekTo(long timeMs, int mode) {
        Log.i(mTAG, "seekTo: positionMs: " + timeMs + " seekMode: " + mode);
        if (mPlayer == null) {
            Log.e(mTAG, "seekTo: no mPlayer");
            return;
        }

        // The component takes a long, but positions are clamped to the int range first. For
        // example, 3,000,000,000 ms becomes 2,147,483,647 ms, about 24.8 days. Values below
        // Integer.MIN_VALUE are clamped likewise, and other negative values pass unchanged.
        if (timeMs > Integer.MAX_VALUE) {
            Log.w(mTAG, "seekTo offset " + timeMs + " is too large, cap to " + Integer.MAX_VALUE);
            timeMs = Integer.MAX_VALUE;
        } else if (timeMs < Integer.MIN_VALUE) {
            Log.w(mTAG, "seekTo offset " + timeMs + " is too small, cap to " + Integer.MIN_VALUE);
            timeMs = Integer.MIN_VALUE;
        }
        mPlayer.seekTo(timeMs, mode);
    }

    /**
     * Set pause download
     *
     * @return result
     */
    public int pauseDownload() {
        Log.i(mTAG, "pauseDownload");
        if (mPlayer == null) {
            Log.e(mTAG, "pauseDownload: no mPlayer");
            return -1;
        }
        return mPlayer.pauseDownload();
    }

    /**
     * Set start download speed
     *
     * @param speed speed
     * @return result
     */
    public int startDownload(float speed) {
        Log.i(mTAG, "startDownload");
        if (mPlayer == null) {
            Log.e(mTAG, "startDownload: no mPlayer");
            return -1;
        }
        return mPlayer.startDownload(speed);
    }

    /**
     * Set close Audio Track
     *
     * @param disable disable
     * @return result
     */
    @ApiVersionCheck.ApiVersion("2.0.1")
    public int disableAudio(boolean disable) {
        Log.i(mTAG, "disableAudio");
        // The version check comes before the player check. An unsupported version returns
        // ERRORCODE_UNSUPPORTED (-1000) even when there is no player; a missing player on a
        // supported version returns -1.
        if (!ApiVersionCheck.checkApiSupport("2.0.1")) {
            Log.i(mTAG, "disableAudio: unsupported");
            return ERRORCODE_UNSUPPORTED;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "disableAudio: no mPlayer");
            return -1;
        }
        return mPlayer.disableAudio(disable);
    }

    /**
     * Set closing Video Track
     *
     * @param disable disable
     * @return result
     */
    public int disableVideo(boolean disable) {
        Log.i(mTAG, "disableVideo");
        if (mPlayer == null) {
            Log.e(mTAG, "disableVideo: no mPlayer");
            return -1;
        }
        return mPlayer.disableVideo(disable);
    }

    /**
     * Release the player, the player cannot perform subsequent operations
     */
    public void release() {
        // Calling release() again does nothing harmful, because every step checks for the null
        // references left by the first call.
        Log.i(mTAG, "release");
        // The screen flag is cleared while mSurfaceHolder is still set, so keep-screen-on is
        // switched off before the holder reference is dropped.
        mStayAwake = false;
        updateSurfaceScreenOn();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mContext = null;
        if (mHandler != null) {
            // Drops listener posts still queued on the main thread, so no app callback from them
            // runs after release.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mSurfaceHolder = null;
        mPlayerListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mPlaybackStateChangedListener = null;
        mVolumeChangedListener = null;
        mVideoSizeChangedListener = null;
        mOnTimedTextListener = null;
    }

    /**
     * Asynchronously release the player, but the player can no longer perform subsequent operations
     */
    public void releaseAsync() {
        Log.i(mTAG, "releaseAsync");
        try {
            // The asynchronous path is taken only when the component declares this field and its
            // value is exactly 1. Any other value, or a missing field, falls back to the
            // synchronous release().
            Field field = AVFoundationPlayer.class.getDeclaredField("RELEASE_ASYNC_CAPABILITY_VERSION");
            field.setAccessible(true);
            int version = (int) field.get(null);
            if (version == 1) {
                mStayAwake = false;
                updateSurfaceScreenOn();
                if (mPlayer != null) {
                    mPlayer.releaseAsync();
                    mPlayer = null;
                }
                return;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(mTAG, "releaseAsync method not exist");
        }
        this.release();
    }

    /**
     * Set playback speed
     *
     * @param speed speed
     */
    public void setPlaybackSpeed(float speed) {
        Log.i(mTAG, "setPlaybackSpeed: " + speed);
        if (mPlayer == null) {
            Log.e(mTAG, "setPlaybackSpeed: no mPlayer");
            return;
        }
        mPlayer.setPlaybackSpeed(speed);
    }


    /**
     * Gets the number of the current audio track
     *
     * @return number of tracks
     */
    public int getAudioTrackCount() {
        Log.i(mTAG, "getAudioTrackCount");
        if (mPlayer == null) {
            Log.e(mTAG, "getAudioTrackCount: no mPlayer");
            return 0;
        }
        return mPlayer.getAudioTrackCount();
    }

    /**
     * Get the track id
     *
     * @param index indices
     * @return track id
     */
    public int getTrackId(int index) {
        Log.i(mTAG, "getTrackId");
        if (mPlayer == null) {
            Log.e(mTAG, "getTrackId: no mPlayer");
            return 0;
        }
        return mPlayer.getTrackId(index);
    }

    /**
     * Get the track language
     *
     * @param index indices
     * @return track language
     */
    public String getLanguage(int index) {
        Log.i(mTAG, "getLanguage trackId: " + index);
        if (mPlayer == null) {
            Log.e(mTAG, "getLanguage: no mPlayer");
            return "";
        }
        return mPlayer.getLanguage(index);
    }

    /**
     * Select multiple audio tracks; The return value is Integer
     *
     * @param index index
     * @return Selected tracks,int type (e.g. 0/1...)
     */
    public int selectTrack(int index) {
        Log.i(mTAG, "selectTrack");
        if (mPlayer == null) {
            Log.e(mTAG, "selectTrack: no mPlayer");
            return 0;
        }
        return mPlayer.selectTrack(index);
    }

    /**
     * check track type is video/audio or others
     *
     * @param index index
     * @return track type, 0 for video, 1 for audio
     */
    public int getSelectTrackType(int index) {
        Log.i(mTAG, "getSelectTrackType");
        if (mPlayer == null) {
            Log.e(mTAG, "getSelectTrackType: no mPlayer");
            return 0;
        }
        return mPlayer.getSelectTrackType(index);
    }

    /**
     * Get the info of all tracks
     *
     * @return track infos
     */
    public AVTrackInfo[] getTrackInfo() {
        Log.i(mTAG, "getTrackInfo");
        ArrayList<AVTrackInfo> trackInfos = new ArrayList<>();
        // getTrackCount() is called again on every iteration. With no player it returns 0 and the
        // result is an empty array. Tracks whose type is neither 0 nor 1 get an empty mime string.
        for (int index = 0; index < getTrackCount(); index++) {
            int trackType = getSelectTrackType(index);
            // 0 is a video track, 1 is an audio track
            String mime = trackType == 0 ? getVideoMime(index) : trackType == 1 ? getAudioMime(index) : EMPTY;
            String language = getLanguage(index);
            trackInfos.add(new AVTrackInfo(index, trackType, mime, language));
        }
        return trackInfos.toArray(new AVTrackInfo[0]);
    }

    /**
     * Set Size Change Callback
     *
     * @param listener OnVideoSizeChangeListener
     */
    public void setOnVideoSizeChanged(OnVideoSizeChangedListener listener) {
        Log.i(mTAG, "setOnVideoSizeChanged: ");
        mVideoSizeChangedListener = listener;

    }

    /**
     * Setting the volume size
     *
     * @param volume Left and Right Channel Volume
     */
    public void setVolume(float volume) {
        Log.i(mTAG, "setVolume: " + volume);
        if (mPlayer == null) {
            Log.e(mTAG, "setVolume: no mPlayer");
            return;
        }
        mPlayer.setVolume(volume);
    }

    /**
     * Get the current volume size
     *
     * @return Left and Right Channel Volume
     */
    public float getVolume() {
        Log.i(mTAG, "getVolume");
        if (mPlayer == null) {
            Log.e(mTAG, "getVolume: no mPlayer");
            return 0f;
        }
        return mPlayer.getVolume();
    }

    /**
     * Get the player state
     *
     * @return player state
     */
    public int getState() {
        Log.i(mTAG, "getState");
        if (mPlayer == null) {
            Log.e(mTAG, "getState: no mPlayer");
            // With no player this reports STATE_IDLE rather than an error value, so a released
            // player looks the same as an idle one.
            return AVPlayer.STATE_IDLE;
        }
        return mPlayer.getState();
    }

    /**
     * Set error listener
     *
     * @param listener ErrorListener
     */
    public void setOnErrorListener(OnErrorListener listener) {
        Log.i(mTAG, "setErrorListener");
        mErrorListener = listener;
    }

    /**
     * Set information listener
     *
     * @param listener InfoListener
     */
    public void setOnInfoListener(OnInfoListener listener) {
        Log.i(mTAG, "setInfoListener");
        mInfoListener = listener;

    }

    /**
     * Set volume change listeners
     *
     * @param listener VolumeChangedListener
     */
    public void setOnVolumeChangedListener(OnVolumeChangedListener listener) {
        Log.i(mTAG, "setPreparedListener");
        mVolumeChangedListener = listener;
    }

    /**
     * Set title listener
     *
     * @param listener TitleListener
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        Log.i(mTAG, "setOnTimedTextListener: ");
        mOnTimedTextListener = listener;
    }

    /**
     * Set the playback state change listener
     *
     * @param listener PlaybackStateChangedListener
     */
    public void setOnPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        Log.i(mTAG, "setOnPlaybackStateChangedListener: ");
        mPlaybackStateChangedListener = listener;
    }


    /**
     * Set template support
     *
     * @param json template json
     */
    public void setTemplateSource(String json) {
        // The JSON is masked before logging, so path and uri values do not appear in the log. An
        // empty JSON is rejected only after this line.
        Log.i(mTAG, "setTemplateSource start, jsonStr = " + jsonStrConverterMasking(json));
        if (TextUtils.isEmpty(json)) {
            Log.e(mTAG, "setTemplateSource failed, jsonStr is empty.");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "setTemplateSource failed, mPlayer is null.");
            return;
        }
        // false marks a first set; updateTemplateSource makes the same call with true.
        mPlayer.setTemplateSourceFromJson(json, false);
    }

    /**
     * Update the template Json
     *
     * @param json template json
     */
    public void updateTemplateSource(String json) {
        Log.d(mTAG, "updateTemplateSource start, jsonStr = " + jsonStrConverterMasking(json));
        if (TextUtils.isEmpty(json)) {
            Log.e(mTAG, "updateTemplateSource failed, jsonStr is empty.");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "updateTemplateSource failed, mPlayer is null.");
            return;
        }
        mPlayer.setTemplateSourceFromJson(json, true);
    }

    /**
     * Setting Loop or Not
     *
     * @param loop true, loop, false, not
     */
    public void setLooping(boolean loop) {
        Log.i(mTAG, "setLooping: " + loop);
        if (mPlayer == null) {
            Log.e(mTAG, "setLooping: no mPlayer");
            return;
        }
        mPlayer.setLooping(loop);
    }


    /**
     * Whether looping is set
     *
     * @return true, loop, false, not
     */
    public boolean isLooping() {
        Log.i(mTAG, "isLooping");
        if (mPlayer == null) {
            Log.e(mTAG, "isLooping: no mPlayer");
            return false;
        }
        return mPlayer.isLooping();
    }

    /**
     * Get audio encoder format
     *
     * @param index index
     * @return audio encoder format
     */
    public String getAudioMime(int index) {
        Log.i(mTAG, "getAudioMime");
        if (mPlayer == null) {
            Log.e(mTAG, "getAudioMime: no mPlayer");
            return "";
        }
        return mPlayer.getAudioMime(index);
    }

    /**
     * Get the current playing video encoding format
     *
     * @param index index
     * @return The current playing video encoding format
     */
    public String getVideoMime(int index) {
        Log.i(mTAG, "getVideoMime");
        if (mPlayer == null) {
            Log.e(mTAG, "getVideoMime: no mPlayer");
            return "";
        }
        return mPlayer.getVideoMime(index);
    }

    /**
     * Get playback speed
     *
     * @return playback speed
     */
    public float getPlaybackSpeed() {
        Log.i(mTAG, "getPlaybackSpeed");
        if (mPlayer == null) {
            Log.e(mTAG, "getPlaybackSpeed: no mPlayer");
            return 0.0f;
        }
        return mPlayer.getPlaybackSpeed();
    }

    /**
     * Get the rotation angle
     *
     * @return rotation angle
     */
    public float getRotation() {
        Log.i(mTAG, "getRotation");
        if (mPlayer == null) {
            Log.e(mTAG, "getRotation: no mPlayer");
            return 0.0f;
        }
        return mPlayer.getRotation();
    }

    /**
     * Get the currently displayed image
     *
     * @return Current frame image
     */
    public Bitmap getCurrentPicture() {
        Log.i(mTAG, "getCurrentPicture");
        if (mPlayer == null) {
            Log.e(mTAG, "getCurrentPicture: no mPlayer");
            return null;
        }
        return mPlayer.getCurrentPicture();
    }

    /**
     * Prepare before playing
     */
    public void prepare() {
        Log.i(mTAG, "prepare");
        if (mPlayer == null) {
            Log.e(mTAG, "prepare: no mPlayer");
            return;
        }
        mPlayer.prepare();
    }

    /**
     * addExternalSource
     *
     * @param dataSource http subtitles
     */
    public void addExternalSource(String dataSource) {
        Log.i(mTAG, "addExternalSource");
        if (mPlayer == null) {
            Log.e(mTAG, "addExternalSource: no mPlayer");
            return;
        }
        mPlayer.addExternalSource(dataSource);
    }

    /**
     * clearExternalSource
     */
    public void clearExternalSource() {
        Log.i(mTAG, "clearExternalSource");
        if (mPlayer == null) {
            Log.e(mTAG, "clearExternalSource: no mPlayer");
            return;
        }
        mPlayer.clearExternalSource();
    }

    /**
     * getSelectTrack
     *
     * @param index index
     * @return getSelectTrack
     */
    public int getSelectTrack(int index) {
        Log.i(mTAG, "getSelectTrack");
        if (mPlayer == null) {
            Log.e(mTAG, "getSelectTrack: no mPlayer");
            return 0;
        }
        return mPlayer.getSelectTrack(index);
    }

    /**
     * get track count
     */
    public int getTrackCount() {
        Log.i(mTAG, "getTrackCount");
        if (mPlayer == null) {
            Log.e(mTAG, "getTrackCount: no mPlayer");
            return 0;
        }
        return mPlayer.getTrackCount();
    }

    /**
     * getFrameRate
     */
    public int getFrameRate() {
        Log.i(mTAG, "getFrameRate");
        if (mPlayer == null) {
            Log.e(mTAG, "getFrameRate: no mPlayer");
            return 0;
        }
        return mPlayer.getFrameRate();
    }

    /**
     * get audio session id
     */
    public int getAudioSessionId() {
        Log.i(mTAG, "getAudioSessionId");
        if (mPlayer == null) {
            Log.e(mTAG, "getAudioSessionId: no mPlayer");
            // -1 when there is no player.
            return -1;
        }
        return mPlayer.getAudioSessionId();
    }

    /**
     * set RenderMode
     */
    @ApiVersionCheck.ApiVersion(description = "新增设置渲染模式接口", value = "1.0.1")
    public int setRenderMode(int renderMode) {
        // Here the player check comes first, so a missing player returns PLAYER_IS_NULL (-1)
        // before the version check could return API_VERSION_UNSUPPORTED (-4).
        if (mPlayer == null) {
            Log.e(mTAG, "set render mode failed, player is null.");
            return PLAYER_IS_NULL;
        }

        if (ApiVersionCheck.checkApiVersion("1.0.1") == false) {
            Log.i(mTAG, "unsupported");
            return API_VERSION_UNSUPPORTED;
        }

        return mPlayer.setRenderMode(renderMode);
    }

    /**
     * View Change Render Next Frame
     */
    @ApiVersionCheck.ApiVersion(description = "新增渲染下一帧接口", value = "1.0.1")
    public long renderNextFrame() {
        // Same check order as setRenderMode. The int error codes are widened to long, so callers
        // compare the result against -1 and -4.
        if (mPlayer == null) {
            Log.e(mTAG, "render next frame failed, player is null.");
            return PLAYER_IS_NULL;
        }

        if (ApiVersionCheck.checkApiVersion("1.0.1") == false) {
            Log.i(mTAG, "unsupported");
            return API_VERSION_UNSUPPORTED;
        }

        return mPlayer.renderNextFrame();
    }

    /**
     * The media format of the optimized video player, Online audio and video only
     *
     * @param preCacheNum   preCacheNum
     */
    public void setPreCacheCapacity(float preCacheNum) {
        Log.i(mTAG, "setPreCacheCapacity");
        if (mPlayer == null) {
            Log.e(mTAG, "setPreCacheCapacity: no mPlayer");
            return;
        }
        mPlayer.setPreCacheCapacity(preCacheNum);
    }

    /**
     * get default ThumbnailCount
     * @param duration media duration, like video duratioin,or audio duration.
     *                 It is between 0 to maximum of long value.
     * @return default thumbnail count
     */
    public static int getDefaultThumbnailCount(Context context, long duration) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(TAG, "getDefaultThumbnailCount: no frame play capability");
            return -1;
        }
        // The context is only checked for null. The count is computed by the component from the
        // duration alone.
        if (context == null ) {
            Log.e(TAG, "getDefaultThumbnailCount invalid parameter");
            return -1;
        }
        return AVFoundationPlayer.getDefaultThumbnailCount(duration);
    }

    private static int getFramePlayAvailability() {
        // The cached value is shared by all instances, and -1 means it has not been read yet. A
        // failed lookup is not cached, so the reflection is retried on every call until it
        // succeeds.
        if (sFramePlayCapabilityVersion != -1) {
            return sFramePlayCapabilityVersion;
        }
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("FRAMEPLAY_CAPABILITY_VERSION");
            field.setAccessible(true);
            // Callers treat a value of 0 or below as no frame-play capability.
            int frameplayCapabilityVersion = (int) field.get(null);
            Log.i(TAG, "FRAMEPLAY_CAPABILITY_VERSION is " + frameplayCapabilityVersion);
            sFramePlayCapabilityVersion = frameplayCapabilityVersion;
            return frameplayCapabilityVersion;
        } catch (Exception e) {
            Log.e(TAG, "FRAMEPLAY_CAPABILITY_VERSION not exist");
            return -1;
        }
    }

    /**
     * Check if the player supports the specified feature.
     *
     * @param type type of feature check.
     * @return true if the feature is supported
     */
    public boolean hasFeature(@Features int type) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "hasFeature: no frame play capability");
            return false;
        }
        Log.i(mTAG, "feature type: " + type);
        if (mPlayer == null) {
            Log.e(mTAG, "hasFeature: no mPlayer");
            return false;
        }
        return mPlayer.hasFeature(type);
    }

    /**
     * Enable or disable the frame mode.
     *
     * @param enable enable or disable the feature.
     */
    public void enableFrameMode(boolean enable) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "enableFrameMode: no frame play capability");
            return;
        }
        Log.i(mTAG, "enableFrameMode: " + enable);
        if (mPlayer == null) {
            Log.e(mTAG, "enableFrameMode: no mPlayer");
            return;
        }
        mPlayer.enableFrameMode(enable);
    }

    /**
     * Set the decode mode, only when playing video.
     *
     * @param mode decode mode
     */
    public void setDecodeMode(int mode) {
        Log.i(mTAG, "setDecodeMode: " + mode);
        if (mPlayer == null) {
            Log.e(mTAG, "setDecodeMode: no mPlayer");
            return;
        }
        mPlayer.setDecodeMode(mode);
    }

    /**
     * Get thumbnail count from current video media.
     *
     * @return  thumbnail count, 0 if unavailable.
     */
    public int getThumbnailCount() {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "getThumbnailCount: no frame play capability");
            return 0;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "getThumbnailCount: no mPlayer");
            return 0;
        }
        return mPlayer.getThumbnailCount();
    }

    /**
     * Set playing direction.
     *
     * @param backward
     * @return result
     */
    @ApiVersionCheck.ApiVersion("2.0.0")
    public int setPlayDirection(boolean backward) {
        Log.i(mTAG, "setPlayDirection");
        // Same order as disableAudio: -1000 for an unsupported version, checked before -1 for a
        // missing player.
        if (!ApiVersionCheck.checkApiSupport("2.0.0")) {
            Log.i(mTAG, "setPlayDirection: unsupported");
            return ERRORCODE_UNSUPPORTED;
        }

        if (mPlayer == null) {
            Log.e(mTAG, "setPlayDirection: no mPlayer");
            return -1;
        }
        return mPlayer.setPlayDirection(backward);
    }

    /**
     * Set the start date and the end date in nanosecond.
     *
     * @param startTime start date nanosecond
     * @param endTime   end date nanosecond
     * @return true if the set is successful
     */
    public boolean setTimeRange(long startTime, long endTime) {
        // This method is gated on the special-effects capability, not the frame-play capability
        // used by the thumbnail and frame methods.
        if (getSpecialEffectsPlayAvailability() <= 0) {
            Log.e(mTAG, "setTimeRange: no special effects play capability");
            return false;
        }
        Log.i(mTAG, "setTimeRange: " + startTime);
        if (mPlayer == null) {
            Log.e(mTAG, "setTimeRange: no mPlayer");
            return false;
        }
        return mPlayer.setTimeRange(startTime, endTime);
    }

    /**
     * Set dump flow file FD
     *
     * @param dumpId         dump point ID
     * @param parcelFd       read-write descriptor of the dump file
     * @param outerLabel     Additional labels at the end of the file name, such as player#[ID]#labelName
     *                       If label is null, use empty string instead, otherwise the null reference is reported.
     */
    public void setDumpFd(int dumpId, ParcelFileDescriptor parcelFd, String outerLabel) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "setDumpFd: no frame play capability");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "setDumpFd: no mPlayer");
            return;
        }

        // A null descriptor is ignored without a log.
        if (parcelFd == null) {
            return;
        }

        if (outerLabel == null) {
            outerLabel = "";
        }
        // Only the raw descriptor number is passed on. It stays owned by parcelFd, and closing
        // parcelFd closes it.
        mPlayer.setDumpFd(dumpId, parcelFd.getFd(), outerLabel);
    }

    /**
     * Retrieve set picture start
     *
     * @param height          Frame picture height
     * @param width           Frame picture width
     * @param retrieverMode   Frame picture retrieve mode
     */
    public void startRetrieve(int height, int width, int retrieverMode) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "startRetrieve: no frame play capability");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "startRetrieve: no mPlayer");
            return;
        }
        // The component takes the mode first and then height and width, which differs from this
        // method's parameter order.
        mPlayer.startRetrieve(retrieverMode, height, width);
    }

    /**
     * Set the thumbnail retriever parameters
     *
     * @param height           The height of the thumbnail retrieved
     * @param width            The width of the thumbnail retrieved
     * @param spacing          Separation of thumbnails
     * @param listener         Paging of thumbnail retriever processing
     */
    public void setThumbnailParameter(int height, int width, int spacing, int listener) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "setThumbnailParameter: no frame play capability");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "setThumbnailParameter: no mPlayer");
            return;
        }
        mPlayer.setThumbnailParameter(height, width, spacing, listener);
    }

    /**
     * Retrieve set picture stop
     */
    public void stopRetrieve() {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "stopRetrieve: no frame play capability");
            return;
        }
        if (mPlayer == null) {
            Log.e(mTAG, "stopRetrieve: no mPlayer");
            return;
        }
        mPlayer.stopRetrieve();
    }

    /**
     * Thumbnail retriever processing listener.
     */
    public void setOnThumbnailListener(OnThumbnailListener listener) {
        if (getFramePlayAvailability() <= 0) {
            Log.e(mTAG, "setOnThumbnailListener: no frame play capability");
            return;
        }
        // The wrapper calls the app listener directly rather than through mHandler. Thumbnail
        // callbacks therefore arrive on whatever thread the component calls them from. The wrapper
        // is built before the player check and is simply dropped when there is no player.
        AVFoundationPlayer.OnRetrieverThumbnailListener onRetrieverThumbnailListener = new AVFoundationPlayer.OnRetrieverThumbnailListener() {
            @Override
            public void onThumbnail(int totalCount, int wantCount, Bitmap bitmap, boolean finished) {
                listener.onThumbnail(totalCount, wantCount, bitmap, finished);
            }

            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        };

        if (mPlayer == null) {
            Log.e(mTAG, "setOnThumbnailListener: no mPlayer");
            return;
        }
        mPlayer.setOnThumbnailListener(onRetrieverThumbnailListener);
    }

    /**
     * Check whether the player component supports setting a uri for dynamic photos.
     *
     * @return true if supported
     */
    public static boolean isSupportDynamicPhotoSetUri() {
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("DYNAMIC_PHOTO_SET_URI_SUPPORTED");
            field.setAccessible(true);
            Object value = field.get(null);
            // A field value that is not a Boolean counts as unsupported.
            return value instanceof Boolean ? (Boolean) value : false;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "not support dynamic photo set uri");
            return false;
        }
    }

    /**
     * Try to get the network stream library version information,if not exist return -1
     *
     * @param context android.content.Context
     * @return This method returns -1 failure and 1 success
     */
    public static int GetNetworkStreamAvailability(Context context) {
        // The context is only checked for null and is not otherwise used.
        if (context == null) {
            return -1;
        }
        int networkCapabilityVersion;
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("NETWORK_CAPABILITY_VERSION");
            field.setAccessible(true);
            networkCapabilityVersion = (int) field.get(null);
            Log.i(TAG, "networkCapabilityVersion is " + networkCapabilityVersion);
        } catch (Exception e) {
            Log.e(TAG, "NETWORK_CAPABILITY_VERSION not exist");
            return -1;
        }
        // Only capability version exactly 1 counts as available. Any other value, including higher
        // ones, returns -1.
        if (networkCapabilityVersion == 1) {
            return 1;
        }
        return -1;
    }

    /**
     * Set cached files for small video acceleration and determine whether they are hit
     *
     * @param path    User Temporary Directory
     * @param cookie  The cookie value used by this file
     * @return true if the cache is hit,false otherwise
     */
    public static boolean hasNetworkCache(String path, String cookie) {
        return AVFoundationPlayer.hasNetworkCache(path, cookie);
    }

    /**
     * Check statically whether the player component supports the given feature.
     *
     * @param type type of feature check.
     * @return {@link #API_VERSION_SUPPORTED} if supported, {@link #API_VERSION_UNSUPPORTED} otherwise
     */
    @ApiVersionCheck.ApiVersion(description = "新增静态能力查询接口", value = "1.0.1")
    public static int isSupportFeature(int type) {
        if (!ApiVersionCheck.checkApiVersion("1.0.1")) {
            Log.i(TAG, "static feature query is not supported by current version");
            return API_VERSION_UNSUPPORTED;
        }
        try {
            // The call below is compiled as a static call into the loaded component. If that
            // component's method is missing or is an instance method, the call would fail at run
            // time with a linkage error. Checking first that it exists and is static avoids this.
            // getMethod only sees public methods.
            if (!Modifier.isStatic(AVFoundationPlayer.class.getMethod("isSupportFeature", int.class).getModifiers())) {
                Log.e(TAG, "find method failed, method not static");
                return API_VERSION_UNSUPPORTED;
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "find method failed");
            return API_VERSION_UNSUPPORTED;
        }
        return AVFoundationPlayer.isSupportFeature(type) ? API_VERSION_SUPPORTED : API_VERSION_UNSUPPORTED;
    }

    /**
     * Set the end date in nanoseconds.
     *
     * @param unEndPositionMs Specified end date nanoseconds
     * @return true if the set is successful
     */
    public boolean setEndTimestamp(long unEndPositionMs) {
        Log.i(mTAG, "setEndTimestamp: " + unEndPositionMs);
        String mybyname = "setEndTimestamp";
        if (mPlayer == null) {
            Log.e(mTAG, "setEndTimestamp: no mPlayer");
            return false;
        }

        // Any declared method with this name counts as present, whatever its parameters. The scan
        // runs again on every call.
        Method[] methods = AVFoundationPlayer.class.getDeclaredMethods();
        for (Method method : methods) {
            if (mybyname.equals(method.getName())) {
                return mPlayer.setEndTimestamp(unEndPositionMs);
            }
        }
        Log.e(mTAG, "setEndTimestamp() not exist");
        return false;
    }

    private String jsonStrConverterMasking(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Log.e(mTAG, "setTemplateSource failed, jsonStr is empty.");
            return "";
        }
        // hide path and uri values in the log
        String path = "(\"(path|uri)\":\")(.*?)(\")";
        String res = "$1***$4";
        // Groups 1 and 4 keep the key and the closing quote; only the value is replaced. Example:
        // {"path":"/a/b.mp4","uri":"x"} becomes {"path":"***","uri":"***"}. Only keys written with
        // no space around the colon match. The lazy group stops at the first quote, so an escaped
        // quote inside a value ends the mask early.
        String jsonStrMask = jsonStr.replaceAll(path, res);
        return jsonStrMask;
    }

    /**
     * Get the special effects play capability version of the player component.
     *
     * @return capability version, -1 if not available
     */
    private static int getSpecialEffectsPlayAvailability() {
        // Same caching rule as frame play: -1 means not yet read, and failed lookups are retried
        // on each call.
        if (sSpecialEffectsPlayCapabilityVersion != -1) {
            return sSpecialEffectsPlayCapabilityVersion;
        }
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("SPECIAL_EFFECTS_PLAY_VERSION");
            field.setAccessible(true);
            int specialEffectsPlayCapabilityVersion = (int) field.get(null);
            Log.i(TAG, "SPECIAL_EFFECTS_PLAY_VERSION is " + specialEffectsPlayCapabilityVersion);
            sSpecialEffectsPlayCapabilityVersion = specialEffectsPlayCapabilityVersion;
            return specialEffectsPlayCapabilityVersion;
        } catch (Exception e) {
            Log.e(TAG, "SPECIAL_EFFECTS_PLAY_VERSION not exist");
            return -1;
        }
    }

    /**
     * Check whether the player component supports render seek complete.
     *
     * @return true if supported
     */
    public static boolean isSupportRenderSeekComplete(Context context) {
        // The context is only checked for null; the answer comes from the component field alone.
        if (context == null) {
            Log.e(TAG, "isSupportRenderSeekComplete is context");
            return false;
        }
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("SUPPORT_RENDER_SEEK_COMPLETE");
            field.setAccessible(true);
            boolean isSupport = (boolean) field.get(null);
            Log.i(TAG, "isSupportRenderSeekComplete is " + isSupport);
            return isSupport;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "SUPPORT_RENDER_SEEK_COMPLETE not exist");
            return false;
        }
    }

    /**
     * Check if the streaming parcel is in progress
     */
    public boolean isBuffering() {
        if (mPlayer == null) {
            Log.e(mTAG, "isBuffering: no mPlayer");
            return false;
        }
        try {
            Field field = AVFoundationPlayer.class.getDeclaredField("NETWORK_BUFFERING_CAPABILITY_VERSION");
            field.setAccessible(true);
            int buffering = (int) field.get(null);
            // The call is forwarded only when the capability version is exactly 1. Any other
            // value, or a missing field, reports not buffering.
            if (buffering == 1) {
                return mPlayer.isBuffering();
            } else {
                return false;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }

    /**
     * Check whether it is a special HDR video.else false
     *
     * @return Is it an HDR video?
     */
    public boolean isHdrVideo() {
        Log.i(mTAG, "disableVideo");
        if (mPlayer == null) {
            Log.e(mTAG, "disableVideo: no mPlayer");
            return false;
        }
        return mPlayer.isHdrVideo();
    }

}
