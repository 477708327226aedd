// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpUtils (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;

/**
 * Reads typed tool parameters from a request bundle.
 */
public final class McpUtils {
    private McpUtils() {
    }

    /**
     * The value of key, or defaultValue when it is absent; an absent value that is not nullable
     * and has no default, or a value of another type, is an IllegalArgumentException.
     */
    public static <T> T getParameterValue(Bundle parameters, String key, Class<T> clazz, boolean nullable,
            T defaultValue) {
        Object value = parameters == null ? null : parameters.get(key);
        if (value == null) {
            if (defaultValue == null && !nullable) {
                throw new IllegalArgumentException("missing parameter " + key);
            }
            return defaultValue;
        }
        if (!boxed(clazz).isInstance(value)) {
            throw new IllegalArgumentException("parameter " + key + " is not a " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    private static Class<?> boxed(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) {
            return Integer.class;
        } else if (clazz == long.class) {
            return Long.class;
        } else if (clazz == boolean.class) {
            return Boolean.class;
        } else if (clazz == double.class) {
            return Double.class;
        } else if (clazz == float.class) {
            return Float.class;
        } else if (clazz == short.class) {
            return Short.class;
        } else if (clazz == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
