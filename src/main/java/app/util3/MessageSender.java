package app.util3;

import app.reflect.ReflectionHelper;

/**
 * Wraps an event-stream handle and fills its fields through ReflectionHelper.
 */
public final class MessageSender {
    private Object target;

    /**
     * The target may be null; SilentModeSender checks getTarget before calling any setter.
     */
    MessageSender(Object obj) {
        this.target = obj;
    }

    static Object getTarget(MessageSender messageSender) {
        return messageSender.target;
    }

    final void prepare() {
        ReflectionHelper.setBugType(this.target);
    }

    final void putBoolean(String str, boolean z) {
        ReflectionHelper.setBooleanParam(str, z, this.target);
    }

    final void putLong(long j) {
        ReflectionHelper.setAlertTime(j, this.target);
    }

    final void putString(String str) {
        ReflectionHelper.setApkVersion(this.target, str);
    }
}
