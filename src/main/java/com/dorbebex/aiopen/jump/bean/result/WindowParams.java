/*
 * Holds a window height as an int that Gson maps to the height key.
 */
package com.dorbebex.aiopen.jump.bean.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 窗口信息
 *
 */
public class WindowParams {

    /**
     * height
     */
    @SerializedName("height")
    private int height;

    public WindowParams() {
    }

    public WindowParams(int height) {
        this.height = height;
    }

    /**
     * Returns a new instance on each call, with height at the int default of 0, so callers may
     * change it freely.
     */
    public static WindowParams getDefault() {
        return new WindowParams();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @NonNull
    @Override
    public String toString() {
        return "WindowParams{" + "windowHeight=" + height + '}';
    }
}
