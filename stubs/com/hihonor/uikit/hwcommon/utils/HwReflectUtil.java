// Stand-in for the maker's uikit helper com.hihonor.uikit.hwcommon.utils.HwReflectUtil (not served by any registry).
package com.hihonor.uikit.hwcommon.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name through reflection; failures are logged and give null.
 */
public final class HwReflectUtil {
    private static final String TAG = "HwReflectUtil";

    private HwReflectUtil() {
    }

    /**
     * Calls the method declared by clazz (or the object's class when clazz is null) on object; a
     * null object calls a static method.
     */
    public static Object callMethod(Object object, String methodName, Class<?>[] paramTypes, Object[] args,
            Class<?> clazz) {
        Class<?> owner = clazz != null ? clazz : (object != null ? object.getClass() : null);
        if (owner == null || methodName == null) {
            return null;
        }
        try {
            Method method = owner.getDeclaredMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            method.setAccessible(true);
            return method.invoke(object, args == null ? new Object[0] : args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
                | IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "callMethod " + methodName + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
