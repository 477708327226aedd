/*
 * Wraps one ExitReason that Gson writes under the exitReason key, by default as the enum
 * constant's name, such as BACK_GESTURE.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.enums.ExitReason;

import com.google.gson.annotations.SerializedName;

/**
 * exitInfo返回数据信息类
 *
 */
public class ExitInfo {

    /**
     * exitReason
     */
    @SerializedName("exitReason")
    private ExitReason exitReason;

    /**
     * There is no no-arg constructor, so code creating one must pass a reason, which may be null.
     */
    public ExitInfo(ExitReason exitReason) {
        this.exitReason = exitReason;
    }

    public ExitReason getExitReason() {
        return exitReason;
    }

    public void setExitReason(ExitReason exitReason) {
        this.exitReason = exitReason;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExitInfo{" + "exitReason =" + exitReason + '}';
    }
}
