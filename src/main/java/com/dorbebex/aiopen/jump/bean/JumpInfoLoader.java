/*
 * Collects the parameters for loading jump info for one space code through a Builder, then hands
 * them all to JumpLoader.load in a single call. build copies the Builder's current values into a
 * new loader, so later setter calls on the Builder do not change loaders already built. The
 * listener given to the Builder is the one JumpLoader receives.
 */
package com.dorbebex.aiopen.jump.bean;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.listener.JumpInfoLoadedListener;

import ixdaTra.JumpLoader;

/**
 * 跳转信息加载器。
 * 配置跳转信息的加载参数，发起跳转信息加载的请求。
 *
 * @see Builder#build()
 * @see com.dorbebex.aiopen.jump.bean.Jumper
 */
public class JumpInfoLoader {
    private static final String TAG = "JumpInfoLoader";
    /**
     * Refresh interval in milliseconds, as converted by the Builder.
     */
    long refreshInterval;
    String spaceCode;
    /**
     * Despite the name, this holds milliseconds, because the Builder stores seconds multiplied by
     * 1000.
     */
    long timeOutSeconds;
    JumpInfoLoadedListener mListener;

    /**
     * 请使用{@link Builder}对本类进行构造。
     */
    JumpInfoLoader(){

    }

    /**
     * 加载跳转信息
     */
    public void load(){
        AIOpenLog.i(TAG,"load ");
        JumpLoader.load(spaceCode,mListener,refreshInterval,timeOutSeconds);
    }


    /**
     * 用于构造跳转加载器{@link JumpInfoLoader}
     *
     * @see JumpInfoLoader
     */
    public static class Builder{
        private final String spaceCode;
        /**
         * The default is 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
         */
        private long refreshInterval = 24 * 60 * 60 * 1000L;

        private long timeOutSeconds =  10 * 1000L;
        private JumpInfoLoadedListener mListener;

        public Builder(@NonNull String spaceCode) {
            this.spaceCode = spaceCode;
        }

        /**
         * 得到加载的发言跳转信息
         *
         * @return 发言跳转信息加载器
         */
        public JumpInfoLoader build(){
            JumpInfoLoader jumpInfoLoader = new JumpInfoLoader();
            jumpInfoLoader.spaceCode = spaceCode;
            jumpInfoLoader.refreshInterval = refreshInterval;
            jumpInfoLoader.mListener = mListener;
            jumpInfoLoader.timeOutSeconds = timeOutSeconds;
            return jumpInfoLoader;
        }

        /**
         * 设置发言跳转信息加载器的加载监听器
         *
         * @param listener 接口返回的数据加载
         * @return 发言跳转信息加载器
         */
        public Builder setJumpInfoLoadedListener(JumpInfoLoadedListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * 设置远端更新跳发言信息的时间间隔。
         *
         * @param remoteRefreshIntervalHours 缓存更新时间间隔，单位:小时
         * @return 发言跳转信息加载器
         */
        public Builder setRemoteRefreshIntervalHours(long remoteRefreshIntervalHours){
            // Hours are converted to milliseconds in long arithmetic, so 2 hours gives 7,200,000.
            // No lower bound is applied, so 0 or negative values pass through unchanged.
            this.refreshInterval = remoteRefreshIntervalHours * 60 * 60 * 1000;
            return this;
        }

        /**
         * 设置超时时间，单位:秒；不大于0时使用10秒，内部以毫秒保存
         *
         * @param timeOutSeconds 超时时间
         * @return 发言跳转信息加载器
         */
        public Builder setTimeOutSeconds(long timeOutSeconds) {
            // Zero or negative input falls back to 10 seconds, so both 0 and -5 give 10,000 ms,
            // the same as the default.
            if (timeOutSeconds <= 0) {
                timeOutSeconds = 10L;
            }
            this.timeOutSeconds = timeOutSeconds * 1000;
            return this;
        }

    }
}
