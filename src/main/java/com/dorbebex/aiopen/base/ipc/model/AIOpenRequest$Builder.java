package com.dorbebex.aiopen.base.ipc.model;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 对外数据结构<br>
 *
 */
public final class AIOpenRequest$Builder {
    /**
     * Package-private so AIOpenRequest reads the fields directly; method stays null unless
     * setMethod is called.
     */
    String method; // Method to call, cannot be null
    
    String params; // Business parameter
    
    Bundle bundle; // The bundle format parameter
    
    /**
     * Defaults are timeout 0 and ignoreTimeout false unless the setters change them.
     */
    public long timeout = 0; // Timeout value
    
    public boolean ignoreTimeout = false; // Whether to use a time variable that does not time out
    
    /**
     * Return AIOpenRequest
     * @return AIOpenRequest
     */
    public AIOpenRequest build() {
        // Every build wraps this same builder, so requests built from it share any later setter
        // calls.
        return new AIOpenRequest(this);
    }
    
    public AIOpenRequest$Builder setBundle(@Nullable Bundle bundle) {
        this.bundle = bundle;
        return this;
    }
    
    public AIOpenRequest$Builder setIgnoreTimeout(boolean ignoreTimeout){
        this.ignoreTimeout = ignoreTimeout;
        return this;
    }
    
    public AIOpenRequest$Builder setMethod(@NonNull String method) {
        this.method = method;
        return this;
    }
    
    public AIOpenRequest$Builder setParams(@Nullable String params) {
        this.params = params;
        return this;
    }
    
    public AIOpenRequest$Builder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
