package com.dorbebex.aiopen.base.ipc.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Answer to one AIOpenRequest: the result code (200 on success, else an AIOpenErrors code), its
 * message, the data string and the bundle the assistant sent back.
 */
public class AIOpenResponse {
    private final int code;

    private final String message;

    private final String data;

    private final Bundle bundle;

    public AIOpenResponse(int code, String message, String data, Bundle bundle) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @NonNull
    @Override
    public String toString() {
        return "AIOpenResponse{" + "code=" + code + ", message='" + message + '\'' + ", data='" + data + '\''
                + ", bundle=" + bundle + '}';
    }
}
