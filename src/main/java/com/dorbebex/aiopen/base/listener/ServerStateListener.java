package com.dorbebex.aiopen.base.listener;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.bean.ServerEvent;

/**
 * [中文]
 * 服务状态监听器<br>
 *
 */
public interface ServerStateListener {
    /**
     * [中文]
     * 事件信息
     *
     * @param serverEvent serverEvent
     */
    void onEvent(@NonNull ServerEvent serverEvent);
}
