/*
 * Reads Build.VERSION.SDK_INT by reflection once, when the class loads. It yields null if the
 * class or field is missing, the value isn't an Integer, or it isn't positive.
 */
package app.alronex;

final class ClockSdkVersion {
    public static final Integer sdkInt = getSdkInt();

    private static Integer getSdkInt() {
        Integer num;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            num = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable unused) {
            num = null;
        }
        if (num == null || num.intValue() <= 0) {
            return null;
        }
        return num;
    }
}
