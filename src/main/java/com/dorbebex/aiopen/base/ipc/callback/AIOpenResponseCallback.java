/*
 * Base for response callbacks: subclasses implement onResponse, and an atomic flag lets any thread
 * mark and check whether the callback has already been handled.
 */
package com.dorbebex.aiopen.base.ipc.callback;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AIOpenResponseCallback
 *
 */
public abstract class AIOpenResponseCallback {
    private final AtomicBoolean isCalled = new AtomicBoolean(false);
    
    public boolean isCalled() {
        return isCalled.get();
    }
    
    /**
     * onResponse方法
     * @param response 响应结果
     */
    public abstract void onResponse(@NonNull AIOpenResponse response);
    
    /**
     * Nothing here sets or clears the flag automatically; callers decide when it changes.
     */
    public void setIsCalled(boolean calledFlag) {
        isCalled.set(calledFlag);
    }
}
