/*
 * Production logger: drops everything below INFO and reduces throwables to their message, or to a
 * mask when the message is empty. It rewrites format patterns so every argument prints as a fixed
 * mask instead of its value. Output goes to logcat with the same 4000-character chunking as the
 * debug logger.
 */
package com.dorbebex.aiopen.base.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * [中文]
 * ReleaseLogger<br>
 *
 */
class ReleaseLogger extends BaseLogger {
    ReleaseLogger() {
    }
    
    @Override
    public String formatMessage(String message, Object... args) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        
        // With no arguments the pattern is returned untouched, so literal % sequences are never
        // interpreted.
        if (args != null && args.length != 0) {
            try {
                StringBuilder sb = new StringBuilder(message);
                int len = sb.length();
                for (int i = 0; i < len; ) {
                    // Each specifier's flags, width, precision and conversion become 's' so any
                    // conversion accepts the mask string; the argument index, "%%" and "%n" stay.
                    if (sb.charAt(i++) == '%' && i < len) {
                        int start = i;
                        // Skips flags, width, precision and index digits; after $ or < the
                        // replacement start moves past them so the argument index survives.
                        while (i < len && "-#+ 0,(<$.123456789".indexOf(sb.charAt(i)) >= 0) {
                            if (sb.charAt(i) == '$' || sb.charAt(i) == '<') {
                                start = i + 1;
                            }
                            i++;
                        }
                        if (i < len && sb.charAt(i) != '%' && sb.charAt(i) != 'n') {
                            char c = sb.charAt(i);
                            // Date/time conversions span two characters (t or T plus a suffix), so
                            // both are replaced.
                            int end = (c == 't' || c == 'T') && i + 1 < len ? i + 2 : i + 1;
                            // For example, %08.3f becomes %s and %2$-5d becomes %2$s.
                            sb.replace(start, end, "s");
                            len = sb.length();
                            // Resume just after the inserted s, since the buffer length has
                            // changed.
                            i = start + 1;
                        } else if (i < len) {
                            i++;
                        }
                    }
                }
                message = sb.toString();
                
                // 打印的内容, 脱敏处理
                Object[] newArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Every argument is replaced with the mask, so argument values never reach the
                    // log, while the count is kept so indexed references still resolve.
                    newArgs[i] = "******";
                }
                return super.formatMessage(message, newArgs);
            } catch (Exception e) {
                Log.e(AIOpenLog.SDK_TAG, "formatMessage error, " + e.getMessage());
                // On failure the pattern is logged without any argument values.
                return message;
            }
        }
        return message;
    }
    
    @Override
    public String throwableToString(@NonNull Throwable throwable) {
        String message = throwable.getMessage();
        // A null or empty message prints the mask, so the entry still shows that a throwable was
        // passed.
        return TextUtils.isEmpty(message) ? "******" : message;
    }
    
    @Override
    public boolean prefersMessage() {
        return true;
    }
    
    @Override
    public boolean isLoggable(int priority) {
        // INFO, WARN, ERROR and ASSERT pass; VERBOSE and DEBUG are dropped.
        return priority >= Log.INFO;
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
