package com.dorbebex.aiopen.jump.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * Point on the screen, in pixels, where the dialog window's bottom-left corner goes; written as
 * JSON under "windowPosition" by DialogPageProperties.Builder.setBottomLeftPosition.
 */
public class Position {
    @SerializedName("x")
    private final int x;

    @SerializedName("y")
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
