/*
 * Immutable result of a load that pairs a code and message with an optional Jumper, and exposes
 * that Jumper's JumpInfo without making callers check the Jumper for null.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.jump.bean.Jumper;

/**
 * 加载结果
 *
 */
public class LoadResult {

    /**
     * code
     */
    private final String code;

    /**
     * message
     */
    private final String message;

    /**
     * jumper
     */
    private final Jumper jumper;

    /**
     * Only code and message are marked NonNull; jumper may be null.
     */
    public LoadResult(@NonNull String code, @NonNull String message, Jumper jumper) {
        this.code = code;
        this.message = message;
        this.jumper = jumper;
    }

    public String getCode() {
        return code;
    }

    @Nullable
    public JumpInfo getJumpInfo() {
        // A null Jumper yields null here, and toString relies on this to print jumpInfo=null
        // instead of throwing.
        if (jumper == null) {
            return null;
        }
        return jumper.getJumpInfo();
    }

    @Nullable
    public Jumper getJumper() {
        return jumper;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoadResult{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", jumpInfo="
                + getJumpInfo() + '}';
    }
}
