package com.dorbebex.aiopen.jump.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Cloud answer to a space-info load: code "0" on success, its message, and the space info.
 *
 */
public class ResponseData {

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
     * data
     */
    @SerializedName("data")
    private YOYOKitSpaceInfo data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public YOYOKitSpaceInfo getData() {
        return data;
    }
}
