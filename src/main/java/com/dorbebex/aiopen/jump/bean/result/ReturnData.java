/*
 * Carries returned content as a string with a DataType tag, both mapped by Gson to the content and
 * dataType keys, with the enum written by its constant name.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.jump.enums.DataType;

import com.google.gson.annotations.SerializedName;

/**
 * 返回数据信息类
 *
 */
public class ReturnData {

    /**
     * content
     */
    @SerializedName("content")
    private String content;

    /**
     * dataType
     */
    @SerializedName("dataType")
    private DataType dataType;

    /**
     * Leaves both fields null.
     */
    public ReturnData() {

    }

    /**
     * Sets only the content and leaves dataType null rather than UNKNOWN, so callers that tell
     * types apart must handle null.
     */
    public ReturnData(String content) {
        this.content = content;
    }

    public ReturnData(String content, DataType dataType) {
        this.content = content;
        this.dataType = dataType;
    }

    public String getContent() {
        return content;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    @NonNull
    @Override
    public String toString() {
        return "ReturnData{" + "content='" + content + '\'' + ", dataType=" + dataType + '}';
    }
}
