/*
 * Reads integer system properties through reflection. The properties class is looked up once when
 * this class loads, and getInt calls that class's getInt(String, int), falling back to the given
 * default whenever the lookup or the call fails.
 */
package ixdaTra;

import android.util.Log;

/**
 * @ClassName: SystemPropsReader
 * @Description: Reflection to get system properties
 */
public class SystemPropsReader {

    private static Class<?> systemPropertiesClass = null;
    private static final String SYSTEM_PROPERTIES_CLASS = "com.hihonor.android.os.SystemPropertiesEx";
    private static final String GET_IT_METHOD = "getInt";
    private static final String TAG = "SPFwk->";

    static {
        try {
            systemPropertiesClass = Class.forName(SYSTEM_PROPERTIES_CLASS);
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.getMessage());
        }
    }

    /**
     * Function: getInt
     * Description: get Int type value;
     *
     * @return int - key value;
     */
    public static int getInt(String key, int def) {
        int value = def;
        try {
            // For a static method the receiver argument is ignored; if the class lookup failed,
            // the null field throws here and the catch leaves def.
            Object object = systemPropertiesClass.getMethod(GET_IT_METHOD, String.class, int.class).invoke(systemPropertiesClass, key, def);
            // A result that is not an Integer also leaves def.
            if (object instanceof Integer) {
                value = (int) object;
            }

        } catch (Throwable t) {
            Log.e(TAG, "getInt: " + t.getMessage());
        }

        return value;
    }

}
