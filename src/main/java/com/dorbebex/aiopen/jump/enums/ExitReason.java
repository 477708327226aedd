package com.dorbebex.aiopen.jump.enums;

/**
 * 退出原因
 *
 */
public enum ExitReason {
    /**
     * 手势返回
     */
    BACK_GESTURE,

    /**
     * 数据返回
     */
    DATA_RETURN,

    /**
     * 手动关闭
     */
    TOUCH_CLOSE,

    /**
     * 未知
     */
    UNKNOWN
}
