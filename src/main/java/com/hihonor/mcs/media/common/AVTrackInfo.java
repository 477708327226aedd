package com.hihonor.mcs.media.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音视频轨道信息
 *
 */
public class AVTrackInfo {
    /**
     * 未知轨道
     */
    public static final int AV_TRACK_TYPE_UNKNOWN = -1;

    /**
     * 视频轨道
     */
    public static final int AV_TRACK_TYPE_VIDEO = 0;

    /**
     * 音频轨道
     */
    public static final int AV_TRACK_TYPE_AUDIO = 1;

    /**
     * 数据轨道
     */
    public static final int AV_TRACK_TYPE_DATA = 2;

    /**
     * 字幕轨道
     */
    public static final int AV_TRACK_TYPE_SUBTITLE = 3;

    /**
     * 附件轨道
     */
    public static final int AV_TRACK_TYPE_ATTACHMENT = 4;

    /**
     * 轨道类型数量
     */
    public static final int AV_TRACK_TYPE_NB = 5;

    /**
     * Fields are assigned only in the constructor and no setter exists, so a track's values stay
     * fixed after creation. mime and language may be null.
     */
    private int mTrackId;
    private int mTrackType;
    private String mMime;
    private String mLanguage;

    /**
     * 构造函数
     *
     * @param trackId   轨道id
     * @param trackType 轨道类型，参考TrackType
     * @param mime      MIME类型
     * @param language  语言
     */
    public AVTrackInfo(int trackId, @TrackType int trackType, String mime, String language) {
        this.mTrackId = trackId;
        this.mTrackType = trackType;
        this.mMime = mime;
        this.mLanguage = language;
    }

    /**
     * SOURCE retention means this check exists only for lint and is never enforced at runtime. The
     * allowed set leaves out DATA, ATTACHMENT and NB, so passing those to the constructor is
     * flagged even though getTrackType can return any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AV_TRACK_TYPE_UNKNOWN, AV_TRACK_TYPE_VIDEO, AV_TRACK_TYPE_AUDIO, AV_TRACK_TYPE_SUBTITLE})
    public @interface TrackType {
    }

    /**
     * 获取视频轨道语言
     *
     * @return getLanguage
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * 获取视频轨道mime
     *
     * @return MIME
     */
    public String getMime() {
        return mMime;
    }

    /**
     * 获取视频轨道id
     *
     * @return trackId
     */
    public int getTrackId() {
        return mTrackId;
    }

    /**
     * 获取视频轨道类型 AV_TRACK_TYPE_UNKNOWN or AV_TRACK_TYPE_VIDEO or AV_TRACK_TYPE_AUDIO or AV_TRACK_TYPE_SUBTITLE
     *
     * @return trackType
     */
    public int getTrackType() {
        return mTrackType;
    }

    /**
     * 获取视频轨道。友好打印
     *
     * @return String
     */
    @Override
    public String toString() {
        // A null mime or language is printed as the text "null".
        return "Track ID=" + mTrackId + ", Type=" + mTrackType + ", Mime=" + mMime + ", Language=" + mLanguage;
    }
}
