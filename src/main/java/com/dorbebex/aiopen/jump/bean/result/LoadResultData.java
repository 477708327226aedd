/*
 * Gson-mapped form of a load result, with code, message and a nested JumpInfo under keys of the
 * same names; unlike LoadResult it holds the JumpInfo directly instead of a Jumper, and every
 * field can be reset.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * LoadResult Data信息类
 *
 */
public class LoadResultData {

    /**
     * code
     */
    @SerializedName("code")
    private String code;

    /**
     * message
     */
    @SerializedName("message")
    private String message;

    /**
     * jumpInfo
     */
    @SerializedName("jumpInfo")
    private JumpInfo jumpInfo;

    /**
     * Leaves every field null, the same state as JSON that has none of the keys.
     */
    public LoadResultData() {

    }

    public LoadResultData(String code, String message, JumpInfo jumpInfo) {
        this.code = code;
        this.message = message;
        this.jumpInfo = jumpInfo;
    }

    public String getCode() {
        return code;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setJumpInfo(JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        // code is printed without quotes while message is quoted, so a null code shows as
        // code=null.
        return "LoadResultData{" + "code=" + code + ", message='" + message + '\'' + ", jumpInfo=" + jumpInfo + '}';
    }
}
