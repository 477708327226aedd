package com.dorbebex.aiopen.base.bean;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.enums.Event;

/**
 * [中文]
 * 绑定事件类<br>
 *
 */
public class ServerEvent {
    /**
     * Final and set once in the constructor; the class holds no other state.
     */
    @NonNull
    private final Event event;
    
    /**
     * [中文]
     * 绑定事件
     *
     * @param event 事件类型
     */
    public ServerEvent(@NonNull Event event) {
        this.event = event;
    }
    
    /**
     * [中文]
     * 获取事件内容
     *
     * @return 事件内容
     */
    @NonNull
    public Event getEvent() {
        return event;
    }
    
    /**
     * [中文]
     * toString()方法
     *
     * @return 相关结果转换为的字符串
     */
    @NonNull
    @Override
    public String toString() {
        // Example output: ServerEvent{event=SERVER_DISCONNECTED}.
        return "ServerEvent{" + "event=" + event + '}';
    }
}
