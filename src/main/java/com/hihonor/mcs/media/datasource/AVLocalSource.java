package com.hihonor.mcs.media.datasource;

import android.content.Context;
import android.net.Uri;

/**
 * 本地流数据源
 *
 */
public class AVLocalSource {
    private static final String TAG = "AVLocalSource";
    private Context mContext;
    private Uri mUri;
    private String mPath;
    /**
     * Offset and length are boxed Longs, so any constructor that does not set them leaves them
     * null. A caller that unboxes getLength() or getOffset() into a long without checking for null
     * will get a NullPointerException.
     */
    private Long mLength;
    private Long mOffset;
    /**
     * -1 means there is no descriptor. Only the two fd constructors replace it, so sources built
     * from a path, Uri or URL always report -1.
     */
    private int mFd = -1;
    private String mUrl;
    private String mCachePath;
    /**
     * Set only by the stream constructor and left at 0 by the others.
     */
    private float mPreCacheSize;

    /**
     * 构造函数
     *
     * @param fd     文件描述符
     * @param offset 偏离位置
     */
    public AVLocalSource(int fd, Long offset) {
        mFd = fd;
        mOffset = offset;
    }

    /**
     * 构造函数
     *
     * @param fd     文件描述符
     * @param offset 偏离位置
     * @param length 数据长度
     * @param path   文件路径
     */
    public AVLocalSource(int fd, Long offset, Long length, String path) {
        mFd = fd;
        mOffset = offset;
        mLength = length;
        mPath = path;
    }

    /**
     * 构造函数
     *
     * @param path 文件路径
     */
    public AVLocalSource(String path) {
        mPath = path;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param uri     文件资源标识符
     * @param offset  偏离位置
     * @param length  数据长度
     */
    public AVLocalSource(Context context, Uri uri, Long offset, Long length) {
        this.mContext = context;
        this.mUri = uri;
        this.mOffset = offset;
        this.mLength = length;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param url     网络视频地址
     */
    public AVLocalSource(Context context, String url, String path, float cacheSize) {
        // Stream source. path here is the cache file location stored as mCachePath, not mPath, so
        // getPath() stays null for this source.
        this.mContext = context;
        this.mUrl = url;
        this.mCachePath = path;
        this.mPreCacheSize = cacheSize;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param uri     文件资源标识符
     */
    public AVLocalSource(Context context, Uri uri) {
        this.mContext = context;
        this.mUri = uri;
    }

    /**
     * 获取缓存文件路径
     *
     * @return 缓存文件路径
     */
    public String getCachePath() {
        return mCachePath;
    }

    /**
     * 获取文件描述符
     *
     * @return 文件描述符
     */
    public int getFd() {
        return mFd;
    }

    /**
     * 获取流长度
     *
     * @return 流长度
     */
    public Long getLength() {
        return mLength;
    }

    /**
     * 获取偏离位置
     *
     * @return 偏离位置
     */
    public Long getOffset() {
        return mOffset;
    }

    /**
     * 获取本地文件路径
     *
     * @return 本地文件路径
     */
    public String getPath() {
        return mPath;
    }

    /**
     * 获取预下载缓冲长度
     *
     * @return 预下载缓冲长度
     */
    public float getPreCacheSize() {
        return mPreCacheSize;
    }

    /**
     * 获取URI
     *
     * @return URI
     */
    public Uri getUri() {
        if (mUri != null) {
            return mUri;
        }
        return null;
    }

    /**
     * 获取媒资链接
     *
     * @return 媒资链接
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置本地文件路径
     *
     * @param path 本地文件路径
     */
    public void setDataPath(String path) {
        // mPath is the only field that can change after construction.
        mPath = path;
    }
}
