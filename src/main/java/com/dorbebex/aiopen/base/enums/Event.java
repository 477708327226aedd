package com.dorbebex.aiopen.base.enums;

/**
 * [中文]
 * 绑定事件<br>
 *
 */
public enum Event {
    /**
     * 断开连接
     */
    SERVER_DISCONNECTED
}
