/*
 * An immutable holder for one update request's outcome, with every field set once in the
 * eleven-argument constructor. The two shorter constructors chain into it and leave the version
 * details as null, 0 or false, which suits results that carry no version. Only the result code and
 * version code have getters. The rest can be seen only through toString, for logging.
 */
package app.download;

import androidx.annotation.NonNull;

/**
 * Result of one update SDK request (a check, or a download handed to the updater): a result code,
 * 0 for success, with a message, and on success the details of the version found.
 */
public final class ActivityResult {
    private final int resultCode;
    private final String message;
    private final String versionCode;
    private final String versionName;
    private final long apkSize;
    private final String desc;
    private final boolean force;
    private final String appName;
    private final String apkUrl;
    private final String iconUrl;
    private final int appInfoType;

    public ActivityResult(int resultCode) {
        // A bare code with no message, for example a failure whose cause needs no text.
        this(resultCode, null);
    }

    public ActivityResult(int resultCode, String message) {
        // The defaults here are what a caller sees from getVersionCode on any result not built
        // with the full constructor: null.
        this(resultCode, message, null, null, 0L, null, false, null, null, null, 0);
    }

    public ActivityResult(int resultCode, String message, String versionCode, String versionName, long apkSize,
                          String desc, boolean force, String appName, String apkUrl, String iconUrl,
                          int appInfoType) {
        this.resultCode = resultCode;
        this.message = message;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkSize = apkSize;
        this.desc = desc;
        this.force = force;
        this.appName = appName;
        this.apkUrl = apkUrl;
        this.iconUrl = iconUrl;
        this.appInfoType = appInfoType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    @NonNull
    @Override
    public String toString() {
        // String fields are single-quoted, so a missing value prints as 'null' rather than as an
        // empty pair of quotes.
        return "ActivityResult{resultCode=" + resultCode + ", message='" + message + '\''
                + ", versionCode='" + versionCode + '\'' + ", versionName='" + versionName + '\''
                + ", apkSize=" + apkSize + ", desc='" + desc + '\'' + ", force=" + force
                + ", appName='" + appName + '\'' + ", apkUrl='" + apkUrl + '\''
                + ", iconUrl='" + iconUrl + '\'' + ", appInfoType=" + appInfoType + '}';
    }
}
