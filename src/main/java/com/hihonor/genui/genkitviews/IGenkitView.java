package com.hihonor.genui.genkitviews;

/**
 * Note: Interface called at application layer.
 * <br/>
 * Add transparent.
 */
public interface IGenkitView {
    /**
     * openTransparent
     */
    public void openTransparent();

    /**
     * closeTransparent
     */
    public void closeTransparent();
}
