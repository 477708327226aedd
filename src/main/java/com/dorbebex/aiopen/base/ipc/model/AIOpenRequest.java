/*
 * Read-only view over a builder: each getter reads the builder's field at call time, so the
 * request reflects any later setter calls on that same builder.
 */
package com.dorbebex.aiopen.base.ipc.model;

import android.os.Bundle;

public class AIOpenRequest {
    private final AIOpenRequest$Builder builder;
    
    public AIOpenRequest(AIOpenRequest$Builder builder) {
        this.builder = builder;
    }
    
    public Bundle getBundle() {
        return builder.bundle;
    }
    
    public boolean getIgnoreTimeout(){
        return builder.ignoreTimeout;
    }
    
    public String getMethod() {
        return builder.method;
    }
    
    public String getParams() {
        return builder.params;
    }
    
    public long getTimeOut()
    {
        return builder.timeout;
    }
}
