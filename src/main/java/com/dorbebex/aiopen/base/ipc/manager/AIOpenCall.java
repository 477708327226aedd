/*
 * Wraps one request; enqueue asks the IpcCallFactory singleton to build a call pairing that
 * request with the given callback and immediately invokes its run method, so every enqueue creates
 * a fresh call object.
 */
package com.dorbebex.aiopen.base.ipc.manager;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.callback.AIOpenResponseCallback;
import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;

import evvoTor.IpcCallFactory;

/**
 * AIOpenCall
 *
 */
public class AIOpenCall {
    private final AIOpenRequest request;
    
    /**
     * 构造方法
     * @param request 请求
     */
    public AIOpenCall(@NonNull AIOpenRequest request) {
        this.request = request;
    }
    
    /**
     * enqueue 方法
     * @param callback 响应回调
     */
    public void enqueue(@NonNull AIOpenResponseCallback callback) {
        IpcCallFactory.getInstance().createCall(request, callback).run();
    }
}
