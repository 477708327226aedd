/*
 * Wraps an event object from ReflectionHelper, and each put method passes that object to the
 * matching ReflectionHelper setter. SilentModeSender fills the object and then sends the raw
 * target itself.
 */
package app.util3;

import app.reflect.ReflectionHelper;

public final class MessageSender {
    /**
     * Can be null when opening the event stream failed; callers check it through getTarget before
     * writing.
     */
    private Object target;

    MessageSender(Object target) {
        this.target = target;
    }

    static Object getTarget(MessageSender messageSender) {
        return messageSender.target;
    }

    final void putBugType() {
        ReflectionHelper.setBugType(this.target);
    }

    final void putBoolean(String key, boolean value) {
        ReflectionHelper.setBooleanParam(key, value, this.target);
    }

    final void putAlertTime(long alertTime) {
        ReflectionHelper.setAlertTime(alertTime, this.target);
    }

    final void putApkVersion(String apkVersion) {
        ReflectionHelper.setApkVersion(this.target, apkVersion);
    }
}
