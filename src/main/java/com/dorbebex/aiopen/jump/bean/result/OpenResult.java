/*
 * Result of an open call that carries a fixed code and message, plus an optional string payload
 * and Android Bundle that can be set after construction.
 */
package com.dorbebex.aiopen.jump.bean.result;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 打开结果
 *
 */
public class OpenResult {

    /**
     * code
     */
    private final String code;

    /**
     * message
     */
    private final String message;

    /**
     * data
     */
    private String data;

    /**
     * bundle
     */
    private Bundle bundle;

    /**
     * Leaves data and bundle null until setData or setBundle is called.
     */
    public OpenResult(@NonNull String code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    public OpenResult(@NonNull String code, @NonNull String message, String data, Bundle bundle) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setData(String data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels itself JumpResult and prints only code and message, so data and bundle never
        // appear in logs built from it.
        return "JumpResult{" + "code='" + code + '\'' + ", message='" + message + '\'' + '}';
    }
}
