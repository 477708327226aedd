/*
 * Process-wide entry point to the IPC layer: get returns a lazily created singleton, init
 * configures logging and records the host app's package, version and signature hash, and newCall
 * wraps a request so it can be enqueued. Listener registration and unbinding are forwarded to the
 * AidlManager singleton. init should run before any other logging, because the logger type is
 * fixed on the first log call.
 */
package com.dorbebex.aiopen.base.ipc.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.listener.ServerStateListener;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;

import evvoTor.AidlManager;

/**
 * AI Open Framework通信管理类
 *
 */
public class AIOpenCallClient {
    private static volatile AIOpenCallClient instance = null;
    
    private AIOpenCallClient() {
    
    }
    
    /**
     * 获取实例
     * @return AI Open Framework 通信实例
     */
    public static AIOpenCallClient get() {
        // Double-checked locking: the volatile field lets other threads see a fully constructed
        // instance, and the second check inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (AIOpenCallClient.class) {
                if (instance == null) {
                    instance = new AIOpenCallClient();
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化方法
     * @param context 上下文
     * @param loggable 打印模式
     * @param kitVersionCode 模块版本
     */
    public void init(@NonNull Context context, boolean loggable, long kitVersionCode) {
        // The debug flag is set before AppInfoUtils runs because an error logged there would
        // create the shared logger, and that choice cannot change afterwards.
        AIOpenLog.setDebug(loggable, context.getPackageName());
        AppInfoUtils.getInstance().initAppInfo(context, kitVersionCode);
    }
    
    /**
     * The request is stored by reference and reads its builder live, so later builder changes are
     * visible to the call.
     */
    public AIOpenCall newCall(@NonNull AIOpenRequest request) {
        return new AIOpenCall(request);
    }
    
    /**
     * 设置监听状态方法
     * @param listener 监听的状态
     */
    public void setupStateListener(@Nullable ServerStateListener listener) {
        AidlManager.getInstance().setServerStateListener(listener);
    }
    
    /**
     * 绑定服务解绑方法
     */
    public void unBindService() {
        AidlManager.getInstance().unbindService();
    }
}
