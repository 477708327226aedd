/*
 * Reports silent-mode state as events. Each method opens an event stream by a numeric id and fills
 * in the apk version, bug type, SILENTMODE flag and alert time through MessageSender, then sends
 * the event and closes the stream. The power-on variant uses a different id and also sets
 * POWERONREASON to true. Nothing is sent when opening returns null.
 */
package app.util3;

import android.text.TextUtils;

import app.reflect.ReflectionHelper;

public final class SilentModeSender {
    public static void sendSilentModeEvent(String apkVersion, boolean silentMode, long alertTime) {
        MessageSender messageSender = new MessageSender(ReflectionHelper.openEventStream(907061001));
        // A null event object means the stream could not be opened, so every step is skipped.
        if (MessageSender.getTarget(messageSender) != null) {
            // The version field is left out when the string is null or empty; the other fields are
            // always written.
            if (!TextUtils.isEmpty(apkVersion)) {
                messageSender.putApkVersion(apkVersion);
            }
            messageSender.putBugType();
            messageSender.putBoolean("SILENTMODE", silentMode);
            messageSender.putAlertTime(alertTime);
            ReflectionHelper.sendEvent(MessageSender.getTarget(messageSender));
            ReflectionHelper.closeEventStream(messageSender);
        }
    }

    public static void sendPowerOnSilentModeEvent(String apkVersion, boolean silentMode, long alertTime) {
        MessageSender messageSender = new MessageSender(ReflectionHelper.openEventStream(907061002));
        if (MessageSender.getTarget(messageSender) != null) {
            if (!TextUtils.isEmpty(apkVersion)) {
                messageSender.putApkVersion(apkVersion);
            }
            messageSender.putBugType();
            messageSender.putBoolean("SILENTMODE", silentMode);
            messageSender.putAlertTime(alertTime);
            // This extra flag is what sets the power-on event apart from the plain one.
            messageSender.putBoolean("POWERONREASON", true);
            ReflectionHelper.sendEvent(MessageSender.getTarget(messageSender));
            ReflectionHelper.closeEventStream(messageSender);
        }
    }
}
