/*
 * Development logger: accepts every priority, renders full stack traces, and writes each message
 * to logcat in chunks of at most 4000 characters, using Log.wtf for ASSERT and Log.println for all
 * other priorities.
 */
package com.dorbebex.aiopen.base.utils;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * [中文]
 * DebugLogger<br>
 *
 */
class DebugLogger extends BaseLogger {
    DebugLogger() {
    }
    
    @Override
    public boolean prefersMessage() {
        return false;
    }
    
    @Override
    public boolean isLoggable(int priority) {
        return true;
    }
    
    @Override
    public void printLog(int priority, String tag, String msg, @Nullable Throwable throwable) {
        if (msg.length() < 4000) {
            if (priority == Log.ASSERT) {
                Log.wtf(AIOpenLog.SDK_TAG, msg);
            } else {
                Log.println(priority, AIOpenLog.SDK_TAG, msg);
            }
            return;
        }
        
        // 超过4000字符的日志分段打印
        int i = 0;
        int max = msg.length();
        // For example, a 9000-character message prints as parts of 4000, 4000 and 1000 characters.
        for (; i < max; i += 4000) {
            int newEnd = Math.min(max, i + 4000);
            String part = msg.substring(i, newEnd);
            if (priority == Log.ASSERT) {
                Log.wtf(AIOpenLog.SDK_TAG, part);
            } else {
                Log.println(priority, AIOpenLog.SDK_TAG, part);
            }
        }
    }
}
