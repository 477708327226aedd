/*
 * Shared pipeline behind AIOpenLog. Each public level method maps to an android.util.Log priority
 * and to one of four private helpers. Each helper first asks the subclass isLoggable, then builds
 * the text and passes it to printLog under AIOpenLog.SDK_TAG. The caller's tag never becomes the
 * Android tag; it is prefixed to the message instead. Subclasses decide filtering and output, and
 * through prefersMessage and the overridable formatMessage and throwableToString they decide how
 * much detail reaches the log.
 */
package com.dorbebex.aiopen.base.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * [中文]
 * BaseLogger<br>
 *
 */
abstract class BaseLogger {
    /**
     * Plain messages carry no caller tag; a null message becomes an empty line.
     */
    private void logMessage(int priority, String message) {
        if (isLoggable(priority)) {
            printLog(priority, AIOpenLog.SDK_TAG, message == null ? "" : message, null);
        }
    }
    
    private void logFormatted(int priority, String tag, @Nullable String message, Object... args) {
        if (isLoggable(priority)) {
            // Null or empty text skips formatting; for example, tag X with a null message prints
            // "X ".
            if (TextUtils.isEmpty(message)) {
                message = "";
            } else {
                // Subclasses may override this; the release logger masks the arguments here.
                message = formatMessage(message, args);
            }
            printLog(priority, AIOpenLog.SDK_TAG, tag + " " + message, null);
        }
    }
    
    /**
     * The caller's tag arrives as message; a null throwable prints just the tag followed by a
     * space.
     */
    private void logThrowable(int priority, @Nullable String message, @Nullable Throwable throwable) {
        if (isLoggable(priority)) {
            String throwableText;
            if (throwable == null) {
                throwableText = "";
            } else {
                throwableText = throwableToString(throwable);
            }
            // These helpers pass null as printLog's throwable because the throwable is already
            // rendered into the text.
            printLog(priority, AIOpenLog.SDK_TAG, message + " " + throwableText, null);
        }
    }
    
    /**
     * No null handling here: a null tag or message is concatenated as the text "null".
     */
    private void logTagged(int priority, String tag, String message) {
        if (isLoggable(priority)) {
            printLog(priority, AIOpenLog.SDK_TAG, tag + " " + message, null);
        }
    }
    
    /**
     * A malformed pattern or mismatched argument type yields an empty string instead of throwing.
     * The error goes straight to Log, so it is never filtered by isLoggable.
     */
    public String formatMessage(String message, Object... args) {
        try {
            return String.format(message, args);
        } catch (Exception e) {
            Log.e(AIOpenLog.SDK_TAG, "formatMessage error, " + e.getMessage());
            return "";
        }
    }
    
    public String throwableToString(@NonNull Throwable throwable) {
        // In message-only mode a null message becomes empty text.
        if (prefersMessage()) {
            String message = throwable.getMessage();
            return message == null ? "" : message;
        }
        
        // Full stack trace; 256 is only the starting buffer size, which grows as needed.
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
    
    /**
     * Returns true to log only the throwable's message instead of its stack trace.
     */
    public abstract boolean prefersMessage();
    
    /**
     * Checked before any text is built, so filtered calls cost no formatting or stack-trace
     * rendering.
     */
    public abstract boolean isLoggable(int priority);
    
    /**
     * Receives the complete text; the shown implementations write it under the shared tag and
     * ignore the passed tag.
     */
    public abstract void printLog(int priority, String tag, String msg, @Nullable Throwable throwable);
    
    public void debug(@Nullable String message) {
        logMessage(Log.DEBUG, message);
    }
    
    public void error(@Nullable String message) {
        logMessage(Log.ERROR, message);
    }
    
    public void info(@Nullable String message) {
        logMessage(Log.INFO, message);
    }
    
    public void verbose(@Nullable String message) {
        logMessage(Log.VERBOSE, message);
    }
    
    public void warn(@Nullable String message) {
        logMessage(Log.WARN, message);
    }
    
    public void wtf(@Nullable String message) {
        logMessage(Log.ASSERT, message);
    }
    
    /**
     * Tag-plus-message variants skip format processing, so a % in the message is printed as it is.
     */
    public void debug(String tag, String message) {
        logTagged(Log.DEBUG, tag, message);
    }
    
    public void error(String tag, String message) {
        logTagged(Log.ERROR, tag, message);
    }
    
    public void info(String tag, String message) {
        logTagged(Log.INFO, tag, message);
    }
    
    public void verbose(String tag, String message) {
        logTagged(Log.VERBOSE, tag, message);
    }
    
    public void warn(String tag, String message) {
        logTagged(Log.WARN, tag, message);
    }
    
    public void wtf(String tag, String message) {
        logTagged(Log.ASSERT, tag, message);
    }
    
    /**
     * Even with no args, the text still passes through formatMessage; in debug mode a lone % such
     * as "50%" makes String.format fail, and the message comes out empty.
     */
    public void debug(String tag, String message, Object... args) {
        logFormatted(Log.DEBUG, tag, message, args);
    }
    
    public void error(String tag, String message, Object... args) {
        logFormatted(Log.ERROR, tag, message, args);
    }
    
    public void info(String tag, String message, Object... args) {
        logFormatted(Log.INFO, tag, message, args);
    }
    
    public void verbose(String tag, String message, Object... args) {
        logFormatted(Log.VERBOSE, tag, message, args);
    }
    
    public void warn(String tag, String message, Object... args) {
        logFormatted(Log.WARN, tag, message, args);
    }
    
    public void wtf(String tag, String message, Object... args) {
        logFormatted(Log.ASSERT, tag, message, args);
    }
    
    /**
     * Throwable variants use the tag as the message prefix.
     */
    public void debug(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.DEBUG, tag, throwable);
    }
    
    public void error(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.ERROR, tag, throwable);
    }
    
    public void info(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.INFO, tag, throwable);
    }
    
    public void verbose(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.VERBOSE, tag, throwable);
    }
    
    public void warn(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.WARN, tag, throwable);
    }
    
    public void wtf(String tag, @Nullable Throwable throwable) {
        logThrowable(Log.ASSERT, tag, throwable);
    }
}
