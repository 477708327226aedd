package com.hihonor.mcs.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceView;

import com.hihonor.mcs.media.avfoundation.player.AVFoundationPlayer;

/**
 * 音视频播放接口类
 *
 */
public interface AVPlayerInterface {
    /**
     * 添加播放器执行准备工作，AVFoundation player在该方法中进入InitializedState状态。AVFoundation player必须与各种播放参数一起调用，其中包括设置SurfaceView，设置持续渲染、设置页面是否支持播放、设置循环播放和设置丢帧。
     */
    void prepare();

    /**
     * 启动播放，该方法将AVFoundation player设置为启动状态。此方法只能在已准备好的状态下调用，否则行为未定义。
     */
    void start();

    /**
     * 停止播放，使AVFoundation播放器进入空闲状态并重置所有相关操作。
     */
    void stop();

    /**
     * 暂停音频播放，将播放器的状态设置为暂停，在该状态下播放器可以通过再次调用{@link #start()}来重新开始播放。此方法仅在播放器可用的状态下进行调用，否则行为未定义。
     *
     */
    void pause();

    /**
     * 检查player是否循环播放。
     *
     * @return
     *        true-循环播放
     *        false-非循环播放
     */
    boolean isLooping();

    /**
     * 配置播放器是否循环播放。
     *
     * @param looping：true循环播放；false非循环播放。在startPlayer()之前设置此项，在player执行时设置无效。
     */
    void setLooping(boolean looping);

    /**
     * 检查AVFoundation播放器当前是否正在播放
     *
     * @return
     *        true-player正在播放
     *        false-player暂停
     */
    boolean isPlaying();

    /**
     * 获取视频宽度
     *
     * @return 视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高度
     *
     * @return 视频高度
     */
    int getVideoHeight();

    /**
     * 查询影片是否使用HDR视频通道。
     *
     * @return
     *         true-影片使用HDR视频通道
     *         false-影片不使用HDR视频通道
     */
    boolean isHdrVideo();

    /**
     * 获取视频帧率
     *
     * @return 视频帧率
     */
    int getFrameRate();

    /**
     * 获取正在播放影片的时间戳。
     *
     * @return 正在播放影片的时间戳
     */
    long getCurrentPosition();

    /**
     * 获取总时长，此方法只能在AVFoundation-Player处于"就绪"状态时调用。
     *
     * @return 总时长
     */
    long getDuration();

    /**
     * 设置渲染模式。
     *
     * @param renderMode：1-SURFACE_VIEW 2-ALPHA_SURFACE_VIEW 3-TEXTURE_VIEW 4-ALPHA_TEXTURE_VIEW 5-ALPHA_FULL_TEXTURE_VIEW
     */
    int setRenderMode(int renderMode);

    /**
     * 获取播放速度
     *
     * @return 当前播放速度
     */
    float getPlaybackSpeed();

    /**
     * 配置播放速度，此方法只能在AVFoundation-Player处于"开始"或"暂停"状态时调用。
     *
     * @param playbackSpeed：媒体的传输速度
     */
    void setPlaybackSpeed(float playbackSpeed);

    /**
     * 播放器跳转。
     *
     * @param timestamp：起始时间戳
     * @param seekMode：跳转模式
     *                1-SEEK_NEXT_SYNC  通过精准解码关键帧来实现播放器跳转
     *                2-SEEK_PREVIOUS_SYNC  通过播放关键帧来实现播放器跳转
     *                3-SEEK_CLOSEST_SYNC  跳转到媒体文件中最接近指定时间点的同步帧，表示任意编码帧
     */
    void seekTo(long timestamp, int seekMode);

    /**
     * 设置播放音频的播放时间范围，此方法只能在AVFoundation-Player处于"初始化"状态时调用。
     *
     * @param start 开始时间戳
     * @param end:  结束时间戳
     * @return 设置开始或结束时间戳是否成功
     */
    boolean setTimeRange(long start, long end);

    /**
     * 在循环播放时，设置终止循环的时间点
     *
     * @param end 终止循环的时间点
     * @return true-设置成功 false-设置失败
     * @see #setTimeRange(long, long)
     * @see #setLooping(boolean)
     */
    boolean setEndTimestamp(long end);

    /**
     * 获取AVFoundation插件当前状态
     *
     * @return
     *         0-空闲态
     *         1-初始化态
     *         2-就绪态
     *         3-开始态
     *         4-暂停态
     *         5-播放完成态
     *         6-释放态
     */
    int getState();

    /**
     * 设置播放器静音。
     *
     * @param isDisable 是否静音标志
     *                  true-静音
     *                  false-取消静音
     * @return
     *         0-设置成功
     *         非0-设置失败
     */
    int disableAudio(boolean isDisable);

    /**
     * 设置是否禁用视频。
     *
     * @param isDisable 是否禁用视频标志
     *                  true-禁用
     *                  false-取消禁用
     * @return
     *         0-设置成功
     *         非0-设置失败
     */
    int disableVideo(boolean isDisable);

    /**
     * 设置播放器音量。
     *
     */
    void setVolume(float volume);

    /**
     * 查询播放器音量。
     *
     */
    float getVolume();

    /**
     * 停止AVFoundation播放器，并同步释放播放器所有资源
     */
    void release();

    /**
     * 异步播放器释放接口。
     *
     */
    void releaseAsync();

    /**
     * 设置发起或选择数据源的本地视频文件
     *
     * @param context：context-上下文对象
     * @param url：资源的url路径
     */
    void setDataSource(Uri url, Context context);

    /**
     * 设置发起或选择数据源的本地视频文件
     *
     * @param path：本地文件路径
     */
    void setDataSource(String path);

    /**
     * 设置发起或选择数据源的本地视频文件
     *
     * @param fd：读取文件描述符
     * @param offset：偏移位置
     */
    void setDataSource(int fd, Long offset);

    /**
     * 设置用于发起或选择数据源的本地流式传输视频文件
     *
     * @param url：读取网络视频资源的URL地址
     * @param filename：缓存文件路径，包括缓存文件的名称
     * @param cacheSize：预下载缓冲文件的长度
     */
    void setDataSourceStream(String url, String filename, float cacheSize);

    /**
     * 设置动态照片数据源
     *
     * @param fd：读取文件描述符
     * @param offset：偏移位置
     * @param length：数据长度
     * @param path：文件路径
     */
    void setDataSourceDynamicPhoto(int fd, Long offset, Long length, String path);

    /**
     * 设置动态照片数据源
     *
     * @param context：上下文对象
     * @param uri：资源的uri
     * @param offset：偏移位置
     * @param length：数据长度
     */
    void setDataSourceDynamicPhoto(Context context, Uri uri, Long offset, Long length);

    /**
     * 加载解码器模式去加载视频帧，这个方法只能在player处于"空闲"状态时调用。
     *
     * @param mode：解码模式
     *            0-安卓模式
     *            1-FFmpeg模式
     */
    void setDecodeMode(int mode);

    /**
     * 设置用于dump的文件描述符。
     *
     * @param fd：文件描述符
     */
    void setDumpFd(int fd, int decodeSource, String className);

    /**
     * 设置Android平台Surface渲染。
     *
     */
    void setAndroidSurface(Surface surface);

    /**
     * 设置Android平台Surface渲染。
     *
     * @return 0-渲染成功
     *         非0-渲染失败
     */
    int setAndroidSurfaceWithRet(Surface surface);

    /**
     * 设置Android平台SurfaceView渲染。
     *
     * @return 0-渲染成功
     *         非0-渲染失败
     */
    int setAndroidSurfaceViewWithRet(SurfaceView surfaceView);

    /**
     * 清除Android平台Surface渲染对象。
     *
     */
    void clearAndroidSurface(Surface surface);

    /**
     * 获取播放器实例的ID。
     *
     * @return 播放器id
     */
    int getPlayerId();

    /**
     * 获取通道数
     *
     * @return 通道数
     */
    int getTrackCount();

    /**
     * 根据通道Index获取对应的通道ID
     *
     * @param trackIndex：通道下标
     * @return
     *         not -1-目标通道ID
     *         -1-未找到匹配的通道ID
     */
    int getTrackId(int trackIndex);

    /**
     * 选择播放器的通道。
     *
     * @param trackIndex: 通道下标
     *
     */
    int selectTrack(int trackIndex);

    /**
     * 根据通道Index获取对应的通道类型
     *
     * @param trackIndex：通道的下标
     * @return
     *       1-MEDIA_TRACK_TYPE_AUDIO
     *       2-MEDIA_TRACK_TYPE_VIDEO
     *       3-MEDIA_TRACK_TYPE_SUBTITLE
     */
    int getSelectTrackType(int trackIndex);

    /**
     * 根据通道Index获取通道的下标
     *
     * @param trackIndex：获取选中轨道的下标
     * @return 当前选中通道的下标
     */
    int getSelectTrack(int trackIndex);

    /**
     * 根据通道的下标获取对应的音视频MIME。
     *
     * @param trackIndex：通道的下标
     * @return MIME
     */
    String getAudioMime(int trackIndex);

    /**
     * 根据轨道的下标获取对应的音视频MIME。
     *
     * @param trackIndex：轨道的下标
     * @return
     *       not null -MIME
     *       null-为找到软件或硬件解码器支持的对应的MIME
     */
    String getVideoMime(int trackIndex);

    /**
     * 根据通道Index获取对应的音频编码语言。
     *
     * @param trackIndex：通道的下标
     * @return 音频编码语言
     */
    String getLanguage(int trackIndex);

    /**
     * 设置播放器下载状态。
     *
     * @param preDownLoadSpeed：下载速度阈值，下载速度达到该时后会暂停或启动预下载
     * @return 0-设置预下载阈值成功
     *         非0-设置预下载阈值失败
     */
    int startDownload(float preDownLoadSpeed);

    /**
     * 暂停下载。
     *
     * @return 执行结果
     */
    int pauseDownload();

    /**
     * 设置缩略图的宽度、高度和数量等参数。
     *
     * @param height: 图片高度
     * @param width: 图片宽度
     * @param mediaFrameNum: 解码媒体片数量
     * @param interval：播放边框记录间隔，单位：ms
     */
    void setThumbnailParameter(int height, int width, int interval, int mediaFrameNum);

    /**
     * 设置缩略图抽取监听。
     *
     * @param listener：缩略图抽取监听
     */
    void setOnThumbnailListener(AVFoundationPlayer.OnRetrieverThumbnailListener listener);

    /**
     * 开始抽取缩略图。
     *
     */
    void startRetrieve(int first, int second, int third);

    /**
     * 停止抽取AVFoundation播放器。
     * 此方法只能在播放器处于"就绪"、"开始"、"暂停"或"完成"状态时调用。
     */
    void stopRetrieve();

    /**
     * 设置附加源路径。
     *
     * @param path：附加源路径
     */
    void addExternalSource(String path);

    /**
     * 清除外部数据源。
     *
     */
    void clearExternalSource();

    /**
     * 获取缩略图数量。
     *
     * @return 缩略图数量
     */
    int getThumbnailCount();

    /**
     * 捕获当前帧的图片。
     *
     * @return Bitmap对象 or null
     */
    Bitmap getCurrentPicture();

    /**
     * 获取视频旋转角度。
     *
     * @return 旋转角度
     */
    float getRotation();

    /**
     * 如果渲染的帧率无法跟上，是否要放弃帧数以跟上进度，使声音和图片不失同步。
     *
     * @param is_canceled 是否丢帧
     */
    void enableFrameMode(boolean is_canceled);

    /**
     * 设置多媒体视频放放方向。(0——正放，1——倒放)
     *
     * @param direct 放放方向(0——正放，1——倒放)
     * @return 0-执行成功
     *         非0-执行失败
     */
    int setPlayDirection(boolean direct);

    /**
     * 设置预缓存容量。
     *
     * @param cacheSize：缓存大小
     */
    void setPreCacheCapacity(float cacheSize);

    /**
     * 通过JSON设置模板数据源。
     *
     * @param init JSON数据
     */
    void setTemplateSourceFromJson(String init, boolean isLoop);

    /**
     * 同步播放渲染的下一帧。
     * 此方法必须在显示帧被设置为显示屏上的帧后调用。
     *
     * @return 播放渲染的下一帧
     */
    long renderNextFrame();

    /**
     * 设置渲染模式。
     *
     * @param frameRenderMode：帧渲染模式
     *          1-NONE帧显示模式 
     *          2-POFP 播放完成后返回第一帧渲染的资源 
     *          3-POLM 播放结束时检查该标志的循环参数设置 
     *          4-POLP 播放结束后重复播放渲染该帧资源 
     *          5-POLR  播放结束后回退播放渲染该帧资源
     */
    void setFrameRenderMode(int frameRenderMode);

    /**
     * 判断当前播放器能力是否处于可操作状态
     *
     * @param capability 播放器能力
     * @return
     *        true-在可操作状态
     *        false-不在可操作状态
     */
    boolean hasFeature(int capability);

    /**
     * 获取当前播放器实例音频session的id。
     *
     * @return 音频session的id
     */
    int getAudioSessionId();

    /**
     * 获取已下载的进度大小。
     *
     * @return 已下载的进度大小
     */
    float getDownloadProgress();

    /**
     * 获取当前播放器实例音频通道数量。
     *
     * @return 当前播放器实例音频通道数量
     */
    int getAudioTrackCount();

    /**
     * 是否正在缓冲。
     *
     * @return
     *        true-正在缓冲
     *        false-未在缓冲
     */
    boolean isBuffering();

    /**
     * 设置播放器事件监听。
     *
     */
    void setListener(PlayerListener listener);

    /**
     * AVFoundation播放器在解码期间拥有异步事件的提供者。
     *
     */
    public static interface PlayerListener {
        /**
         * 播放器状态改变处理
         *
         * @param state：播放器的状态
         */
        void onPlaybackStateChanged(int state);

        /**
         * 解码过程中出现错误的处理
         *
         * @param errCode：错误码枚举
         * @param t: 出现错误的类
         */
        void onError(int errCode, String t);

        /**
         * info发生变化处理
         *
         * @param infoCode：错误返回枚举
         * @param t: 出现info的类
         */
        void onInfo(int infoCode, String t);

        /**
         * 解码更新视频尺寸的时候的通知
         *
         * @param width  修改后的视频宽
         * @param height 修改后的视频高
         */
        void onVideoSizeChanged(int width, int height);

        /**
         * 去处理layer数据的时候的通知，Java字符串类型数据
         *
         * @param json
         */
        void onTimedText(String json);

        /**
         * 播放过程中音量发生变化时的通知
         *
         * @param volume : 调节后的音量
         */
        void onVolumeChanged(float volume);
    }
}
