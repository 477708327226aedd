/*
 * Holds SDK_INT, read by reflection in a static initializer. The value is null when it can't be
 * read, isn't an Integer, or is zero or negative.
 */
package app.sdk;

final class AndroidSdkVersion {
    public static final Integer sdkInt;

    static {
        Integer num;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            num = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable unused) {
            num = null;
        }
        sdkInt = (num == null || num.intValue() <= 0) ? null : num;
    }
}
