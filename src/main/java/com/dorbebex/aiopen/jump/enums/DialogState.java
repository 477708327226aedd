package com.dorbebex.aiopen.jump.enums;

/**
 * 浮窗前后台状态
 *
 */
public enum DialogState {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 前台
     */
    FOREGROUND,

    /**
     * 后台
     */
    BACKGROUND
}
